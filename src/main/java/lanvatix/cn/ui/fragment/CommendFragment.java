/*
 * Drives a home screen made of a banner carousel, two horizontal rows of featured entries, a
 * recommended list, shortcut buttons and a location label. initView binds the views, restores the
 * stored area name and area code from SpUtil, and starts an auto refresh. Each refresh runs
 * initData, which rebuilds the location client and reloads the banner, the recommended list and
 * both featured rows. It then starts a one-shot location, directly before Android M or after a
 * permission check. A located district, or a city returned from SelectVenuesActivity, triggers a
 * zone query whose first zone is offered in a dialog. The shared fields areaId, banners, datas and
 * images are rewritten by the network callbacks and read by the click handlers.
 */
package lanvatix.cn.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lanvatix.cn.R;
import lanvatix.cn.adapter.CommendAdapterr;
import lanvatix.cn.bean.BannerBean;
import lanvatix.cn.bean.CommendBean;
import lanvatix.cn.bean.HotDataModle;
import lanvatix.cn.bean.RecommendedBean;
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
import lanvatix.cn.ui.base.BaseFragment;
import lanvatix.cn.utils.ConvertUtils;
import lanvatix.cn.utils.GlideImageLoader;
import lanvatix.cn.utils.ScreenUtils;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.view.CheckPermissionsListener;
import lanvatix.cn.view.DrawableCenterTextView;
import lanvatix.cn.view.DrawableLeftCenterTextView;
import lanvatix.cn.view.FullyLinearLayoutManager;
import lanvatix.cn.view.ItemView;
import lanvatix.cn.view.ToolbarScrollView;
import lanvatix.cn.view.TransparentScrollViewToolBar;
import lanvatix.cn.weiget.avi.MyDialog;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header and shortcut views, as the permission callback
 * target for location, and as the scroll-state listener of the transparent toolbar.
 */
public class CommendFragment extends BaseFragment  implements View.OnClickListener,CheckPermissionsListener, TransparentScrollViewToolBar.OnScrollStateListener {
    /**
     * Request code for the runtime location permission request; onRequestPermissionsResult ignores
     * any other code.
     */
    private static final int REQUEST_CODE = 2777;
    /**
     * Passed to the host activity's startActivityForResult, so the scan result goes to the
     * activity's onActivityResult, not to this fragment's, which only handles HOME_CITY.
     */
    private static final int REQUEST_QR_CODE = 1;
    /**
     * Image URLs for the banner, rebuilt in the same order as banners on each good banner
     * response; the same list instance is handed to the banner each time.
     */
    private final List<String> images = new ArrayList<>();
    private Banner banner;
    private CommendAdapterr mCommendAdapter;
    private RecyclerView recycler_view;
    /**
     * Replaced wholesale by each parsed banner response; banner click handlers index into it by
     * position, so its order must match images.
     */
    private List<BannerBean.ReturnDataBean> banners = new ArrayList<>();
    /**
     * Items behind the recommended RecyclerView; the adapter is built on this list and the item
     * click handlers read it by position.
     */
    private List<CommendBean.ReturnDataBean> datas = new ArrayList<>();
    SmartRefreshLayout refreshLayout;
    private TextView address;
    /**
     * Recreated on every initData call after the previous client is destroyed, and destroyed again
     * in onDestroy.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Registered on the host activity in onActivityCreated and unregistered in onDestroyView.
     */
    private Receiver receiver;
    /**
     * Both location permissions are checked together; if either is missing the whole array is
     * requested again.
     */
    protected final String[] neededPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Area filter sent to the recommended-list request: a stored or picked code that begins with
     * "34", otherwise the empty string.
     */
    private String areaId;
    /**
     * Containers whose children are rebuilt from scratch on each featured-row response; each is
     * hidden when its response has no items.
     */
    private LinearLayout homeWhrl, homeContainer;
    /**
     * Request code for SelectVenuesActivity; onActivityResult acts only on this code with
     * RESULT_OK and non-null data.
     */
    private static final int HOME_CITY = 2;
    private LinearLayout ll_top;
    private View v_base_status;
    private TransparentScrollViewToolBar mTransparentToolBar;
    private ToolbarScrollView mMyScrollView;
    /**
     * Scroll distance, in pixels, over which the toolbar changes; measured once after the first
     * layout in initListener.
     */
    private int mHeadValue;
    @Override
    protected int getLayoutRes() {
        // Layout inflated for this fragment by BaseFragment.
        return R.layout.module_fragment_commend;
    }

