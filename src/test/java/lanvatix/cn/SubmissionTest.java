/*
 * Drives SubmissionActivity under Robolectric against a StubServer that Backend.start() launches
 * before each test and stop() shuts down after it. Because each test gets its own server, one
 * test's edits to the server data never reach the other. One test checks the two listed rows and
 * what a row click starts; the other empties the calls first and expects the empty view in place
 * of the list.
 */
package lanvatix.cn;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.SubmissionActivity;

import static lanvatix.cn.CultureScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我要投稿 (SubmissionActivity) against the stand-in, a fresh one per test. */
@RunWith(RobolectricTestRunner.class)
public class SubmissionTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheCallsAndOpensOne() {
        SubmissionActivity a = Robolectric.buildActivity(SubmissionActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.activity_rv);
        assertEquals(2, rows(rv));
        assertEquals("群星奖作品征集", ((TextView) rv.getChildAt(0).findViewById(R.id.result_title)).getText().toString());
        // The click is read back as the next Intent the activity asked to start, and its url and
        // webTitle extras are checked.
        rv.getChildAt(0).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals("http://www.culture-portal.example/app/contribute-detail.html?submissionId=7001", page.getStringExtra("url"));
        assertEquals("投稿详情", page.getStringExtra("webTitle"));
    }

    @Test
    public void noCallsShowTheEmptyView() {
        // The array is emptied in place before the activity is built, so its first request already
        // finds no calls. The fresh server per test means nothing has to restore it.
        JsonArray calls = server.data().getAsJsonArray("submissionCalls");
        while (calls.size() > 0) {
            calls.remove(0);
        }
        SubmissionActivity a = Robolectric.buildActivity(SubmissionActivity.class).setup().get();
        // Visibility is read only after CultureScreens.settle, because the empty view is switched
        // on when the reply is handled, not during setup().
        CultureScreens.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_warn_copy).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.activity_rv).getVisibility());
    }
}
