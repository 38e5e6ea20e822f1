/*
 * Exercises SettingActivity against one StubServer shared by the whole class and started in
 * @BeforeClass, so no test may leave server-side changes that the others depend on. The screen is
 * usually reached the way a user reaches it, by tapping the out view on MainActivity's mine tab
 * and replaying the started Intent; the cache test builds it directly. Confirmation dialogs are
 * answered through confirm(). The logout test first logs in with LoginTest helpers, so there is
 * stored login state to clear.
 */
package lanvatix.cn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.LoginActivity;
import lanvatix.cn.ui.activity.SettingActivity;
import lanvatix.cn.utils.SpUtil;

import static lanvatix.cn.LoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** SettingActivity, opened from the 我的 tab: version, agreements, clearing the cache and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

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
     * Builds the settings screen from the Intent the mine tab's out view started, so it opens with
     * whatever extras MainActivity supplies.
     */
    private static SettingActivity settings(MainActivity main) {
        LoginTest.mineTab(main).getView().findViewById(R.id.out).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work, so anything the positive button posts has happened
        // before the caller checks toasts or views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheVersionAndOpensTheAgreements() {
        SettingActivity a = settings(Robolectric.buildActivity(MainActivity.class).setup().get());
        View page = a.getWindow().getDecorView();
        assertEquals("V1.0", text(page, R.id.version));
        // No one is logged in during this test, so the logout row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.login_out).getVisibility());
        TextView rules = a.findViewById(R.id.text_rules);
        // The two agreement links are ClickableSpans inside one TextView. The test takes the first
        // span as the service agreement and the second as the privacy policy, matching the pages
        // and titles arrays by index.
        ClickableSpan[] links = ((Spanned) rules.getText()).getSpans(0, rules.length(), ClickableSpan.class);
        String[] pages = {"regist-greement.html", "privacy-greement.html"}, titles = {"服务协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(rules);
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals("http://www.culture-portal.example/app/" + pages[i], web.getStringExtra("url"));
            assertEquals(titles[i], web.getStringExtra("webTitle"));
        }
    }

    @Test
    public void clearsTheCache() throws IOException {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 zero bytes, so the label shows 4096 / 1024 = 4.00KB. After clearing, it reads
            // 0K and the file is gone.
            out.write(new byte[4096]);
        }
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("4.00KB", text(a.getWindow().getDecorView(), R.id.cache));
        a.findViewById(R.id.ll_clearCache).performClick();
        confirm();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", text(a.getWindow().getDecorView(), R.id.cache));
        assertFalse(cached.exists());
    }

    @Test
    public void logoutClearsWhatTheLoginStoredAndTheMineTabShowsIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = LoginTest.mineTab(controller.get()).getView();
        LoginTest.passwordLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "123456");
        // Pausing and resuming MainActivity makes the mine tab reload, so it picks up the user the
        // login just stored. The await covers the name and count replies, which arrive
        // asynchronously.
        controller.pause().resume();
        Backend.await(() -> text(mine, R.id.text_name).equals("文化小张") && text(mine, R.id.submit_num).equals("1"));

        SettingActivity a = settings(controller.get());
        View logout = a.findViewById(R.id.login_out);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        confirm();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, logout.getVisibility());
        // Each key the login stored must read back as the empty string after logout.
        for (String key : new String[]{"userId", "userMobile", "userName", "token", "sexDic", "userIconUrl"}) {
            assertEquals(key, "", SpUtil.getInstance().getString(key));
        }
        // A second pause and resume shows the tab's logged-out defaults: no nickname and a count
        // of 0.
        controller.pause().resume();
        assertEquals("未设置昵称", text(mine, R.id.text_name));
        assertEquals("0", text(mine, R.id.submit_num));
    }
}
