/*
 * Exercises the app's secondary screens through Robolectric, using base-class helpers such as
 * start, next, click, keys, clickRow, rows and laidOut. Before each test, islimit on XXConfig is
 * set to true, as it would be after agreeing to consent. Tests read or seed the SQLite helpers
 * directly: the recycle bin's time column, and saved records with their detail rows. They then
 * compare what the screens show with what the databases and the "UserInfo" shared preferences
 * hold. Navigation is checked by taking the next started activity. Some settings are checked by
 * pausing and resuming a screen that is already open, so it shows the change.
 */
package com.ralmedor.calculatorandroid;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.littlexiu.lib_shop.view.ShopActivity;
import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.calculatorandroid.ajaxrequest.XXConfig;
import com.ralmedor.calculatorandroid.data.Database_history_Helper;
import com.ralmedor.calculatorandroid.data.Database_history_data_Helper;
import com.ralmedor.calculatorandroid.data.Database_laji_Helper;
import com.ralmedor.calculatorandroid.data.ThemeHelper;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;
import com.ralmedor.calculatorandroid.page.MainActivity;
import com.ralmedor.calculatorandroid.page.main.MainShijianActivity;
import com.ralmedor.calculatorandroid.page.mine.AboutActivity;
import com.ralmedor.calculatorandroid.page.mine.MineCunActivity;
import com.ralmedor.calculatorandroid.page.mine.MineCunDetailActivity;
import com.ralmedor.calculatorandroid.page.mine.MineDecimalActivity;
import com.ralmedor.calculatorandroid.page.mine.MineLajiActivity;
import com.ralmedor.calculatorandroid.page.mine.MineLajiDetailActivity;
import com.ralmedor.calculatorandroid.page.mine.MineSetActivity;
import com.ralmedor.calculatorandroid.page.mine.MineSongActivity;
import com.ralmedor.calculatorandroid.page.mine.MineThemeActivity;
import com.ralmedor.calculatorandroid.page.vip.VipActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recycle bin, themes, settings, about, shop, sound, saved records, time units and
 * the web page.
 */
public class ToolsTest extends AppTestSupport {

