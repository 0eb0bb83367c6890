/*
 * Drives the account, membership and advertising screens end to end, with the app talking to the
 * local server set up by AppTestSupport. Most tests reach a screen by tapping through
 * MineSetActivity and then starting the activity the app asked for with next, so each step checks
 * the navigation as well. Network answers arrive on other threads, so the Answer listener and
 * await poll the main looper until a value comes. Membership and ad state is set directly on the
 * UserinfoHelper and XXConfig singletons, which AppTestSupport clears before every test.
 */
package com.ralmedor.calculatorandroid;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmedor.baselib.net.listener.DisposeDataListener;
import com.ralmedor.baselib.sheetDialog.XXSheetBaseDialog;
import com.ralmedor.baselib.toast.XXToastLoading;
import com.ralmedor.calculatorandroid.ajaxrequest.XXConfig;
import com.ralmedor.calculatorandroid.common.Ad.AdService;
import com.ralmedor.calculatorandroid.common.wxPay.VipPay;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;
import com.ralmedor.calculatorandroid.event.AdEvent;
import com.ralmedor.calculatorandroid.event.PayVipEvent;
import com.ralmedor.calculatorandroid.page.MainActivity;
import com.ralmedor.calculatorandroid.page.login.LoginActivity;
import com.ralmedor.calculatorandroid.page.mine.AboutActivity;
import com.ralmedor.calculatorandroid.page.mine.MineSetActivity;
import com.ralmedor.calculatorandroid.page.mine.MineinfoActivity;
import com.ralmedor.calculatorandroid.page.mine.question.QuestionAskActivity;
import com.ralmedor.calculatorandroid.page.mine.vip.VipDialog;
import com.ralmedor.calculatorandroid.page.vip.VipActivity;
import com.ralmedor.calculatorandroid.page.vip.VipFreeActivity;
import com.ralmedor.calculatorandroid.token.LoginNet;
import com.ralmedor.calculatorandroid.token.XXToken;
import com.ralmedor.calculatorandroid.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in, my info, help, membership, ads, the calls nothing makes yet and the helper library's
 * dialogs, against the stand-ins.
 */
public class AccountTest extends AppTestSupport {

    /**
     * Collects what a request hands its listener.
     */
    private static class Answer implements DisposeDataListener {
        /**
         * Filled from whichever thread the request answers on; await reads only the first entry.
         */
        final List<Object> values = new ArrayList<>();

        @Override
        public void onSuccess(Object responseObj) {
            values.add(responseObj);
        }

        @Override
        public void onFailure(Object reasonObj) {
            // A failure is recorded as the string "failure", so an assertion against the expected
            // answer fails with that text in its message.
            values.add("failure");
        }

        /**
         * Returns the listener's first value, waiting up to the ten-second limit of
         * AppTestSupport.await.
         */
        Object await() throws InterruptedException {
            AppTestSupport.await(() -> !values.isEmpty());
            return values.get(0);
        }
    }

    private LoginActivity openLogin() {
        // Signed out, the my-info row leads to the login screen rather than to the info page.
        click(start(MineSetActivity.class), R.id.viewmyinfo);
        return next(LoginActivity.class);
    }

    // Signs in through the app's own login call, as the login screen does.
    private void signIn() throws InterruptedException {
        // Creates the token singleton for this app before the login call uses it.
        XXToken.getInstance(app);
        Answer answer = new Answer();
        LoginNet.Login(3, "openid-1", "小明", "", "", app, answer);
        // A successful login hands the listener Boolean true.
        assertEquals(true, answer.await());
    }

