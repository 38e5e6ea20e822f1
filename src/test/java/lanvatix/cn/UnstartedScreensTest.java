/*
 * Exercises screens under Robolectric against one StubServer shared by the whole class. Activities
 * are built directly, and fragments are added by host into a fresh MainActivity's main_container.
 * Tests that change a reply with answer(...) or edit data() undo it in a finally block, so an
 * assertion failure cannot leak the change into later tests. rows and Backend.await poll until an
 * asynchronous load has filled a view before any child is read. opened drains the started intents
 * to find the url handed to WebviewVideoActivity.
 */
package lanvatix.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.AdActivity;
import lanvatix.cn.ui.activity.LectureActivity;
import lanvatix.cn.ui.activity.MakeServiceActivity;
import lanvatix.cn.ui.activity.MyVolunteer;
import lanvatix.cn.ui.activity.WebviewVideoActivity;
import lanvatix.cn.ui.fragment.DaneceFragment;
import lanvatix.cn.ui.fragment.HotFragment;
import lanvatix.cn.ui.fragment.ReviewFragment;
import lanvatix.cn.ui.fragment.VenuesFragment;
import lanvatix.cn.utils.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing in the app starts (issue 12): started, or hosted in MainActivity's container, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
    /**
     * Started once for the class in up() and stopped in down(), so every test here reads and edits
     * the same server data.
     */
    private static StubServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = Backend.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /**
     * Reassigned by every host call to the MainActivity holding the fragment hosted last.
     * opened(main) and bannerKeepsItsPagesWhenRebuilt read it, so host must run before either.
     */
    private static MainActivity main;

    private static <F extends Fragment> F host(F fragment) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view already exists when host
        // returns and getView() is not null.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragment).commitNow();
        return fragment;
    }

    private static RecyclerView rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // The list fills only after its load returns. Waiting for a first child keeps
        // getChildAt(0) in the callers from being null.
        Backend.await(() -> list.getChildCount() > 0);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The url of the web page a click opened (MainActivity's own tabs may ask for permissions meanwhile). */
    private static String opened(Activity activity) {
        Intent intent;
        String url = null;
        // Reads every queued Intent until the queue is empty and keeps the url of the last one
        // aimed at WebviewVideoActivity, skipping any other starts. If none matched,
        // String.valueOf turns the null url into the text "null", so an endsWith check fails
        // instead of throwing.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(WebviewVideoActivity.class.getName())) {
                url = intent.getStringExtra("url");
            }
        }
        return String.valueOf(url);
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by the given seconds and runs each delayed task that
        // falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void adShowsFileRootThenCountsDownToMain() {
        Intent intent = new Intent().putExtra("file_root", server.baseUrl() + "/img/ad.png");
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        ImageView image = ad.findViewById(R.id.ad);
        // Waits for the image at file_root to be loaded before the clock is advanced, so the
        // countdown is checked with the ad already shown.
        Backend.await(() -> image.getDrawable() != null);
        idle(2);
        // Nothing has started two seconds in, but one more second starts MainActivity, so the
        // countdown fires between the second and third second.
        assertNull(shadowOf(ad).getNextStartedActivity());
        idle(1);
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void adSkipStartsMainOnce() {
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, new Intent()).setup().get();
        // After the skip click, five idle seconds run well past the countdown. A single
        // MainActivity Intent followed by none shows the timer did not start MainActivity a second
        // time.
        ad.findViewById(R.id.fragment_count_down).performClick();
        idle(5);
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void lectureShowsTabsOf718AndTheirResources() {
        LectureActivity lecture = Robolectric.buildActivity(LectureActivity.class).setup().get();
        RecyclerView list = rows(lecture.getWindow().getDecorView(), R.id.rv_view);
        assertEquals("文化讲堂", ((RadioButton) lecture.findViewById(546)).getText().toString());
        assertEquals("徽州文化讲座", text(list, 0, R.id.art_title));
    }

    @Test
    public void lectureTabSwitchesKeepOneDivider() {
        JsonArray categories = server.data().getAsJsonArray("categories");
        // Adds one category with pid 718 only for this test. The finally block removes the last
        // element, which is this one, so the shared data returns to its former size.
        categories.add(JsonParser.parseString("{\"id\":854,\"pid\":718,\"name\":\"艺术讲座\"}"));
        try {
            LectureActivity lecture = Robolectric.buildActivity(LectureActivity.class).setup().get();
            RecyclerView list = rows(lecture.getWindow().getDecorView(), R.id.rv_view);
            // The first row's bottom decoration height is taken before the tab switches. If a
            // switch added another item decoration, the height measured afterwards would differ.
            int divider = list.getLayoutManager().getBottomDecorationHeight(list.getChildAt(0));
            lecture.findViewById(547).performClick(); // no resources
            CultureScreens.settle();
            lecture.findViewById(546).performClick();
            CultureScreens.settle();
            // Lets main-looper tasks due within a second run before the decoration is measured
            // again.
            idle(1);
            assertEquals(divider, list.getLayoutManager().getBottomDecorationHeight(list.getChildAt(0)));
        } finally {
            categories.remove(categories.size() - 1);
        }
    }

    @Test
    public void lectureAndMakeServiceStayUpOnABadCategoryAnswer() {
        // Both bodies must leave the screens up: an error reply with returnCode 0, and a body that
        // is not JSON at all.
        for (String body : new String[]{"{\"returnCode\":0,\"returnMsg\":\"x\"}", "<html>502</html>"}) {
            server.answer("api_get_getActivityCategory", body);
            server.answer("api_getCultureOrderdishesClasses", body);
            try {
                LectureActivity lecture = Robolectric.buildActivity(LectureActivity.class).setup().get();
                MakeServiceActivity service = Robolectric.buildActivity(MakeServiceActivity.class).setup().get();
                CultureScreens.settle();
                // With no usable categories, the lecture screen builds no tab buttons, and the
                // service screen shows its empty view instead of the category group.
                assertEquals(0, ((ViewGroup) lecture.findViewById(R.id.head_menu_radiogroup)).getChildCount());
                assertEquals(View.VISIBLE, service.findViewById(R.id.empty_warn_copy).getVisibility());
                assertEquals(View.GONE, service.findViewById(R.id.rg_group).getVisibility());
            } finally {
                // Both overrides are reset with null on every pass, so the next body, and the
                // later tests, start from the server's normal replies.
                server.answer("api_get_getActivityCategory", null);
                server.answer("api_getCultureOrderdishesClasses", null);
            }
        }
    }

    @Test
    public void makeServiceSortsCategoryItemsAndOpensOne() {
        MakeServiceActivity service = Robolectric.buildActivity(MakeServiceActivity.class).setup().get();
        RecyclerView top = rows(service.getWindow().getDecorView(), R.id.rv_top);
        RecyclerView list = rows(service.getWindow().getDecorView(), R.id.rv_makeservice);
        // The top row holds three categories once both lists have children.
        assertEquals(3, top.getAdapter().getItemCount());
        assertEquals("庐剧小戏进社区", text(list, 0, R.id.result_title)); // 最新: latest first
        service.findViewById(R.id.popularity).performClick(); // 人气: most ordered first
        // Changing the sort reloads the list, so the first title is polled until the new order
        // arrives instead of being read at once.
        Backend.await(() -> text(list, 0, R.id.result_title).equals("黄梅戏送戏下乡"));
        // Index 1 of the top row is picked while the popularity sort chosen before stays selected,
        // so the expected first row comes from that category in that order.
        top.getChildAt(1).performClick(); // 讲座培训, still by 人气
        Backend.await(() -> text(list, 0, R.id.result_title).equals("非遗进校园讲座"));
        list.getChildAt(0).performClick();
        assertTrue(opened(service).endsWith("service-detail.html?activityId=6003"));
    }

    @Test
    public void myVolunteerListsTheUsersApplications() {
        SpUtil.getInstance().putString("userId", "1001");
        MyVolunteer volunteer = Robolectric.buildActivity(MyVolunteer.class).setup().get();
        // The stored userId must be in place before the activity is built, since its first load is
        // the one awaited here.
        RecyclerView list = rows(volunteer.getWindow().getDecorView(), R.id.rv_volunteer);
        assertEquals("图书馆志愿者招募", text(list, 0, R.id.result_title));
        list.getChildAt(0).performClick();
        assertTrue(opened(volunteer).endsWith("volunteer-apply-detail.html?resId=8001"));
    }

    @Test
    public void myVolunteerLoggedOutShowsEmpty() {
        MyVolunteer volunteer = Robolectric.buildActivity(MyVolunteer.class).setup().get();
        // Awaits the empty view, because the list is hidden only after the load for a missing user
        // has been handled.
        Backend.await(() -> volunteer.findViewById(R.id.empty_warn_copy).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, volunteer.findViewById(R.id.rv_volunteer).getVisibility());
    }

    @Test
    public void hotShowsLivesOf687() {
        View root = host(new HotFragment()).getView();
        RecyclerView grid = rows(root, R.id.hot_live_rv);
        // Three lives in the grid, ordered with the most watched first, while the top live's title
        // fills live_title separately.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("黄梅戏直播", text(grid, 0, R.id.art_title)); // most watched first
        Backend.await(() -> "话剧直播".equals(((TextView) root.findViewById(R.id.live_title)).getText().toString()));
        grid.getChildAt(0).performClick();
        assertTrue(opened(main).endsWith("live-detail.html?logicSourceId=5007"));
    }

    @Test
    public void hotWithTwoLivesHasNoReviewRows() {
        // The override answers with exactly two lives. The review list must then stay empty, so
        // this checks an adapter set with zero items, not one still missing.
        server.answer("api_post_getWechatList", "{\"returnCode\":1,\"totalRow\":2,\"returnData\":["
                + "{\"sourceId\":1,\"resName\":\"黄梅戏直播\",\"createTime\":\"\",\"unit\":\"\"},{\"sourceId\":2,\"resName\":\"话剧直播\",\"createTime\":\"\",\"unit\":\"\"}]}");
        try {
            RecyclerView review = host(new HotFragment()).getView().findViewById(R.id.hot_review_rv);
            // The adapter is set only when the load is handled. Waiting for it keeps getItemCount
            // from running on null.
            Backend.await(() -> review.getAdapter() != null);
            assertEquals(0, review.getAdapter().getItemCount());
        } finally {
            server.answer("api_post_getWechatList", null);
        }
    }

    @Test
    public void reviewShowsLivesOf688() {
        View root = host(new ReviewFragment()).getView();
        RecyclerView grid = rows(root, R.id.hot_live_rv);
        // Row 1 is read and clicked, so the grid's position-to-item mapping is checked past the
        // first row.
        assertEquals("戏曲晚会回看", text(grid, 1, R.id.art_title));
        grid.getChildAt(1).performClick();
        assertTrue(opened(main).endsWith("live-detail.html?logicSourceId=5012"));
    }

    @Test
    public void danceShowsLivesOf766AfterTheBanner() {
        View root = host(new DaneceFragment()).getView();
        RecyclerView grid = rows(root, R.id.hot_review_rv);
        assertEquals("广场舞擂台赛", ((TextView) root.findViewById(R.id.live_title)).getText().toString());
        // After the top live fills live_title, the grid holds only the one remaining live.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("广场舞展演", text(grid, 0, R.id.art_title));
        grid.getChildAt(0).performClick();
        assertTrue(opened(main).endsWith("live-detail.html?logicSourceId=27959"));
    }

    /** The banner's page count, once the view's load has filled it. */
    private static int bannerPages(View root) {
        // The banner's first child is taken as its ViewPager; the page count is read once the load
        // has set an adapter on it.
        ViewPager pager = (ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0);
        Backend.await(() -> pager.getAdapter() != null);
        return pager.getAdapter().getCount();
    }

    /** Detaching and attaching the fragment rebuilds its view and loads again: the banner keeps its pages. */
    private static void bannerKeepsItsPagesWhenRebuilt(Fragment fragment) {
        int pages = bannerPages(host(fragment).getView());
        // Detaching destroys the fragment's view and attaching builds it again, which reloads.
        // Equal page counts before and after catch pages added on top of the earlier ones.
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(pages, bannerPages(fragment.getView()));
    }

    @Test
    public void hotBannerKeepsItsPagesWhenRebuilt() {
        bannerKeepsItsPagesWhenRebuilt(new HotFragment());
    }

    @Test
    public void reviewBannerKeepsItsPagesWhenRebuilt() {
        bannerKeepsItsPagesWhenRebuilt(new ReviewFragment());
    }

    @Test
    public void danceBannerKeepsItsPagesWhenRebuilt() {
        bannerKeepsItsPagesWhenRebuilt(new DaneceFragment());
    }

    @Test
    public void venuesFiltersByAreaAndReserve() {
        View root = host(new VenuesFragment()).getView();
        RecyclerView list = rows(root, R.id.venues_rv);
        // Position 0 is a header holding the banner, so the first venue sits at position 1.
        assertEquals(4, list.getAdapter().getItemCount()); // header (banner 安徽省文化馆) + 3 venues
        assertEquals("合肥市图书馆", text(list, 1, R.id.venues_name));
        list.getChildAt(1).performClick();
        assertTrue(opened(main).endsWith("venue-detail.html?venueId=23238"));

        View bar = root.findViewById(R.id.layout_stick_header);
        bar.findViewById(R.id.venues_address).performClick(); // area picker, opened on 蜀山区
        // The picker is closed without touching a column, so the area it opened on is applied.
        // That leaves the header plus one venue, and stores 340104 under "ID" in SpUtil.
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_close).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("安徽省美术馆", text(list, 1, R.id.venues_name));
        assertEquals("340104", SpUtil.getInstance().getString("ID"));

        bar.findViewById(R.id.more_choess).performClick();
        // The filter menu is a PopupWindow, found through the application's shadow, and keyuyue is
        // picked inside it.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.keyuyue).performClick();
        // A count of one leaves only the header, so the reservable venue now shows as the banner
        // title in firsttitle.
        Backend.await(() -> list.getAdapter().getItemCount() == 1); // only 安徽省文化馆 has reservable rooms there
        assertEquals("安徽省文化馆", ((TextView) root.findViewById(R.id.firsttitle)).getText().toString());
    }
}