    @Before
    public void agreed() {
        // Set before any screen starts, so every test begins in the state left by an accepted
        // consent.
        XXConfig.getInstance(app).islimit = true;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // laidOut runs layout first, because findViewHolderForAdapterPosition returns null for
        // rows that are not yet bound.
        return ((TextView) laidOut(list).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Returns the stored time of recycle-bin sheet id, or null once that row is gone; the delete
     * check relies on the null.
     */
    private String sheetTime(int id) {
        Cursor cursor = new Database_laji_Helper(app).getReadableDatabase()
                .rawQuery("select time from lajiinfo where id = ?", new String[]{"" + id});
        String time = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return time;
    }

    @Test
    public void recycleBinListsRestoresAndDeletesSheets() {
        MainActivity main = start(MainActivity.class);
        // Two calculations go on the current sheet, toolclear moves that sheet to the bin as id 1,
        // and 3×3= starts a new current sheet.
        keys(main, "1+1=2+2=");
        click(main, R.id.toolclear);
        keys(main, "3×3=");

        click(start(MineSetActivity.class), R.id.linerecovery);
        MineLajiActivity bin = next(MineLajiActivity.class);
        RecyclerView sheets = bin.findViewById(R.id.recyclerview);
        // A row title is the sheet's formula count in brackets followed by its stored time: two
        // formulas give 【2】.
        assertEquals("【2】" + sheetTime(1), rowText(sheets, 0, R.id.linetitle));
        clickRow(sheets, 0);
        MineLajiDetailActivity detail = next(MineLajiDetailActivity.class);
        assertEquals(sheetTime(1), ((TextView) detail.findViewById(R.id.lbltitle)).getText().toString());
        // Row 1 is the second formula on the sheet, shown with its result.
        assertEquals("2+2=4", rowText(detail.findViewById(R.id.recyclerview), 1, R.id.linetitle));

        click(detail, R.id.btnhuifu);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Restoring restarts the main screen with a cleared task, and the restored sheet becomes
        // the current rows.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("1+1=2;2+2=4;", rows());
        // the sheet that was current is archived in its turn
        bin = Robolectric.buildActivity(MineLajiActivity.class).setup().get();
        sheets = bin.findViewById(R.id.recyclerview);
        // The 3×3 sheet holds one formula, hence 【1】, and it is id 2 because the first archive
        // took id 1.
        assertEquals("【1】" + sheetTime(2), rowText(sheets, 0, R.id.linetitle));

        clickRow(sheets, 0);
        detail = next(MineLajiDetailActivity.class);
        click(detail, R.id.btndel);
        // btnLoginout is the confirming button of the delete dialog.
        click(ShadowDialog.getLatestDialog(), R.id.btnLoginout);
        assertTrue(detail.isFinishing());
        // null shows that the row was removed from lajiinfo, not just hidden.
        assertEquals(null, sheetTime(2));
    }

    @Test
    public void chosenThemeRestartsTheMainScreenInIt() {
        // The controller is kept so the same main screen can be paused and resumed after the theme
        // changes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(start(MineSetActivity.class), R.id.linetheme);
        // The theme list also opens from the settings; it is closed here so the main screen's tool
        // can open it again.
        next(MineThemeActivity.class).finish();
        click(controller.get(), R.id.tooltheme);
        MineThemeActivity themes = next(MineThemeActivity.class);
        ListView list = themes.findViewById(R.id.listview);
        shadowOf(list).populateItems();
        // The list holds 28 themes, and picking item 6 saves themeredsquare and closes the list.
        assertEquals(28, list.getCount());
        assertEquals("红色 方角", list.getItemAtPosition(6));
        shadowOf(list).performItemClick(6);
        assertTrue(themes.isFinishing());
        assertEquals("themeredsquare", ThemeHelper.getInstance(app).themename);

        // Pausing and resuming the old main screen makes it start a fresh MainActivity in the new
        // theme.
        controller.pause().resume();
        MainActivity restarted = next(MainActivity.class);
        TypedValue color = new TypedValue();
        restarted.getTheme().resolveAttribute(R.attr.keyColor, color, true);
        // Under themeredsquare the keyColor attribute resolves to 0xFFE53935.
        assertEquals(0xFFE53935, color.data);
    }

    @Test
    public void settingsPersistAndTakeEffect() {
        ActivityController<MineSetActivity> controller = Robolectric.buildActivity(MineSetActivity.class).setup();
        MineSetActivity set = controller.get();
        // With no one signed in, the nickname shows the sign-in label and the member tip is
        // hidden.
        assertEquals("登入/注册", ((TextView) set.findViewById(R.id.txtnickname)).getText().toString());
        assertEquals(View.GONE, set.findViewById(R.id.viptip).getVisibility());
        // Each switch starts off and one tap turns it on; two of them are checked in the
        // "UserInfo" preferences.
        click(set, R.id.switchthousandth);
        click(set, R.id.switchmagnitude);
        click(set, R.id.switchshock);
        click(set, R.id.switchkuohao);
        assertTrue(app.getSharedPreferences("UserInfo", 0).getBoolean("showthousandth", false));
        assertTrue(app.getSharedPreferences("UserInfo", 0).getBoolean("kuohao", false));

        click(set, R.id.linedecimalinfo);
        MineDecimalActivity decimals = next(MineDecimalActivity.class);
        ListView list = decimals.findViewById(R.id.listview);
        shadowOf(list).populateItems();
        // There are 12 decimal choices: item 2 means two places, and item 0 stores -1, which
        // leaves results unrounded.
        assertEquals(12, list.getCount());
        shadowOf(list).performItemClick(2);
        assertTrue(decimals.isFinishing());
        // Resuming the settings screen refreshes the decimal summary from the saved choice.
        controller.pause().resume();
        assertEquals("2位小数", ((TextView) set.findViewById(R.id.txtrdecimalinfo)).getText().toString());

        MainActivity main = start(MainActivity.class);
        keys(main, "12345.678×1=");
        // 12345.678 is rounded to 2 places and grouped, giving 12,345.68; the history row also
        // gets the place suffix that Danwei gives for 12345.
        assertEquals("12,345.68", ((TextView) main.findViewById(R.id.inputlabel)).getText().toString());
        assertEquals("12,345.678×1=12,345.68(万)", rowText(main.findViewById(R.id.recyclerview), 0, R.id.linetitle));
        // With vibration switched on, a key press vibrates for 30 ms.
        assertEquals(30, ((ShadowVibrator) shadowOf(app.getSystemService(android.os.Vibrator.class))).getMilliseconds());

        click(set, R.id.linedecimalinfo);
        shadowOf((ListView) next(MineDecimalActivity.class).findViewById(R.id.listview)).performItemClick(0);
        assertEquals(-1, UserinfoHelper.getInstance(app).decmial);

        click(set, R.id.linexieyi);
        assertEquals("隐私政策", next(WebViewActivity.class).getIntent().getStringExtra("name"));
        click(set, R.id.linelianxi);
        next(AboutActivity.class);
        click(set, R.id.leftRelativeLayout);
        assertTrue(set.isFinishing());
    }

    @Test
    public void aboutOpensAQqChatOrSaysQqIsMissing() {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("123456789", ((TextView) about.findViewById(R.id.txtqq)).getText().toString());
        click(about, R.id.btnqq);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().contains("uin=123456789"));
        // checkActivities(true) makes startActivity fail when no activity can handle the intent,
        // so the second tap ends in the missing-app toast.
        shadowOf(app).checkActivities(true);
        click(about, R.id.btnqq);
        assertEquals("您还没有安装QQ，请先安装软件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopOpensFromTheToolAndTheSettings() {
        click(start(MainActivity.class), R.id.toolcar);
        next(ShopActivity.class);
        click(start(MineSetActivity.class), R.id.view_shop);
        next(ShopActivity.class);
    }

    @Test
    public void soundChoiceTwoIsForMembersOnly() {
        MineSongActivity song = start(MineSongActivity.class);
        assertEquals(View.VISIBLE, song.findViewById(R.id.img0).getVisibility());
        // Choosing option 1 saves sound 1 and moves the check mark from the first image to the
        // second.
        click(song, R.id.line1);
        assertEquals(1, UserinfoHelper.getInstance(app).sound);
        assertEquals(View.VISIBLE, song.findViewById(R.id.img1).getVisibility());
        assertEquals(View.INVISIBLE, song.findViewById(R.id.img0).getVisibility());
        // Without membership, option 2 opens VipActivity and keeps sound 1; after setadvip the
        // same tap saves 2.
        click(song, R.id.line2);
        next(VipActivity.class);
        assertEquals(1, UserinfoHelper.getInstance(app).sound);
        UserinfoHelper.setadvip(app);
        click(song, R.id.line2);
        assertEquals(2, UserinfoHelper.getInstance(app).sound);
    }

    @Test
    public void savedRecordsOpenRestoreAndDelete() {
        // Seeds record 7 with num 2 and two detail rows linked to it by pid; formulas i+i with
        // results 2i give 1+1=2 and 2+2=4.
        ContentValues info = new ContentValues();
        info.put("id", 7);
        info.put("filename", "");
        info.put("num", 2);
        info.put("time", "2026-01-02 03:04:05");
        new Database_history_Helper(app).getWritableDatabase().insert("info", null, info);
        for (int i = 1; i <= 2; i++) {
            ContentValues row = new ContentValues();
            row.put("id", i);
            row.put("pid", 7);
            row.put("info", "");
            row.put("formula", i + "+" + i);
            row.put("result", "" + (2 * i));
            new Database_history_data_Helper(app).getWritableDatabase().insert("infodetail", null, row);
        }
        MineCunActivity records = start(MineCunActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerview);
        // The title count comes from num, not from counting the detail rows.
        assertEquals("【2】2026-01-02 03:04:05", rowText(list, 0, R.id.linetitle));
        clickRow(list, 0);
        MineCunDetailActivity detail = next(MineCunDetailActivity.class);
        assertEquals("2026-01-02 03:04:05", ((TextView) detail.findViewById(R.id.lbltitle)).getText().toString());
        click(detail, R.id.btnhuifu);
        next(MainActivity.class);
        // rows joins each current row as formula=result followed by a semicolon, so the two seeded
        // rows are now on the main sheet.
        assertEquals("1+1=2;2+2=4;", rows());

        click(detail, R.id.btndel);
        click(ShadowDialog.getLatestDialog(), R.id.btnLoginout);
        assertTrue(detail.isFinishing());
        Cursor left = new Database_history_Helper(app).getReadableDatabase().rawQuery("select * from info", null);
        // Deleting removes the record row, so info is left empty.
        assertEquals(0, left.getCount());
        left.close();
    }

    @Test
    public void timeUnitsShowOneOfTheChosenUnit() {
        MainShijianActivity units = start(MainShijianActivity.class);
        RecyclerView list = units.findViewById(R.id.recyclerview);
        // Nine units are listed and the minute is the default; row 5 shows 60 and row 1 shows 1/60
        // rounded to 16 places, 0.0166666666666667.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("分", ((TextView) units.findViewById(R.id.txtname)).getText().toString());
        assertEquals("60", rowText(list, 5, R.id.txtval));
        assertEquals("0.0166666666666667", rowText(list, 1, R.id.txtval));
        // Picking row 2 switches the base unit, and rows 0 and 5 then show 1440 and 86400, one day
        // in minutes and in seconds.
        clickRow(list, 2);
        assertEquals("天", ((TextView) units.findViewById(R.id.txtname)).getText().toString());
        assertEquals("1440", rowText(list, 0, R.id.txtval));
        assertEquals("86400", rowText(list, 5, R.id.txtval));
    }

    @Test
    public void webPageShowsTitleAndAddressAndBackCloses() {
        // start takes the calling activity, a title and an address; the page shows the title and
        // loads that address.
        WebViewActivity.start(start(AboutActivity.class), "标题", "http://docs.example/page.html");
        WebViewActivity page = next(WebViewActivity.class);
        assertEquals("标题", ((TextView) page.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("http://docs.example/page.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The left bar button closes the page.
        click(page, R.id.leftRelativeLayout);
        assertTrue(page.isFinishing());
    }
}
