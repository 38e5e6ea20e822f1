/*
 * Exercises CommendFragment inside MainActivity under Robolectric, against one StubServer shared
 * by every test. openHome builds a fresh MainActivity and stores it and its fragment in fields
 * that the view and click helpers read. Other helpers wait for the banner pager and the recommend
 * list through Backend.await, and clicked returns the intent that the activity started next. Tests
 * that change the shared server, by adding a recommend record or by stopping it, restore it in
 * finally. Some tests reach below the UI: reflection swaps the fragment's location client, shadows
 * grant permissions and deliver an activity result, and a generated QR frame is fed to the
 * scanner.
 */
package lanvatix.cn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.AHHLActivity;
import lanvatix.cn.ui.activity.ActivityScanerCode;
import lanvatix.cn.ui.activity.BrandActivity;
import lanvatix.cn.ui.activity.EnjoyActivity;
import lanvatix.cn.ui.activity.LearnActivity;
import lanvatix.cn.ui.activity.NewLiveActivity;
import lanvatix.cn.ui.activity.NewMakeServiceActivity;
import lanvatix.cn.ui.activity.OrderingActivity;
import lanvatix.cn.ui.activity.SearchActivity;
import lanvatix.cn.ui.activity.SelectVenuesActivity;
import lanvatix.cn.ui.activity.SubmissionActivity;
import lanvatix.cn.ui.activity.WebviewVideoActivity;
import lanvatix.cn.ui.fragment.CommendFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (CommendFragment in MainActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Prefix of every web page url that the home tab is expected to open.
     */
    private static final String HUB = "http://www.culture-hub.example/app/";
    private static StubServer server;
    /**
     * Both fields are replaced on each openHome call, and the helpers below dereference them, so
     * openHome must run before any helper.
     */
    private MainActivity main;
    private CommendFragment home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = main.findFragment(CommendFragment.class);
    }

    private <T extends View> T view(int id) {
        // Searches only the fragment's own view, so ids outside the home tab's layout are not
        // found.
        return home.getView().findViewById(id);
    }

    private TextView addressLabel() {
        return view(R.id.main_bar).findViewById(R.id.address);
    }

    private Intent clicked(View v) {
        v.performClick();
        // Returns null when the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private RecyclerView loadedList() {
        final RecyclerView list = view(R.id.recycler_view);
        // Waits until every adapter item has a laid-out child, so rows can be read by position
        // with getChildAt.
        Backend.await(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private ViewPager loadedBanner() {
        // The ViewPager is taken as the first child of the banner view.
        final ViewPager pager = (ViewPager) ((ViewGroup) view(R.id.banner)).getChildAt(0);
        Backend.await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return pager;
    }

    /** Swipes through the four banner pages, taps every page on screen and gives the pages they open. */
    private Set<String> bannerTargets(ViewPager pager) {
        Set<String> urls = new HashSet<>();
        // Steps from the current item rather than from 0, so four moves cover four pages from
        // wherever the pager stands.
        int first = pager.getCurrentItem();
        for (int i = 0; i < 4; i++) {
            // Passing false skips the scroll animation, so the page changes at once.
            pager.setCurrentItem(first + i, false);
            Backend.await(() -> true);
            // Every child the pager holds is clicked, including neighbours it keeps beside the
            // current page, so some pages are clicked more than once; the Set keeps each url only
            // once.
            for (int c = 0; c < pager.getChildCount(); c++) {
                urls.add(clicked(pager.getChildAt(c)).getStringExtra("url"));
            }
        }
        return urls;
    }

    /**
     * Four expected targets, each a different page type: study-art, order-activity, live keyed by
     * logicSourceId, and news.
     */
    private static final Set<String> BANNER_PAGES = new HashSet<>(Arrays.asList(
            HUB + "study-art-detail.html?resourceId=2020", HUB + "order-activity-detail.html?resourceId=3002",
            HUB + "live-detail.html?logicSourceId=5001", HUB + "news-detail.html?resourceId=2101"));

    @Test
    public void bannerPagesOpenTheirDetailPagesByType() {
        openHome();
        assertEquals(BANNER_PAGES, bannerTargets(loadedBanner()));
    }

    @Test
    public void recommendRowOpensItsActivity() {
        openHome();
        RecyclerView list = loadedList();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("黄梅戏专场演出", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        Intent detail = clicked(list.getChildAt(0));
        assertEquals(WebviewVideoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(HUB + "order-activity-detail.html?resourceId=3001", detail.getStringExtra("url"));
        assertEquals("106", detail.getStringExtra("categoryId"));
    }

    @Test
    public void recommendRowsOpenTheirPageByType() {
        // A news record for column _38 with order 4, which the test expects as the fourth row
        // after the three records already present.
        JsonObject news = new JsonObject();
        news.addProperty("column", "PUBLISH_COLUMN_DIC_38");
        news.addProperty("type", "DIC_RESOURCE_TYPE_5");
        news.addProperty("ref", 2101);
        news.addProperty("order", 4);
        server.data().getAsJsonArray("recommends").add(news);
        try {
            openHome();
            RecyclerView list = loadedList();
            assertEquals(4, list.getAdapter().getItemCount());
            Intent detail = clicked(list.getChildAt(3));
            assertEquals(HUB + "news-detail.html?resourceId=2101", detail.getStringExtra("url"));
            assertEquals("新闻详情", detail.getStringExtra("webTitle"));
        } finally {
            // Removing this same object keeps the shared recommend list at three records, which
            // the other tests count on.
            server.data().getAsJsonArray("recommends").remove(news);
        }
    }

    /** A rebuilt view leaves one address receiver registered, not one per view. */
    @Test
    public void rebuiltViewKeepsOneAddressReceiver() {
        openHome();
        loadedList();
        // Detach and attach with commitNow tear down and rebuild the fragment's view at once. A
        // receiver registered on each build and never removed would be counted twice.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        loadedList();
        int receivers = 0;
        // Only receivers of the fragment's Receiver type are counted among all those registered on
        // the application.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof CommendFragment.Receiver) receivers++;
        }
        assertEquals(1, receivers);
    }

    /** Offline, a refresh shows each column's own last copy, once. */
    @Test
    public void refreshWithoutNetworkShowsEachColumnsCachedCopy() throws Exception {
        openHome();
        ViewPager pager = loadedBanner();
        final RecyclerView list = loadedList();
        // The old adapters are kept so that their replacement can be detected by reference; the
        // counts alone would not change.
        final Object pages = pager.getAdapter();
        final Object rows = list.getAdapter();
        int pageCount = pager.getAdapter().getCount();
        server.stop();
        try {
            ((SmartRefreshLayout) view(R.id.refresh_layout)).autoRefresh();
            // Both adapters must be new objects before the checks run. The same page count and the
            // same four targets show that each column got its own data, neither doubled nor
            // swapped.
            Backend.await(() -> pager.getAdapter() != pages && list.getAdapter() != rows);
            assertEquals(pageCount, pager.getAdapter().getCount());
            assertEquals(BANNER_PAGES, bannerTargets(pager));
            loadedList();
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals(HUB + "order-activity-detail.html?resourceId=3001", clicked(list.getChildAt(0)).getStringExtra("url"));
        } finally {
            // Reassigning the static field gives AfterClass a running server to stop and lets the
            // later tests reach a server, whatever order they run in.
            server = Backend.start();
        }
    }

    @Test
    public void tilesAndShortcutsOpenTheirScreens() {
        openHome();
        final ViewGroup calendar = view(R.id.home_whrl);
        final ViewGroup featured = view(R.id.home_container);
        // Waits for 2 calendar tiles and 4 featured tiles before clicking any of them by index.
        Backend.await(() -> calendar.getChildCount() == 2 && featured.getChildCount() == 4);
        Intent web = clicked(calendar.getChildAt(0));
        assertEquals("文化日历", web.getStringExtra("webTitle"));
        assertTrue(web.getStringExtra("url").endsWith("/app/order-activity-detail.html?resourceId=3001"));
        assertEquals(NewLiveActivity.class.getName(), clicked(calendar.getChildAt(1)).getComponent().getClassName());
        web = clicked(featured.getChildAt(3));
        assertEquals("订场馆", web.getStringExtra("webTitle"));
        assertTrue(web.getStringExtra("url").endsWith("/app/venue-detail.html?venueId=23237"));

        // ids and screens are parallel arrays of 11 entries each: the view at ids[i] must start
        // screens[i].
        int[] ids = {R.id.ding, R.id.xue, R.id.shang, R.id.dian, R.id.whrl, R.id.pphd, R.id.whzyz, R.id.wytg, R.id.ggwhy, R.id.search, R.id.scan};
        Class<?>[] screens = {OrderingActivity.class, LearnActivity.class, EnjoyActivity.class, NewMakeServiceActivity.class,
                NewLiveActivity.class, BrandActivity.class, AHHLActivity.class, SubmissionActivity.class,
                WebviewVideoActivity.class, SearchActivity.class, ActivityScanerCode.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), clicked(view(ids[i])).getComponent().getClassName());
        }
    }

    /** The permission asked by the tab starts the location; a fix opens the zone of its district. */
    @Test
    public void locationAfterGrantOpensTheZoneOfTheDistrict() throws Exception {
        openHome();
        // The permission request comes from the fragment itself after start; the test waits until
        // the shadow has recorded it.
        Backend.await(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        Field field = CommendFragment.class.getDeclaredField("mLocationClient");
        field.setAccessible(true);
        // The listener is read from the real client before that client is replaced, because the
        // replacement was never given one and the test calls the fragment's callback directly.
        AMapLocationListener listener = listener((AMapLocationClient) field.get(home));
        final boolean[] started = {false};
        field.set(home, new AMapLocationClient(main) { // the AMap service can't be reached here: only note the start
            @Override
            public void startLocation() {
                started[0] = true;
            }
        });
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // new int[n] holds only zeros, which equal PackageManager.PERMISSION_GRANTED, so every
        // permission asked for is reported as granted.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertTrue(started[0]);

        AMapLocation failed = new AMapLocation("lbs");
        // A location with an error code set must put the failure text into both the address label
        // and a toast.
        failed.setErrorCode(12);
        listener.onLocationChanged(failed);
        assertEquals("定位失败", addressLabel().getText().toString());
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());

        // For the second location, the label shows the district, and the zone dialog's enter
        // button opens zone.html with areaId equal to the adCode 340104.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setDistrict("蜀山区");
        fix.setAdCode("340104");
        listener.onLocationChanged(fix);
        assertEquals("蜀山区", addressLabel().getText().toString());
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("蜀山文化专区", ((TextView) dialog.findViewById(R.id.tv_1)).getText().toString());
        Intent zone = clicked(dialog.findViewById(R.id.enter));
        assertEquals("专区详情", zone.getStringExtra("webTitle"));
        assertTrue(zone.getStringExtra("url").endsWith("/app/zone.html?areaId=340104"));
    }

    /** The listener the fragment gave the AMap client, where the client keeps it. */
    private static AMapLocationListener listener(AMapLocationClient client) throws Exception {
        // Reads the client's field b by reflection, then scans that object's declared fields for a
        // non-empty List whose first element is an AMapLocationListener. The first match is
        // returned; if none is found, the test fails.
        Field manager = AMapLocationClient.class.getDeclaredField("b");
        manager.setAccessible(true);
        Object impl = manager.get(client);
        for (Field f : impl.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            Object value = f.get(impl);
            if (value instanceof List && !((List<?>) value).isEmpty() && ((List<?>) value).get(0) instanceof AMapLocationListener) {
                return (AMapLocationListener) ((List<?>) value).get(0);
            }
        }
        throw new AssertionError("no location listener");
    }

    @Test
    public void pickedCityShowsOnHomeAndSelectsItsArea() {
        openHome();
        loadedList();
        Intent pick = clicked(addressLabel());
        assertEquals(SelectVenuesActivity.class.getName(), pick.getComponent().getClassName());
        // The select screen is built from the very intent the home tab started, so it receives
        // whatever extras that intent carries.
        Activity select = Robolectric.buildActivity(SelectVenuesActivity.class, pick).setup().get();
        final RecyclerView cities = select.findViewById(R.id.select_rv);
        Backend.await(() -> cities.getChildCount() > 1);
        cities.getChildAt(1).performClick(); // 芜湖市: the whole city first, then its counties
        // Waits for the list to switch to the city's view: the city itself in the first row and 4
        // rows in all.
        Backend.await(() -> "芜湖市".equals(((TextView) cities.getChildAt(0).findViewById(R.id.tv_hot_city_name)).getText().toString())
                && cities.getChildCount() == 4);
        cities.getChildAt(0).performClick();
        assertTrue(select.isFinishing());
        // Robolectric does not route the result by itself, so receiveResult hands the select
        // screen's result code and intent back to main for the original request.
        shadowOf(main).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertEquals("芜湖市", addressLabel().getText().toString());
        final RecyclerView list = view(R.id.recycler_view);
        Backend.await(() -> list.getAdapter().getItemCount() == 2); // the 蜀山区 activity is left out
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("芜湖文化专区", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_1)).getText().toString());

        // A new MainActivity with a new fragment must still show the picked city and its 2 rows.
        openHome(); // the next start keeps the pick
        assertEquals("芜湖市", addressLabel().getText().toString());
        assertEquals(2, loadedList().getAdapter().getItemCount());
    }

    @Test
    public void scannedLinkOpensItsPage() throws Exception {
        openHome();
        Intent scan = clicked(view(R.id.scan));
        ActivityScanerCode scanner = Robolectric.buildActivity(ActivityScanerCode.class, scan).setup().get();
        String link = HUB + "live-detail.html?logicSourceId=5001";
        int size = 240;
        BitMatrix code = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, size, size);
        // 240 × 240 × 3 / 2 = 86400 bytes. The first 57600 are luminance; the whole array is first
        // filled with 128 so the chroma part stays at that value.
        byte[] frame = new byte[size * size * 3 / 2]; // NV21: luminance, then chroma at mid grey
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // A dark module becomes 0 and a light one 255, with y as the row, so the luminance
                // plane holds the QR image.
                frame[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The camera's preview size is set to match the 240 × 240 frame passed to onPreviewFrame.
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        scanner.onPreviewFrame(frame, camera);
        // Decoding must finish the scanner and start WebviewVideoActivity with the encoded link as
        // its url, unchanged.
        Backend.await(() -> scanner.isFinishing());
        Intent page = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebviewVideoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(link, page.getStringExtra("url"));
    }
}
