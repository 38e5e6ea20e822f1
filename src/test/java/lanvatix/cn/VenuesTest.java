/*
 * Follows MainActivity's venues tab to a city's VenuesActivity and then to a venue's page. It also
 * checks the reservable and area filters, and one adapter binding, against a StubServer shared by
 * the class. Intents captured from clicks are fed back into Robolectric, so the city Intent from
 * MainActivity builds the VenuesActivity. names turns the shown rows into one space-separated
 * string. The area picker is driven by real touch events on rows of its list columns, located by
 * layout position.
 */
package lanvatix.cn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lanvatix.cn.adapter.VenuesAdapter;
import lanvatix.cn.bean.VenuesBean;
import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.VenuesActivity;
import lanvatix.cn.ui.fragment.NewVenuesFragment;
import lanvatix.cn.utils.SpUtil;

import static lanvatix.cn.ListScreens.item;
import static lanvatix.cn.ListScreens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: the 场馆 tab's cities, a city's venues filtered by area and reservability, a venue's page. */
@RunWith(RobolectricTestRunner.class)
public class VenuesTest {
    private static StubServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = Backend.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /** The names of the rows shown, or "" when the empty view replaces the list. */
    private static String names(RecyclerView list, int nameId) {
        StringBuilder out = new StringBuilder();
        // Visibility is checked on every pass, so a GONE list yields "" even while its adapter
        // still holds items. With three visible rows A, B, C the result is "A B C".
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) {
            out.append(i == 0 ? "" : " ").append(((TextView) item(list, i).findViewById(nameId)).getText());
        }
        return out.toString();
    }

    /**
     * Collects ListViews depth-first in child order, so index 2 of the result is the third column
     * met in the picker's layout.
     */
    private static void listViews(View view, List<ListView> out) {
        if (view instanceof ListView) {
            out.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A finger put down on the row at this position of a list laid out on screen, and lifted. */
    private static void tapRow(ListView column, int position) {
        // A ListView keeps children only for visible rows, so the position is shifted by the first
        // visible one. The assertion requires the row to be laid out and fully inside the list, so
        // the touch point lands on it.
        View row = column.getChildAt(position - column.getFirstVisiblePosition());
        assertTrue(row.getHeight() > 0 && row.getBottom() <= column.getHeight());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart make a tap. A second of idling lets the
        // list's delayed click handling run.
        column.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        column.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void popup(VenuesActivity venues, int choice) {
        venues.findViewById(R.id.more_choess).performClick();
        // The menu opens as a PopupWindow, not in the activity's views, so it is found through the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(choice).performClick();
    }

    @Test
    public void venuesTabOpensTheCardACityAndAVenue() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = ActivitiesTest.tab(main, 2, NewVenuesFragment.class);
        final RecyclerView cities = tab.findViewById(R.id.rv_venues_new);
        Backend.await(() -> cities.getAdapter() != null);
        assertEquals("合肥市 芜湖市", names(cities, R.id.title_venues));
        tab.findViewById(R.id.rl_venues_new).performClick();
        assertEquals("http://www.culture-portal.example/app/venue-detail.html?venueId=23237|null|场馆详情", opened(main));

        item(cities, 0).performClick();
        // The Intent MainActivity tried to start is used to build VenuesActivity, so the city's
        // extras reach it as in a real launch.
        Intent city = shadowOf(main).getNextStartedActivity();
        VenuesActivity venues = Robolectric.buildActivity(VenuesActivity.class, city).setup().get();
        final RecyclerView list = venues.findViewById(R.id.venues_rv);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals("合肥市", venues.getTitle());
        assertEquals("安徽省文化馆 合肥市图书馆 安徽省美术馆", names(list, R.id.venues_name));
        item(list, 1).performClick();
        assertEquals("http://www.venue-portal.example/app/venue-detail.html?venueId=23238|767|场馆详情", opened(venues));
    }

    @Test
    public void reserveFlagAndPickedAreaNarrowTheList() {
        Intent city = new Intent(RuntimeEnvironment.getApplication(), VenuesActivity.class).putExtra("ID", "340100").putExtra("ADDRESS", "合肥市");
        VenuesActivity venues = Robolectric.buildActivity(VenuesActivity.class, city).setup().get();
        final RecyclerView list = venues.findViewById(R.id.venues_rv);
        Backend.await(() -> list.getAdapter() != null);

        // Applying a filter installs a new adapter, so the wait compares against this instance
        // rather than against null.
        final RecyclerView.Adapter all = list.getAdapter();
        popup(venues, R.id.keyuyue);
        Backend.await(() -> list.getAdapter() != all);
        assertEquals("安徽省文化馆", names(list, R.id.venues_name));

        TextView area = venues.findViewById(R.id.layout_stick_header).findViewById(R.id.venues_address);
        area.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Idling once lets the picker lay out its columns, so tapRow finds rows with height.
        shadowOf(Looper.getMainLooper()).idle();
        List<ListView> columns = new ArrayList<>();
        listViews(picker.getWindow().getDecorView(), columns);
        // Row 0 of the third column is the area checked below as 瑶海区 with code 340102.
        tapRow(columns.get(2), 0);
        picker.findViewById(R.id.picker_close).performClick();
        // With the reserve flag still set, that area has no matching venue, so the list is hidden
        // and the empty view shown.
        Backend.await(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, venues.findViewById(R.id.empty_warn_copy).getVisibility());
        assertEquals("瑶海区", area.getText().toString());
        assertEquals("340102", SpUtil.getInstance().getString("ID"));

        // quanbu drops the reserve flag but keeps the picked area, so that area's one venue comes
        // back.
        popup(venues, R.id.quanbu);
        Backend.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("合肥市图书馆", names(list, R.id.venues_name));
    }

    @Test
    public void aRowReusedForAVenueWithoutRoomsHidesTheRoomLabel() {
        // Two rows, with rooms and then without. Gson's lenient parse accepts the unquoted names
        // and single quotes.
        List<VenuesBean.ReturnDataBean> rows = new Gson().fromJson("[{name:'安徽省文化馆',roomNum:2},{name:'安徽省美术馆',roomNum:0}]",
                new TypeToken<List<VenuesBean.ReturnDataBean>>() { }.getType());
        VenuesAdapter adapter = new VenuesAdapter(R.layout.module_recycle_item_venuesitem, rows);
        VenuesAdapter.VenuesViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        // The same holder is bound to the row with rooms and then to the row without. A bind that
        // only ever made the label visible would leave it showing.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.venues_room).getVisibility());
    }
}