    @Test
    public void loginNeedsTheAgreementThenSignsInAtTheServer() throws Exception {
        LoginActivity login = openLogin();
        // Without the agreement ticked, tapping a sign-in button only warns and signs nobody in.
        click(login, R.id.imgqq);
        assertEquals("请同意底部的协议,需要打上勾", ShadowToast.getTextOfLatestToast());
        assertFalse(XXToken.isLogin(app));

        click(login, R.id.txtyinsixieyi);
        // The privacy link starts an activity whose "name" extra carries the page title.
        assertEquals("隐私协议", shadowOf(app).getNextStartedActivity().getStringExtra("name"));

        click(login, R.id.btnlimitcheck);
        click(login, R.id.imgqq);
        // The login screen closes itself once the server has answered.
        await(login::isFinishing);
        assertTrue(XXToken.isLogin(app));
        assertEquals("QQ用户", XXToken.getNickname(app));
        assertEquals("qq", com.ralmedor.calculatorandroid.token.XXConfig.getLoginType(app));

        LoginActivity again = start(LoginActivity.class);
        // After a QQ sign-in, a new login screen shows the QQ tip.
        assertEquals(View.VISIBLE, again.findViewById(R.id.txtqqtip).getVisibility());
        click(again, R.id.btnlimitcheck);
        click(again, R.id.txtwechat);
        await(again::isFinishing);
        // A second sign-in through WeChat replaces the stored nickname.
        assertEquals("Wechat用户", XXToken.getNickname(app));
    }

    @Test
    public void settingsHeaderShowsTheMember() throws Exception {
        signIn();
        // Marks the member in memory only; the settings header reads it when it starts.
        UserinfoHelper.getInstance(app).vip = true;
        MineSetActivity set = start(MineSetActivity.class);
        assertEquals("小明", ((TextView) set.findViewById(R.id.txtnickname)).getText().toString());
        assertEquals(View.VISIBLE, set.findViewById(R.id.viptip).getVisibility());
        // A member sees the member badge and no membership offer.
        assertEquals(View.GONE, set.findViewById(R.id.btnvipbox).getVisibility());
        // The avatar loads after the activity starts, so the test waits for it.
        await(() -> ((ImageView) set.findViewById(R.id.headimg)).getDrawable() != null);
    }

    @Test
    public void myInfoSavesANewNickname() throws Exception {
        signIn();
        click(start(MineSetActivity.class), R.id.viewmyinfo);
        MineinfoActivity info = next(MineinfoActivity.class);
        EditText nickname = info.findViewById(R.id.editnickname);
        assertEquals("小明", nickname.getText().toString());
        // A name of spaces only counts as empty and is refused with a toast.
        nickname.setText("  ");
        click(info, R.id.btnsave);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        nickname.setText("小红");
        click(info, R.id.btnsave);
        await(info::isFinishing);
        // Once the screen closes, the nickname stored with the token is the new one.
        assertEquals("小红", XXToken.getNickname(app));
        // the server keeps it: signing in again by token gives the new name
        Answer auto = new Answer();
        LoginNet.LoginToken(app, auto);
        assertEquals("小红", ((JSONObject) auto.await()).getJSONObject("data").getString("nickname"));
    }

