/*
 * Drives NewLiveActivity in Robolectric against a StubServer that each test starts and stops, and
 * checks which tab, grid, list and banner views fill from the server's lives and which detail page
 * a click opens. start() builds the screen and caches the grid and list, so any edit to
 * server.data() or server.answer() must come before it, because the screen asks for its data while
 * it is being set up. Each expected page is DETAIL followed by the logicSourceId of the clicked
 * live.
 */
package lanvatix.cn;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;

import java.util.concurrent.Semaphore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lanvatix.cn.adapter.CountryStarAdaper;
import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.NewLiveActivity;

import static lanvatix.cn.CultureScreens.bannerPage;
import static lanvatix.cn.CultureScreens.open;
import static lanvatix.cn.CultureScreens.rows;
import static lanvatix.cn.CultureScreens.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 直播安徽 (NewLiveActivity) against the stand-in, a fresh one per test. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * Detail page prefix; each expected link is this plus a numeric logicSourceId such as 5007.
     */
    private static final String DETAIL = "http://www.culture-live.example/app/live-detail.html?logicSourceId=";
    /**
     * Kept per test rather than per class because tests remove, copy or replace server data, and
     * those edits must not reach the next test.
     */
    private StubServer server;
    private NewLiveActivity a;
    private RecyclerView grid;
    private RecyclerView list;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the screen through setup, keeps the hot grid and the review list that later asserts
     * read, and returns the tab RadioGroup.
     */
    private RadioGroup start() {
        a = Robolectric.buildActivity(NewLiveActivity.class).setup().get();
        grid = a.findViewById(R.id.hot_live_rv);
        list = a.findViewById(R.id.hot_review_rv);
        return tabs(a, R.id.second_head_layout_menu);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The third tab (index 2) swaps the review list to a CountryStarAdaper and retitles the
     * header, both checked before the caller goes on.
     */
    private void starTab(RadioGroup tabs) {
        tabs.getChildAt(2).performClick(); // 群星奖
        rows(list);
        assertTrue(list.getAdapter() instanceof CountryStarAdaper);
        assertEquals("安徽群星奖决赛", text(R.id.live_title));
    }

    @Test
    public void hotTabShowsHotGridAndBannerAndOpensThem() {
        RadioGroup tabs = start();
        assertEquals(4, tabs.getChildCount());
        assertEquals(3, rows(grid));
        assertEquals("话剧直播", text(R.id.live_title));
        assertEquals("重磅热播", text(R.id.tab_title1));
        // the grid by audience, the banner newest first
        assertEquals(DETAIL + "5007", open(a, grid.getChildAt(0)));
        View banner = a.findViewById(R.id.banner);
        assertEquals(DETAIL + "5009", open(a, bannerPage(banner)));
    }

    @Test
    public void starTabWithThreeAnhuiLivesThenBackToHotTab() {
        server.data().getAsJsonArray("lives").remove(3); // 安徽群星奖 keeps 3: banner only
        // Started only after the edit, since the screen loads its lives while it is set up.
        RadioGroup tabs = start();
        rows(grid);
        starTab(tabs);
        assertEquals(View.GONE, a.findViewById(R.id.tab_title1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.item_container).getVisibility());
        assertEquals("全国群星奖", text(R.id.tab_title2));
        // With only three lives, the 全国群星奖 section shows two rows while tab_title1 and
        // item_container stay hidden.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(DETAIL + "5005", open(a, list.getChildAt(0)));

        // Going back to the first tab must drop the list's adapter and show tab_title1 again.
        tabs.getChildAt(0).performClick();
        CultureScreens.settle();
        assertEquals("话剧直播", text(R.id.live_title));
        assertNull(list.getAdapter());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tab_title1).getVisibility());
    }

    @Test
    public void longListsSkipTheirBannerAndTileItems() {
        CultureScreens.copies(server, "lives", 9, 2, 5100, "cat", 688); // 精彩回看: 4, newest first 5012, 5011, 5100, 5101
        CultureScreens.copies(server, "lives", 3, 5, 5200, "cat", 692); // 安徽群星奖: 9, by audience 5001-5004, 5200-5204
        RadioGroup tabs = start();
        rows(grid);
        tabs.getChildAt(1).performClick();
        // Four lives here and three go elsewhere, so the one list row is the fourth, 5101.
        assertEquals(1, rows(list));
        assertEquals(DETAIL + "5101", open(a, list.getChildAt(0)));

        starTab(tabs);
        assertEquals(View.VISIBLE, a.findViewById(R.id.four_all).getVisibility());
        // Of the nine, first_pic holds the fourth (5004) and four_pic the seventh (5202); the grid
        // stays hidden until show_or_hide is pressed, then shows two rows starting at the eighth
        // (5203).
        assertEquals(DETAIL + "5004", open(a, a.findViewById(R.id.first_pic)));
        assertEquals(DETAIL + "5202", open(a, a.findViewById(R.id.four_pic)));
        assertEquals(View.GONE, grid.getVisibility());
        a.findViewById(R.id.show_or_hide).performClick();
        assertEquals(2, rows(grid));
        assertEquals(DETAIL + "5203", open(a, grid.getChildAt(0)));
    }

    /** An error reply to the tab request leaves the tab row empty. */
    @Test
    public void tabErrorReplyLeavesNoTabs() {
        // A reply with returnCode 0 replaces the normal answer for the tab request.
        server.answer("api_get_getBizPubCategoryByList", "{\"returnCode\":0,\"returnMsg\":\"error\"}");
        a = Robolectric.buildActivity(NewLiveActivity.class).setup().get();
        CultureScreens.settle();
        assertEquals(0, ((RadioGroup) a.findViewById(R.id.head_menu_radiogroup)).getChildCount());
    }

    /** Replies that come after the screen is closed reach none of it, and images keep loading elsewhere. */
    @Test
    public void closingDropsPendingRepliesAndLeavesOtherImagesLoading() {
        // With zero permits every request blocks in the interceptor, on an OkHttp thread rather
        // than the main looper, until the test releases one after destroy; each request hands its
        // permit back, so one release lets them all through.
        Semaphore hold = new Semaphore(0);
        OkGo.getInstance().setOkHttpClient(App.createOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    hold.acquireUninterruptibly();
                    hold.release();
                    return chain.proceed(chain.request());
                }).build());
        // Set up and then destroyed while every request is still held, so replies can only arrive
        // after the screen is gone.
        ActivityController<NewLiveActivity> live = Robolectric.buildActivity(NewLiveActivity.class).setup();
        live.destroy();
        hold.release();
        // After settling, the checks show the late replies built no tabs and opened no dialog, and
        // that Glide for the application context is not paused.
        CultureScreens.settle();
        assertEquals(0, ((RadioGroup) live.get().findViewById(R.id.head_menu_radiogroup)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(Glide.with(App.getContext()).isPaused());
    }
}
