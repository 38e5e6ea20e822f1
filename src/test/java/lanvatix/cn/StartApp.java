/*
 * Runs the app's real start-up path once for a person to watch, and asserts nothing. It starts a
 * StubServer, launches whatever activity the manifest marks as launcher, and walks the first-run
 * flow: permissions, the terms dialog, an ad countdown if one appears, then MainActivity. Each
 * step calls screen(), which prints the visible texts and renders the window, plus any dialog over
 * it, into a numbered PNG. The screens counter ties the printout to the file names. The server is
 * stopped in finally even when a wait fails.
 */
package lanvatix.cn;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanvatix.cn.stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not a test (surefire's default includes skip this name): starts the backend stand-in, launches
 * the manifest's launcher activity with api.server pointing at it, grants the permissions and agrees to the terms as
 * a first-time user, and goes on until MainActivity shows its home tab. Each screen is printed (activity and texts)
 * and drawn to target/start-N-Name.png at 480x800.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi") // a 480x800 px screen
public class StartApp {

    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    /**
     * Incremented before use, so the first PNG is numbered 1.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        StubServer server = Backend.start();
        System.out.println("backend stand-in at " + server.baseUrl() + " (api.server)");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launcher class is read from the launch Intent's component and loaded by name, so
            // the run follows the manifest rather than naming a splash class.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();

            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            // A null request means the launcher asked for no runtime permissions, and the grant
            // step is skipped.
            screen(splash, null, request == null ? "" : "asks for " + Arrays.toString(request.requestedPermissions));
            if (request != null) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                System.out.println("   -> allowed");
            }

            // The terms dialog is recognised by its agree button, because other dialogs may be
            // shown before it.
            Backend.await(() -> shownDialog() != null && shownDialog().findViewById(R.id.dialog_agree) != null);
            Dialog terms = shownDialog();
            screen(splash, terms, "");
            terms.findViewById(R.id.dialog_agree).performClick();
            System.out.println("   -> 同意");

            View countDown = splash.findViewById(R.id.fragment_count_down);
            ImageView ad = splash.findViewById(R.id.cache_image);
            Intent[] main = new Intent[1];
            // Each poll advances the main looper by 100 ms of clock time. The loop ends when
            // MainActivity is started (no ad) or when the countdown view appears (an ad is up).
            // main is a one-element array because the lambda can only write through an effectively
            // final reference.
            Backend.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                main[0] = nextMain(splash);
                return main[0] != null || countDown.getVisibility() == View.VISIBLE;
            });
            if (main[0] == null) {
                // On the ad path, wait until the ad image has a drawable before the screenshot.
                // Then keep advancing the clock until the countdown ends and MainActivity is
                // started.
                Backend.await(() -> ad.getDrawable() != null);
                screen(splash, null, "");
                Backend.await(() -> {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    main[0] = nextMain(splash);
                    return main[0] != null;
                });
            }

            MainActivity home = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
            // Wall-clock time is used here, not the looper clock, so the home tab's network
            // replies have real time to arrive.
            long until = System.currentTimeMillis() + 3000; // let the home tab's requests come back
            Backend.await(() -> System.currentTimeMillis() > until);
            screen(home, shownDialog(), "");
        } finally {
            server.stop();
        }
    }

    private static Intent nextMain(Activity splash) {
        // Drains the queue of started activities. Intents for other activities are consumed and
        // dropped, so each call sees only what was started since the last one.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Prints the activity and the texts it shows (with a dialog on top, if any) and writes its PNG. */
    private void screen(Activity activity, Dialog dialog, String note) throws Exception {
        // Runs pending main-looper work first, so the printed texts and the drawing include queued
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
        String name = activity.getClass().getSimpleName() + (dialog == null ? "" : "+dialog");
        // Setting the build.dir system property writes the PNGs somewhere other than target.
        File png = new File(System.getProperty("build.dir", "target"), "start-" + (++screens) + "-" + name + ".png");
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println("[" + screens + "] " + activity.getClass().getName() + " " + texts + " " + note);
        if (dialog != null) {
            List<String> dialogTexts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("    dialog " + dialogTexts);
        }

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, WIDTH, HEIGHT);
        if (dialog != null) {
            // Black at alpha 0x99 (153/255, about 60 percent) dims the activity under the dialog.
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Non-positive layout params such as MATCH_PARENT or WRAP_CONTENT fall back to 4/5 of
            // the width (384 px) and to a negative height, which draw() treats as wrapping within
            // 800 px.
            draw(dialog.getWindow().getDecorView(), canvas, lp.width > 0 ? lp.width : WIDTH * 4 / 5,
                    lp.height > 0 ? lp.height : -HEIGHT);
        }
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    screenshot " + png.getPath());
    }

    /** Lays the view out at width x height (a negative height: at most that, wrapping) and draws it centred. */
    private static void draw(View view, Canvas canvas, int width, int height) {
        // A positive height is measured EXACTLY; a negative one is negated and measured AT_MOST,
        // so the view wraps its content up to that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), height > 0
                ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(-height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        canvas.save();
        // Centring: a 384 px wide dialog is shifted (480 - 384) / 2 = 48 px right. save and
        // restore keep the shift out of later draws on the same canvas.
        canvas.translate((WIDTH - view.getMeasuredWidth()) / 2f, (HEIGHT - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }

    private static void texts(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, since none of it
        // is on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are flattened, so each text prints as one list element on one line.
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
