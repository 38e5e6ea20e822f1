/*
 * Drives AHHLActivity under Robolectric against a StubServer that is started before each test and
 * stopped after it. Data added with copies and replies set with answer therefore never carry over,
 * and no test has to undo them. Tests build the activity, wait through CultureScreens, switch tabs
 * and sub-tabs, and read the url and extras of the intent that a click starts. Two tests stop the
 * server partway, so the screens that follow must come from what the activity loaded earlier.
 */
package lanvatix.cn;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.AHHLActivity;

import static lanvatix.cn.CultureScreens.bannerPage;
import static lanvatix.cn.CultureScreens.open;
import static lanvatix.cn.CultureScreens.pullUp;
import static lanvatix.cn.CultureScreens.rows;
import static lanvatix.cn.CultureScreens.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 安徽画廊 (AHHLActivity) against the stand-in, a fresh one per test. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static final String APP = "http://www.culture-hall.example/app/";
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
    public void firstTabShowsItsWorksAndBannerAndOpensThem() {
        AHHLActivity a = Robolectric.buildActivity(AHHLActivity.class).setup().get();
        // The header row of the first screen holds two tabs.
        assertEquals(2, tabs(a, R.id.second_head_layout_menu).getChildCount());
        RecyclerView rv = a.findViewById(R.id.ahhl_rv);
        assertEquals(2, rows(rv));
        rv.getChildAt(0).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        // A list row opens gallery-detail with both eimageId and sourceId, while the banner below
        // opens arts-collect-detail with only the resource id 9001.
        assertEquals(APP + "gallery-detail.html?eimageId=9001&sourceId=9101", page.getStringExtra("url"));
        // The category travels as its own extra next to the url.
        assertEquals("818", page.getStringExtra("categoryId"));
        assertEquals(APP + "arts-collect-detail.html?resourceId=9001", open(a, bannerPage(a.findViewById(R.id.banner))));
    }

    @Test
    public void secondTabBringsSubTabsAndItsOwnBanner() {
        AHHLActivity a = Robolectric.buildActivity(AHHLActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.ahhl_rv);
        rows(rv);
        tabs(a, R.id.second_head_layout_menu).getChildAt(1).performClick(); // 摄影
        assertEquals(5, rows(rv));
        // The sub-tab row sits in a second header include and fills only after the second tab's
        // reply, so tabs() waits for its first child.
        RadioGroup sub = tabs(a, R.id.second_head_layout_menu_mshc);
        assertEquals(View.VISIBLE, a.findViewById(R.id.choees_ahhl).getVisibility());
        assertEquals("推荐", ((RadioButton) sub.getChildAt(0)).getText().toString());
        assertEquals(3, sub.getChildCount());
        assertEquals(APP + "arts-collect-detail.html?resourceId=9003", open(a, bannerPage(a.findViewById(R.id.banner))));
        sub.getChildAt(1).performClick(); // 风光
        assertEquals(2, rows(rv));
        // Sub-tab 1 narrows the list to 2 rows, and its first row opens 9003.
        assertEquals(APP + "gallery-detail.html?eimageId=9003&sourceId=9103", open(a, rv.getChildAt(0)));
    }

    /** Offline, a sub-tab shows its own last pictures, not the tab seen last. */
    @Test
    public void offlineSubTabShowsItsOwnCachedPictures() {
        AHHLActivity a = Robolectric.buildActivity(AHHLActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.ahhl_rv);
        rows(rv);
        tabs(a, R.id.second_head_layout_menu).getChildAt(1).performClick(); // 摄影
        rows(rv);
        RadioGroup sub = tabs(a, R.id.second_head_layout_menu_mshc);
        sub.getChildAt(1).performClick(); // 风光
        rows(rv);
        sub.getChildAt(2).performClick(); // 人文
        rows(rv);
        // Before going offline, the last sub-tab loaded is index 2, whose first row opens 9005. A
        // list that reused the last data would show that row again.
        assertEquals(APP + "gallery-detail.html?eimageId=9005&sourceId=9105", open(a, rv.getChildAt(0)));
        // No reply can come from here on, so the 2 rows opening 9003 must come from what sub-tab 1
        // loaded earlier.
        server.stop();
        sub.getChildAt(1).performClick();
        assertEquals(2, rows(rv));
        assertEquals(APP + "gallery-detail.html?eimageId=9003&sourceId=9103", open(a, rv.getChildAt(0)));
    }

    /** Offline, a category shows its own first page, not the further page loaded last. */
    @Test
    public void offlineTabShowsItsCachedFirstPage() {
        // Adds nine copies of works[0], with ids 9300 to 9308 and cat 818: 11 works, so the first
        // page shows 6 and a pull up adds the other 5.
        CultureScreens.copies(server, "works", 0, 9, 9300, "cat", 818); // 书画: 11 works, pages of 6
        AHHLActivity a = Robolectric.buildActivity(AHHLActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.ahhl_rv);
        rows(rv);
        pullUp(a.findViewById(R.id.load_more));
        assertEquals(11, rows(rv));
        server.stop();
        RadioGroup tabs = tabs(a, R.id.second_head_layout_menu);
        // Offline, the test visits tab 1 and then returns to tab 0. settle lets the failed request
        // finish in between, and tab 0 must then show its first page of 6 rather than the 11 rows
        // it held before.
        tabs.getChildAt(1).performClick();
        CultureScreens.settle();
        tabs.getChildAt(0).performClick();
        assertEquals(6, rows(rv));
        assertEquals(APP + "gallery-detail.html?eimageId=9001&sourceId=9101", open(a, rv.getChildAt(0)));
    }

    /** A tab whose banner reply is refused keeps the old slides; tapping one no longer crashes. */
    @Test
    public void bannerTapAfterARefusedBannerReply() {
        AHHLActivity a = Robolectric.buildActivity(AHHLActivity.class).setup().get();
        rows(a.findViewById(R.id.ahhl_rv));
        // The banner request now answers with returnCode 0 and totalRow 0, so the second tab gets
        // no new slides.
        server.answer("api_get_getFindAllResRecommendList", "{\"returnCode\":0,\"returnMsg\":\"暂无数据\",\"totalRow\":0}");
        tabs(a, R.id.second_head_layout_menu).getChildAt(1).performClick();
        rows(a.findViewById(R.id.ahhl_rv));
        bannerPage(a.findViewById(R.id.banner)).performClick();
        // Tapping a slide left over from the first tab must start nothing: the shadow reports null
        // when no intent was started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** An error reply to the tab request leaves the tab row empty. */
    @Test
    public void tabErrorReplyLeavesNoTabs() {
        server.answer("api_get_getBizPubCategoryByList", "{\"returnCode\":0,\"returnMsg\":\"error\"}");
        AHHLActivity a = Robolectric.buildActivity(AHHLActivity.class).setup().get();
        CultureScreens.settle();
        // The radio group is read inside the header include directly, because tabs() would wait
        // for a child that is never added.
        assertEquals(0, ((RadioGroup) a.findViewById(R.id.second_head_layout_menu).findViewById(R.id.head_menu_radiogroup)).getChildCount());
    }

    @Test
    public void pullUpPagesToTheEndAndATabStartsAfresh() {
        CultureScreens.copies(server, "works", 0, 9, 9300, "cat", 818); // 书画: 11 works, pages of 6
        AHHLActivity a = Robolectric.buildActivity(AHHLActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.ahhl_rv);
        assertEquals(6, rows(rv));
        pullUp(a.findViewById(R.id.load_more));
        assertEquals(11, rows(rv));
        pullUp(a.findViewById(R.id.load_more));
        // After the last page, the view loadmore is visible. A tab switch hides it again and
        // restarts the list at 5 rows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.loadmore).getVisibility());
        assertEquals(11, rv.getAdapter().getItemCount());

        tabs(a, R.id.second_head_layout_menu).getChildAt(1).performClick();
        assertEquals(5, rows(rv));
        assertEquals(View.GONE, a.findViewById(R.id.loadmore).getVisibility());
    }
}
