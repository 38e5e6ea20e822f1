package lanvatix.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.Robolectric;

import lanvatix.cn.ui.activity.WebviewVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helper for the list screens: rows, the page a click opened, and finger drags. */
final class ListScreens {

    private ListScreens() {
    }

    /** The row at this adapter position, scrolled into view. */
    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the web page the activity last started and tells "loaded url|categoryId|webTitle". */
    static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WebviewVideoActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebviewVideoActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.webview);
        return shadowOf(web).getLastLoadedUrl() + "|" + next.getStringExtra("categoryId") + "|" + next.getStringExtra("webTitle");
    }

    /** A finger put down in the middle of the view, moved by dy pixels and lifted. */
    static void drag(View view, int dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