    /**
     * Toolbar scroll callback; the fraction it reports is not used here.
     */
    @Override
    public void updateFraction(float fraction) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView must run before initListener because the listener setup reads
        // mTransparentToolBar, banner, ll_top and v_base_status, which initView assigns.
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        initView();
        initListener();
        // Registered last, after address is bound, because the receiver writes to that label.
        registerAddressReceiver();
    }

    /**
     * Configures the client created in initData for a single high-accuracy fix and installs the
     * result listener; it does not start locating, so startLocation or onGranted must follow.
     */
    private void initLocation() {
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null result and a non-success error code are handled alike: a failure toast
                // and the same failure text in the label.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        Log.e("location", aMapLocation.toString());
                        // The district goes only to the label and is not written to SpUtil, so
                        // onResume replaces it with the stored name when one exists.
                        String area = aMapLocation.getDistrict();//区域
                        String cityCode = aMapLocation.getAdCode();
                        address.setText(area);
                        // The administrative code from the fix is sent to queryDivision to look up
                        // zones for that place.
                        queryDivision(cityCode);
                    } else {
                        Log.e("location", aMapLocation.getErrorInfo() + "==1==" + aMapLocation.getErrorCode());
                        Toast.makeText(getContext(), "定位失败", Toast.LENGTH_SHORT).show();
                        address.setText("定位失败");
                    }
                } else {
                    Toast.makeText(getContext(), "定位失败", Toast.LENGTH_SHORT).show();
                    address.setText("定位失败");
                }


            }
        });
    }

    /**
     * Posts the zone lookup for a code and reads returnData.appZones; each element's "columns"
     * object becomes one HotDataModle holding name, url and areaId. A non-empty list opens
     * showSucceedDialog; an empty list shows nothing. A missing key throws JSONException, which is
     * only printed.
     */
    private void queryDivision(String cityCode) {
        PostRequest<String> request = OkGo.<String>post("http://www.culture-hub.example/api/v1/encrypt")
                .params("apiKey", "api_get_AppZoneArea")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("areaId", cityCode);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // An empty body stops here with a no-data toast, before any JSON parsing.
                if (TextUtils.isEmpty(response.body())) {
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    List<HotDataModle> hotDataModles = new ArrayList<>();
                    // Any returnCode other than 1 shows the server's returnMsg instead.
                    if (jsonObject.getInt("returnCode") == 1) {
                        JSONArray array = jsonObject.getJSONObject("returnData")
                                .getJSONArray("appZones");
                        // Zero zones is a silent outcome here, while the same empty result after
                        // picking a city in onActivityResult opens the error dialog.
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject colums = ((JSONObject) array.get(i)).getJSONObject("columns");
                                String name = colums.getString("name");
                                String url = colums.getString("url");
                                // This local areaId shadows the field; it is stored only in the
                                // model and does not change the list filter.
                                String areaId = colums.getString("areaId");
                                HotDataModle zoneModle = new HotDataModle();
                                zoneModle.setName(name);
                                zoneModle.setUrl(url);
                                zoneModle.setAreaId(areaId);
                                hotDataModles.add(zoneModle);
                            }
                            // The dialog shows and links only the first zone, so later zones are
                            // collected but not displayed.
                            showSucceedDialog(hotDataModles);
                        }
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("returnMsg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(getActivity(), "网络失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Connects the toolbar to this fragment's scroll callback and sets the toolbar's fade offset
     * once the banner has been measured.
     */
    private void initListener() {

        mTransparentToolBar.setOnScrollStateListener(this);

        // 布局完成后计算标题栏渐变的偏移量，只需执行一次，随后移除监听
        banner.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Offset = banner height minus the top bar and status bar heights.
                        // Example: a 1080 px wide screen gives a 607 px banner, and with a 144 px
                        // top bar and a 63 px status view, 607 - 144 - 63 = 400.
                        mHeadValue = banner.getMeasuredHeight() - ll_top.getMeasuredHeight() - v_base_status.getMeasuredHeight();
                        mTransparentToolBar.setOffset(mHeadValue);
                        // A global layout listener fires on every layout pass, so it removes
                        // itself after the first measurement to set the offset only once.
                        banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Log.i("yyy", "mHeadValue:" + mHeadValue);
                    }
                });

    }

    /**
     * Reloads the whole screen for one refresh: a fresh location client, the banner request, the
     * toolbar binding, the recommended list, both featured rows and finally the location start.
     */
    private void initData() {
        // Destroys the client of the previous refresh before replacing it, so repeated refreshes
        // do not leave older clients alive.
        if (mLocationClient != null) mLocationClient.onDestroy();
        mLocationClient = new AMapLocationClient(getContext());
        // Banner request cached under a fixed key with REQUEST_FAILED_READ_CACHE: the network is
        // tried first, and the stored response under that key is read if the request fails,
        // arriving in onCacheSuccess.
        PostRequest<String> stringPostRequest = OkGo.<String>post("http://www.culture-hub.example/api/v1/encrypt")
                .params("apiKey", "api_get_getFindAllResRecommendList")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("pageSize", "100")
                .params("pageNumber", "1")
                .params("recommendId", "PUBLISH_COLUMN_DIC_37")
                .cacheKey("PUBLISH_COLUMN_DIC_37")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Ends the refresh indicator before parsing, so it stops even when the body fails
                // to parse.
                refreshLayout.finishRefresh();
                try {

                    JSONObject jsonObject = new JSONObject(response.body());

                    // The banner is filled only when returnCode is 1 and totalRow is nonzero; any
                    // other combination shows a failure toast and leaves the previous banner
                    // content.
                    if (jsonObject.getInt("returnCode") == 1 && jsonObject.getInt("totalRow") != 0) {
                        BannerBean bannerBean = new Gson().fromJson(response.body(), BannerBean.class);
                        banners = bannerBean.getReturnData();
                        // Cleared so images from an earlier response do not stay in front of the
                        // new ones.
                        images.clear();
                        for (BannerBean.ReturnDataBean bean : banners) {
                            images.add(bean.getFile_root());
                        }
                        //设置图片加载器
                        banner.setImageLoader(new GlideImageLoader());
                        //设置图片集合
                        if (images.size() > 0)
                            banner.setImages(images);
                        //banner设置方法全部调用完毕时最后调用
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // Position comes from the banner and is used as an index into
                                // banners, which holds the latest response in the same order as
                                // images.
                                String type = banners.get(position).getResource_type_dic();

                                String id = banners.get(position).getLog_id() + "";
                                String categoryId = banners.get(position).getCategory_id() + "";

                                // An empty resource type shows a not-found toast and opens
                                // nothing, even when the item has a link.
                                if (!TextUtils.isEmpty(type)) {

                                    // A publish text that starts with "http" overrides the type
                                    // and opens that address directly with categoryId "0".
                                    if(!TextUtils.isEmpty(banners.get(position).getPublishText()) && banners.get(position).getPublishText().startsWith("http")){
                                        Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                                        String url = banners.get(position).getPublishText();
                                        intent.putExtra("url", url);
                                        intent.putExtra("categoryId", "0");
                                        Log.e("url->", "获取的url-->" + url);
                                        startActivity(intent);
                                    }else{
                                        // Maps the type string to a page kind; an unlisted type
                                        // keeps -1, which no case below matches, so the click does
                                        // nothing. Example: "DIC_RESOURCE_TYPE_20" gives 3, which
                                        // shares the page of 2.
                                        int detailType = -1;
                                        switch (type) {
                                            case "DIC_RESOURCE_TYPE_1":
                                                //文化活动
                                                detailType = 0;
                                                break;
                                            case "DIC_RESOURCE_TYPE_5":
                                                //新闻咨询
                                                detailType = 1;
                                                break;
                                            case "DIC_RESOURCE_TYPE_7":
                                                //预约活动
                                                detailType = 2;
                                                break;
                                            case "DIC_RESOURCE_TYPE_20":
                                                //美育活动
                                                detailType = 3;
                                                break;
                                            case "DIC_RESOURCE_TYPE_8":
                                                //安徽直播
                                                detailType = 4;
                                                break;
                                        }


                                        switch (detailType) {
                                            case 0:
                                                //文化活动
                                                Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                                                String url;
                                                // A banner whose name equals this literal opens a
                                                // fixed page with a fixed title and an empty
                                                // categoryId; every other banner of this kind builds
                                                // its detail address from the log id.
                                                if (banners.get(position).getName().equals("群星奖")){
                                                    url= "http://app.culturedc.cn/thematic/starAward/index.html";
                                                    intent.putExtra("webTitle", "群星奖");
                                                    intent.putExtra("categoryId", "");
                                                }else {
                                                    url = "http://www.culture-hub.example/app/study-art-detail.html?resourceId=" + id;
                                                    intent.putExtra("categoryId", categoryId);
                                                }
                                                intent.putExtra("url", url);
                                                Log.e("url->", "获取的url-->" + url);
                                                startActivity(intent);
                                                break;
                                            case 1:
                                                //新闻资讯
                                                Intent intent1 = new Intent(getActivity(), WebviewVideoActivity.class);
                                                String url1 = "http://www.culture-hub.example/app/news-detail.html?resourceId=" + id;
                                                intent1.putExtra("webTitle", "新闻详情");
                                                intent1.putExtra("url", url1);
                                                intent1.putExtra("categoryId", categoryId);
                                                Log.e("url->", "获取的url-->" + url1);
                                                startActivity(intent1);
                                                break;
                                            case 2:
                                            case 3:
                                                //预约活动/美育活动
                                                Intent intent2 = new Intent(getActivity(), WebviewVideoActivity.class);
                                                String url2 = "http://www.culture-hub.example/app/order-activity-detail.html?resourceId=" + id;
                                                intent2.putExtra("url", url2);
                                                intent2.putExtra("categoryId", categoryId);
                                                Log.e("url->", "获取的url-->" + url2);
                                                startActivity(intent2);
                                                break;
                                            case 4:
                                                //安徽直播
                                                Intent intent3 = new Intent(getActivity(), WebviewVideoActivity.class);
                                                String url3;
                                                // One literal id switches the live case to a fixed
                                                // page with categoryId "0" and a different title;
                                                // all other ids use the live-detail address with the
                                                // item's categoryId and the live-detail title.
                                                if (id.equals("27959")){
                                                    url3 = "https://app.culturedc.cn/thematic/squareDance2019/index.html";

                                                }else {
                                                    url3 = "http://www.culture-hub.example/app/live-detail.html?logicSourceId=" + id;
                                                }
                                                intent3.putExtra("url", url3);
                                                if (id.equals("27959")){
                                                    intent3.putExtra("categoryId", "0");
                                                }else {
                                                    intent3.putExtra("categoryId", categoryId);
                                                }
                                                if (id.equals("27959")){
                                                    intent3.putExtra("webTitle", "专题");
                                                }else {
                                                    intent3.putExtra("webTitle", "直播详情");
                                                }
                                                Log.e("url->", "获取的url-->" + url3);
                                                startActivity(intent3);
                                                break;

                                        }
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "资源id不存在", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Called after the loader, images and click listener are set, as the
                        // banner library requires its setters to come first.
                        banner.start();
                    } else {
                        Toast.makeText(_mActivity, "数据请求失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Handles the cached banner response read after a failed request. Parsing matches
            // onSuccess, but the click routing here has no special cases for the name or the id,
            // and only the news page gets a title.
            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                // Ends the refresh here as well, since on the cache path onSuccess may never run.
                refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());

                    if (jsonObject.getInt("returnCode") == 1 && jsonObject.getInt("totalRow") != 0) {
                        BannerBean bannerBean = new Gson().fromJson(response.body(), BannerBean.class);
                        banners = bannerBean.getReturnData();
                        images.clear();
                        for (BannerBean.ReturnDataBean bean : banners) {
                            images.add(bean.getFile_root());
                        }
                        //设置图片加载器
                        banner.setImageLoader(new GlideImageLoader());
                        //设置图片集合
                        if (images.size() > 0)
                            banner.setImages(images);
                        //banner设置方法全部调用完毕时最后调用
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                String type = banners.get(position).getResource_type_dic();
                                // Logs the clicked type on the cached path only.
                                Log.e("yyys", "点击->" + type);
                                String id = banners.get(position).getLog_id() + "";
                                String categoryId = banners.get(position).getCategory_id() + "";

                                if (!TextUtils.isEmpty(type)) {

                                    if(!TextUtils.isEmpty(banners.get(position).getPublishText()) && banners.get(position).getPublishText().startsWith("http")){
                                        Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                                        String url = banners.get(position).getPublishText();
                                        intent.putExtra("url", url);
                                        intent.putExtra("categoryId", "0");
                                        Log.e("url->", "获取的url-->" + url);
                                        startActivity(intent);
                                    }else{
                                        int detailType = -1;
                                        switch (type) {
                                            case "DIC_RESOURCE_TYPE_1":
                                                //文化活动
                                                detailType = 0;
                                                break;
                                            case "DIC_RESOURCE_TYPE_5":
                                                //新闻资讯
                                                detailType = 1;
                                                break;
                                            case "DIC_RESOURCE_TYPE_7":
                                                //预约活动
                                                detailType = 2;
                                                break;
                                            case "DIC_RESOURCE_TYPE_20":
                                                //美育活动
                                                detailType = 3;
                                                break;
                                            case "DIC_RESOURCE_TYPE_8":
                                                //安徽直播
                                                detailType = 4;
                                                break;
                                        }


                                        switch (detailType) {
                                            case 0:
                                                //文化活动
                                                Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                                                String url = "http://www.culture-hub.example/app/study-art-detail.html?resourceId=" + id;
                                                intent.putExtra("url", url);
                                                intent.putExtra("categoryId", categoryId);
                                                Log.e("url->", "获取的url-->" + url);
                                                startActivity(intent);
                                                break;
                                            case 1:
                                                //新闻资讯
                                                Intent intent1 = new Intent(getActivity(), WebviewVideoActivity.class);
                                                String url1 = "http://www.culture-hub.example/app/news-detail.html?resourceId=" + id;
                                                intent1.putExtra("url", url1);
                                                intent1.putExtra("categoryId", categoryId);
                                                intent1.putExtra("webTitle", "新闻详情");
                                                Log.e("url->", "获取的url-->" + url1);
                                                startActivity(intent1);
                                                break;
                                            case 2:
                                            case 3:
                                                //预约活动/美育活动
                                                Intent intent2 = new Intent(getActivity(), WebviewVideoActivity.class);
                                                String url2 = "http://www.culture-hub.example/app/order-activity-detail.html?resourceId=" + id;
                                                intent2.putExtra("url", url2);
                                                intent2.putExtra("categoryId", categoryId);
                                                Log.e("url->", "获取的url-->" + url2);
                                                startActivity(intent2);
                                                break;
                                            case 4:
                                                //安徽直播
                                                Intent intent3 = new Intent(getActivity(), WebviewVideoActivity.class);
                                                String url3 = "http://www.culture-hub.example/app/live-detail.html?logicSourceId=" + id;
                                                intent3.putExtra("url", url3);
                                                intent3.putExtra("categoryId", categoryId);
                                                Log.e("url->", "获取的url-->" + url3);
                                                startActivity(intent3);
                                                break;
                                        }
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "资源id不存在", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        banner.start();
                    } else {
                        Toast.makeText(_mActivity, "数据请求失败", Toast.LENGTH_SHORT).show();
                    }
                    refreshLayout.finishRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Banner errors are only logged; no toast is shown for them.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("yyy", "轮播图数据->错误");
            }
        });
        // The toolbar color and scroll-view link are set on each refresh, after the banner request
        // has been sent but before it answers.
        mTransparentToolBar.setBgColor(getResources().getColor(R.color.colorPrimary));
        // Lets the scroll view drive the toolbar's transparency against the offset measured in
        // initListener.
        mMyScrollView.setTitleBar(mTransparentToolBar);

        // Uses the areaId last set by initView, the picker or onActivityResult.
        initReconmend(areaId);
        initReconmendData();
        // initLocation must run before any startLocation call, because it installs the option and
        // listener on the client created above.
        initLocation();
        // Before Android M there are no runtime permissions, so location starts at once; from M on
        // it starts only after the permission check reports granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mLocationClient.startLocation();
        }else{
            requestPermissions(getActivity(), neededPermissions, this);
        }
    }
    /**
     * Starts the permission flow: a null activity returns silently, so location never starts; if
     * any permission is missing the fragment's own requestPermissions overload asks for all of
     * them with REQUEST_CODE; otherwise the listener's onGranted runs at once.
     */
    public void requestPermissions(final Activity activity, final String[] permissions, final CheckPermissionsListener listener) {
        if (activity == null) {
            return;
        }
        final List<String> deniedPermissions = findDeniedPermissions(activity, permissions);
        if (!deniedPermissions.isEmpty()) {
            requestPermissions(permissions, REQUEST_CODE);
        }else{
            listener.onGranted();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Decides from a fresh checkSelfPermission pass rather than from grantResults, so only
        // permissions still denied now are passed to onDenied.
        if (requestCode == REQUEST_CODE) {
            List<String> deniedPermissions = findDeniedPermissions(getActivity(), permissions);
            if (deniedPermissions.isEmpty()) onGranted(); else onDenied(deniedPermissions);
        }
    }
    /**
     * 查找被拒绝的权限
     */
    private List<String> findDeniedPermissions(Activity activity, final String... permissions) {
        // Returns the denied subset in input order; an empty input yields an empty list, which
        // callers treat as all granted.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }
//    请求和首页数据
private void initReconmendData() {
    // Sends two independent requests, appType 1 for the homeWhrl row and appType 2 for the
    // homeContainer row; they can finish in either order, and only the appType 1 success ends the
    // refresh indicator.
    PostRequest<String> request = OkGo.<String>post("http://www.culture-hub.example/api/v1/encrypt")
            .params("apiKey", "api_app_recommended")
            .params("deviceType", "DIC_DEVICE_TYPE_2")
            .params("appType", "1");
    request.execute(new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            refreshLayout.finishRefresh();
            if (TextUtils.isEmpty(response.body())) {
                Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                // org.json's getString also returns a numeric returnCode as text, so a returnCode
                // of 1 compares equal to "1".
                String code = jsonObject.getString("returnCode");
                if (code.equals("1")) {
                    RecommendedBean bean = new Gson().fromJson(response.body(), RecommendedBean.class);
                    List<RecommendedBean.ReturnDataBean> data = bean.getReturnData();
                    // The row is shown and rebuilt only for a non-empty list and hidden for a null
                    // or empty one; a returnCode other than "1" leaves its visibility as it was.
                    if (data != null && data.size() > 0) {
                        homeWhrl.setVisibility(View.VISIBLE);
                        initFeaturedWhrl(data);
                    } else {
                        homeWhrl.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            Toast.makeText(getContext(), "网络失败", Toast.LENGTH_SHORT).show();
        }
    });
    PostRequest<String> requestfirst = OkGo.<String>post("http://www.culture-hub.example/api/v1/encrypt")
            .params("apiKey", "api_app_recommended")
            .params("deviceType", "DIC_DEVICE_TYPE_2")
            .params("appType", "2");
    requestfirst.execute(new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            if (TextUtils.isEmpty(response.body())) {
                Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                String code = jsonObject.getString("returnCode");
                if (code.equals("1")) {
                    RecommendedBean bean = new Gson().fromJson(response.body(), RecommendedBean.class);
                    final List<RecommendedBean.ReturnDataBean> returnData = bean.getReturnData();
                    if (returnData != null && returnData.size() > 0) {
                        homeContainer.setVisibility(View.VISIBLE);
                        initFeaturedFirst(returnData);
                    } else {
                        homeContainer.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            Toast.makeText(getContext(), "网络失败", Toast.LENGTH_SHORT).show();
        }
    });
}
    /**
     * Rebuilds the homeWhrl row with one inflated item view per entry, each showing title,
     * description and icon, and routes item clicks by resource type.
     */
    private void initFeaturedWhrl(final List<RecommendedBean.ReturnDataBean> returnData) {

        // Clears the previous children so that a refresh does not append a second copy of the row.
        homeWhrl.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each item is half the screen width less 5 dp and 75 dp tall. Example: a 1080 px screen
        // at density 3 gives (1080 - 30) / 2 = 525 px wide and 225 px tall.
        int width = (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dip2px(getContext(), 10)) / 2;
        int height = ScreenUtils.dip2px(getContext(), 75);

        params.width = width;
        params.height = height;
        // One LayoutParams object is shared by every child added below, so all items get the same
        // size and left margin.
        params.leftMargin = returnData.size() == 0 ? 0 : getResources().getDimensionPixelOffset(R.dimen.indicator_spacing);

        for (final RecommendedBean.ReturnDataBean bean : returnData) {


            View v = LayoutInflater.from(getContext()).inflate(R.layout.home_whrl_item, null);
            TextView title = v.findViewById(R.id.title);
            TextView subtitle = v.findViewById(R.id.title_add);
            ImageView icon = v.findViewById(R.id.title_icon1);
            title.setText(bean.getTitle());
            subtitle.setText(bean.getDesc());

            Glide.with(getContext()).load(bean.getFileRoot()).into(icon);
            homeWhrl.addView(v, params);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Live and brand types open their native screens; any other type opens the
                    // entry's own url in the web view with its title and an empty categoryId.
                    if ("DIC_RESOURCE_TYPE_8".equals(bean.getResourceTypeDic())) {
                        startActivity(new Intent(getActivity(), NewLiveActivity.class));
                    } else if ("DIC_RESOURCE_TYPE_1".equals(bean.getResourceTypeDic())) {
                        startActivity(new Intent(getActivity(), BrandActivity.class));
                    } else {
                        Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                        intent.putExtra("webTitle",bean.getTitle());
                        intent.putExtra("categoryId", "");
                        intent.putExtra("url", bean.getUrl());
                        startActivity(intent);
                    }
                }
            });

        }

    }
    /**
     * Rebuilds the homeContainer row with one ItemView per entry showing title and image; every
     * click opens that entry's url in the web view.
     */
    private void initFeaturedFirst(List<RecommendedBean.ReturnDataBean> returnData) {

        homeContainer.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Integer division happens before the multiply. Example: (1080 - 30) / 9 = 116, times 3 =
        // 348 px wide, and 348 / 5 * 4 = 69 * 4 = 276 px tall.
        int width = (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dip2px(getContext(), 10)) / 9 * 3;
        int height = width / 5 * 4;
        params.width = width;
        params.height = height;

        params.leftMargin = returnData.size() == 0 ? 0 : getResources().getDimensionPixelOffset(R.dimen.indicator_spacing);

        for (int i = 0; i < returnData.size(); i++) {
            ItemView itemView = new ItemView(getContext());
            itemView.setTitle(returnData.get(i).getTitle());
            itemView.setImg(returnData.get(i).getFileRoot());
            homeContainer.addView(itemView, params);
            // Copies the loop counter into a final local so the click listener can capture it.
            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                    intent.putExtra("webTitle", returnData.get(index).getTitle());
                    intent.putExtra("categoryId", "");
                    intent.putExtra("url", returnData.get(index).getUrl());
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Loads the recommended list for an area code, where an empty string sends an empty area
     * filter. The cache key does not include areaId, so a cached response read on failure is
     * whatever was last stored under that key.
     */
    private void initReconmend(String areaId) {
        PostRequest<String> post = OkGo.<String>post("http://www.culture-hub.example/api/v1/encrypt")
                .params("apiKey", "api_get_getFindAllResRecommendList")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("areaId", areaId)
                .params("pageSize", "100")
                .params("pageNumber", 1)
                .params("recommendId", "PUBLISH_COLUMN_DIC_38")
                .cacheKey("PUBLISH_COLUMN_DIC_38")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Logs the raw body before parsing.
                Log.e("yyy", "精彩推荐数据->" + response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int totalRow = jsonObject.getInt("totalRow");
                    int returnCode = jsonObject.getInt("returnCode");

                    // The list is replaced only when returnCode is 1 and totalRow is nonzero;
                    // otherwise the current adapter and data stay in place.
                    if (returnCode == 1 && totalRow != 0) {
                        CommendBean bean = new Gson().fromJson(response.body(), CommendBean.class);
                        datas = bean.getReturnData();
                        if (bean.getReturnCode() == 1) {
                            // A new layout manager and adapter are created for each response,
                            // replacing the previous ones instead of updating them.
                            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity());
                            recycler_view.setLayoutManager(layoutManager);
                            mCommendAdapter = new CommendAdapterr(getActivity(), datas);
                            recycler_view.setAdapter(mCommendAdapter);
                            mCommendAdapter.setOnItemClickListener(new CommendAdapterr.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Network-path routing: type 1, 5 and 8 get their own detail
                                    // pages, and every other type, including an empty one, falls
                                    // back to the order-activity page; only news gets a title.
                                    String id = datas.get(position).getLog_id();
                                    String type = datas.get(position).getResource_type_dic();
                                    Log.e("url->", id);
                                    Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                                    if ("DIC_RESOURCE_TYPE_1".equals(type)) {
                                        intent.putExtra("url", "http://www.culture-hub.example/app/study-art-detail.html?resourceId=" + id);
                                    } else if ("DIC_RESOURCE_TYPE_5".equals(type)) {
                                        intent.putExtra("url", "http://www.culture-hub.example/app/news-detail.html?resourceId=" + id);
                                        intent.putExtra("webTitle", "新闻详情");
                                    } else if ("DIC_RESOURCE_TYPE_8".equals(type)) {
                                        intent.putExtra("url", "http://www.culture-hub.example/app/live-detail.html?logicSourceId=" + id);
                                    } else {
                                        intent.putExtra("url", "http://www.culture-hub.example/app/order-activity-detail.html?resourceId=" + id);
                                    }
                                    intent.putExtra("categoryId", datas.get(position).getCategory_id() + "");
                                    startActivity(intent);

                                }
                            });

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCacheSuccess(final Response<String> response) {
                super.onCacheSuccess(response);
                refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int totalRow = jsonObject.getInt("totalRow");
                    int returnCode = jsonObject.getInt("returnCode");

                    if (returnCode == 1 && totalRow != 0) {
                        CommendBean bean = new Gson().fromJson(response.body(), CommendBean.class);
                        datas = bean.getReturnData();
                        if (bean.getReturnCode() == 1) {
                            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity());
                            recycler_view.setLayoutManager(layoutManager);
                            mCommendAdapter = new CommendAdapterr(getActivity(), datas);
                            recycler_view.setAdapter(mCommendAdapter);
                            mCommendAdapter.setOnItemClickListener(new CommendAdapterr.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Cache-path routing: an empty type shows a toast, type 7 and
                                    // type 20 share the order-activity page, and types outside the
                                    // listed ones open nothing.
                                    String id = datas.get(position).getLog_id();
                                    String categoryId = datas.get(position).getCategory_id() + "";
                                    String type = datas.get(position).getResource_type_dic();


                                    if (!TextUtils.isEmpty(type)) {
                                        if (type.equals("DIC_RESOURCE_TYPE_1")) {
                                            Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                                            String url = "http://www.culture-hub.example/app/study-art-detail.html?resourceId=" + id;
                                            intent.putExtra("url", url);
                                            intent.putExtra("categoryId", categoryId);
                                            Log.e("url->", "获取的url-->" + url);
                                            startActivity(intent);
                                        } else if (type.equals("DIC_RESOURCE_TYPE_5")) {
                                            Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                                            String url = "http://www.culture-hub.example/app/news-detail.html?resourceId=" + id;
                                            intent.putExtra("url", url);
                                            intent.putExtra("categoryId", categoryId);
                                            intent.putExtra("webTitle", "新闻详情");
                                            Log.e("url->", "获取的url-->" + url);
                                            startActivity(intent);
                                        } else if (type.equals("DIC_RESOURCE_TYPE_7") || type.equals("DIC_RESOURCE_TYPE_20")) {
                                            Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                                            String url = "http://www.culture-hub.example/app/order-activity-detail.html?resourceId=" + id;
                                            intent.putExtra("url", url);
                                            intent.putExtra("categoryId", categoryId);
                                            Log.e("url->", "获取的url-->" + url);
                                            startActivity(intent);
                                        } else if (type.equals("DIC_RESOURCE_TYPE_8")) {
                                            Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                                            String url = "http://www.culture-hub.example/app/live-detail.html?logicSourceId=" + id;
                                            intent.putExtra("url", url);
                                            intent.putExtra("categoryId", categoryId);
                                            Log.e("url->", "获取的url-->" + url);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "资源不存在", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("yyy", "精彩推荐数据->错误");
            }
        });


    }

    /**
     * Binds the views and their click listeners, restores the stored area state and starts the
     * first refresh.
     */
    @Override
    public void initView() {
        banner = getView().findViewById(R.id.banner);
        //Banner组件的宽高
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(getActivity());
        layoutParams.width = width;
        // Gives the banner a 16:9 box across the full screen width; for example, 1080 px wide
        // gives 1080 * 9 / 16 = 607 px tall with integer division.
        layoutParams.height = width * 9 / 16;
        banner.setLayoutParams(layoutParams);

        recycler_view = getView().findViewById(R.id.recycler_view);

        ImageView scan = getView().findViewById(R.id.scan);
        address = getView().findViewById(R.id.address);
        DrawableLeftCenterTextView search = getView().findViewById(R.id.search);
        DrawableCenterTextView ding = getView().findViewById(R.id.ding);
        DrawableCenterTextView xue = getView().findViewById(R.id.xue);
        DrawableCenterTextView shang = getView().findViewById(R.id.shang);
        DrawableCenterTextView dian = getView().findViewById(R.id.dian);
        RelativeLayout whrl = getView().findViewById(R.id.whrl);
        RelativeLayout pphd = getView().findViewById(R.id.pphd);
        LinearLayout whzyz = getView().findViewById(R.id.whzyz);
        LinearLayout wytg = getView().findViewById(R.id.wytg);
        LinearLayout ggwhy = getView().findViewById(R.id.ggwhy);
        ll_top = getView().findViewById(R.id.ll_top);
        v_base_status = getView().findViewById(R.id.v_base_status);
        mTransparentToolBar = getView().findViewById(R.id.main_bar);
        mMyScrollView = getView().findViewById(R.id.main_sv_root);
        // Shows the stored area name only when one exists; otherwise the layout's default text
        // stays until a location or selection arrives.
        if (!TextUtils.isEmpty(SpUtil.getInstance().getString("AreId"))) {
            address.setText(SpUtil.getInstance().getString("AreId"));
        }
        // Only a stored code that begins with "34" is kept as the list filter; any other stored
        // code becomes the empty string.
        if (SpUtil.getInstance().getString("CityId").startsWith("34")) {
            areaId = SpUtil.getInstance().getString("CityId");
        } else {
            areaId = "";
        }
        homeWhrl = getView().findViewById(R.id.home_whrl);
        homeContainer = getView().findViewById(R.id.home_container);
        scan.setOnClickListener(this);
        address.setOnClickListener(this);
        search.setOnClickListener(this);
        ding.setOnClickListener(this);
        xue.setOnClickListener(this);
        shang.setOnClickListener(this);
        dian.setOnClickListener(this);
        // These five views use the separate listener below, not this fragment's onClick.
        whrl.setOnClickListener(myOnOnClickListener);
        pphd.setOnClickListener(myOnOnClickListener);
        whzyz.setOnClickListener(myOnOnClickListener);
        wytg.setOnClickListener(myOnOnClickListener);
        ggwhy.setOnClickListener(myOnOnClickListener);

        refreshLayout = getView().findViewById(R.id.refresh_layout);
        // Starts a refresh on entry; the enable flags and the listener that runs initData are set
        // right after it.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableRefresh(true);//手动开启
        refreshLayout.setEnableLoadmore(false);
        // Every refresh, pulled or automatic, runs initData, which reloads all sections and
        // relocates.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    /**
     * Listens on the host activity for the custom "change home address" action, so another screen
     * can ask this label to update.
     */
    private void registerAddressReceiver() {

        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change home address");
        receiver = new Receiver();
        _mActivity.registerReceiver(receiver, intentFilter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in onActivityCreated.
        _mActivity.unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client left by the latest initData call.
        if (mLocationClient != null) mLocationClient.onDestroy();
    }

    @Override
    public void onGranted() {
        // Reached only through the permission flow started by initData, which has already created
        // and configured mLocationClient.
        mLocationClient.startLocation();
    }

    @Override
    public void onDenied(List<String> deniedList) {
        // On denial the location is not started and the label keeps its current text.
        Toast.makeText(getContext(), "权限被禁用，请到设置里打开", Toast.LENGTH_SHORT).show();
    }

    /**
     * Inner class so it can update the label; it reads the name from SpUtil rather than from the
     * intent, so a sender must store "AreId" before broadcasting.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("change home address")) {

                address.setText(SpUtil.getInstance().getString("AreId"));

            }

        }
    }

    @Override
    public void onClick(View v) {
        // The scan screen is started through the host activity, while the address screen is
        // started on the fragment so its result returns to this fragment's onActivityResult.
        switch (v.getId()) {
            case R.id.scan:
                Intent intent = new Intent(getActivity(), ActivityScanerCode.class);
                getActivity().startActivityForResult(intent,REQUEST_QR_CODE);
                break;
            case R.id.search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.ding:
                startActivity(new Intent(getActivity(), OrderingActivity.class));
                break;
            case R.id.xue:
                startActivity(new Intent(getActivity(), LearnActivity.class));
                break;
            case R.id.shang:
                startActivity(new Intent(getActivity(), EnjoyActivity.class));
                break;
            case R.id.dian:
                startActivity(new Intent(getActivity(), NewMakeServiceActivity.class));
                break;
            case R.id.pphd:
                startActivity(new Intent(getActivity(), BrandActivity.class));
                break;
            case R.id.whrl:
                startActivity(new Intent(getActivity(), NewLiveActivity.class));
                break;
            case R.id.whzyz:
                startActivity(new Intent(getActivity(), AHHLActivity.class));
                break;
            case R.id.wytg:
                startActivity(new Intent(getActivity(), SubmissionActivity.class));
                break;

            case R.id.address:
                Intent intent1 = new Intent(getActivity(), SelectVenuesActivity.class);
                // Passes the label's current text to the picker screen, trimmed.
                intent1.putExtra("address", address.getText().toString().trim());
                startActivityForResult(intent1, HOME_CITY);

                break;
        }
    }

    /**
     * Handles the five shortcut views; the ggwhy entry opens a fixed web page with a fixed title
     * and no categoryId extra.
     */
    private final View.OnClickListener myOnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.whrl:
                    startActivity(new Intent(getActivity(), NewLiveActivity.class));
                    break;

                case R.id.pphd:
                    startActivity(new Intent(getActivity(), BrandActivity.class));
                    break;

                case R.id.whzyz:
                    startActivity(new Intent(getActivity(), AHHLActivity.class));
                    break;

                case R.id.wytg:
                    startActivity(new Intent(getActivity(), SubmissionActivity.class));
                    break;

                case R.id.ggwhy:
                    Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                    intent.putExtra("url", "http://app.culturedc.cn/");
                    intent.putExtra("webTitle", "国家公共文化云");
                    startActivity(intent);
                    break;

            }
        }
    };

    /**
     * Builds a county picker from the bundled asset list, hidden province column, default
     * selection preset. Any exception, such as a missing or malformed asset, is swallowed, so no
     * picker appears.
     */
    private void showLocation() {

        //选择地点弹窗
        try {
            List<Province> provinces = new ArrayList<>();
            // The asset is read to text and parsed with fastjson into Province objects.
            provinces.addAll(JSON.parseArray(ConvertUtils.toString(getActivity()
                    .getAssets().open("anhui_city.json")), Province.class));

            final AddressPicker picker = new AddressPicker(getActivity(), provinces);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View header = inflater.inflate(R.layout.picker_header, null);
            TextView pickerClose = header.findViewById(R.id.picker_close);
            picker.setShadowVisible(false);
            picker.setUseWeight(true);
            // The picker height is a fixed 800 px, not scaled by screen density.
            picker.setHeight(800);
            picker.setDividerColor(getResources().getColor(R.color.divider));
            picker.setLineSpaceMultiplier(3f);
            picker.setDividerVisible(true);
            picker.setHeaderView(header);

            picker.setTextSizeAutoFit(true);

            picker.setHideProvince(true);
            // Preselects a default province, city and county by name before the picker is shown.
            picker.setSelectedItem("安徽省", "合肥市", "蜀山区");

            // A pick changes only the label; nothing is saved and the list is not reloaded.
            picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    //城市选择
                    address.setText(county.getAreaName());

                }
            });

            picker.show();

            // The header close button commits the current selection: it stores the county name and
            // id, derives areaId and reloads the recommended list.
            pickerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //城市选择
                    address.setText(picker.getSelectedCounty().getAreaName());
                    SpUtil.getInstance().putString("AreId", picker.getSelectedCounty().getAreaName());
                    SpUtil.getInstance().putString("CityId", picker.getSelectedCounty().getId() + "");
                    // The "34" test is made on the county's city id, but the county's own id is
                    // what becomes the filter.
                    if (picker.getSelectedCounty().getCityId().startsWith("34")) {
                        areaId = picker.getSelectedCounty().getId() + "";
                    } else {
                        areaId = "";
                    }
                    initReconmend(areaId);
                    picker.dismiss();

                }
            });

        } catch (Exception e) {

        }

    }

    /**
     * Reapplies the stored area name on every resume, which replaces a district shown by the last
     * location fix.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(SpUtil.getInstance().getString("AreId"))) {
            address.setText(SpUtil.getInstance().getString("AreId"));
        }
    }

    /**
     * Handles the result of SelectVenuesActivity: stores the picked name, code and url, reloads
     * the recommended list, then opens the zone url if one came back or queries zones for the
     * code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == HOME_CITY && resultCode == Activity.RESULT_OK
                && data != null) {
            String cityName = data.getStringExtra("picked_city");
            String cityCode = data.getStringExtra("picked_city_id");
            String urlStr = data.getStringExtra("picked_city_url");
            address.setText(cityName);
            SpUtil.getInstance().putString("AreId", cityName);
            SpUtil.getInstance().putString("CityId", cityCode);
            // Example: a code such as "3412" is kept as the filter, while "1100" becomes the empty
            // string.
            areaId = cityCode.startsWith("34") ? cityCode : "";
            initReconmend(areaId);
            SpUtil.getInstance().putString("url", urlStr);
            // A non-empty url skips the zone query and opens that page directly with the zone
            // title.
            if (!urlStr.equals("")) {
                Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                intent.putExtra("webTitle", "专区详情");
                intent.putExtra("categoryId", "");
                intent.putExtra("url", urlStr);
                startActivity(intent);
            } else {
                PostRequest<String> request = OkGo.<String>post("http://www.culture-hub.example/api/v1/encrypt")
                        .params("apiKey", "api_get_AppZoneArea")
                        .params("deviceType", "DIC_DEVICE_TYPE_2")
                        .params("areaId", cityCode);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (TextUtils.isEmpty(response.body())) {
                            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            List<HotDataModle> hotDataModles = new ArrayList<>();
                            if (jsonObject.getInt("returnCode") == 1) {
                                JSONArray array = jsonObject.getJSONObject("returnData")
                                        .getJSONArray("appZones");
                                // Unlike queryDivision, an empty zone list here opens the error
                                // dialog.
                                if (array.length() == 0) {
                                    showErrorDialog();
                                } else {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject colums = ((JSONObject) array.get(i)).getJSONObject("columns");
                                        String name = colums.getString("name");
                                        String url = colums.getString("url");
                                        String areaId = colums.getString("areaId");
                                        HotDataModle zoneModle = new HotDataModle();
                                        zoneModle.setName(name);
                                        zoneModle.setUrl(url);
                                        zoneModle.setAreaId(areaId);
                                        hotDataModles.add(zoneModle);
                                    }
                                    showSucceedDialog(hotDataModles);
                                }
                            } else {
                                Toast.makeText(getActivity(), jsonObject.getString("returnMsg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(getActivity(), "网络失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Shows the first zone's name in a fixed-size dialog whose confirm button opens that zone's
     * url; callers pass only a non-empty list, as index 0 is read without a check.
     */
    private void showSucceedDialog(final List<HotDataModle> hotDataModles) {
        View view = View.inflate(getContext(), R.layout.succeed_dialog_home, null);
        final Dialog dialog = new MyDialog(getContext(), 0, 0, view, R.style.DialogTheme);
        // Touches outside the dialog do not dismiss it; the confirm and close controls do.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv = view.findViewById(R.id.tv_1);
        TextView enter = view.findViewById(R.id.enter);
        tv.setText(hotDataModles.get(0).getName());
        ImageView cancel_dialog = view.findViewById(R.id.cancel_dialog);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent1 = new Intent(getActivity(), WebviewVideoActivity.class);
                String url = hotDataModles.get(0).getUrl();
                intent1.putExtra("webTitle", "专区详情");
                intent1.putExtra("categoryId", "");
                intent1.putExtra("url", url);
                startActivity(intent1);
            }
        });
        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sizes the dialog to 70% of the display height and 75% of its width; for 1080 x 1920 that
        // is 810 x 1344 px, truncated to int.
        lp.height = (int) (display.getHeight() * 0.7);
        lp.width = (int) (display.getWidth() * 0.75);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Shows the no-zone dialog with the same sizing as showSucceedDialog; both of its controls
     * only dismiss it.
     */
    private void showErrorDialog() {

        View view = View.inflate(getContext(), R.layout.error_dialog_home, null);
        final Dialog dialog = new MyDialog(getContext(), 0, 0, view, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        TextView enter = view.findViewById(R.id.enter);

        ImageView cancel_dialog = view.findViewById(R.id.cancel_dialog);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = (int) (display.getHeight() * 0.7);
        lp.width = (int) (display.getWidth() * 0.75);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
