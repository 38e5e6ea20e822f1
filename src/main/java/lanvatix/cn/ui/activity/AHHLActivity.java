/*
 * Shows a banner carousel above a two-column grid of items, loaded page by page, with two rows of
 * category tabs whose lists come from the same POST endpoint. Loading the second row checks its
 * first tab, and that tab's listener resets paging, requests page one of items and fetches the
 * banner slides for it. The tab with id 547 also reloads the first row, whose listener resets the
 * grid in the same way. categoryId, pageNumber, TOTAL_PAGE and loadMore are shared by the
 * listeners and the item callbacks, and loadMore decides whether a reply rebuilds the adapter or
 * appends to it. Failed requests hide the scroll view and show the empty layout, and most replies
 * that carry data show the scroll view again.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import lanvatix.cn.R;
import lanvatix.cn.adapter.AHHLNewAdapter;
import lanvatix.cn.bean.AHHLBanaerBean;
import lanvatix.cn.bean.AHHLBean;
import lanvatix.cn.bean.AHHLTabBean;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.GlideImageLoader;
import lanvatix.cn.utils.SaveUserAccnumUtils;
import lanvatix.cn.utils.ScreenUtils;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.view.AProgressDialog;
import lanvatix.cn.view.MyScrollview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AHHLActivity extends BaseActivity {

    /**
     * secondMenu is filled by loadSecondLineMenu on start and on refresh; firstMenu is filled by
     * loadFirstLineMenu, which only runs when the second-row tab with id 547 is checked.
     */
    private RadioGroup secondMenu, firstMenu;
    private AHHLBean mAHHLBean;
    private RecyclerView ahhl_rv;
    /**
     * The page-one item list from the last fresh load. bindDatas hands it to a new adapter, and a
     * tab change empties it before the next request.
     */
    private List<AHHLBean.ReturnDataBean> returnData;
    private AHHLNewAdapter adapter;
    /**
     * Replaced by the server list on each second-row reply, so the empty starting list only
     * matters before the first reply.
     */
    private List<AHHLTabBean.ReturnDataBean> tabs = new ArrayList<>();
    private List<AHHLTabBean.ReturnDataBean> firstLineTabs = new ArrayList<>();
    private Banner banner;
    /**
     * Final and reused: each banner reply with data clears and refills it, in step with banners.
     */
    private final List<String> images = new ArrayList<>();
    private LinearLayout choees_ahhl, empty;
    private AHHLBanaerBean mAHHLBanaerBean;
    /**
     * Id of the checked tab as a string. It is sent with item requests, stored in SpUtil and
     * passed to the grid's detail pages.
     */
    private String categoryId;
    private AProgressDialog ahhlPrograssbar;
    /**
     * One-based page of items last asked for. A tab change resets it to 1, and each load-more pull
     * adds 1.
     */
    private int pageNumber = 1;
    /**
     * Set from totalPage in network replies that carry data. It stays 0 until then, so an early
     * pull makes pageNumber 2, finds 2 > 0 and turns load more off.
     */
    private int TOTAL_PAGE;
    private List<AHHLBean.ReturnDataBean> newResults;
    private TextView loadmore;
    /**
     * Read by the initPic callbacks: true appends the reply to the current adapter, false rebuilds
     * the grid through bindDatas.
     */
    private boolean loadMore = false;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MyScrollview scrollview;
    /**
     * Entries behind the current slides, index for index with images. It is null until the first
     * banner reply that carries data.
     */
    private List<AHHLBanaerBean.ReturnDataBean> banners;
    /**
     * Recommend id sent by initBaner, also used as its cache key. Only tabs 546 and 547 set it, so
     * any other checked tab reuses the previous value.
     */
    private String bannertype;

    @Override
    protected int getLayoutResource() {
        // The layout this returns must hold every view initView looks up with findViewById: the
        // grid, both tab rows, the banner, the refresh layout, the scroll view and the empty and
        // end-of-list views.
        return R.layout.module_activity_ahhl;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView does all the setup; this only sets the title first.
        setTitle("安徽画廊");
        initView();
    }

    /**
     * Sizes the banner, sets up the grid, starts the first tab load and wires the four listeners
     * that drive every later request.
     */
    private void initView() {
        ahhlPrograssbar = AProgressDialog.createAProgressDialog(this, "加载中");
        ahhl_rv = findViewById(R.id.ahhl_rv);

        View head = findViewById(R.id.second_head_layout_menu);
        View head_title = findViewById(R.id.second_head_layout_menu_mshc);
        choees_ahhl = findViewById(R.id.choees_ahhl);
        empty = findViewById(R.id.empty_warn_copy);
        loadmore = findViewById(R.id.loadmore);
        mSmartRefreshLayout = findViewById(R.id.load_more);
        scrollview = findViewById(R.id.scrollview);
        banner = findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        // Multiplying before dividing keeps the 16:9 ratio close: a 1080-pixel-wide screen gives
        // 1080 * 9 = 9720, and 9720 / 16 = 607 after integer truncation.
        layoutParams.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        banner.setLayoutParams(layoutParams);
        ahhl_rv.setHasFixedSize(false);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        ahhl_rv.setLayoutManager(gridLayoutManager);

        secondMenu = head.findViewById(R.id.head_menu_radiogroup);
        firstMenu = head_title.findViewById(R.id.head_menu_radiogroup);

        // This request starts the whole screen. Its reply is handled on the main thread after
        // initView returns, so the listeners below are already set when it checks the first tab.
        loadSecondLineMenu();

        // Each pull asks for the next page while one remains. With TOTAL_PAGE 3, pulls fetch pages
        // 2 and 3 with loadMore true. The next pull raises pageNumber to 4, turns load more off
        // and shows the end text, and only a tab change turns it back on.
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageNumber = pageNumber + 1;
                if (pageNumber <= TOTAL_PAGE) {
                    loadMore = true;
                    initPic(categoryId, pageNumber);
                    // finishLoadmore(1500) closes the footer after a fixed 1.5-second delay,
                    // whether or not the page reply has come in.
                    mSmartRefreshLayout.finishLoadmore(1500);
                } else {
                    mSmartRefreshLayout.setEnableLoadmore(false);
                    loadmore.setVisibility(View.VISIBLE);
                }
                refreshlayout.finishLoadmore(1500);
            }
        });

        // A pull to refresh rebuilds only the second row. Its reply checks a tab again, and that
        // reloads page one and the banner through the listener below.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadSecondLineMenu();
                refreshlayout.finishRefresh(1500);
            }
        });

        // Resets the grid for the chosen first-row tab. Unlike the second-row listener, it leaves
        // the banner and both tab rows as they are.
        firstMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                // Each button in both rows gets an AHHLTabBean.ReturnDataBean tag from its loader,
                // and this cast depends on that.
                AHHLTabBean.ReturnDataBean tag = (AHHLTabBean.ReturnDataBean) radioButton.getTag();
                // The numeric id becomes a string, so 819 becomes "819".
                categoryId = "" + tag.getCategoryID();
                SpUtil.getInstance().putString("categoryId", categoryId);
                // Emptying the old list and setting loadMore to false below makes the page-one
                // reply rebuild the adapter instead of appending to the old grid.
                if (returnData != null) {
                    returnData.clear();
                }
                loadmore.setVisibility(View.GONE);
                // Turns load more back on after the last-page branch of the load-more listener has
                // turned it off.
                mSmartRefreshLayout.setEnableLoadmore(true);
                pageNumber = 1;
                loadMore = false;
                initPic(categoryId, pageNumber);
                SaveUserAccnumUtils.SaveUser(categoryId);
            }
        });

        // Does the same grid reset as the first row, then picks the banner column for the tab. The
        // 547 tab also reloads the first row.
        secondMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                AHHLTabBean.ReturnDataBean tag = (AHHLTabBean.ReturnDataBean) radioButton.getTag();
                categoryId = "" + tag.getCategoryID();
                SpUtil.getInstance().putString("categoryId", categoryId);
                if (returnData != null) {
                    returnData.clear();
                }
                loadmore.setVisibility(View.GONE);
                mSmartRefreshLayout.setEnableLoadmore(true);
                pageNumber = 1;
                loadMore = false;
                initPic(categoryId, pageNumber);
                // Tab ids start at 546: first tab hides the gallery menu, second tab shows it
                if (checkedId == 546) {
                    bannertype = "PUBLISH_COLUMN_DIC_42";
                    choees_ahhl.setVisibility(View.GONE);
                }
                if (checkedId == 547) {
                    firstLineTabs.clear();
                    // This reply checks the first row's leading tab, which fires the first-row
                    // listener and requests items for 819 after this tab's own request. Both
                    // requests run with loadMore false, so the reply that arrives last fills the
                    // grid.
                    loadFirstLineMenu();
                    bannertype = "PUBLISH_COLUMN_DIC_39";
                    choees_ahhl.setVisibility(View.VISIBLE);
                }
                // The click handler reads this field when a slide is tapped, so clearing it here
                // affects the slides already on screen.
                if (banners != null) {
                    banners.clear();
                }
                initBaner(bannertype);
                SaveUserAccnumUtils.SaveUser(categoryId);
            }
        });
    }

    /**
     * Fetches the subcategories of fixed parent 819 and builds the first row with an extra leading
     * tab for 819 itself. If the server returns 3 tabs, the loop runs i = 0..3 and makes four
     * buttons with ids 546..549, and button i > 0 shows firstLineTabs.get(i - 1).
     */
    private void loadFirstLineMenu() {
        // The old buttons are removed before the request, so a failed reply leaves the row empty
        // rather than stale.
        firstMenu.removeAllViews();
        OkGo.<String>post("http://www.culture-hall.example/api/v1/encrypt")
                .params("apiKey", "api_get_getBizPubCategoryByList")
                .params("categoryId", "819")
                .params("categoryName", "")
                .params("categoryType", "DIC_RESOURCE_TYPE_4")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        empty.setVisibility(View.GONE);
                        scrollview.setVisibility(View.VISIBLE);
                        String json = response.body();
                        AHHLTabBean returnTab = new Gson().fromJson(json, AHHLTabBean.class);
                        firstLineTabs = returnTab.getReturnData();
                        // One extra leading "recommended" tab before the server tabs
                        for (int i = 0; firstLineTabs != null && i < firstLineTabs.size() + 1; i++) {
                            String newName = "推荐";
                            RadioButton radioButton = (RadioButton) LayoutInflater.from(AHHLActivity.this).inflate(R.layout.layout_head_main_menu_radiobutton, null, false);
                            // Ids start at 546, the same range as the second row. Each listener
                            // looks an id up only within its own group, so the two rows don't
                            // collide there.
                            radioButton.setId(i + 546);
                            if (i == 0) {
                                AHHLTabBean.ReturnDataBean dataBean = new AHHLTabBean.ReturnDataBean();
                                dataBean.setCategoryName("推荐");
                                // The leading tab carries the parent id 819, so choosing it
                                // requests items for 819 itself.
                                dataBean.setCategoryID(819);
                                radioButton.setTag(dataBean);
                            } else {
                                int tabIndex = i - 1;
                                newName = firstLineTabs.get(tabIndex).getCategoryName();
                                radioButton.setTag(firstLineTabs.get(tabIndex));
                            }
                            radioButton.setText(newName);

                            RadioGroup.LayoutParams mLayoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // No spacing between buttons here, unlike the 40-pixel gap in the
                            // second row.
                            mLayoutParams.setMargins(0, 0, 0, 0);
                            firstMenu.addView(radioButton, mLayoutParams);
                            // Checking the leading button fires firstMenu's listener, which loads
                            // that tab's items.
                            if (i == 0) {
                                radioButton.setChecked(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        empty.setVisibility(View.VISIBLE);
                        scrollview.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Fetches the subcategories of fixed parent 817 and makes one button per entry, with no extra
     * leading tab. Two entries give ids 546 and 547, the two ids the second-row listener gives
     * banner handling.
     */
    private void loadSecondLineMenu() {
        secondMenu.removeAllViews();
        OkGo.<String>post("http://www.culture-hall.example/api/v1/encrypt")
                .params("apiKey", "api_get_getBizPubCategoryByList")
                .params("categoryId", "817")
                .params("categoryName", "")
                .params("categoryType", "DIC_RESOURCE_TYPE_4")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        empty.setVisibility(View.GONE);
                        scrollview.setVisibility(View.VISIBLE);
                        String json = response.body();
                        AHHLTabBean returnTab = new Gson().fromJson(json, AHHLTabBean.class);
                        // An error reply without returnData leaves the row empty.
                        tabs = returnTab.getReturnData();
                        for (int i = 0; tabs != null && i < tabs.size(); i++) {
                            String newName = null;
                            RadioButton radioButton = (RadioButton) LayoutInflater.from(AHHLActivity.this).inflate(R.layout.layout_head_main_menu_radiobutton_ahhl, null, false);
                            // The id is i + 546, and the listener relies on it: only the first two
                            // tabs, 546 and 547, set a banner column.
                            radioButton.setId(i + 546);

                            newName = tabs.get(i).getCategoryName();
                            radioButton.setTag(tabs.get(i));
                            radioButton.setText(newName);

                            RadioGroup.LayoutParams mLayoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // RadioGroup margins are in pixels, so each button has a 40-pixel left
                            // gap.
                            mLayoutParams.setMargins(40, 0, 0, 0);
                            secondMenu.addView(radioButton, mLayoutParams);
                            // Checking the first button fires the second-row listener with id 546,
                            // which loads items and the banner and hides choees_ahhl.
                            if (i == 0) {
                                radioButton.setChecked(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        empty.setVisibility(View.VISIBLE);
                        scrollview.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Requests up to 500 recommended entries for one recommend id as a single page, and turns
     * those with a file path into slides. The cache is keyed by that id, so each banner column
     * keeps its own cached reply.
     */
    private void initBaner(String type) {

        OkGo.<String>post("http://www.culture-hall.example/api/v1/encrypt")
                .params("apiKey", "api_get_getFindAllResRecommendList")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("pageNumber", "1")
                .params("pageSize", "500")
                .params("recommendId", type)
                .cacheKey(type)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only returnCode 1 with a nonzero totalRow changes anything. A reply
                            // of returnCode 1 with totalRow 0 keeps the old slides and shows no
                            // empty layout.
                            if (jsonObject.getInt("returnCode") == 1 && jsonObject.getInt("totalRow") != 0) {
                                empty.setVisibility(View.GONE);
                                scrollview.setVisibility(View.VISIBLE);
                                String json = response.body();
                                mAHHLBanaerBean = new Gson().fromJson(json, AHHLBanaerBean.class);
                                // A new list on each reply. The click handler reads the field when
                                // a slide is tapped, so it always uses the latest list.
                                banners = new ArrayList<>();
                                images.clear();
                                for (AHHLBanaerBean.ReturnDataBean mReturnDataBean :
                                        mAHHLBanaerBean.getReturnData()) {
                                    // Entries with an empty file_root add no image and are left
                                    // out of banners, so slide n opens banners.get(n).
                                    if (!TextUtils.isEmpty(mReturnDataBean.getFile_root())) {
                                        banners.add(mReturnDataBean);
                                        if (mReturnDataBean.getFile_root().startsWith("http://")) {
                                            images.add(mReturnDataBean.getFile_root());
                                        } else {
                                            images.add("http://media-bucket.example/" + mReturnDataBean.getFile_root());
                                        }
                                    }
                                }
                                banner.setImageLoader(new GlideImageLoader());
                                // If no entry has a file path, setImages is skipped and the banner
                                // keeps what it was last given.
                                if (images.size() > 0) {
                                    banner.setImages(images);
                                }

                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        // position indexes banners. A tab change clears it, and
                                        // the slides still shown until the next reply open nothing.
                                        if (position >= banners.size()) {
                                            return;
                                        }
                                        // The entry's log_id is used as the resource id. The local
                                        // categoryId comes from the entry and hides the field, so
                                        // detail pages opened from slides get the entry's
                                        // category, not the current tab's.
                                        int id = banners.get(position).getLog_id();
                                        String categoryId = "" + banners.get(position).getCategoryId();
                                        String resource_type_dic = banners.get(position).getResource_type_dic();
                                        // Resource type -> detail page:
                                        //DIC_RESOURCE_TYPE_4  -> /arts-collect-detail.html
                                        //DIC_RESOURCE_TYPE_5  -> /news-detail.html
                                        //DIC_RESOURCE_TYPE_9  -> /venue-detail.html
                                        //DIC_RESOURCE_TYPE_8  -> /live-detail.html
                                        //DIC_RESOURCE_TYPE_1  -> /study-art-detail.html
                                        //DIC_RESOURCE_TYPE_7  -> /order-apply-succeed.html
                                        //DIC_RESOURCE_TYPE_10 -> /venue-reserve-succeed.html
                                        switch (resource_type_dic) {
                                            case "DIC_RESOURCE_TYPE_4":
                                                Intent intent4 = new Intent(AHHLActivity.this, WebviewVideoActivity.class);
                                                intent4.putExtra("url", "http://www.culture-hall.example/app/arts-collect-detail.html?resourceId=" + id);
                                                intent4.putExtra("categoryId", categoryId);
                                                intent4.putExtra("webTitle", "艺术藏品详情");
                                                startActivity(intent4);
                                                break;
                                            case "DIC_RESOURCE_TYPE_5":
                                                Intent intent5 = new Intent(AHHLActivity.this, WebviewVideoActivity.class);
                                                intent5.putExtra("url", "http://www.culture-hall.example/app/news-detail.html?resourceId=" + id);
                                                intent5.putExtra("categoryId", categoryId);
                                                intent5.putExtra("webTitle", "新闻详情");
                                                startActivity(intent5);
                                                break;
                                            case "DIC_RESOURCE_TYPE_9":
                                                Intent intent9 = new Intent(AHHLActivity.this, WebviewVideoActivity.class);
                                                // Venue and room pages take the id as venueId or
                                                // roomId; the other types send it as resourceId.
                                                intent9.putExtra("url", "http://www.culture-hall.example/app/venue-detail.html?venueId=" + id);
                                                intent9.putExtra("categoryId", categoryId);
                                                intent9.putExtra("webTitle", "场馆详情");
                                                startActivity(intent9);
                                                break;
                                            // Types 8 and 1 send no webTitle extra.
                                            case "DIC_RESOURCE_TYPE_8":
                                                Intent intent8 = new Intent(AHHLActivity.this, WebviewVideoActivity.class);
                                                intent8.putExtra("url", "http://www.culture-hall.example/app/live-detail.html?resourceId=" + id);
                                                intent8.putExtra("categoryId", categoryId);
                                                startActivity(intent8);
                                                break;
                                            case "DIC_RESOURCE_TYPE_1":
                                                Intent intent1 = new Intent(AHHLActivity.this, WebviewVideoActivity.class);
                                                intent1.putExtra("url", "http://www.culture-hall.example/app/study-art-detail.html?resourceId=" + id);
                                                intent1.putExtra("categoryId", categoryId);
                                                startActivity(intent1);
                                                break;
                                            case "DIC_RESOURCE_TYPE_7":
                                                Intent intent7 = new Intent(AHHLActivity.this, WebviewVideoActivity.class);
                                                intent7.putExtra("url", "http://www.culture-hall.example/app/order-apply-succeed.html?resourceId=" + id);
                                                intent7.putExtra("categoryId", categoryId);
                                                intent7.putExtra("webTitle", "预约报名OR领票-成功");
                                                startActivity(intent7);
                                                break;
                                            case "DIC_RESOURCE_TYPE_10":
                                                Intent intent10 = new Intent(AHHLActivity.this, WebviewVideoActivity.class);
                                                intent10.putExtra("url", "http://www.culture-hall.example/app/venue-reserve-succeed.html?roomId=" + id);
                                                intent10.putExtra("categoryId", categoryId);
                                                intent10.putExtra("webTitle", "预约报名OR领票-成功");
                                                startActivity(intent10);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                banner.start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed banner request hides the whole scroll view, grid included, even
                        // when the items loaded.
                        empty.setVisibility(View.VISIBLE);
                        scrollview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        // The banner request shows no dialog, so there is nothing to close here.
                        super.onFinish();
                    }
                });
    }

    /**
     * Requests one page of 6 items for a category. The cache key combines category and page, so
     * "819" page 2 becomes api_get_collectDetailApp819_2 and each page is cached on its own. With
     * REQUEST_FAILED_READ_CACHE, the cached copy is used only when the network request fails.
     */
    private void initPic(String categoryId, int pageNumber) {

        OkGo.<String>post("http://www.culture-hall.example/api/v1/encrypt")
                .params("apiKey", "api_get_collectDetailApp")
                .params("categoryId", categoryId)
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("pageNumber", pageNumber)
                .params("pageSize", "6")
                .cacheKey("api_get_collectDetailApp" + categoryId + "_" + pageNumber)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The progress dialog is closed on every path below, with onFinish as the
                        // last one.
                        ahhlPrograssbar.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        ahhlPrograssbar.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Any other returnCode, or a totalRow of 0, swaps the grid for the
                            // empty layout.
                            if (jsonObject.getInt("returnCode") == 1 && jsonObject.getInt("totalRow") != 0) {
                                empty.setVisibility(View.GONE);
                                scrollview.setVisibility(View.VISIBLE);
                                // Only network replies update TOTAL_PAGE, and the load-more
                                // listener compares against it.
                                TOTAL_PAGE = jsonObject.getInt("totalPage");
                                String json = response.body();
                                mAHHLBean = new Gson().fromJson(json, AHHLBean.class);
                                // Appending needs the adapter from an earlier bindDatas. Pages
                                // after the first are only asked for while loadMore is true.
                                if (loadMore) {
                                    newResults = mAHHLBean.getReturnData();
                                    adapter.addData(newResults);
                                } else {
                                    returnData = mAHHLBean.getReturnData();
                                    bindDatas(returnData);
                                }
                            } else {
                                empty.setVisibility(View.VISIBLE);
                                scrollview.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        ahhlPrograssbar.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("returnCode") == 1) {
                                empty.setVisibility(View.GONE);
                                scrollview.setVisibility(View.VISIBLE);
                                String json = response.body();
                                mAHHLBean = new Gson().fromJson(json, AHHLBean.class);
                                if (loadMore) {
                                    adapter.addData(mAHHLBean.getReturnData());
                                } else {
                                    returnData = mAHHLBean.getReturnData();
                                    bindDatas(returnData);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ahhlPrograssbar.dismiss();
                        empty.setVisibility(View.VISIBLE);
                        scrollview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the dialog whatever path the request took.
                        ahhlPrograssbar.dismiss();
                    }
                });
    }


    /**
     * Builds a new adapter for each fresh page-one load instead of updating the old one. Later
     * pages are appended to it by initPic, since the adapter's own load more is turned off and
     * paging comes from the refresh layout's footer.
     */
    private void bindDatas(List<AHHLBean.ReturnDataBean> returnData) {
        adapter = new AHHLNewAdapter(R.layout.module_recycle_item_ahhl, returnData);
        adapter.setEnableLoadMore(false);
        // A new layout manager too: a StaggeredGridLayoutManager keeps the spans of the old adapter's
        // rows, and inside the scroll view it would then lay out none of the new ones.
        ahhl_rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ahhl_rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AHHLActivity.this, WebviewVideoActivity.class);
                // The position indexes the list given to this bindDatas call, and the detail page
                // is keyed by the item's collectionId and sourceId.
                String eimageId = "" + returnData.get(position).getCollectionId();
                String sourceId = "" + returnData.get(position).getSourceId();
                String url = "http://www.culture-hall.example/app/gallery-detail.html?eimageId=" + eimageId + "&sourceId=" + sourceId;
                intent.putExtra("url", url);
                // This is the field, so it is the current tab's category, unlike the per-entry
                // category the banner sends.
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("webTitle", "艺术藏品详情");
                startActivity(intent);
            }
        });
    }

}
