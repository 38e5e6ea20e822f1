/*
 * Drives the service-category screens against a StubServer started fresh for each test, so
 * services seeded with CultureScreens.copies and replies set with server.answer never carry into
 * the next test. Tests open NewMakeServiceActivity and read its tab group, banner and grid. They
 * then follow a category's Intent into ServiceDetailActivity and check the URL each item opens.
 * Every row count rests on one rule the tests rely on: the newest services fill the banner, and
 * only the rest become list rows.
 */
package lanvatix.cn;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.NewMakeServiceActivity;
import lanvatix.cn.ui.activity.ServiceDetailActivity;

import static lanvatix.cn.CultureScreens.bannerPage;
import static lanvatix.cn.CultureScreens.open;
import static lanvatix.cn.CultureScreens.pullUp;
import static lanvatix.cn.CultureScreens.rows;
import static lanvatix.cn.CultureScreens.tabs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 点服务 (NewMakeServiceActivity → ServiceDetailActivity) against the stand-in, a fresh one per test. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    private static final String DETAIL = "http://www.culture-portal.example/app/service-detail.html?activityId=";
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Two tests add services, so a shared server would shift the counts asserted in the
        // others.
        server = Backend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstTabListsItsServicesAndAKindOpensItsDetailList() {
        NewMakeServiceActivity a = Robolectric.buildActivity(NewMakeServiceActivity.class).setup().get();
        assertEquals(2, tabs(a, R.id.second_head_layout_menu).getChildCount());
        RecyclerView rv = a.findViewById(R.id.rv_view);
        // 戏曲: 5 services, newest first; the banner has 6009-6003, the grid the rest
        assertEquals(1, rows(rv));
        // open() returns the URL the tapped view leads to, compared here with the detail page plus
        // an activity id.
        assertEquals(DETAIL + "6001", open(a, rv.getChildAt(0)));
        assertEquals(DETAIL + "6009", open(a, bannerPage(a.findViewById(R.id.banner))));

        a.findViewById(R.id.first_pic).performClick();
        // The category image starts its screen by Intent, and that same Intent is replayed into
        // ServiceDetailActivity, so the detail screen sees the VODID extra the grid sent.
        Intent kind = shadowOf(a).getNextStartedActivity();
        assertEquals("文艺演出", kind.getStringExtra("VODID"));
        ServiceDetailActivity d = Robolectric.buildActivity(ServiceDetailActivity.class, kind).setup().get();
        assertEquals("文艺演出", d.getTitle().toString());
        RecyclerView list = d.findViewById(R.id.rv_service);
        assertEquals(3, rows(list));
        // With three services, fewer than the banner takes, the detail banner stays GONE and every
        // service is a row.
        assertEquals(View.GONE, d.findViewById(R.id.banner_service).getVisibility());
        assertEquals(DETAIL + "6007", open(d, list.getChildAt(0)));
    }

    @Test
    public void tabSendsItsCategoryAndPullUpPagesToTheEnd() {
        // Worked: 13 services arrive in pages of 10. The first page's 10 minus 4 banner services
        // leaves 6 rows, the second page adds the last 3 for 9, and a third pull-up finds nothing
        // and shows the no-more toast.
        CultureScreens.copies(server, "services", 0, 8, 6300, "form", 828); // 戏曲: 13 services, pages of 10
        NewMakeServiceActivity a = Robolectric.buildActivity(NewMakeServiceActivity.class).setup().get();
        RadioGroup tabs = tabs(a, R.id.second_head_layout_menu);
        RecyclerView rv = a.findViewById(R.id.rv_view);
        assertEquals(6, rows(rv));
        pullUp(a.findViewById(R.id.load_more));
        assertEquals(9, rows(rv));
        pullUp(a.findViewById(R.id.load_more));
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        tabs.getChildAt(1).performClick(); // 音乐: one service, fewer than the banner needs
        CultureScreens.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_warn_copy).getVisibility());
        // Switching back must restore the first tab's six rows and show the scroll view again, so
        // the empty state left by the one-service tab does not stick.
        tabs.getChildAt(0).performClick();
        assertEquals(6, rows(rv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.myscroll).getVisibility());
    }

    @Test
    public void badTabAnswerLeavesTheScreenUp() {
        // Two failure shapes: a JSON reply whose returnCode is 0, and a body that is not JSON. For
        // each, the activity must stay up with an empty radio group instead of crashing. The
        // second answer replaces the first on the same server.
        for (String body : new String[]{"{\"returnCode\":0,\"returnMsg\":\"x\"}", "<html>502</html>"}) {
            server.answer("api_get_getActivityCategory", body);
            NewMakeServiceActivity a = Robolectric.buildActivity(NewMakeServiceActivity.class).setup().get();
            CultureScreens.settle();
            assertEquals(0, ((RadioGroup) a.findViewById(R.id.second_head_layout_menu).findViewById(R.id.head_menu_radiogroup)).getChildCount());
        }
    }

    @Test
    public void detailListOfMoreThanFourHasABannerAndSkipsIt() {
        // Worked: 3 seeded plus 3 copies makes 6 services; the four newest fill the banner,
        // leaving 2 rows.
        CultureScreens.copies(server, "services", 1, 3, 6300, "form", 829); // 文艺演出: 6 services
        // Built by hand with the same extras the first test's category tap carried.
        Intent kind = new Intent().putExtra("VODID", "文艺演出").putExtra("VODNAME", "文艺演出");
        ServiceDetailActivity d = Robolectric.buildActivity(ServiceDetailActivity.class, kind).setup().get();
        RecyclerView list = d.findViewById(R.id.rv_service);
        // newest first: 6007, 6002, 6300, 6301 in the banner, then 6302, 6001
        assertEquals(2, rows(list));
        assertEquals(View.VISIBLE, d.findViewById(R.id.banner_service).getVisibility());
        assertEquals(DETAIL + "6302", open(d, list.getChildAt(0)));
        assertEquals(DETAIL + "6007", open(d, bannerPage(d.findViewById(R.id.banner_service))));
    }
}
