/*
 * Opens each list screen the 我的 tab leads to, as user 1001 of a StubServer shared by the class,
 * and checks rows, their states, the page each row opens, deletion and refresh. ROWS, SCREENS and
 * LISTS are parallel arrays indexed the same way, so index i names one tab row, the screen it
 * starts and that screen's RecyclerView. Logged-out, empty and unreachable-server cases are
 * covered by switching the stored userId and, once, the server address.
 */
package lanvatix.cn;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.FavActivity;
import lanvatix.cn.ui.activity.LoginActivity;
import lanvatix.cn.ui.activity.MakeOrderActivity;
import lanvatix.cn.ui.activity.MyActivityActivity;
import lanvatix.cn.ui.activity.MySubmissionActivity;
import lanvatix.cn.ui.activity.SettingActivity;
import lanvatix.cn.ui.activity.VolunteerActivity;
import lanvatix.cn.utils.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user's own lists behind the 我的 tab: bookings, favourites, volunteering, service orders, submissions. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /**
     * Keep all three arrays in the same order and length; index 2 is volunteering, which is
     * treated apart in the empty-view checks.
     */
    private static final int[] ROWS = {R.id.activity, R.id.fav, R.id.zyz, R.id.diandan, R.id.mysubmission};
    private static final Class<?>[] SCREENS = {MyActivityActivity.class, FavActivity.class, VolunteerActivity.class,
            MakeOrderActivity.class, MySubmissionActivity.class};
    private static final int[] LISTS = {R.id.rv_activity, R.id.rv_fav, R.id.volunteer_rv, R.id.rv_diandan, R.id.activity_rv};

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Clicks the row of the 我的 tab as the given user ("" = logged out) and returns the intent it starts. */
    private static Intent clickRow(String userId, int row) {
        // Stored before MainActivity is built, so the tab sees this user.
        SpUtil.getInstance().putString("userId", userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginTest.mineTab(main).getView().findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the list screen behind a row of the 我的 tab and waits for its rows. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openList(int i, int rows) {
        // Always as user 1001, then the started screen is checked against SCREENS[i] before it is
        // built from the same intent.
        Intent intent = clickRow("1001", ROWS[i]);
        assertEquals(SCREENS[i].getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity((Class<T>) SCREENS[i], intent).setup().get();
        RecyclerView list = a.findViewById(LISTS[i]);
        // Waits until the adapter is set and exactly the expected number of rows is laid out.
        Backend.await(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return a;
    }

    private static View row(Activity a, int list, int position) {
        // findViewByPosition only finds rows currently laid out and gives null for others.
        return ((RecyclerView) a.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    /** Clicks a row and returns the page it opens. */
    private static String open(Activity a, int list, int position) {
        row(a, list, position).performClick();
        // The page travels in the started intent's url extra.
        return shadowOf(a).getNextStartedActivity().getStringExtra("url");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void bookingsShowTheirStateAndOpenTheirConfirmation() {
        Activity a = openList(0, 3);
        assertEquals("已使用", text(row(a, R.id.rv_activity, 0), R.id.order_state));
        assertEquals("待审核", text(row(a, R.id.rv_activity, 1), R.id.order_state));
        assertEquals("待使用", text(row(a, R.id.rv_activity, 2), R.id.order_state));
        // Only the first, used booking's link carries a bookingCode besides its roomId; the
        // pending one has roomId only, and the third goes to an order-apply page by resourceId.
        assertEquals("http://www.culture-service.example/app/venue-reserve-succeed.html?roomId=4012&bookingCode=B40120001", open(a, R.id.rv_activity, 0));
        assertEquals("http://www.culture-service.example/app/venue-reserve-succeed.html?roomId=4011", open(a, R.id.rv_activity, 1));
        assertEquals("http://www.culture-service.example/app/order-apply-succeed.html?resourceId=3001", open(a, R.id.rv_activity, 2));
    }

    @Test
    public void bookingsReloadedKeepOneDivider() {
        Activity a = openList(0, 3);
        RecyclerView list = a.findViewById(R.id.rv_activity);
        RecyclerView.Adapter<?> first = list.getAdapter();
        // Refresh sets a new adapter, so the wait is on the adapter changing rather than on the
        // row count.
        a.findViewById(R.id.refresh).performClick();
        Backend.await(() -> list.getAdapter() != first);
        // A reload must not add a second divider decoration.
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void favouriteOpensItsPageAndIsDeleted() {
        Activity a = openList(1, 4);
        assertEquals("http://www.culture-hall.example/app/service-detail.html?activityId=6001", open(a, R.id.rv_fav, 0));
        assertEquals("http://www.culture-hall.example/app/live-detail.html?resourceId=5001", open(a, R.id.rv_fav, 1));
        // Deleting the first favourite removes it both on screen and in the server's favourites
        // array, leaving three, and the old second row moves up to position 0.
        row(a, R.id.rv_fav, 0).findViewById(R.id.delete).performClick();
        RecyclerView list = a.findViewById(R.id.rv_fav);
        Backend.await(() -> list.getChildCount() == 3);
        assertEquals(3, server.data().getAsJsonArray("favourites").size());
        assertEquals("http://www.culture-hall.example/app/live-detail.html?resourceId=5001", open(a, R.id.rv_fav, 0));
    }

    @Test
    public void volunteerCallOpensItsApplication() {
        Activity a = openList(2, 2);
        assertEquals("图书馆志愿者招募", text(row(a, R.id.volunteer_rv, 0), R.id.result_title));
        assertEquals("http://www.venue-portal.example/app/volunteer-apply-detail.html?appId=8001", open(a, R.id.volunteer_rv, 0));
    }

    @Test
    public void serviceOrdersAreTheUsersOwn() {
        Activity a = openList(3, 2);
        assertEquals("非遗进校园讲座", text(row(a, R.id.rv_diandan, 0), R.id.result_title));
        // The second order opens the service page for activity 6001.
        assertEquals("http://www.arts-center.example/app/service-detail.html?activityId=6001", open(a, R.id.rv_diandan, 1));
    }

    @Test
    public void submissionOpensItsCall() {
        Activity a = openList(4, 1);
        assertEquals("群星奖作品征集", text(row(a, R.id.activity_rv, 0), R.id.result_title));
        assertEquals("http://www.culture-service.example/app/contribute-detail.html?submissionId=7001", open(a, R.id.activity_rv, 0));
    }

    @Test
    public void rowsAskForLoginAndListsShowEmptyAndErrorViews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = LoginTest.mineTab(main).getView();
        // Here every row but out leads to LoginActivity; out opens SettingActivity.
        for (int row : new int[]{R.id.activity, R.id.fav, R.id.zyz, R.id.diandan, R.id.mysubmission, R.id.grzl, R.id.out}) {
            mine.findViewById(row).performClick();
            String screen = (row == R.id.out ? SettingActivity.class : LoginActivity.class).getName();
            assertEquals(screen, shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // User 1009 has none of these items, so each list but volunteering shows its empty view.
        for (int i = 0; i < ROWS.length; i++) {
            if (i != 2) { // the volunteer calls are listed for everyone
                shows(i, "1009", R.id.empty_warn_copy);
            }
        }
        // Port 1 on the loopback address refuses the connection, so every list request fails; the
        // client is rebuilt so the new address is used.
        System.setProperty(App.API_SERVER_PROPERTY, "http://127.0.0.1:1");
        OkGo.getInstance().setOkHttpClient(App.createOkHttpClient());
        // Bookings shows its error view; that screen is kept to test refresh once the address is
        // restored.
        Activity bookings = shows(0, "1001", R.id.error);
        try {
            for (int i = 1; i < ROWS.length; i++) {
                // favourites and orders have an error view with a retry button; the others show the empty view
                shows(i, "1001", i == 2 || i == 4 ? R.id.empty_warn_copy : R.id.error);
            }
        } finally {
            // Restored in finally so a failed assert does not leave later tests on the dead
            // address.
            System.setProperty(App.API_SERVER_PROPERTY, server.baseUrl());
            OkGo.getInstance().setOkHttpClient(App.createOkHttpClient());
        }
        // With the server back, refresh brings the list in and hides the error view.
        bookings.findViewById(R.id.refresh).performClick();
        Backend.await(() -> bookings.findViewById(R.id.rv_activity).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bookings.findViewById(R.id.error).getVisibility());
    }

    /** Opens list i as the user and waits until the view is shown in place of the list. */
    private static Activity shows(int i, String userId, int view) {
        // The user goes both into SpUtil and into the intent's userId extra, and the screen is
        // built directly, not through the 我的 tab.
        SpUtil.getInstance().putString("userId", userId);
        Activity a = Robolectric.buildActivity(SCREENS[i].asSubclass(Activity.class), new Intent().putExtra("userId", userId)).setup().get();
        View v = a.findViewById(view), list = a.findViewById(LISTS[i]);
        // Done when the given view is visible and the list is gone.
        Backend.await(() -> v.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
        return a;
    }
}
