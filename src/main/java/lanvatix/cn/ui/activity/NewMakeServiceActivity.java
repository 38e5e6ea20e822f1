/*
 * Builds a service-browsing screen from three POST requests to one API endpoint, each selected by
 * its apiKey parameter. loadSecondLineMenu fills a row of radio buttons with tabs, then checks the
 * first one. Each checked tab resets paging, stores its id under "listType" in SpUtil and calls
 * LoadList and initKinds. LoadList fills datas: its first four entries feed the banner and the
 * full list goes to the two-column grid, while pull-up load-more appends later pages. initKinds
 * fills kinds: the first three become poster images and the rest a collapsible grid.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import lanvatix.cn.R;
import lanvatix.cn.adapter.CommendAdapter;
import lanvatix.cn.adapter.MakeserviceMoreKindsAdapter;
import lanvatix.cn.adapter.ServiceAdapter;
import lanvatix.cn.bean.ActivityTabBean;
import lanvatix.cn.bean.MakeServiceTopBean;
import lanvatix.cn.bean.ServiceBean;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.GlideImageLoader;
import lanvatix.cn.utils.SaveUserAccnumUtils;
import lanvatix.cn.utils.ScreenUtils;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.view.AProgressDialog;
import lanvatix.cn.view.DrawableLeftCenterTextView;
import lanvatix.cn.view.DrawableRightCenterTextView;
import lanvatix.cn.view.MyScrollview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies its layout through getLayoutResource and is set up in initData. It is its own click
 * listener for the three category posters.
 */
