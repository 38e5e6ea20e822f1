/*
 * Drives the password-reset, profile and phone-change screens under Robolectric against one local
 * test server kept for the whole class. SMS codes are read straight from that server. The helpers
 * click a button and then pump the main looper until the screen reacts, so each check runs after
 * the reply has been handled. The shortened SMS validity is put back in a finally block because
 * the same server serves every later test.
 */
package lanvatix.cn;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.LoginActivity;
import lanvatix.cn.ui.activity.PersonDataActivity;
import lanvatix.cn.ui.activity.UpdateUserPassword;
import lanvatix.cn.ui.activity.UpdateUserPhoneActivity;
import lanvatix.cn.utils.SpUtil;

import static lanvatix.cn.LoginTest.passwordLogin;
import static lanvatix.cn.LoginTest.text;
import static lanvatix.cn.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resetting the password (UpdateUserPassword), the profile (PersonDataActivity) and changing the phone (UpdateUserPhoneActivity). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Waits until the send button is disabled. The refusal test below shows that this does not
     * happen for a number rejected before sending.
     */
    private static void sendCode(android.app.Activity a, int button) {
        View send = a.findViewById(button);
        send.performClick();
        Backend.await(() -> !send.isEnabled());
    }

    /**
     * Clearing old toasts first ties the returned text to this click. The result is null when the
     * screen closed without a toast.
     */
    private static String save(android.app.Activity a, int button) {
        ShadowToast.reset();
        a.findViewById(button).performClick();
        Backend.await(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot).performClick();
        // The forgotten-password link starts UpdateUserPassword, and its recorded intent builds
        // that screen.
        UpdateUserPassword a = Robolectric.buildActivity(UpdateUserPassword.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("重置密码", text(a.getWindow().getDecorView(), R.id.logintype));
        type(a, R.id.phone, "13900000002");
        sendCode(a, R.id.sendcodes);
        type(a, R.id.code, server.lastSmsCode("13900000002"));
        type(a, R.id.newpassword, "abc987");
        assertEquals("密码重置成功 请登录!", save(a, R.id.login));
        assertTrue(a.isFinishing());

        // The old password must now fail and the new one must sign in, which stores the account id
        // 1002.
        passwordLogin(login, "13900000002", "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(passwordLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13900000002", "abc987").isFinishing());
        assertEquals("1002", SpUtil.getInstance().getString("userId"));
    }

    @Test
    public void passwordResetNamesAWrongOrExpiredCode() {
        UpdateUserPassword a = Robolectric.buildActivity(UpdateUserPassword.class).setup().get();
        // Empty fields are refused in a fixed order: phone, then code, then new password.
        a.findViewById(R.id.login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.phone, "13900000002");
        a.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.code, "000000");
        a.findViewById(R.id.login).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.newpassword, "abc987");
        // Once all three fields are filled, a code the server never issued is refused as wrong.
        assertEquals("验证码错误", save(a, R.id.login));

        // Validity is in milliseconds, as the five-minute restore shows, so a 1 ms code has
        // expired before it is submitted.
        server.smsValidity(1);
        try {
            sendCode(a, R.id.sendcodes);
            type(a, R.id.code, server.lastSmsCode("13900000002"));
            assertEquals("验证码已过期", save(a, R.id.login));
        } finally {
            server.smsValidity(5 * 60 * 1000L);
        }
        assertFalse(a.isFinishing());
    }

    @Test
    public void passwordResetIsSentOverHttps() {
        UpdateUserPassword a = Robolectric.buildActivity(UpdateUserPassword.class).setup().get();
        type(a, R.id.phone, "13900000002");
        type(a, R.id.code, "000000");
        type(a, R.id.newpassword, "abc987");
        // Both requests, the code and the reset, must use https. A made-up code is enough because
        // only the scheme is checked.
        assertEquals("[https, https]", LoginTest.schemesAsked(() -> {
            sendCode(a, R.id.sendcodes);
            save(a, R.id.login);
        }));
    }

    @Test
    public void profileShowsTheUserAndItsPhoneRowChangesTheNumber() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mine tab's view is taken before signing in, and its profile row is clicked after
        // login.
        View mine = LoginTest.mineTab(main).getView();
        passwordLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "123456");
        mine.findViewById(R.id.grzl).performClick();
        PersonDataActivity person = Robolectric.buildActivity(PersonDataActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View page = person.getWindow().getDecorView();
        // Profile fields arrive from the server, so they are read only after the nickname is
        // shown.
        Backend.await(() -> text(page, R.id.person_nickname).equals("文化小张"));
        assertEquals("13800000001", text(page, R.id.person_phone));
        assertEquals("张明", text(page, R.id.person_realname));
        assertEquals("1990-05-20", text(page, R.id.person_birth));

        person.findViewById(R.id.person_phone_row).performClick();
        // The phone row starts the change screen for a result. That result goes back through
        // receiveResult, which updates both the page and the stored mobile.
        Intent toPhone = shadowOf(person).getNextStartedActivityForResult().intent;
        UpdateUserPhoneActivity a = Robolectric.buildActivity(UpdateUserPhoneActivity.class, toPhone).setup().get();
        assertTrue(text(a.getWindow().getDecorView(), R.id.hint).endsWith("13800000001"));
        type(a, R.id.newphone, "13700000003");
        sendCode(a, R.id.sendcode);
        type(a, R.id.code, server.lastSmsCode("13700000003"));
        save(a, R.id.save);
        assertTrue(a.isFinishing());
        shadowOf(person).receiveResult(toPhone, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("13700000003", text(page, R.id.person_phone));
        assertEquals("13700000003", SpUtil.getInstance().getString("userMobile"));
    }

    @Test
    public void phoneChangeRefusesABadNumberATakenNumberAndAWrongCode() {
        // An id is stored directly instead of signing in.
        SpUtil.getInstance().putString("userId", "1001");
        UpdateUserPhoneActivity a = Robolectric.buildActivity(UpdateUserPhoneActivity.class).setup().get();
        TextView send = a.findViewById(R.id.sendcode);
        type(a, R.id.newphone, "2380000000");
        send.performClick();
        assertEquals("您的手机号码不正确", ShadowToast.getTextOfLatestToast());
        // Runs queued main-thread work, so a countdown, had one started, would already have
        // disabled the button.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(send.isEnabled());
        a.findViewById(R.id.save).performClick();
        assertEquals("请输入正确的手机号码和验证码", ShadowToast.getTextOfLatestToast());

        type(a, R.id.newphone, "13900000002");
        sendCode(a, R.id.sendcode);
        type(a, R.id.code, server.lastSmsCode("13900000002"));
        // A number held by another account is refused even with a valid code. The wrong-code check
        // then uses a free number, so only the code can fail.
        assertEquals("号码已存在", save(a, R.id.save));
        type(a, R.id.newphone, "13600000004");
        type(a, R.id.code, "000000");
        assertEquals("验证码错误", save(a, R.id.save));
        assertFalse(a.isFinishing());
    }
}
