/*
 * Drives LoginActivity through password, SMS code, QQ and WeChat login against one StubServer
 * shared by the whole class, and checks what lands in SpUtil, in the result intent and on the 我的
 * tab. Results of screens started for a result are handed back by the test with receiveResult or
 * callOnActivityResult. Toasts are reset before a login click so that waiting for a toast only
 * sees the one caused by the reply. Several helpers are static and package-visible, and
 * MyListsTest reuses mineTab.
 */
package lanvatix.cn;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.tencent.connect.common.Constants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.LoginActivity;
import lanvatix.cn.ui.fragment.MineFragment;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.wxapi.WXEntryActivity;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four ways to log in (LoginActivity), the result the 我的 tab reads back, and the checks on the way. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Started once for the class; tests that change its settings, such as the SMS code validity,
     * put them back themselves.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the 我的 tab of the main screen and returns its fragment. */
    static Fragment mineTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(3).performClick();
        // The fourth child (index 3) of main_tab is the 我的 tab; its fragment is then found by type
        // among those the fragment manager holds.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f;
            }
        }
        // Reached only if the click left no MineFragment in the manager.
        throw new AssertionError("no 我的 tab");
    }

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A fresh screen with no starting intent, which opens in code mode, as the form checks show.
     */
    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Fills in the password form and logs in; the activity is returned once the reply is handled. */
    static LoginActivity passwordLogin(LoginActivity a, String phone, String password) {
        // Switches to password mode first, since the screen opens in code mode.
        a.findViewById(R.id.loginwithpassword).performClick();
        type(a, R.id.phone, phone);
        type(a, R.id.password, password);
        // Cleared so that the wait below ends on this reply's toast, not an earlier one.
        ShadowToast.reset();
        a.findViewById(R.id.login).performClick();
        // Either outcome ends the wait: success finishes the screen, a refusal only toasts;
        // callers assert which one happened.
        Backend.await(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    @Test
    public void avatarOnTheMineTabLogsInWithPasswordAndShowsTheProfile() {
        // With no one logged in the tab shows the 未设置昵称 placeholder.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main).getView();
        assertEquals("未设置昵称", text(mine, R.id.text_name));

        mine.findViewById(R.id.head).performClick();
        // The avatar starts LoginActivity for a result; the test builds that screen from the same
        // intent and later hands its result back to main.
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity cancelled = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // Backs out without logging in; the result this leaves makes main toast 取消登录.
        cancelled.onBackPressed();
        shadowOf(main).receiveResult(toLogin, shadowOf(cancelled).getResultCode(), shadowOf(cancelled).getResultIntent());
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());

        mine.findViewById(R.id.head).performClick();
        toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        // Seed number 13800000001 with password 123456 is user 1001, as the stored userId below
        // shows.
        LoginActivity a = passwordLogin(Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get(), "13800000001", "123456");
        assertTrue(a.isFinishing());
        shadowOf(main).receiveResult(toLogin, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("文化小张", text(mine, R.id.text_name));
        // submit_num fills from a later reply, so it is waited for rather than asserted at once.
        Backend.await(() -> text(mine, R.id.submit_num).equals("1"));
        assertEquals("1001", SpUtil.getInstance().getString("userId"));
        assertEquals("13800000001", SpUtil.getInstance().getString("userMobile"));
        assertEquals("SEX_DIC_1", SpUtil.getInstance().getString("sexDic"));
        // Only the suffix is checked, as the icon link begins with the server's address.
        assertTrue(SpUtil.getInstance().getString("userIconUrl").endsWith("/img/user-1001.png"));
    }

    @Test
    public void smsCodeLoginAfterTheCountdownStarts() {
        LoginActivity a = login();
        TextView send = a.findViewById(R.id.sendcodes);
        type(a, R.id.phone, "13900000002");
        send.performClick();
        // The button disables once the code request is answered, and the countdown starts at 60s.
        Backend.await(() -> !send.isEnabled());
        assertEquals("60s", send.getText().toString());
        // The main looper is advanced by hand: after 30 s the label reads 30s; 31 s more makes 61
        // s, past the 60, so the button is enabled again with its normal label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());

        // The code the server last issued for this number.
        type(a, R.id.code, server.lastSmsCode("13900000002"));
        a.findViewById(R.id.login).performClick();
        Backend.await(a::isFinishing);
        assertEquals("1002", SpUtil.getInstance().getString("userId"));
        assertEquals("李老师", SpUtil.getInstance().getString("userName"));
        // login_success 1 is the flag the 我的 tab reads as a login.
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("login_success", 0));
    }

    @Test
    public void qqLoginFindsTheUserBoundToTheOpenId() {
        // the QQ stand-in keeps this device's openid; give it the one seed user 1002 is bound to
        RuntimeEnvironment.getApplication().getSharedPreferences("qq_connect_stand_in", Context.MODE_PRIVATE)
                .edit().putString("openid_YOUR_QQ_APP_ID", "qq-openid-1002").commit();
        LoginActivity a = login();
        a.findViewById(R.id.btn_login_by_qq).performClick();
        Backend.await(a::isFinishing);
        assertEquals("1002", SpUtil.getInstance().getString("userId"));
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("login_success", 0));

        // what QQ's own sign-in screen hands back is read by the 我的 tab as a login
        LoginActivity b = login();
        // -1 is Activity.RESULT_OK; a screen that only receives QQ's login result, with no button
        // pressed, still reports login_success 1.
        shadowOf(b).callOnActivityResult(Constants.REQUEST_LOGIN, -1, new Intent());
        assertEquals(1, shadowOf(b).getResultIntent().getIntExtra("login_success", 0));
    }

    /** Logs in with WeChat, which answers through WXEntryActivity, and gives the userId stored once the screen is gone. */
    private static String weChatLogin() {
        // The controller is kept so the screen can be torn down at the end.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = screen.get();
        a.findViewById(R.id.btn_login_by_wechat).performClick();
        // The WeChat step is read from the application's record of started activities and played
        // through WXEntryActivity, which has finished by the end of setup.
        Intent fromWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertTrue(entry.isFinishing());
        // LoginActivity finishes only once the WeChat reply has been handled.
        Backend.await(a::isFinishing);
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("login_success", 0));
        // Pause, stop and destroy run before userId is read, so a second call begins on a new
        // screen.
        screen.pause().stop().destroy();
        return SpUtil.getInstance().getString("userId");
    }

    @Test
    public void weChatLoginExchangesTheCodeAndCreatesTheUserOnce() {
        String id = weChatLogin();
        // A new WeChat user is named 微信用户 followed by its id.
        assertEquals("微信用户" + id, SpUtil.getInstance().getString("userName"));
        // Clearing userId logs the device out; logging in again must give the same id, so the
        // server did not create the user a second time.
        SpUtil.getInstance().putString("userId", "");
        assertEquals(id, weChatLogin());
    }

    /** Runs the steps and gives the scheme of each request the app asked for, before api.server rewrites it. */
    static String schemesAsked(Runnable steps) {
        // Synchronized because interceptors run on OkHttp's threads while the test thread reads
        // the list.
        List<String> schemes = Collections.synchronizedList(new ArrayList<>());
        OkHttpClient.Builder client = App.createOkHttpClient().newBuilder();
        // Inserted at index 0 so it sees each request before any interceptor
        // App.createOkHttpClient adds, including the one that rewrites the address to api.server.
        client.interceptors().add(0, chain -> {
            schemes.add(chain.request().url().scheme());
            return chain.proceed(chain.request());
        });
        OkGo.getInstance().setOkHttpClient(client.build());
        try {
            steps.run();
        } finally {
            // Put back even if a step fails, so later tests in the class do not keep this
            // recording client.
            OkGo.getInstance().setOkHttpClient(App.createOkHttpClient());
        }
        // In List.toString form, e.g. [https, https] for two requests.
        return schemes.toString();
    }

    @Test
    public void phoneLoginIsSentOverHttps() {
        LoginActivity a = login();
        // Two requests in order: the send-code request and the password login.
        assertEquals("[https, https]", schemesAsked(() -> {
            type(a, R.id.phone, "13900000002");
            a.findViewById(R.id.sendcodes).performClick();
            Backend.await(() -> !a.findViewById(R.id.sendcodes).isEnabled());
            passwordLogin(a, "13800000001", "123456");
        }));
    }

    @Test
    public void formChecksAndServerRefusalsAreShown() {
        LoginActivity a = login();
        // Each empty field is caught on the screen in turn: no phone, then no code while in code
        // mode, then no password after switching mode.
        a.findViewById(R.id.login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.phone, "13800000001");
        a.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.loginwithpassword).performClick();
        a.findViewById(R.id.login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Refusals from the server: an unknown number and a wrong password, neither of which
        // finishes the screen.
        assertEquals("用户不存在", lastToast(passwordLogin(login(), "13700000009", "123456")));
        assertEquals("密码错误", lastToast(passwordLogin(login(), "13800000001", "000000")));
        // No failed attempt stored a user.
        assertEquals("", SpUtil.getInstance().getString("userId"));
    }

    @Test
    public void badNumberIsRefusedBeforeSendingAndWrongOrExpiredCodesAreNamed() {
        LoginActivity a = login();
        // Ten digits, one short of a mobile number, so the code is refused before any request.
        type(a, R.id.phone, "1380000000");
        a.findViewById(R.id.sendcodes).performClick();
        assertEquals("您的手机号码不正确", ShadowToast.getTextOfLatestToast());
        // Still enabled after idling: no countdown was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.sendcodes).isEnabled());

        assertEquals("验证码错误", smsLogin(login(), "13800000001", "000000"));
        // Codes now expire after 1 ms; the value is in milliseconds, as the restore to 5 * 60 *
        // 1000 = 300000, five minutes, shows.
        server.smsValidity(1);
        try {
            LoginActivity b = login();
            type(b, R.id.phone, "13800000001");
            b.findViewById(R.id.sendcodes).performClick();
            Backend.await(() -> !b.findViewById(R.id.sendcodes).isEnabled());
            assertEquals("验证码已过期", smsLogin(b, "13800000001", server.lastSmsCode("13800000001")));
        } finally {
            // Restored in finally because the server is shared by the whole class.
            server.smsValidity(5 * 60 * 1000L);
        }
        assertEquals("", SpUtil.getInstance().getString("userId"));
    }

    /**
     * Unlike passwordLogin, waits only for a toast and asserts the screen stayed open, for codes
     * that must be refused.
     */
    private static String smsLogin(LoginActivity a, String phone, String code) {
        type(a, R.id.phone, phone);
        type(a, R.id.code, code);
        ShadowToast.reset();
        a.findViewById(R.id.login).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(a.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fails if the login finished, then returns the toast that explains the refusal.
     */
    private static String lastToast(LoginActivity a) {
        assertFalse(a.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }
}
