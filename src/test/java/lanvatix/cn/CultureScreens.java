package lanvatix.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import java.time.Duration;

import okhttp3.Dispatcher;

import lanvatix.cn.stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper for the content screens: their tab row, list rows, the page a click opens, a pull up, and added data. */
final class CultureScreens {

    private CultureScreens() {
    }

    /** The tab row (the RadioGroup of the included header layout with this id). */
    static RadioGroup tabs(Activity a, int header) {
        RadioGroup g = a.findViewById(header).findViewById(R.id.head_menu_radiogroup);
        Backend.await(() -> g.getChildCount() > 0);
        return g;
    }

    /** Waits until no request is in flight and the replies have run. */
    static void settle() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        Backend.await(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the replies and until the list shows rows, then gives its adapter's count. */
    static int rows(RecyclerView rv) {
        settle();
        Backend.await(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return rv.getAdapter().getItemCount();
    }

    /** Clicks the view and gives the url of the page it opened in WebviewVideoActivity. */
    static String open(Activity a, View v) {
        v.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent().getShortClassName().endsWith("WebviewVideoActivity") ? i.getStringExtra("url") : null;
    }

    /** The banner's current page (its pager adds that page first). */
    static View bannerPage(View banner) {
        return ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0);
    }

    /** Scrolls the content of a SmartRefreshLayout to its end and drags it up past the footer, as a user asks for more. */
    static void pullUp(ViewGroup layout) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a pull in progress ends
        ScrollView scroll = find(layout, ScrollView.class);
        if (scroll != null) {
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        }
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f, pull = 300 * layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float[] ys = {y, y - 50, y - 50 - pull};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[Math.min(i, 2)], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Adds n copies of the stored item at index from to a kind of the stand-in's data: ids from id on, the field set to value. */
    static void copies(StubServer server, String kind, int from, int n, long id, String field, long value) {
        JsonArray list = server.data().getAsJsonArray(kind);
        for (int i = 0; i < n; i++) {
            JsonObject o = list.get(from).getAsJsonObject().deepCopy();
            o.addProperty("id", id + i);
            o.addProperty("name", "copy " + (id + i));
            o.addProperty(field, value);
            list.add(o);
        }
    }
}
