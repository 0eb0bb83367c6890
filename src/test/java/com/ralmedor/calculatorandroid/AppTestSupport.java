/*
 * Base for the app's Robolectric tests. Before each test it makes sure a local server runs, points
 * the app at it, clears the static singletons and the default EventBus so nothing carries over,
 * and takes the application. The helpers then start activities, follow the one the app asked for,
 * press views, keys and list rows, and read back the history table. Each press idles the main
 * looper, so posted work has run before the test checks the result.
 */
package com.ralmedor.calculatorandroid;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.calculatorandroid.common.Ad.AdService;
import com.ralmedor.calculatorandroid.data.Database_temp_data_Helper;
import com.ralmedor.calculatorandroid.data.ThemeHelper;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;
import com.ralmedor.calculatorandroid.token.LXSaveVip;
import com.ralmedor.calculatorandroid.token.UserReg;
import com.ralmedor.calculatorandroid.token.XXToken;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a new app: the singletons the app keeps in static fields start empty, and the
 * app talks to the server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * Started on first need and reused by later tests while the field holds it.
     */
    protected static AppServer server;
    protected Application app;

    @Before
    public void newApp() throws Exception {
        if (server == null) {
            server = AppServer.start(0);
        }
        // Set on every test, in case an earlier test changed the property.
        System.setProperty("xxbasenet.host", "http://127.0.0.1:" + server.port());
        for (Class<?> c : new Class<?>[]{XXToken.class, com.ralmedor.calculatorandroid.token.XXConfig.class,
                com.ralmedor.calculatorandroid.ajaxrequest.XXConfig.class, UserinfoHelper.class, ThemeHelper.class,
                LXSaveVip.class, UserReg.class, AdService.class}) {
            // Each listed class must have a static field named instance; clearing it makes the
            // next getInstance build a fresh object for this test's app.
            setStatic(c, "instance", null);
        }
        // Without this, subscribers registered by earlier tests' activities would still receive
        // events.
        setStatic(EventBus.class, "defaultInstance", null);
        AdConfig.openAdCount = 0;
        app = RuntimeEnvironment.getApplication();
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        // Throws if the class has no such field, which fails the test before it runs.
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object getStatic(Class<?> c, String name) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Runs the main looper until the condition holds, for answers that come from another thread.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so work already posted by another thread runs first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // A short pause so background threads can post their answers.
            Thread.sleep(20);
        }
    }

    /**
     * The main sheet's rows as "formula=result;" each.
     */
    protected String rows() {
        Cursor cursor = new Database_temp_data_Helper(app).getReadableDatabase()
                .rawQuery("select formula, result from tempinfodetail order by id", null);
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            rows.append(cursor.getString(0)).append('=').append(cursor.getString(1)).append(';');
        }
        cursor.close();
        return rows.toString();
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(activity).setup().get();
    }

    /**
     * Starts the activity the app asked for last, which must be of the given class.
     */
    protected <T extends Activity> T next(Class<T> activity) {
        // Takes the intent off the queue of started activities, so a second call sees the next
        // one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        // Built with the app's own intent, so its extras reach the activity.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so work the click posted has run before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the calculator's keys: digits, + - × ÷ ( . % =, C, and < for delete.
     */
    protected static void keys(Activity calculator, String keys) {
        for (char key : keys.toCharArray()) {
            // A character found in the operator string picks the name at the same index, so × at
            // index 2 gives btnChen; any other character becomes "btn" plus itself, so 7 gives
            // btn7.
            String name = "+-×÷(.%<C=".indexOf(key) < 0 ? "btn" + key
                    : new String[]{"btnJia", "btnJian", "btnChen", "btnChu", "btnKuo", "btnDian", "btnPer", "btndel", "btnC", "btnDeng"}["+-×÷(.%<C=".indexOf(key)];
            // An unknown key name gives id 0, for which no view is found.
            click(calculator, calculator.getResources().getIdentifier(name, "id", calculator.getPackageName()));
        }
    }

    /**
     * The list laid out on a screen-sized area, so that its rows exist.
     */
    protected static RecyclerView laidOut(RecyclerView list) {
        // Exactly 480 by 800 pixels; rows below that height are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    protected static void clickRow(RecyclerView list, int position) {
        // Only a row inside the laid-out area has a view holder; a row outside gives null.
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