public class NewMakeServiceActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_back;
    private RecyclerView rv_view;
    /**
     * Tabs from the last successful menu response. Each RadioButton also carries its tab as a tag,
     * which is where the checked-change listener reads it from.
     */
    private List<ActivityTabBean.ReturnDataBean> tabs = new ArrayList<>();
    private AProgressDialog LoadPrograssbar;
    private LinearLayout empty;
    private RadioGroup secondMenu;
    /**
     * Items of the current tab, page after page. Indices 0 to 3 feed the banner, and the same list
     * backs the ServiceAdapter, so the banner and the grid index into one shared list.
     */
    private List<ServiceBean.ReturnDataBean> datas = new ArrayList<>();
    /**
     * Holds only the page most recently received through load-more before it is appended to datas.
     */
    private List<ServiceBean.ReturnDataBean> datasNew = new ArrayList<>();
    private Intent intent;
    private ServiceAdapter adapter;
    /**
     * Page to request next, 1-based. It is reset to 1 on every tab change and raised on every
     * load-more pull.
     */
    private int pagenumber = 1;
    /**
     * Chooses between appending to datas and replacing it in LoadList. Once load-more sets it to
     * true, nothing shown sets it back to false.
     */
    private boolean loadMore = false;
    /**
     * Page count reported by the last successful list response; load-more stops once pagenumber
     * goes past it.
     */
    private int totalPage;
    /**
     * Id of the selected tab, sent as orderCategory. It is also stored in SpUtil so load-more can
     * read it back.
     */
    private String type;
    private SmartRefreshLayout mSmartRefreshLayout;
    private Banner banner;
    /**
     * Poster URLs and titles for the banner, rebuilt from datas on every successful list load.
     */
    private List images = new ArrayList();
    private List titles = new ArrayList();
    private LinearLayout item_container;
    private ImageView first_pic, second_pic, three_pic;
    private DrawableRightCenterTextView show_or_hide;
    private DrawableLeftCenterTextView app_tab;
    private RecyclerView rv_kinds;
    /**
     * Starts true to match the grid being hidden, and every tab change resets it to true.
     */
    private Boolean isCollapsed = true;
    /**
     * Categories from the last successful initKinds response. Indices 0 to 2 back the three
     * posters and index 3 onward backs rv_kinds; it stays null until that response arrives.
     */
    private List<MakeServiceTopBean.ReturnDataBean> kinds;
    private MyScrollview myscroll;

    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_newmakeservice;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("点服务");
        // Must be looked up before initView, because initView registers the load-more listener on
        // it.
        mSmartRefreshLayout = findViewById(R.id.load_more);
        initView();
    }

    private void initView() {
        banner = this.findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(NewMakeServiceActivity.this);
        // Gives a 16:9 banner across the full screen width. For example, a 1080 px width gives
        // 1080 * 9 / 16 = 607 px of height after integer division.
        layoutParams.height = ScreenUtils.getScreenWidth(NewMakeServiceActivity.this) * 9 / 16;
        banner.setLayoutParams(layoutParams);

        rv_view = findViewById(R.id.rv_view);
        empty = findViewById(R.id.empty_warn_copy);
        item_container = findViewById(R.id.item_container);
        first_pic = findViewById(R.id.first_pic);
        second_pic = findViewById(R.id.second_pic);
        three_pic = findViewById(R.id.three_pic);
        show_or_hide = findViewById(R.id.show_or_hide);
        app_tab = findViewById(R.id.app_tab);
        rv_kinds = findViewById(R.id.rv_kinds);
        myscroll = findViewById(R.id.myscroll);
        final View second_menu = findViewById(R.id.second_head_layout_menu);
        // Both the service list and the extra category list use two-column grids.
        rv_view.setLayoutManager(new GridLayoutManager(this, 2));
        rv_view.setHasFixedSize(true);
        rv_kinds.setLayoutManager(new GridLayoutManager(this, 2));
        first_pic.setOnClickListener(this);
        second_pic.setOnClickListener(this);
        three_pic.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams1 = item_container.getLayoutParams();
        layoutParams1.width = ScreenUtils.getScreenWidth(NewMakeServiceActivity.this);
        // Sizes the container at three fifths of the screen width. For example, 1080 / 2 = 540,
        // then 540 * 6 / 5 = 648 px.
        layoutParams1.height = ScreenUtils.getScreenWidth(NewMakeServiceActivity.this) / 2 * 6 / 5;
        item_container.setLayoutParams(layoutParams1);

        // isCollapsed true means the extra category grid is collapsed. Each tap flips the label, the
        // arrow icon, the grid visibility and the flag together.
        show_or_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCollapsed) {
                    show_or_hide.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    show_or_hide.setCompoundDrawables(null, null, drawable, null);
                    rv_kinds.setVisibility(View.VISIBLE);
                    isCollapsed = false;
                } else {
                    show_or_hide.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    show_or_hide.setCompoundDrawables(null, null, drawable, null);
                    rv_kinds.setVisibility(View.GONE);
                    isCollapsed = true;
                }
            }
        });

        // Each pull asks for the next page, but only while pagenumber stays within totalPage. For
        // example, with totalPage 3 a pull from page 3 raises pagenumber to 4 and shows the
        // no-more toast instead of loading.
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pagenumber++;
                if (pagenumber <= totalPage) {
                    loadMore = true;
                    // Reads back the tab id that the checked-change listener stored, so the next
                    // page comes from the tab currently shown.
                    type = SpUtil.getInstance().getString("listType");
                    mSmartRefreshLayout.finishLoadmore(1500);
                    LoadList(pagenumber, type);
                } else {
                    Toast.makeText(NewMakeServiceActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                }
                refreshlayout.finishLoadmore();
            }
        });

        //二级导航栏下面的组件初始化
        secondMenu = second_menu.findViewById(R.id.head_menu_radiogroup);

        //二级导航栏的数据填充
        loadSecondLineMenu();

        secondMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Buttons carry consecutive ids assigned in loadSecondLineMenu, so checkedId finds
                // the button, and its tag holds the tab bean.
                View btn = group.findViewById(checkedId);
                ActivityTabBean.ReturnDataBean tag = (ActivityTabBean.ReturnDataBean) btn.getTag();
                // A new tab always starts over at page 1, and its id is saved for later load-more
                // calls.
                pagenumber = 1;
                type = tag.getId();
                SpUtil.getInstance().putString("listType", type);

                // Empties the old tab's items before the request. If loadMore is still true,
                // LoadList then appends the first page to this empty list, which gives the same
                // result as replacing it.
                if (datas != null) {
                    datas.clear();
                }
                LoadList(pagenumber, type);
                // Category data is requested again for each tab, although the request itself does
                // not use the tab id.
                initKinds();

                // Collapses the extra category grid on every tab change, with the same settings as
                // the collapse branch of the toggle.
                show_or_hide.setText("展开");
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                show_or_hide.setCompoundDrawables(null, null, drawable, null);
                rv_kinds.setVisibility(View.GONE);
                isCollapsed = true;
            }
        });
    }

    /**
     * Fetches the category list and decides which of the poster row, the toggle and the extra grid
     * are shown. With three or more categories the posters appear, and with four or more the
     * toggle and the grid are added too. Any other return code hides all of them.
     */
    private void initKinds() {
        SaveUserAccnumUtils.SaveUser("883");
        OkGo.<String>post("http://www.culture-portal.example/api/v1/encrypt")
                .params("apiKey", "api_get_getBizPubCategoryByList")
                .params("categoryId", "883")
                .params("categoryName", "")
                .params("categoryType", "")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int returnCode = jsonObject.getInt("returnCode");
                            if (returnCode == 1) {
                                Gson gson = new Gson();
                                MakeServiceTopBean bean = gson.fromJson(response.body(), MakeServiceTopBean.class);
                                // Stored in a field, because the poster clicks in onClick and the
                                // grid clicks read this list after the callback ends.
                                kinds = bean.getReturnData();
                                //判断集合的个数
                                if (kinds.size() >= 3) {
                                    app_tab.setVisibility(View.VISIBLE);
                                    item_container.setVisibility(View.VISIBLE);
                                    String path1, path2, path3;
                                    path1 = kinds.get(0).getPoster().startsWith("http://") ? kinds.get(0).getPoster() : "http://media-store.example/" + kinds.get(0).getPoster();
                                    path2 = kinds.get(1).getPoster().startsWith("http://") ? kinds.get(1).getPoster() : "http://media-store.example/" + kinds.get(1).getPoster();
                                    path3 = kinds.get(2).getPoster().startsWith("http://") ? kinds.get(2).getPoster() : "http://media-store.example/" + kinds.get(2).getPoster();
                                    Glide.with(NewMakeServiceActivity.this)
                                            .load(path1)
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .placeholder(R.mipmap.default_pic)
                                            .into(first_pic);
                                    Glide.with(NewMakeServiceActivity.this)
                                            .load(path2)
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .placeholder(R.mipmap.default_pic)
                                            .into(second_pic);
                                    Glide.with(NewMakeServiceActivity.this)
                                            .load(path3)
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .placeholder(R.mipmap.default_pic)
                                            .into(three_pic);
                                } else {
                                    // Fewer than three categories: hides the posters, the extra
                                    // grid, the toggle and the tab header together.
                                    item_container.setVisibility(View.GONE);
                                    rv_kinds.setVisibility(View.GONE);
                                    show_or_hide.setVisibility(View.GONE);
                                    app_tab.setVisibility(View.GONE);
                                }

                                // A fourth category is the first one without a poster slot, so the
                                // toggle and the extra grid only make sense from four entries up.
                                if (kinds.size() >= 4) {
                                    show_or_hide.setVisibility(View.VISIBLE);
                                    MakeserviceMoreKindsAdapter adapter = new MakeserviceMoreKindsAdapter(NewMakeServiceActivity.this, kinds);
                                    rv_kinds.setAdapter(adapter);
                                    adapter.setOnItemClickListener(new CommendAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            intent = new Intent(NewMakeServiceActivity.this, ServiceDetailActivity.class);
                                            // The adapter receives the full kinds list, yet the
                                            // click position is shifted by three, so grid position
                                            // 0 opens kinds index 3, the first category after the
                                            // three posters. VODID and VODNAME are both set to the
                                            // category name.
                                            intent.putExtra("VODID", "" + kinds.get(position + 3).getCategoryName());
                                            intent.putExtra("VODNAME", kinds.get(position + 3).getCategoryName());
                                            SaveUserAccnumUtils.SaveUser("" + kinds.get(position + 3).getCategoryID());
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    rv_kinds.setVisibility(View.GONE);
                                    show_or_hide.setVisibility(View.GONE);
                                }
                            } else {
                                // Any returnCode other than 1 hides the category area in the same
                                // way as having too few categories.
                                item_container.setVisibility(View.GONE);
                                rv_kinds.setVisibility(View.GONE);
                                show_or_hide.setVisibility(View.GONE);
                                app_tab.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests one page of ten items for the given tab. A progress dialog opens in onStart and is
     * dismissed in both onSuccess and onError. A successful response either appends to or replaces
     * datas, then rebuilds the banner and the grid adapter.
     */
    private void LoadList(int pageNumber, String type) {
        OkGo.<String>post("http://www.culture-portal.example/api/v1/encrypt")
                .params("apiKey", "api_get_cultureorderdisheslist")
                .params("deviceType", "DIC_DEVICE_TYPE_1")
                .params("areaId", "34")
                .params("pageSize", 10)
                .params("creator", "")
                .params("pageNumber", pageNumber)
                .params("timeType", "")
                .params("sortType", "2")
                .params("orderCategory", type)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // A new dialog is created for each request and kept in the field that
                        // onSuccess and onError dismiss.
                        LoadPrograssbar = AProgressDialog.createAProgressDialog(NewMakeServiceActivity.this, "加载中");
                        LoadPrograssbar.show();
                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int totalRow = jsonObject.getInt("totalRow");
                            // The banner loops below read datas indices 0 to 3. When the server
                            // reports fewer than four rows, the empty view is shown instead and
                            // the parsed list is not touched.
                            if (totalRow < 4) {
                                empty.setVisibility(View.VISIBLE);
                                myscroll.setVisibility(View.GONE);
                            } else {
                                Gson gson = new Gson();
                                ServiceBean bean = gson.fromJson(response.body(), ServiceBean.class);
                                int returnCode = bean.getReturnCode();
                                if (returnCode == 1) {
                                    // Saved for the bound check in the load-more listener.
                                    totalPage = bean.getTotalPage();
                                    empty.setVisibility(View.GONE);
                                    myscroll.setVisibility(View.VISIBLE);
                                    // A load-more page is appended to the existing list. Otherwise
                                    // the field is pointed at the response list itself.
                                    if (loadMore) {//说明用户点击了加载更多
                                        datasNew = bean.getReturnData();
                                        datas.addAll(datasNew);
                                    } else {//用户没有点击加载更多，此时将集合直接赋值
                                        datas = bean.getReturnData();
                                    }
                                    //获得导航图片
                                    images.clear();
                                    // Always takes exactly the first four items of datas, so after
                                    // load-more appends pages the banner still shows the first
                                    // page's top four.
                                    for (int k = 0; k < 4; k++) {
                                        String url = datas.get(k).getPosterImgUrl();
                                        images.add(url);
                                    }
                                    banner.setImageLoader(new GlideImageLoader());
                                    banner.setImages(images);
                                    titles.clear();
                                    for (int r = 0; r < 4; r++) {
                                        String name = datas.get(r).getResName();
                                        titles.add(name);
                                    }
                                    banner.setBannerTitles(titles);
                                    // Banner position maps directly onto datas, so position 2
                                    // opens datas index 2 in the web detail page, which gets the
                                    // resId in the URL and the category id as an extra.
                                    banner.setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            String resId = "" + datas.get(position).getResId();
                                            String cateoryId = "" + datas.get(position).getCategoryId();
                                            Intent intent = new Intent(NewMakeServiceActivity.this, WebviewVideoActivity.class);
                                            intent.putExtra("url", "http://www.culture-portal.example/app/service-detail.html?activityId=" + resId);
                                            intent.putExtra("categoryId", cateoryId);
                                            intent.putExtra("webTitle", "资源详情");
                                            startActivity(intent);
                                        }
                                    });
                                    //启动轮播器
                                    banner.start();

                                    if (totalRow > 3) {
                                    // A new adapter is built over datas on every successful load,
                                    // so appended pages show up once the whole list is bound
                                    // again.
                                    adapter = new ServiceAdapter(NewMakeServiceActivity.this, datas);
                                    rv_view.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    adapter.setOnItemClickListener(new ServiceAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // The click position is shifted by four before
                                            // indexing datas, so grid position 0 opens datas index
                                            // 4, the item right after the four banner entries.
                                            String resId = "" + datas.get(position + 4).getResId();
                                            String cateoryId = "" + datas.get(position + 4).getCategoryId();
                                            Intent intent = new Intent(NewMakeServiceActivity.this, WebviewVideoActivity.class);
                                            intent.putExtra("url", "http://www.culture-portal.example/app/service-detail.html?activityId=" + resId);
                                            intent.putExtra("categoryId", cateoryId);
                                            intent.putExtra("webTitle", "资源详情");
                                            startActivity(intent);
                                        }
                                    });
                                    }

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed outside the try, so the dialog is also dismissed when the body is
                        // not valid JSON or has no totalRow field.
                        LoadPrograssbar.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        empty.setVisibility(View.VISIBLE);
                        myscroll.setVisibility(View.GONE);
                        LoadPrograssbar.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Rebuilds the tab row from the server, with one RadioButton per returned category. The
     * buttons are added in response order, and checking the first one is what starts the first
     * list and category loads.
     */
    private void loadSecondLineMenu() {
        // Clears old buttons before the request, so the row is empty until the response is
        // handled.
        secondMenu.removeAllViews();
        OkGo.<String>post("http://www.culture-portal.example/api/v1/encrypt")
                .params("apiKey", "api_get_getActivityCategory")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("resType", "DIC_RESOURCE_TYPE_1")
                .params("pid", "827")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ActivityTabBean bean;
                        try {
                            bean = gson.fromJson(response.body(), ActivityTabBean.class);
                        } catch (JsonSyntaxException e) {
                            // When the body cannot be parsed or has no returnData, no buttons are
                            // added, nothing gets checked and no list request follows.
                            return;
                        }
                        if (bean.getReturnData() == null) {
                            return;
                        }
                        tabs = bean.getReturnData();
                        for (int j = 0; j < tabs.size(); j++) {
                            RadioButton button = (RadioButton) LayoutInflater.from(NewMakeServiceActivity.this).inflate(R.layout.layout_head_main_menu_radiobutton, null, false);
                            // Ids run consecutively from a fixed base in the same order as tabs.
                            // Tab j therefore gets id base + j, which the checked-change listener
                            // resolves through findViewById.
                            button.setId(546 + j);
                            String category_name = tabs.get(j).getCategory_name();
                            //将获取到的tab存储在每个二级导航的button中
                            button.setTag(tabs.get(j));
                            button.setText(category_name);
                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(10, 0, 10, 0);
                            secondMenu.addView(button, params);
                            // Checking the first button fires the checked-change listener, which
                            // loads that tab's list and categories.
                            if (j == 0) {
                                button.setChecked(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        empty.setVisibility(View.VISIBLE);
                        myscroll.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Each poster opens ServiceDetailActivity for kinds index 0, 1 or 2, in the same order the
     * posters were loaded in initKinds. It passes the category name as both VODID and VODNAME, and
     * hands the category id to SaveUserAccnumUtils.SaveUser before starting the activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_pic:
                intent = new Intent(NewMakeServiceActivity.this, ServiceDetailActivity.class);
                intent.putExtra("VODID", "" + kinds.get(0).getCategoryName());
                intent.putExtra("VODNAME", kinds.get(0).getCategoryName());
                SaveUserAccnumUtils.SaveUser("" + kinds.get(0).getCategoryID());
                startActivity(intent);
                break;

            case R.id.second_pic:
                intent = new Intent(NewMakeServiceActivity.this, ServiceDetailActivity.class);
                intent.putExtra("VODID", "" + kinds.get(1).getCategoryName());
                intent.putExtra("VODNAME", kinds.get(1).getCategoryName());
                SaveUserAccnumUtils.SaveUser("" + kinds.get(1).getCategoryID());
                startActivity(intent);
                break;

            case R.id.three_pic:
                intent = new Intent(NewMakeServiceActivity.this, ServiceDetailActivity.class);
                intent.putExtra("VODID", "" + kinds.get(2).getCategoryName());
                intent.putExtra("VODNAME", kinds.get(2).getCategoryName());
                SaveUserAccnumUtils.SaveUser("" + kinds.get(2).getCategoryID());
                startActivity(intent);
                break;
        }
    }
}
