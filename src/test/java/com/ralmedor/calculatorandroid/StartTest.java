/*
 * Drives the launcher and the consent dialog through Robolectric, using helpers inherited from
 * AppTestSupport such as start, next, click, newApp and setStatic. The splash test advances the
 * main looper by hand on both sides of the one-second delay. It also checks that a second launch
 * that is not the task root finishes at once. The consent test clears the SDK's static granted
 * flag, follows the dialog's clickable spans, agrees, and then starts a new application to see the
 * stored answer set the flag again. The refusal test swaps in a SecurityManager that turns
 * System.exit into an exception, so the test run survives it.
 */
package com.ralmedor.calculatorandroid;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mob.MobSDK;
import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.calculatorandroid.ajaxrequest.XXConfig;
import com.ralmedor.calculatorandroid.page.HomeActivity;
import com.ralmedor.calculatorandroid.page.LimitDialog;
import com.ralmedor.calculatorandroid.page.MainActivity;
import com.ralmedor.calculatorandroid.page.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher and the consent dialog.
 */
public class StartTest extends AppTestSupport {

    @Test
    public void splashOpensTheMainScreenAfterOneSecond() {
        // Resolving the package's launch intent shows that SplashActivity is the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // 900 ms is short of one second, so nothing may start yet; the next 200 ms carries the
        // clock past it.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        next(MainActivity.class);
        assertTrue(splash.isFinishing());

        // launched again while it is not the task root: it closes and opens nothing
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class, launch);
        // This must be set before create(), so the activity is already not the task root when it
        // is built.
        shadowOf(again.get()).setIsTaskRoot(false);
        assertTrue(again.create().get().isFinishing());
        again.destroy();
        // Idling beyond the delay shows that no start was left queued after destroy.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void consentIsAskedUntilAgreedAndLinksOpenThePages() throws Exception {
        // Clearing the static flag makes the dialog appear whatever earlier tests in the same JVM
        // have set.
        setStatic(MobSDK.class, "granted", false);
        start(MainActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof LimitDialog);

        TextView info = consent.findViewById(R.id.infotext);
        Spanned text = (Spanned) info.getText();
        // The spans are expected in text order: the first opens WebViewActivity with the first
        // page name and the second with the other.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(info);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("name"));
        links[1].onClick(info);
        assertEquals("用户协议", shadowOf(app).getNextStartedActivity().getStringExtra("name"));

        // Agreeing closes the dialog and sets the SDK's granted flag.
        click(consent, R.id.btnyes);
        assertFalse(consent.isShowing());
        assertTrue((boolean) getStatic(MobSDK.class, "granted"));

        // a later start: the splash reads the stored answer and the dialog stays away
        newApp();
        // Cleared again, so only the splash reading the stored answer can set the flag back.
        setStatic(MobSDK.class, "granted", false);
        start(SplashActivity.class);
        assertTrue((boolean) getStatic(MobSDK.class, "granted"));
        start(MainActivity.class);
        // This passes when the latest dialog is not the consent dialog or is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof LimitDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusingEndsTheApp() {
        start(MainActivity.class);
        SecurityManager before = System.getSecurityManager();
        // checkPermission is a no-op so that every other check, including restoring the manager,
        // still passes; only checkExit throws, with the exit status in its message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(ShadowDialog.getLatestDialog(), R.id.btnno);
            // Reached only if refusing returned without trying to exit.
            fail("the app went on");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally, so later tests do not inherit the exit trap.
            System.setSecurityManager(before);
        }

        // the older main screen stores no consent for a refusal
        start(HomeActivity.class);
        // No exit trap is in place here, so reaching the next assertion shows that this refusal
        // does not end the process.
        click(ShadowDialog.getLatestDialog(), R.id.btnno);
        assertFalse(XXConfig.getInstance(app).islimit);
    }
}
