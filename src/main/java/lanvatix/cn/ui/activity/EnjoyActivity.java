/*
 * Shows a paged two-column list of resources for the selected category, with an image banner above
 * it. On setup, loadSecondLineMenu fetches the categories and adds one radio button per category.
 * Checking the first button fires the checked-change listener, which stores the category id under
 * "listType", resets paging and calls LoadList for page 1. LoadList either replaces datas and
 * builds a new adapter, or appends to datas and notifies the existing adapter, as chosen by the
 * shared loadMore flag. Pulling up reads the stored category id back and requests the next page
 * while pagenumber stays within totalPage.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import lanvatix.cn.R;
import lanvatix.cn.adapter.LearningArtAdapter;
import lanvatix.cn.bean.EnjoyTabBean;
import lanvatix.cn.bean.LearningArtBean;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.GlideImageLoader;
import lanvatix.cn.utils.SaveUserAccnumUtils;
import lanvatix.cn.utils.ScreenUtils;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.view.AProgressDialog;
import lanvatix.cn.view.MyScrollview;

import com.google.gson.Gson;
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

public class EnjoyActivity extends BaseActivity {

    private RadioGroup secondMenu;
    private List<EnjoyTabBean.ReturnDataBean> tabs = new ArrayList<>();
    private List<LearningArtBean.ReturnDataBean> datas = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView rv_view;
    /**
     * Page last requested. It is reset to 1 on each tab change and incremented before every
     * load-more attempt, even a refused one; with totalPage 3, two pulls from page 3 leave it at
     * 5.
     */
    private int pagenumber = 1; // 加载列表的页数
    /**
     * Read in LoadList's success callback to choose between appending the page to datas and
     * replacing datas with a new adapter.
     */
    private boolean loadMore = false;  //是否加载更多
    /**
     * Stays 0 until a successful non-empty response sets it, so a pull before then only shows the
     * no-more toast because 2 > 0.
     */
    private int totalPage;  // 总页数/根据请求获取
    private LearningArtAdapter adapter;
    /**
     * Holds only the most recently appended page; datas keeps the running total.
     */
    private List<LearningArtBean.ReturnDataBean> datasNew = new ArrayList<>();
    /**
     * Category id sent as categoryId. It is also compared with "813" on page-1 loads to decide
     * whether to fill the banner.
     */
    private String type; // 列表类型ID
    private LinearLayout empty;
    /**
     * Created on the first request start and reused by every later request.
     */
    private AProgressDialog LoadPrograssbar;
    private MyScrollview myscroll;
    private Banner banner;

    /**
     * Filled with at most four poster addresses taken from the first items of a page-1 load;
     * titles below is filled the same way and keeps the same order.
     */
    private final List<String> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();


    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_enjoy;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("赏精品");
        initView();
    }

    private void initView() {
        banner = findViewById(R.id.banner);
        // 设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE);
        //banner宽高比
        ViewGroup.LayoutParams bannerParams = banner.getLayoutParams();
        bannerParams.width = ScreenUtils.getScreenWidth(this);
        mSmartRefreshLayout = findViewById(R.id.load_more);

        // Keeps a 16:9 banner; on a 1080-pixel-wide screen the height is 1080 * 9 / 16 = 607 after
        // integer division.
        bannerParams.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        banner.setLayoutParams(bannerParams);

        rv_view = findViewById(R.id.rv_view);
        empty = findViewById(R.id.empty_warn_copy);
        myscroll = findViewById(R.id.myscroll);

        View two_menu = findViewById(R.id.second_head_layout_menu);
        rv_view.setLayoutManager(new GridLayoutManager(this, 2));  // 设置管理器

        rv_view.setHasFixedSize(true);

        // Load-more handler; it relies on totalPage from the last successful response and on the
        // category id stored by the tab listener.
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pagenumber++;  // 上拉加载，pageNumber++
                if (pagenumber <= totalPage) {    // 当前页数 <= 总页数  继续请求  反之提示没有更多
                    loadMore = true;  // 标记为上拉加载更多
                    // Re-reads the category id that the tab listener stored, so the next page uses
                    // the currently selected tab.
                    type = SpUtil.getInstance().getString("listType");  // 拿取当前选中的列表类型 id
                    // Ends the footer animation after a 1.5 s delay, whether or not the request
                    // has returned by then.
                    mSmartRefreshLayout.finishLoadmore(1500);
                    LoadList(pagenumber, type);
                } else {
                    Toast.makeText(EnjoyActivity.this, "没有更多了",
                            Toast.LENGTH_SHORT).show();
                }
                // Also runs when the request was refused, so the footer never stays in its loading
                // state after the no-more toast.
                refreshlayout.finishLoadmore();
            }
        });

        secondMenu = two_menu.findViewById(R.id.head_menu_radiogroup);

        // The menu request is asynchronous and its callback runs later on the main thread, after
        // the listener below is registered, so checking the first button there reaches that
        // listener.
        loadSecondLineMenu(); // 加载二级列表 type

        secondMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tag is the category bean attached to each button in loadSecondLineMenu.
                EnjoyTabBean.ReturnDataBean bean = (EnjoyTabBean.ReturnDataBean)group.findViewById(checkedId).getTag();  // 获取列表数据实体
                // A tab switch always starts again from page 1 in replace mode, not append mode.
                pagenumber = 1; // 重新加载数据  pagenumber==1
                loadMore = false;
                type = bean.getCategoryID();  // 列表类型 --> 请求的参数

                // The banner is shown only for the tab whose name matches exactly; every other tab
                // hides it.
                if (bean.getCategoryName().equals("推荐")){
                    banner.setVisibility(View.VISIBLE);
                }else{
                    banner.setVisibility(View.GONE);
                }

                // 存储列表类型type
                SpUtil.getInstance().putString("listType", type);
                if (datas != null){
                    datas.clear();
                }

                LoadList(1, type);  // 加载列表
                SaveUserAccnumUtils.SaveUser(type);
            }
        });

    }

    /**
     * 精品 - 加载列表
     * @param pagenumber   页数（在加载更多时 + 1）
     * @param type 列表type 类型
     */

    private void LoadList(int pagenumber, String type) {
        // Requests ten items for the given category and page. The pagenumber parameter shadows the
        // field, so callers pass the page explicitly. The success callback still reads the
        // loadMore and type fields, not these arguments.
        OkGo.<String>post("http://www.culture-hall.example/api/v1/encrypt")
                .params("apiKey","api_get_getBizPubCategoryResList")
                .params("deviceType","DIC_DEVICE_TYPE_1")
                .params("categoryId", type)
                .params("venueId","")
                .params("resourceType","DIC_RESOURCE_TYPE_1")
                .params("pageSize",10)
                .params("activityType","0")
                .params("pageNumber", pagenumber)
                .params("areaId","0")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if (LoadPrograssbar == null) {
                            LoadPrograssbar = AProgressDialog.createAProgressDialog(EnjoyActivity.this, "加载中");
                        }
                        LoadPrograssbar.show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // 通过 response 获取总记录数
                            JSONObject object = new JSONObject(response.body());
                            // getInt throws JSONException when totalRow is missing; the catch
                            // below only logs it, and the dialog is still dismissed after the try
                            // block. A count of 0 shows the empty view and leaves totalPage
                            // unchanged.
                            int count = object.getInt("totalRow");

                            if (count == 0){
                                empty.setVisibility(View.VISIBLE);
                                myscroll.setVisibility(View.GONE);
                            }else{
                                Gson gson = new Gson();
                                LearningArtBean bean = gson.fromJson(response.body(), LearningArtBean.class);
                                // Any other return code leaves the list, the views and totalPage
                                // as they were.
                                if (bean.getReturnCode() == 1){
                                    totalPage = bean.getTotalPage();
                                    empty.setVisibility(View.GONE);
                                    myscroll.setVisibility(View.VISIBLE);
                                    if (loadMore){  // 加载更多
                                        datasNew = bean.getReturnData();
                                        datas.addAll(datasNew);
                                        // Works because the adapter created on the last page-1
                                        // load holds this same datas list.
                                        adapter.notifyDataSetChanged();
                                    }else{  // 获取全部
                                        // datas now points to the response list, not the list
                                        // cleared by the tab listener.
                                        datas = bean.getReturnData();
                                        if (type.equals("813")){  // 推荐列表加载banner
                                            images.clear();
                                            // Takes up to the first four items; with three results
                                            // the banner gets three images.
                                            for (int i=0;i < 4 && i < datas.size();i++){
                                                images.add(datas.get(i).getPoster());
                                            }
                                            banner.setImageLoader(new GlideImageLoader()); // 加载圖片
                                            banner.setImages(images); // banner 加载远程图片地址

                                            titles.clear();
                                            for (int j=0;j < 4 && j < datas.size();j++){
                                                titles.add(datas.get(j).getResName());  // 标题
                                            }
                                            banner.setBannerTitles(titles);

                                            // 监听点击事件
                                            banner.setOnBannerListener(new OnBannerListener() {
                                                @Override
                                                public void OnBannerClick(int position) {  // position - 位置
                                                    String resourceId = datas.get(position).getResourceId() + "";
                                                    String categoryId = datas.get(position).getCategoryId() + "";
                                                    Intent intent = new Intent(EnjoyActivity.this, WebviewVideoActivity.class);
                                                    intent.putExtra("url", "http://www.culture-hall.example/app/study-art-detail.html" + "?resourceId="+ resourceId);
                                                    intent.putExtra("categoryId",categoryId);
                                                    intent.putExtra("webTitle","精品详情");
                                                    startActivity(intent);
                                                }
                                            });
                                            //banner加载数据(标题/图片)
                                            banner.start();
                                        }

                                        // 准备数据源 adapter
                                        adapter = new LearningArtAdapter(EnjoyActivity.this,datas);
                                        rv_view.setAdapter(adapter);
                                    }

                                    // Re-registered after every successful load; the handler reads
                                    // datas at click time, so positions resolve against the
                                    // current list.
                                    adapter.setOnItemClickListener(new LearningArtAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            String resourceId = datas.get(position).getResourceId() + "";
                                            String categoryId = datas.get(position).getCategoryId() + "";
                                            Intent intent = new Intent(EnjoyActivity.this, WebviewVideoActivity.class);
                                            intent.putExtra("url", "http://www.culture-hall.example/app/study-art-detail.html" + "?resourceId="+ resourceId);
                                            intent.putExtra("categoryId",categoryId);
                                            intent.putExtra("webTitle","精品详情");
                                            startActivity(intent);
                                        }
                                    });

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Placed after the try/catch so the dialog also closes when the response
                        // cannot be parsed.
                        LoadPrograssbar.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure shows the same empty view as a result with zero rows.
                        empty.setVisibility(View.VISIBLE);
                        myscroll.setVisibility(View.GONE);
                        LoadPrograssbar.dismiss();
                    }
                });
    }

    // 加载二级菜单列表
    private void loadSecondLineMenu() {
        // Clears the old buttons before the asynchronous fetch so that tabs are not duplicated.
        secondMenu.removeAllViews();

        OkGo.<String>post("http://www.culture-hall.example/api/v1/encrypt")
                .params("apiKey","api_get_getBizPubCategoryByList")
                .params("deviceType","DIC_DEVICE_TYPE_2")
                .params("categoryType","DIC_RESOURCE_TYPE_1")
                .params("categoryName","")
                .params("categoryId","717")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        EnjoyTabBean bean = gson.fromJson(response.body(), EnjoyTabBean.class);
                        // A null list adds no buttons, because the loop checks tabs before
                        // indexing, and then no list is ever loaded.
                        tabs = bean.getReturnData();

                        for (int i=0;tabs != null && i < tabs.size();i++){
                            // 绑定菜单按钮布局文件
                            RadioButton radioButton = (RadioButton) LayoutInflater.from(EnjoyActivity.this)
                                    .inflate(R.layout.layout_head_main_menu_radiobutton, null, false);
                            // Gives each button a distinct id within the group, starting at 546;
                            // the third tab gets 548. The checked listener uses this id to find
                            // the button.
                            radioButton.setId((i + 546));  // 设置ID  从546开始 每次增加1
                            String categoryName = tabs.get(i).getCategoryName();  // 列表内容
                            // The whole category bean goes in the tag for the checked listener to
                            // read back.
                            radioButton.setTag(tabs.get(i));
                            radioButton.setText(categoryName);
                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // A left margin of 40 pixels spaces the buttons apart horizontally.
                            params.setMargins(40, 0, 0, 0);
                            secondMenu.addView(radioButton, params);

                            // Checking the first tab triggers the listener and so loads its page
                            // 1; without this, the list would stay empty until the user taps a
                            // tab.
                            if (i == 0){
                                radioButton.setChecked(true);
                            }

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // When the categories fail to load, only the empty view shows and no list
                        // request is made.
                        empty.setVisibility(View.VISIBLE);
                        myscroll.setVisibility(View.GONE);
                    }
                });
    }
}
