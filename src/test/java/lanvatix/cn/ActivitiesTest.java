/*
 * Checks the activity tab and the ordering screen under Robolectric against a shared local test
 * server. It covers category menus from the server, filtered lists, each row's status label, and
 * opening a booking page. It also covers pull-to-refresh picking up new server data and recovering
 * after a failed refresh. The last two tests bind adapters without a RecyclerView to pin the label
 * order and the recolouring of a reused row. Every answer override is undone in finally.
 */
package lanvatix.cn;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import lanvatix.cn.adapter.ActivityAdapter;
import lanvatix.cn.adapter.NewActivityAdapter;
import lanvatix.cn.bean.ActivityListBean;
import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.OrderingActivity;
import lanvatix.cn.ui.fragment.AcitivityFragment;
import lanvatix.cn.utils.SpUtil;

import static lanvatix.cn.ListScreens.drag;
import static lanvatix.cn.ListScreens.item;
import static lanvatix.cn.ListScreens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 15: the 活动 tab and 约活动, their status labels and booking pages. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    private static StubServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = Backend.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /** The main screen's fragment of this class. */
    static View tab(MainActivity main, int index, Class<?> type) {
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(index).performClick();
        // Clicks the tab at index, then returns the view of the first fragment of the requested
        // class. If no such fragment is attached, the test fails with an AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Joins the children's texts with single spaces, and every child must be a TextView.
     */
    static String texts(ViewGroup group) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.append(i == 0 ? "" : " ").append(((TextView) group.getChildAt(i)).getText());
        }
        return out.toString();
    }

    private static String row(RecyclerView list, int position) {
        View row = item(list, position);
        // Each row reads as title|status, the form the assertions compare.
        return ((TextView) row.findViewById(R.id.title)).getText() + "|" + ((TextView) row.findViewById(R.id.statu)).getText();
    }

    @Test
    public void activityTabListsACategoryOpensABookingAndRefreshes() {
        SpUtil.getInstance().putString("userId", "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = tab(main, 1, AcitivityFragment.class);
        final RecyclerView list = tab.findViewById(R.id.rv_view);
        final RadioGroup menu = tab.findViewById(R.id.head_menu_radiogroup);
        // Four buttons means All plus the server's three categories, and eight rows is the
        // unfiltered list.
        Backend.await(() -> menu.getChildCount() == 4 && list.getAdapter() != null);
        assertEquals("全部 演出 讲座 展览", texts(menu));
        assertEquals(8, list.getAdapter().getItemCount());

        // The second button narrows the list to one category's two rows: one open, one already
        // booked.
        menu.getChildAt(1).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("新年音乐会|立即报名", row(list, 0));
        assertEquals("黄梅戏专场演出|已报名", row(list, 1));
        item(list, 1).performClick();
        assertEquals("http://www.culture-app.example/app/order-activity-detail.html?resourceId=3001|106|null", opened(main));

        JsonObject added = new JsonObject();
        added.addProperty("id", 3009);
        added.addProperty("cat", 106);
        added.addProperty("name", "加演场");
        added.addProperty("start", "2026-12-01 19:30");
        added.addProperty("end", "2099-12-31 22:00");
        // The new activity joins the server's live data in that category, so the next refresh
        // should add a third row labelled 直接前往.
        server.data().getAsJsonArray("activities").add(added);
        item(list, 0);
        drag(tab.findViewById(R.id.refresh_layout), 400);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("加演场|直接前往", row(list, 2));

        // a refresh that fails shows the empty view and leaves pull to refresh working
        pointAppAt("http://127.0.0.1:1");
        item(list, 0);
        drag(tab.findViewById(R.id.refresh_layout), 400);
        Backend.await(() -> list.getVisibility() == View.GONE);
        // Points back at the test server so the next pull can load again.
        pointAppAt(server.baseUrl());
        drag(tab.findViewById(R.id.refresh_layout), 400);
        Backend.await(() -> list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyCategoryListStillShowsAll() {
        // The category call returns an empty list, and the menu must still hold All alone.
        server.answer("api_get_getBizPubCategoryByList", "{\"returnCode\":1,\"returnMsg\":\"ok\",\"totalRow\":0,\"returnData\":[]}");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View tab = tab(main, 1, AcitivityFragment.class);
            final RecyclerView list = tab.findViewById(R.id.rv_view);
            final RadioGroup menu = tab.findViewById(R.id.head_menu_radiogroup);
            Backend.await(() -> menu.getChildCount() == 1 && list.getAdapter() != null);
            assertEquals("全部", texts(menu));
        } finally {
            server.answer("api_get_getBizPubCategoryByList", null);
        }
    }

    private static void pointAppAt(String base) {
        // Takes the same two steps as Backend.start: set the base-URL property, then rebuild the
        // client after it.
        System.setProperty(App.API_SERVER_PROPERTY, base);
        OkGo.getInstance().setOkHttpClient(App.createOkHttpClient());
    }

    @Test
    public void orderingListsItsCategoriesAndOpensABooking() {
        OrderingActivity ordering = Robolectric.buildActivity(OrderingActivity.class).setup().get();
        final RecyclerView list = ordering.findViewById(R.id.rv_view);
        final RadioGroup menu = ordering.findViewById(R.id.head_menu_radiogroup);
        // This screen has no All button, so two buttons are exactly the server's two categories.
        Backend.await(() -> menu.getChildCount() == 2 && list.getAdapter() != null);
        assertEquals("亲子 培训", texts(menu));
        assertEquals("亲子手工课|立即报名", row(list, 0));
        assertEquals("亲子绘本阅读|立即报名", row(list, 1));

        final RecyclerView.Adapter first = list.getAdapter();
        menu.getChildAt(1).performClick();
        // Changing category installs a new adapter rather than new rows, so the wait compares
        // adapter identity.
        Backend.await(() -> list.getAdapter() != first);
        assertEquals("合唱培训班|立即报名", row(list, 0));
        item(list, 1).performClick();
        assertEquals("http://www.culture-app.example/app/order-activity-detail.html?resourceId=3008|731|null", opened(ordering));
    }

    @Test
    public void orderingStaysUpOnABadCategoryAnswer() {
        // One body is a failed JSON answer and the other is not JSON at all. Either way the screen
        // must settle without crashing and with an empty menu.
        for (String body : new String[]{"{\"returnCode\":0,\"returnMsg\":\"x\"}", "<html>502</html>"}) {
            server.answer("api_get_getActivityCategory", body);
            try {
                OrderingActivity ordering = Robolectric.buildActivity(OrderingActivity.class).setup().get();
                CultureScreens.settle();
                assertEquals(0, ((RadioGroup) ordering.findViewById(R.id.head_menu_radiogroup)).getChildCount());
            } finally {
                server.answer("api_get_getActivityCategory", null);
            }
        }
    }

    @Test
    public void bothListsLabelExpiredBeforeBookedBeforeOpenOrDirect() {
        // Gson reads this leniently, which lets the unquoted keys and single-quoted values parse.
        List<ActivityListBean.ReturnDataBean> rows = new Gson().fromJson("["
                + "{isExpire:'0',bookingFlag:1,status:'ACTIVITY_AVAILABLE_TYPE_DIC_1'},"
                + "{isExpire:'1',bookingFlag:1,status:'ACTIVITY_AVAILABLE_TYPE_DIC_1'},"
                + "{isExpire:'1',bookingFlag:0,status:'ACTIVITY_AVAILABLE_TYPE_DIC_1'},"
                + "{isExpire:'1',bookingFlag:0,status:'ACTIVITY_AVAILABLE_TYPE_DIC_2'}]",
                new TypeToken<List<ActivityListBean.ReturnDataBean>>() { }.getType());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The rows fix the label precedence both adapters must share. isExpire '0' reads 已过期
        // despite bookingFlag 1. With isExpire '1', bookingFlag 1 reads 已报名, and bookingFlag 0
        // falls to status: DIC_1 gives 立即报名 and DIC_2 gives 直接前往.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{
                new NewActivityAdapter(R.layout.module_recycle_item_activity, rows), new ActivityAdapter(parent.getContext(), rows)}) {
            StringBuilder labels = new StringBuilder();
            for (int i = 0; i < rows.size(); i++) {
                // Each row gets a fresh holder, so nothing carries over between rows; the next
                // test covers reuse.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                labels.append(((TextView) holder.itemView.findViewById(R.id.statu)).getText()).append(' ');
            }
            assertEquals("已过期 已报名 立即报名 直接前往 ", labels.toString());
        }
    }

    @Test
    public void aRowReusedForAnOpenActivityLosesTheGreyOfAnExpiredOne() {
        List<ActivityListBean.ReturnDataBean> rows = new Gson().fromJson("["
                + "{isExpire:'0',bookingFlag:0,status:'ACTIVITY_AVAILABLE_TYPE_DIC_1'},"
                + "{isExpire:'1',bookingFlag:0,status:'ACTIVITY_AVAILABLE_TYPE_DIC_1'}]",
                new TypeToken<List<ActivityListBean.ReturnDataBean>>() { }.getType());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ActivityAdapter adapter = new ActivityAdapter(parent.getContext(), rows);
        // One holder is bound to the expired row and then to the open one, as a recycled row would
        // be.
        ActivityAdapter.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        Drawable background = holder.itemView.findViewById(R.id.statu).getBackground();
        // The status background must be the open state's ColorDrawable colour, not one left over
        // from the expired binding.
        assertTrue(background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == 0xFFE0523D);
    }
}
