/*
 * Exercises the calculator screen through its keys and reads the results from the input label and
 * from the history table. Each test starts a new MainActivity after setting the islimit flag,
 * presses keys through AppTestSupport and then checks the display, the list and the stored rows.
 * The history tests open a row's sheet by tapping or long-pressing it and follow each action to
 * the clipboard, the display or the table; the last test repeats some of this on HomeActivity.
 */
package com.ralmedor.calculatorandroid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.calculatorandroid.ajaxrequest.XXConfig;
import com.ralmedor.calculatorandroid.data.Database_laji_Helper;
import com.ralmedor.calculatorandroid.data.Database_laji_data_Helper;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;
import com.ralmedor.calculatorandroid.page.HomeActivity;
import com.ralmedor.calculatorandroid.page.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: keys, "=", the history sheet, the sum and clear tools.
 */
public class CalculatorTest extends AppTestSupport {
    private MainActivity main;

    @Before
    public void openMain() {
        // Set before the screen starts, as AccountTest's adsDue also does.
        XXConfig.getInstance(app).islimit = true;
        main = start(MainActivity.class);
    }

    private void keys(String keys) {
        keys(main, keys);
    }

    private String display() {
        return ((TextView) main.findViewById(R.id.inputlabel)).getText().toString();
    }

    @Test
    public void keysBuildTheFormulaAndEqualsStoresARow() {
        // × binds before +, so 1+2×3 gives 7.
        keys("1+2×3=");
        assertEquals("7", display());
        // "=" closes the open bracket, and the row is stored as "(1+2)=3".
        keys("(1+2=");
        assertEquals("3", display());
        // Dividing by zero shows Error and stores no row, so two rows remain.
        keys("5÷0=");
        assertEquals("Error", display());
        assertEquals("1+2×3=7;(1+2)=3;", rows());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void keypadRules() {
        // A second leading zero is dropped.
        keys("00");
        assertEquals("0", display());
        // The 0 after + is replaced by the 3, not kept.
        keys("5+03");
        assertEquals("5+3", display());
        // A point straight after an operator gets a leading 0.
        keys("×.");
        assertEquals("5+3×0.", display());
        // A second point in the same number is ignored.
        keys("C..");
        assertEquals("0.", display());
        // The bracket key opens "(" and, once the bracket holds a number, closes it; a minus just
        // after "(" is kept as a sign.
        keys("C(-2(");
        assertEquals("(-2)", display());
        // After the closing bracket, the bracket key and digits are ignored, while % is taken even
        // twice.
        keys("(7%%3");
        assertEquals("(-2)%%", display());
        // Six deletes remove all six characters and leave 0.
        keys("<<<<<<");
        assertEquals("0", display());
        // The second point is dropped, and a minus right after + is ignored.
        keys("1.5.+-");
        assertEquals("1.5+", display());
        // 5% is 0.05, so 200×5% gives 10.
        keys("C200×5%=");
        assertEquals("10", display());
        // a digit after a result starts anew, an operator goes on from it
        keys("+1=");
        assertEquals("11", display());
        keys("4");
        assertEquals("4", display());
    }

    @Test
    public void thousandsSeparatorsAndDecimalsShow() {
        UserinfoHelper.getInstance(app).showthousandth = true;
        // With two decimal places, 10÷3 shows as 3.33.
        UserinfoHelper.getInstance(app).decmial = 2;
        keys("1234567+1");
        // The separators group the typed number's digits in threes.
        assertEquals("1,234,567+1", display());
        keys("C10÷3=");
        assertEquals("3.33", display());
    }

    @Test
    public void historySheetCopiesLoadsConvertsAndDeletes() {
        // Stores two rows, 1000+234.56=1234.56 and then 2×3=6, at positions 0 and 1.
        keys("1000+234.56=2×3=");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        clickRow(list, 0);
        // Copy puts the tapped row on the clipboard as formula=result.
        click(ShadowDialog.getLatestDialog(), R.id.txtcopy);
        assertEquals("1000+234.56=1234.56", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clickRow(list, 1);
        // Copy all joins every row, each ending in a newline, whichever row was tapped.
        click(ShadowDialog.getLatestDialog(), R.id.txtcopyall);
        assertEquals("1000+234.56=1234.56\n2×3=6\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clickRow(list, 0);
        // The result 1234.56 is written out as a capital-figure amount in an alert, and its
        // positive button copies that text.
        click(ShadowDialog.getLatestDialog(), R.id.txttoup);
        AlertDialog amount = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", shadowOf(amount).getMessage().toString());
        amount.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clickRow(list, 0);
        // Loads the row's result into the display, so +1= goes on from 1234.56 and stores a third
        // row.
        click(ShadowDialog.getLatestDialog(), R.id.txtresult);
        keys("+1=");
        assertEquals("1235.56", display());

        clickRow(list, 1);
        // Position 1 is 2×3=6, so the list runs oldest first, as the table does.
        click(ShadowDialog.getLatestDialog(), R.id.txtdelete);
        assertEquals("1000+234.56=1234.56;1234.56+1=1235.56;", rows());

        clickRow(list, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet, R.id.btnCancel);
        assertFalse(sheet.isShowing());

        // a long press opens one sheet, and lifting the finger opens no second one
        View row = laidOut(list).findViewHolderForAdapterPosition(0).itemView;
        // Counts the dialogs so exactly one new sheet can be checked.
        int shown = ShadowDialog.getShownDialogs().size();
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances past the long-press timeout, with 100 ms to spare, before the finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void sumToolAddsTheRows() {
        click(main, R.id.toolsum);
        // With no rows, the tool only warns.
        assertEquals("无数据", ShadowToast.getTextOfLatestToast());
        keys("5-7=1.5×2=");
        // Sums -2 and 3, shows 1 and stores the sum as a row of its own.
        click(main, R.id.toolsum);
        assertEquals("1", display());
        assertEquals("5-7=-2;1.5×2=3;-2+3=1;", rows());
    }

    @Test
    public void clearToolArchivesTheSheet() {
        keys("1+1=2+2=");
        // Clearing empties the history and the display.
        click(main, R.id.toolclear);
        assertEquals("0", display());
        assertEquals("", rows());
        Cursor sheet = new Database_laji_Helper(app).getReadableDatabase().rawQuery("select id, num from lajiinfo", null);
        sheet.moveToFirst();
        // The archived sheet gets id 1 and records its count of 2 rows.
        assertEquals(1, sheet.getInt(0));
        assertEquals(2, sheet.getInt(1));
        SQLiteDatabase detail = new Database_laji_data_Helper(app).getReadableDatabase();
        Cursor rows = detail.rawQuery("select formula, result from lajiinfodetail where pid = ? order by id", new String[]{"1"});
        rows.moveToLast();
        assertEquals(2, rows.getCount());
        // The last archived formula is 2+2, in the order stored.
        assertEquals("2+2", rows.getString(0));
    }

    @Test
    public void olderHomeScreenCalculatesToo() {
        HomeActivity home = start(HomeActivity.class);
        // These six ids press 1+2×3=.
        for (int id : new int[]{R.id.btn1, R.id.btnJia, R.id.btn2, R.id.btnChen, R.id.btn3, R.id.btnDeng}) {
            click(home, id);
        }
        assertEquals("7", ((TextView) home.findViewById(R.id.inputlabel)).getText().toString());
        assertEquals("1+2×3=7;", rows());

        keys(home, "8-1=3-5=");
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // After 8-1=3-5= the list holds three rows; deleting position 1 removes 8-1=7, so 3-5=-2
        // moves up to position 1 and is the row copied.
        clickRow(list, 1);
        click(ShadowDialog.getLatestDialog(), R.id.txtdelete);
        clickRow(list, 1);
        click(ShadowDialog.getLatestDialog(), R.id.txtcopy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("3-5=-2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
