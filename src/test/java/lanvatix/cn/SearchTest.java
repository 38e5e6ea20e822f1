/*
 * Drives SearchActivity against a StubServer shared by the class: the hot-word row, a type filter
 * chosen from a popup list, the result count, result clicks, and the messages for empty and
 * unmatched keywords. Each test opens a fresh screen with open() and searches through searchFor(),
 * which types the keyword and presses the search icon.
 */
package lanvatix.cn;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.SearchActivity;
import lanvatix.cn.ui.activity.WebviewVideoActivity;
import lanvatix.cn.view.ZFlowLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SearchActivity (opened from the home tab's search box) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static StubServer server;
    private SearchActivity search;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private void open() {
        // Built with an explicit intent for SearchActivity.
        search = Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    private String text(int id) {
        return ((TextView) search.findViewById(id)).getText().toString();
    }

    private void searchFor(String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        // The icon click starts the search; the keyboard's search action is a second path, tested
        // below.
        search.findViewById(R.id.img_search).performClick();
    }

    @Test
    public void hotWordAndTypedKeywordListResultsThatOpenTheirPages() {
        open();
        final ZFlowLayout hot = search.findViewById(R.id.flowLayout);
        // Hot words arrive from the server after setup, so the layout is waited on.
        Backend.await(() -> hot.getChildCount() > 0);
        assertEquals("黄梅戏", ((TextView) hot.getChildAt(0)).getText().toString());
        hot.getChildAt(1).performClick(); // 群星奖, every type
        // A clicked hot word is copied into the search box and searched at once.
        assertEquals("群星奖", text(R.id.et_search));
        final TextView total = search.findViewById(R.id.total);
        Backend.await(() -> total.getVisibility() == View.VISIBLE);
        // Only a positive count with no leading zero is required here.
        assertTrue(total.getText().toString().matches("为您找到相关结果约[1-9][0-9]*个"));

        search.findViewById(R.id.psv_fruit).performClick();
        // psv_fruit shows a PopupWindow whose content is the ListView of types, taken as the
        // latest popup from the application shadow.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.performItemClick(null, 2, 2); // 活动
        searchFor("黄梅戏");
        // With the type filter on, 黄梅戏 finds exactly one result.
        Backend.await(() -> total.getText().toString().equals("为您找到相关结果约1个"));
        final RecyclerView results = search.findViewById(R.id.searchRecycle);
        Backend.await(() -> results.getChildCount() == 1);
        assertEquals("黄梅戏专场演出", ((TextView) results.getChildAt(0).findViewById(R.id.result_title)).getText().toString());
        results.getChildAt(0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(WebviewVideoActivity.class.getName(), detail.getComponent().getClassName());
        // The result's page is passed in the url extra.
        assertEquals("http://www.venue-portal.example/app/order-activity-detail.html?resourceId=3001", detail.getStringExtra("url"));
    }

    @Test
    public void serviceResultOpensItsServicePage() {
        open();
        search.findViewById(R.id.psv_fruit).performClick();
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.performItemClick(null, 4, 4); // 点单
        searchFor("黄梅戏");
        final RecyclerView results = search.findViewById(R.id.searchRecycle);
        Backend.await(() -> results.getChildCount() == 1);
        assertEquals("黄梅戏送戏下乡", ((TextView) results.getChildAt(0).findViewById(R.id.result_title)).getText().toString());
        results.getChildAt(0).performClick();
        // The service result opens the service page for activity 6001.
        assertEquals("http://www.venue-portal.example/app/service-detail.html?activityId=6001", shadowOf(search).getNextStartedActivity().getStringExtra("url"));
    }

    /** An empty keyword is not sent; a keyword that finds nothing says so. */
    @Test
    public void emptyOrUnmatchedKeywordShowsItsMessage() {
        open();
        // Whitespace-only input counts as empty and shows 请输入关键字.
        searchFor("  ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // Reset, so the next toast must come from the keyboard's search action, which checks the
        // same way.
        ShadowToast.reset();
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        searchFor("无此内容");
        // An unmatched keyword shows the empty view with the keyword quoted in its message and
        // hides the results.
        Backend.await(() -> search.findViewById(R.id.empty_warn_copy).getVisibility() == View.VISIBLE);
        assertEquals("很抱歉,没有找到与\"无此内容\"相关的内容", text(R.id.empty_search));
        assertTrue(search.findViewById(R.id.searchRecycle).getVisibility() != View.VISIBLE);
        // No detail page was started.
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
