/*
 * Drives BrandActivity and VodDetailActivity under Robolectric against one StubServer shared by
 * the class. The first test reads the tab names and grid, follows a grid cell, a kind and the
 * first picture, and builds VodDetailActivity from the Intent it captured. The second test
 * overrides the category reply and resets it in finally. The third adds six resources to the
 * shared data and pages through them by scrolling to the end and dragging load_more upward.
 */
package lanvatix.cn;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.BrandActivity;
import lanvatix.cn.ui.activity.VodDetailActivity;

import static lanvatix.cn.ActivitiesTest.texts;
import static lanvatix.cn.ListScreens.drag;
import static lanvatix.cn.ListScreens.item;
import static lanvatix.cn.ListScreens.opened;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: on-demand resources (BrandActivity) and a kind's resources (VodDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class VodTest {
    private static StubServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = Backend.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Test
    public void tabKindsAndGridOpenTheirPages() {
        BrandActivity brand = Robolectric.buildActivity(BrandActivity.class).setup().get();
        final RecyclerView grid = brand.findViewById(R.id.rv_view);
        final RecyclerView kinds = brand.findViewById(R.id.rv_kinds);
        final RadioGroup menu = brand.findViewById(R.id.head_menu_radiogroup);
        Backend.await(() -> grid.getAdapter() != null && kinds.getAdapter() != null);
        // texts joins the radio buttons' labels, so two tabs appear here as one space-separated
        // string.
        assertEquals("戏曲 音乐", texts(menu));
        // six resources: the newest four make the banner, the grid shows the other two
        assertEquals(2, grid.getAdapter().getItemCount());
        item(grid, 0).performClick();
        assertEquals("http://www.culture-portal.example/app/study-art-detail.html?resourceId=2002|840|点播详情", opened(brand));

        // item_container starts visible, while the kinds list appears only after show_or_hide is
        // clicked.
        assertEquals(View.VISIBLE, brand.findViewById(R.id.item_container).getVisibility());
        brand.findViewById(R.id.show_or_hide).performClick();
        assertEquals(View.VISIBLE, kinds.getVisibility());
        item(kinds, 0).performClick();
        // extras first requires the Intent to target VodDetailActivity, then joins its VODID and
        // VODNAME extras with a space.
        assertEquals("843 徽剧", extras(shadowOf(brand).getNextStartedActivity()));
        brand.findViewById(R.id.first_pic).performClick();
        Intent kind = shadowOf(brand).getNextStartedActivity();
        assertEquals("840 黄梅戏", extras(kind));

        // Built from the Intent captured for the first picture, so the detail screen gets the same
        // id and name extras a real launch would.
        VodDetailActivity detail = Robolectric.buildActivity(VodDetailActivity.class, kind).setup().get();
        final RecyclerView list = detail.findViewById(R.id.rv_view);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals("黄梅戏", detail.getTitle());
        assertEquals(2, list.getAdapter().getItemCount());
        item(list, 1).performClick();
        assertEquals("http://www.venue-portal.example/app/study-art-detail.html?resourceId=2001|840|点播详情", opened(detail));
    }

    /** An error reply to the tab request leaves the tab row empty. */
    @Test
    public void tabErrorReplyLeavesNoTabs() {
        server.answer("api_get_getActivityCategory", "{\"returnCode\":0,\"returnMsg\":\"error\"}");
        try {
            BrandActivity brand = Robolectric.buildActivity(BrandActivity.class).setup().get();
            CultureScreens.settle();
            assertEquals(0, ((RadioGroup) brand.findViewById(R.id.head_menu_radiogroup)).getChildCount());
        } finally {
            server.answer("api_get_getActivityCategory", null);
        }
    }

    private static String extras(Intent intent) {
        assertEquals(VodDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Each extra is read as a String, so an extra stored under another type gives null here
        // instead of its value.
        return intent.getStringExtra("VODID") + " " + intent.getStringExtra("VODNAME");
    }

    /** Scrolls to the end, once the posters that reach it have grown the content, and pulls up. */
    private static void pullUp(BrandActivity brand) {
        final ScrollView scroll = brand.findViewById(R.id.myscroll);
        // The scroll is repeated on every poll because loaded posters keep growing the content.
        // The wait ends only when no layout is pending and nothing is left below.
        Backend.await(() -> {
            scroll.fullScroll(View.FOCUS_DOWN);
            return !scroll.isLayoutRequested() && !scroll.canScrollVertically(1);
        });
        // A negative offset drags load_more upward by 400, the pull that asks for the next page.
        drag(brand.findViewById(R.id.load_more), -400);
    }

    @Test
    public void pullingUpAppendsTheNextPageUntilTheLast() {
        // Six resources with ids 2200 to 2205 go into category 846. Their start values rise with
        // i, so 2200 is the oldest of them.
        for (int i = 0; i < 6; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("id", 2200 + i);
            r.addProperty("cat", 846);
            r.addProperty("name", "交响选段" + i);
            r.addProperty("start", "2025-01-0" + (i + 1));
            server.data().getAsJsonArray("resources").add(r);
        }
        BrandActivity brand = Robolectric.buildActivity(BrandActivity.class).setup().get();
        final RecyclerView grid = brand.findViewById(R.id.rv_view);
        final RadioGroup menu = brand.findViewById(R.id.head_menu_radiogroup);
        Backend.await(() -> grid.getAdapter() != null);
        menu.getChildAt(1).performClick();
        // eleven resources of 音乐, ten a page: the first page fills the banner and six cells
        Backend.await(() -> grid.getAdapter().getItemCount() == 6);
        pullUp(brand);
        // The second page brings one more cell, 6 + 1 = 7.
        Backend.await(() -> grid.getAdapter().getItemCount() == 7);
        // The new seventh cell holds 2200, the oldest resource, so the pages run newest first.
        item(grid, 6).performClick();
        assertEquals("http://www.culture-portal.example/app/study-art-detail.html?resourceId=2200|846|点播详情", opened(brand));
        pullUp(brand);
        // Pulling again after the last page loads no cells and shows the toast instead.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }
}