    @Test
    public void helpSendsTheQuestionWhenSignedIn() throws Exception {
        // Signed out, help opens the login screen first.
        click(start(MineSetActivity.class), R.id.linehelp);
        next(LoginActivity.class);
        signIn();
        click(start(MineSetActivity.class), R.id.linehelp);
        QuestionAskActivity ask = next(QuestionAskActivity.class);
        click(ask, R.id.btnsubmit);
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.editinfo)).setText("怎么求和?");
        ((EditText) ask.findViewById(R.id.editcontact)).setText("qq 10001");
        // Remembers how many messages the server had, so the new one is found at that index.
        int before = server.messages.size();
        click(ask, R.id.btnsubmit);
        // The screen closes as soon as the question is sent, before the server has it, hence the
        // wait that follows.
        assertTrue(ask.isFinishing());
        await(() -> server.messages.size() > before);
        Map<String, String> message = server.messages.get(before);
        assertEquals("怎么求和?", message.get("infotext"));
        assertEquals("qq 10001", message.get("contactus"));
        assertEquals(UserinfoHelper.GetUUid(app), message.get("memberid"));
    }

    @Test
    public void membershipOrdersAreAnsweredUnpaid() throws Exception {
        VipActivity vip = start(VipActivity.class);
        // This first tap skips the looper idle that click does, so the second tap comes before
        // anything the first one posted has run.
        vip.findViewById(R.id.btnDo).performClick();
        click(vip, R.id.btnDo);
        await(() -> ShadowToast.shownToastCount() == 2);
        // Both orders end in the same error toast.
        assertEquals("出错了,请重试", ShadowToast.getTextOfLatestToast());
        // the second tap's loading dialog took the first one's place, which closed
        for (Dialog loading : ShadowDialog.getShownDialogs()) {
            assertFalse(loading.isShowing());
        }

        WXPayEntryActivity entry = start(WXPayEntryActivity.class);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // The success code is handed to the callback directly, as the SDK would.
        entry.onResp(paid);
        assertTrue(entry.isFinishing());
        // Even with the success code, the app shows the failure toast and records no paid
        // membership.
        await(() -> "支付失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserinfoHelper.ispayvip(app));

        // Clears the toast history so the next wait cannot pass on the earlier toast.
        ShadowToast.reset();
        PayResp failed = new PayResp();
        // Any code other than zero, here -2, takes the error branch of WXPayEntryActivity.
        failed.errCode = -2;
        start(WXPayEntryActivity.class).onResp(failed);
        await(() -> "支付失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        // From the membership page, the free button leads to the rewarded-video screen.
        click(vip, R.id.btnfree);
        next(VipFreeActivity.class);
    }

    @Test
    public void threeRewardedVideosGiveThreeDays() {
        VipFreeActivity free = start(VipFreeActivity.class);
        TextView adval = free.findViewById(R.id.adval);
        // Each tap counts one watched video at once; after the first, the label shows one seen and
        // two to go.
        click(free, R.id.btnDo);
        assertEquals("已看1次,再看2次100%会员资格", adval.getText().toString());
        click(free, R.id.btnDo);
        assertFalse(UserinfoHelper.isvip(app));
        click(free, R.id.btnDo);
        assertEquals("恭喜,获得3天会员资格", adval.getText().toString());
        // The third view grants membership by ads, which isvip counts but ispayvip does not.
        assertTrue(UserinfoHelper.isvip(app));
        assertFalse(UserinfoHelper.ispayvip(app));
    }

    @Test
    public void adMembershipEndsAfterThreeDays() {
        UserinfoHelper.setadvip(app);
        // advipdate holds the end time in epoch seconds.
        long end = UserinfoHelper.getInstance(app).advipdate;
        // Expects now plus 3 × 86400 = 259200 seconds, allowing two seconds for the clock to move
        // during the test.
        assertEquals(3 * 86400, end - System.currentTimeMillis() / 1000, 2);
        // One second in the past is enough to end the membership.
        UserinfoHelper.getInstance(app).advipdate = System.currentTimeMillis() / 1000 - 1;
        assertFalse(UserinfoHelper.isvip(app));
    }

    // A user whose first use was two days ago, and who has answered the consent dialog.
    private void adsDue() {
        // usertime is in epoch seconds, so now minus 172800 puts first use two days back; commit
        // writes synchronously, so the activity started next reads it.
        app.getSharedPreferences("XXUSERREG", 0).edit().putLong("usertime", System.currentTimeMillis() / 1000 - 2 * 86400).commit();
        XXConfig.getInstance(app).islimit = true;
    }

    @Test
    public void vipDialogShowsOnceAWeekWithItsCountdown() {
        adsDue();
        start(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VipDialog);
        // The countdown starts at fifteen minutes and already shows the first second gone: 14
        // minutes 59 seconds.
        assertEquals("14分钟59秒后过期", ((TextView) dialog.findViewById(R.id.txt_time)).getText().toString());
        click(dialog, R.id.img_close);
        assertFalse(dialog.isShowing());
        // a closed dialog answers no later pay result
        EventBus.getDefault().post(new PayVipEvent("wx_payerror", ""));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A second start within the week shows no new dialog, so the latest dialog is still the
        // same object.
        start(MainActivity.class);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void adsLoadWhenDueAndNotForPayingMembers() {
        adsDue();
        start(MainActivity.class);
        // MainActivity loads one open ad when ads are due.
        assertEquals(1, AdConfig.openAdCount);
        AdConfig.openAdCount = 0;
        // An AdEvent asks for one more open ad.
        EventBus.getDefault().post(new AdEvent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, AdConfig.openAdCount);
        // The settings screen adds one banner view to its container.
        assertEquals(1, ((android.view.ViewGroup) start(MineSetActivity.class).findViewById(R.id.bannerContainer)).getChildCount());
        assertEquals(View.VISIBLE, start(AboutActivity.class).findViewById(R.id.bannerContainer).getVisibility());

        // A member gets no open ad, no banner and a hidden banner area.
        UserinfoHelper.getInstance(app).vip = true;
        AdConfig.openAdCount = 0;
        start(MainActivity.class);
        assertEquals(0, AdConfig.openAdCount);
        assertEquals(0, ((android.view.ViewGroup) start(MineSetActivity.class).findViewById(R.id.bannerContainer)).getChildCount());
        assertEquals(View.GONE, start(AboutActivity.class).findViewById(R.id.bannerContainer).getVisibility());
    }

    @Test
    public void callsNothingMakesYetWorkAgainstTheServer() throws Exception {
        // Signing in first leaves a stored token for LoginToken to use.
        signIn();
        Answer auto = new Answer();
        LoginNet.LoginToken(app, auto);
        assertEquals("小明", ((JSONObject) auto.await()).getJSONObject("data").getString("nickname"));
        Answer order = new Answer();
        VipPay.WXpay(app, order);
        // The server answers an order with status false, as it does for the payment check.
        assertFalse(((JSONObject) order.await()).getBoolean("status"));
        Answer member = new Answer();
        VipPay.PayVaild(app, member);
        assertFalse(((JSONObject) member.await()).getBoolean("status"));
        // Rewarded videos use the AdChannel_zijie_chuanshanjia channel.
        assertEquals(AdService.AdChannel_zijie_chuanshanjia, AdService.getAdType(AdService.AdType_video, app));
        // With tx_banner_point at 100 banners go to AdChannel_tengxun_youlianghui, and at 0 to
        // AdChannel_zijie_chuanshanjia, so this field picks the banner channel.
        AdService.getInstance(app).tx_banner_point = 100;
        assertEquals(AdService.AdChannel_tengxun_youlianghui, AdService.getAdType(AdService.AdType_banner, app));
        AdService.getInstance(app).tx_banner_point = 0;
        assertEquals(AdService.AdChannel_zijie_chuanshanjia, AdService.getAdType(AdService.AdType_banner, app));
        // Open ads get some channel, whichever it is.
        assertNotEquals(AdService.AdChannel_none, AdService.getAdType(AdService.AdType_open, app));
    }

    @Test
    public void helperLibraryDialogsOpen() {
        MainActivity activity = start(MainActivity.class);
        XXSheetBaseDialog sheet = new XXSheetBaseDialog(activity, "确定删除");
        List<Integer> answers = new ArrayList<>();
        // The listener gets 1 for the confirm button and 0 for cancel, in the order tapped.
        sheet.setOnItemClickListener(answers::add);
        sheet.show();
        assertEquals("确定删除", ((TextView) sheet.findViewById(R.id.btnok)).getText().toString());
        click(sheet, R.id.btnok);
        click(sheet, R.id.btncancel);
        assertEquals(List.of(1, 0), answers);

        XXToastLoading loading = new XXToastLoading(activity, "正在加载...");
        loading.show();
        assertEquals("正在加载...", loading.toast_text.getText().toString());
        // A second loading toast of the same name lives in another package; both must show their
        // text.
        com.ralmedor.baselib.assembly.XXToastLoading older = new com.ralmedor.baselib.assembly.XXToastLoading(activity, "请稍候");
        older.show();
        assertEquals("请稍候", older.toast_text.getText().toString());
    }
}
