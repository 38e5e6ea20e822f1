/*
 * Checks how SplashActivity starts up and how MainActivity behaves. Each test runs against a
 * StubServer whose seeded data it may change first: publishing a newer app version, answering an
 * endpoint with an unreadable body, or deleting the ads. A typical test builds the splash with
 * launch() and answers its permission request. It then waits for the dialog it expects; the update
 * and terms dialogs are told apart by a child view id. Finally it advances the main looper's clock
 * until MainActivity's Intent appears. Stored flags go through SpUtil, so launches within one test
 * see each other's state, such as the ad position and the accepted version.
 */
package lanvatix.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lzy.okgo.OkGo;

import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.StopActivity;
import lanvatix.cn.ui.fragment.AcitivityFragment;
import lanvatix.cn.ui.fragment.CommendFragment;
import lanvatix.cn.ui.fragment.MineFragment;
import lanvatix.cn.ui.fragment.NewVenuesFragment;
import lanvatix.cn.ui.start.SplashActivity;
import lanvatix.cn.utils.DateUtils;
import lanvatix.cn.utils.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Start-up: the launcher splash (permissions, ad, update, privacy terms, countdown) and MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start(); // fresh per test: some tests publish versions or drop the ads
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launchShowsTheAdCountdownAndOpensMainOnItsHomeTab() {
        SplashActivity splash = launch();
        answerPermissions(splash, true);
        // The seed's version equals the installed one (1), so no update dialog: the terms come next.
        privacyDialog().findViewById(R.id.dialog_agree).performClick();
        // Agreeing stores the installed version, which later launches compare against to decide
        // whether to ask again; the terms test below seeds "0" to force the question.
        assertEquals("1", SpUtil.getInstance().getString("version"));
        // After 1600 ms of looper time the ad's countdown view must already be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.fragment_count_down).getVisibility());

        Intent intent = awaitStart(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // A launch that shows an ad carries no first-open flag; the no-ads test checks the
        // opposite.
        assertNull(intent.getStringExtra("FIRSTOPENFLAG"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertFalse(main.isFinishing());
        assertEquals(CommendFragment.class, shownTab(main));
        assertEquals(View.GONE, main.findViewById(R.id.base_toolbar).getVisibility());
    }

    @Test
    public void adsRotateDailyThenRunOutAndTheCountdownCanBeSkipped() {
        SplashActivity first = launch();
        answerPermissions(first, true);
        // Each launch that shows an ad moves nowPosition on by one and records today's date as
        // LASTOPENTIME, which is how the ads rotate within a day.
        Backend.await(() -> SpUtil.getInstance().getInt("nowPosition") == 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SpUtil.getInstance().getString("LASTOPENTIME"));
        assertTrue(adShown(first).endsWith("/img/res7-3001.png")); // ad 0 of PUBLISH_COLUMN_DIC_41

        privacyDialog().findViewById(R.id.dialog_agree).performClick();

        SplashActivity second = launch(); // permissions are granted by now, so no request
        Backend.await(() -> SpUtil.getInstance().getInt("nowPosition") == 2);
        assertTrue(adShown(second).endsWith("/img/res1-2020.png")); // ad 1
        View countDown = second.findViewById(R.id.fragment_count_down);
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return countDown.getVisibility() == View.VISIBLE;
        });
        // Tapping the countdown skips the rest of it and starts MainActivity at once.
        countDown.performClick();
        assertNotNull(startedIntent(second, MainActivity.class.getName()));

        // With positions 0 and 1 already used today, this launch finds no ad to show, so file_root
        // stays null and the countdown is never made visible.
        SplashActivity third = launch(); // both ads shown today: straight on, no countdown
        awaitStart(third, MainActivity.class);
        assertNull(adShown(third));
        assertEquals(View.GONE, third.findViewById(R.id.fragment_count_down).getVisibility());
    }

    @Test
    public void mandatoryUpdateCannotBeClosedAndInstallsTheDownload() throws Exception {
        // Version 2 over the installed 1 brings up the update dialog. The second argument "1" is
        // what this test treats as mandatory; "2" in the next test is optional.
        server.publishVersion(2, "1", "修复若干问题");
        SplashActivity splash = launch();
        answerPermissions(splash, true);
        Dialog update = updateDialog();
        assertEquals("修复若干问题", ((TextView) update.findViewById(R.id.info)).getText().toString());
        // On a mandatory update the close button only shows a toast, and the dialog ignores back.
        update.findViewById(R.id.ad_close).performClick();
        assertEquals("为体验最完善的功能,请您先更新到最新版APP", ShadowToast.getTextOfLatestToast());
        update.onBackPressed();
        assertTrue(update.isShowing());

        // The downloaded file stands for this app's next version, signed with the same key.
        File apk = new File(splash.getCacheDir(), "download/lanvatix-2.apk");
        // The installed package and the archive at the download path get the same Signature, so
        // the signature comparison made before installing passes. The optional-update test sets no
        // archive info, so its download is deleted.
        PackageManager pm = splash.getPackageManager();
        Signature[] key = {new Signature("0a1b2c")};
        shadowOf(pm).getInternalMutablePackageInfo("lanvatix.cn").signatures = key;
        PackageInfo archive = new PackageInfo();
        archive.packageName = "lanvatix.cn";
        archive.signatures = key;
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        Button download = download(update);
        // The saved file must hold exactly the bytes the server sends for version 2, showing it
        // was written whole into the cache's download folder.
        assertEquals("lanvatix.cn 2.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // Installing uses an ACTION_VIEW Intent with the APK MIME type and a content URI from the
        // app's FileProvider authority. Afterwards the button reads 立即安装 so the user can try the
        // install again.
        Intent install = awaitIntent(splash, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.example.culturecloud.fileProvider", install.getData().getAuthority());
        assertEquals("立即安装", download.getText().toString());
    }

    @Test
    public void optionalUpdateCanBeClosedAndAForeignDownloadIsDeleted() {
        server.publishVersion(2, "2", "新版本");
        SplashActivity splash = launch();
        answerPermissions(splash, true);
        Dialog update = updateDialog();
        download(update);
        // Without matching archive info the download is rejected: a failure toast, and the file is
        // deleted.
        Backend.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(splash.getCacheDir(), "download/lanvatix-2.apk").exists());

        update.findViewById(R.id.ad_close).performClick();
        // Closing an optional update dismisses the dialog, and the flow goes on to the terms.
        assertFalse(update.isShowing());
        assertNotNull(privacyDialog());
    }

    @Test
    public void decliningAMandatoryUpdateOnMobileDataKeepsItOpen() {
        server.publishVersion(2, "1", "修复若干问题");
        SplashActivity splash = launch();
        answerPermissions(splash, true);
        Dialog update = updateDialog();
        update.findViewById(R.id.download).performClick();
        // Declining on the mobile-data question must leave the mandatory update as the only
        // showing dialog, with MainActivity still not started after 5 s.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(update.isShowing());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d != update));
        assertNull(startedIntent(splash, MainActivity.class.getName()));
    }

    @Test
    public void aDownloadBrokenOffPartwayCanBeStartedAgain() {
        server.publishVersion(2, "1", "修复若干问题");
        // Replaces OkGo's client with the app's own configuration plus an interceptor. Only
        // requests whose path starts with /apk/ are altered; all API calls behave as usual.
        OkGo.getInstance().setOkHttpClient(App.createOkHttpClient().newBuilder().addInterceptor(chain -> {
            okhttp3.Response apk = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().startsWith("/apk/")) {
                return apk;
            }
            // The real body is closed and replaced by one that declares 100 bytes but yields only
            // 4 ("lanv") and then throws, like a connection that breaks off partway.
            apk.close();
            Buffer part = new Buffer().writeUtf8("lanv");
            Source broken = new ForwardingSource(part) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // Once the 4 buffered bytes are read, the next read throws instead of
                    // returning -1, so the reader sees an error rather than a stream that is short
                    // but finished.
                    if (part.size() == 0) {
                        throw new IOException("connection reset");
                    }
                    return super.read(sink, byteCount);
                }
            };
            return apk.newBuilder().body(ResponseBody.create(null, 100, Okio.buffer(broken))).build();
        }).build());
        SplashActivity splash = launch();
        answerPermissions(splash, true);
        Button download = updateDialog().findViewById(R.id.download);
        download.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the button returns to its starting label, and a second tap asks the
        // mobile-data question again, so the download can be restarted.
        assertEquals("升级到最新版本", download.getText().toString());
        download.performClick();
        assertEquals("非WIFI网络是否继续下载", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void unreadableAdAndVersionRepliesStillLeadToMain() {
        // Both the ad list and the version check get HTML where JSON is expected; the splash must
        // still reach the terms and then MainActivity.
        server.answer("api_get_getFindAllResRecommendList", "<html>502 Bad Gateway</html>");
        server.answer("api_get_getAppVersionByType", "<html>502 Bad Gateway</html>");
        SplashActivity splash = launch();
        answerPermissions(splash, true);
        privacyDialog().findViewById(R.id.dialog_agree).performClick();
        awaitStart(splash, MainActivity.class);
    }

    @Test
    public void termsAreAskedAgainAfterAVersionChangeAndDecliningEndsTheApp() {
        // A stored version that differs from the installed one makes the terms appear again on a
        // later launch.
        SpUtil.getInstance().putString("version", "0");
        SplashActivity splash = launch();
        answerPermissions(splash, true);
        // Declining finishes the splash without storing the version. After 5 s of clock time,
        // MainActivity has still not been started.
        privacyDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0", SpUtil.getInstance().getString("version"));
        assertNull(startedIntent(splash, MainActivity.class.getName()));
    }

    @Test
    public void withoutAdsTheFirstLaunchOpensMainWithTheFirstOpenTips() {
        JsonArray recommends = server.data().getAsJsonArray("recommends");
        // asList() is a view backed by the server's JSON array, so removing the ad column's
        // entries here changes what the ad endpoint serves.
        recommends.asList().removeIf(r -> r.getAsJsonObject().get("column").getAsString().equals("PUBLISH_COLUMN_DIC_41"));
        SplashActivity splash = launch();
        // Denying the permissions shows a toast, but the flow goes on to the terms.
        answerPermissions(splash, false);
        assertEquals("权限被禁用，请到设置里打开", ShadowToast.getTextOfLatestToast());
        privacyDialog().findViewById(R.id.dialog_agree).performClick();

        Intent intent = awaitStart(splash, MainActivity.class);
        // A first launch without an ad passes the first-open flag and clears FIRST. MainActivity
        // then shows two tip dialogs, each closed by its known button.
        assertEquals("firstopenflag", intent.getStringExtra("FIRSTOPENFLAG"));
        assertFalse(SpUtil.getInstance().getBoolean("FIRST", true));
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        List<Dialog> tips = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.known) != null).collect(Collectors.toList());
        assertEquals(2, tips.size()); // location, then push
        tips.forEach(d -> d.findViewById(R.id.known).performClick());
        assertFalse(tips.get(0).isShowing() || tips.get(1).isShowing());
    }

    @Test
    public void tabsSwitchFragmentsAndTitles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_tab);
        View toolbar = main.findViewById(R.id.base_toolbar);
        TextView title = main.findViewById(R.id.base_title);

        // Tab children run home, activities, venues, mine. The looper is idled after each click so
        // the fragment transaction has run before shownTab looks.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AcitivityFragment.class, shownTab(main));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("活动预约", title.getText().toString());

        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewVenuesFragment.class, shownTab(main));
        assertEquals("场馆预订", title.getText().toString());

        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MineFragment.class, shownTab(main));
        assertEquals(View.GONE, toolbar.getVisibility());

        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CommendFragment.class, shownTab(main));
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void aSecondBackWithinTwoSecondsExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only warns; a second within two seconds calls System.exit.
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // This SecurityManager turns System.exit into a SecurityException, which keeps the test
        // JVM alive and lets the test read the exit status. Its empty checkPermission lets every
        // other check pass, including removing the manager in finally.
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
            pressBack(main);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    @Config(instrumentedPackages = "lanvatix.cn.MainActivity") // so MainActivity's System.currentTimeMillis reads Robolectric's clock
    public void insideTheStopWindowMainHandsOverToStopActivity() {
        // Robolectric's clock is set to a fixed moment inside the stop window. MainActivity then
        // finishes itself and starts StopActivity, whose back press is ignored.
        SystemClock.setCurrentTimeMillis(DateUtils.getTimestamp("2021-07-01 12:00:00", "yyyy-MM-dd HH:mm:ss"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent stop = startedIntent(main, StopActivity.class.getName());
        assertNotNull(stop);
        StopActivity stopActivity = Robolectric.buildActivity(StopActivity.class, stop).setup().get();
        stopActivity.onBackPressed();
        assertFalse(stopActivity.isFinishing());
    }

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Answers the splash's runtime permission request, if it asked, as the user would. */
    private static void answerPermissions(SplashActivity splash, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // A new int array is all PERMISSION_GRANTED (0), and denial overwrites each entry with
        // PERMISSION_DENIED. Granting also updates the shadow application, so a later launch
        // within the same test sees the permissions as granted and asks nothing.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static Dialog awaitDialog(int viewId) {
        // Only a showing latest dialog that contains viewId counts; this tells the update dialog
        // (download) from the terms dialog (dialog_agree).
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog privacyDialog() {
        return awaitDialog(R.id.dialog_agree);
    }

    private static Dialog updateDialog() {
        return awaitDialog(R.id.download);
    }

    /** Taps 升级到最新版本, confirms the download on mobile data, and waits until it is saved. */
    private static Button download(Dialog update) {
        Button download = update.findViewById(R.id.download);
        download.performClick();
        AlertDialog mobile = ShadowAlertDialog.getLatestAlertDialog(); // Robolectric's network is mobile data
        assertEquals("非WIFI网络是否继续下载", shadowOf(mobile).getMessage().toString());
        mobile.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The label changing to 立即安装 is what the test takes as the download having been saved.
        Backend.await(() -> "立即安装".equals(download.getText().toString()));
        return download;
    }

    /** The image the splash gave Glide this launch (null when none). */
    private static String adShown(SplashActivity splash) {
        try {
            // file_root is private, so it is read by reflection. A renamed field fails the test
            // with an AssertionError instead of letting it pass silently.
            java.lang.reflect.Field field = SplashActivity.class.getDeclaredField("file_root");
            field.setAccessible(true);
            return (String) field.get(splash);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the clock run (animations, countdown) until the activity starts the class. */
    private static Intent awaitStart(Activity from, Class<?> target) {
        Intent[] found = new Intent[1];
        Backend.await(() -> {
            // Each poll advances the looper clock by 100 ms so animations and the countdown
            // progress. startedIntent consumes intents that do not match along the way.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            found[0] = startedIntent(from, target.getName());
            return found[0] != null;
        });
        return found[0];
    }

    private static Intent awaitIntent(Activity from, String action) {
        Intent[] found = new Intent[1];
        Backend.await(() -> {
            // Stops draining at the first Intent with the action, discarding any earlier ones.
            // found[0] is reset to null on each miss, so the loop goes on.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = action.equals(i.getAction()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Intent startedIntent(Activity from, String className) {
        // Consumes the queue of started activities up to the first match, so a second call for the
        // same class returns null unless that class was started again.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** The class of the one tab fragment that is not hidden. */
    private static Class<?> shownTab(MainActivity main) {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in main_container count. The assertion catches two tabs
            // visible at once, and a null result means none is visible.
            if (f.getId() == R.id.main_container && !f.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    private static void pressBack(Activity activity) {
        // Both the down and the up events are sent, so the activity handles a complete back key
        // press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
