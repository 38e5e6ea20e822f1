/*
 * Drives EnjoyActivity under Robolectric against one StubServer that is started before the class
 * and stopped after it, so every test shares its data and any reply it overrides. Each test builds
 * a fresh activity, lets CultureScreens wait for the requests and the main looper, and then reads
 * the tab row, the list, the banner and the url that a click starts. Tests that override a reply
 * undo the override in a finally block.
 */
package lanvatix.cn;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.EnjoyActivity;

import static lanvatix.cn.CultureScreens.bannerPage;
import static lanvatix.cn.CultureScreens.open;
import static lanvatix.cn.CultureScreens.pullUp;
import static lanvatix.cn.CultureScreens.rows;
import static lanvatix.cn.CultureScreens.tabs;
import static org.junit.Assert.assertEquals;

/** 赏精品 (EnjoyActivity) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EnjoyTest {

    private static final String DETAIL = "http://www.culture-hall.example/app/study-art-detail.html?resourceId=";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void firstTabShowsItsWorksAndBannerAndOpensThem() {
        EnjoyActivity a = Robolectric.buildActivity(EnjoyActivity.class).setup().get();
        RadioGroup tabs = tabs(a, R.id.second_head_layout_menu);
        assertEquals(3, tabs.getChildCount());
        RecyclerView rv = a.findViewById(R.id.rv_view);
        assertEquals(4, rows(rv));
        View banner = a.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // newest first: 2023 … 2020; the banner's first page is the first row
        assertEquals(DETAIL + "2023", open(a, rv.getChildAt(0)));
        // Both clicks give id 2023, which ties the banner's first page to the list's first row.
        assertEquals(DETAIL + "2023", open(a, bannerPage(banner)));
    }

    /** A recommended list shorter than the banner's four slides shows what it has. */
    @Test
    public void recommendedTabWithFewerThanFourWorks() {
        // This reply carries two records, fewer than the banner's four slides, so the list and the
        // banner must be built from the two alone.
        server.answer("api_get_getBizPubCategoryResList", "{\"returnCode\":1,\"totalRow\":2,\"totalPage\":1,\"returnData\":["
                + "{\"resourceId\":2101,\"categoryId\":813,\"resName\":\"甲\"},{\"resourceId\":2102,\"categoryId\":813,\"resName\":\"乙\"}]}");
        try {
            EnjoyActivity a = Robolectric.buildActivity(EnjoyActivity.class).setup().get();
            RecyclerView rv = a.findViewById(R.id.rv_view);
            assertEquals(2, rows(rv));
            assertEquals(DETAIL + "2101", open(a, bannerPage(a.findViewById(R.id.banner))));
        } finally {
            // Passing null runs even when an assertion fails, so the override cannot reach later
            // tests on the shared server.
            server.answer("api_get_getBizPubCategoryResList", null);
        }
    }

    /** An error reply to the tab request leaves the tab row empty. */
    @Test
    public void tabErrorReplyLeavesNoTabs() {
        server.answer("api_get_getBizPubCategoryByList", "{\"returnCode\":0,\"returnMsg\":\"error\"}");
        try {
            EnjoyActivity a = Robolectric.buildActivity(EnjoyActivity.class).setup().get();
            CultureScreens.settle();
            // tabs() would wait for at least one child, which never comes here, so settle alone
            // lets the error reply run before the count is read.
            assertEquals(0, ((RadioGroup) a.findViewById(R.id.head_menu_radiogroup)).getChildCount());
        } finally {
            server.answer("api_get_getBizPubCategoryByList", null);
        }
    }

    @Test
    public void tabReloadsItsCategoryAndPullUpPagesToTheEnd() {
        // Adds 11 copies of the resource at index 20, with ids 2300 to 2310 and cat 814. That
        // makes 12 works in the category: with pages of 10, the first load shows 10 and one pull
        // up brings the last 2.
        CultureScreens.copies(server, "resources", 20, 11, 2300, "cat", 814); // 舞台: 12 works, pages of 10
        EnjoyActivity a = Robolectric.buildActivity(EnjoyActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_view);
        rows(rv);
        tabs(a, R.id.second_head_layout_menu).getChildAt(1).performClick();
        assertEquals(10, rows(rv));
        assertEquals(View.GONE, a.findViewById(R.id.banner).getVisibility());
        pullUp(a.findViewById(R.id.load_more));
        assertEquals(12, rows(rv));
        pullUp(a.findViewById(R.id.load_more));
        // The second pull finds nothing more, so the toast is shown and the count stays at 12.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rv.getAdapter().getItemCount());
    }
}
