/*
 * Lists on-demand resources by category. initView wires up the views, then loadSecondLineMenu
 * fetches the category tabs and adds one radio button per tab. Checking the first button fires the
 * change listener, which resets paging, stores the category id under "listType" and calls both
 * LoadList and initKinds. LoadList replaces the list or appends to it, then refills the banner
 * from the first four items, with grid clicks offset past them. initKinds fills three poster
 * pictures and a collapsible grid of the remaining sub-categories. Every request posts to the same
 * endpoint and differs only in its apiKey and parameters.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import lanvatix.cn.R;
import lanvatix.cn.adapter.CommendAdapter;
import lanvatix.cn.adapter.VodAdapter;
import lanvatix.cn.adapter.VodMoreKindsAdapter;
import lanvatix.cn.bean.ActivityTabBean;
import lanvatix.cn.bean.LearningArtBean;
import lanvatix.cn.bean.VodKindsBean;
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

public class BrandActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Two-column grid that shows the resource list.
     */
    private RecyclerView rv_view;
    /**
     * Reused for each navigation from a poster picture or a sub-category item.
     */
    private Intent intent;
    private Banner banner;
    /**
     * empty replaces the scroll view when loading fails or there are too few rows; item_container
     * holds the three poster pictures.
     */
    private LinearLayout empty,item_container;
    private DrawableLeftCenterTextView app_tab;
    private MyScrollview myscroll;
    /**
     * Created lazily by the first LoadList request and then reused.
     */
    private AProgressDialog LoadPrograssbar;
    private SmartRefreshLayout mSmartRefreshLayout;
    //详情界面的分类
    private RecyclerView rv_kinds;
    private ImageView first_pic,second_pic,three_pic;
    private DrawableRightCenterTextView show_or_hide;
    private RadioGroup secondMenu;
    /**
     * Replaced by the server's tab list in loadSecondLineMenu.
     */
    private List<ActivityTabBean.ReturnDataBean> tabs = new ArrayList<>();
    /**
     * Id of the selected category; the tab listener also writes it to SpUtil under "listType", and
     * load-more reads it back from there.
     */
    private String type;
    /**
     * Replaced on a first-page load and appended to on load-more; the banner and grid click
     * handlers index into it directly.
     */
    private List<LearningArtBean.ReturnDataBean> datas= new ArrayList<>();
    /**
     * Holds the page most recently appended during load-more.
     */
    private List<LearningArtBean.ReturnDataBean> datasNew= new ArrayList<>();
    /**
     * Sub-categories from initKinds: entries 0 to 2 feed the pictures, and rv_kinds clicks map to
     * entries from index 3 on.
     */
    private List<VodKindsBean.ReturnDataBean> kinds;
    private VodAdapter adapter;
    /**
     * One-based page counter, reset to 1 when the tab changes.
     */
    private int pagenumber=1;
    /**
     * Total page count from the last successful list response; it bounds load-more.
     */
    private int totalPage;
    /**
     * When true, LoadList appends the page to datas; when false, it replaces datas and builds a
     * new adapter.
     */
    private boolean loadMore=false;

    /**
     * Banner images and titles are cleared and refilled on each successful list response.
     */
    private final List<String> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * True while rv_kinds is hidden, so the next tap on show_or_hide expands it.
     */
    private Boolean isShow=true;


    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_vod;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("资源点播");
        initView();
    }

    /**
     * Binds views, sizes the banner and picture row to the screen, and installs the listeners that
     * drive all loading.
     */
    private void initView(){
        banner = findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE);
        // Banner fills the screen width at a 16:9 ratio; for a 1080 px screen, 1080*9/16 gives 607
        // after integer division.
        ViewGroup.LayoutParams bannerParams=banner.getLayoutParams();
        bannerParams.width=ScreenUtils.getScreenWidth(this);
        mSmartRefreshLayout = findViewById(R.id.load_more);
        bannerParams.height=ScreenUtils.getScreenWidth(this)*9/16;
        banner.setLayoutParams(bannerParams);
        rv_view= findViewById(R.id.rv_view);
        empty= findViewById(R.id.empty_warn_copy);
        item_container= findViewById(R.id.item_container);
        first_pic=findViewById(R.id.first_pic);
        second_pic=findViewById(R.id.second_pic);
        three_pic=findViewById(R.id.three_pic);
        show_or_hide=findViewById(R.id.show_or_hide);
        app_tab= findViewById(R.id.app_tab);
        rv_kinds=findViewById(R.id.rv_kinds);
        myscroll= findViewById(R.id.myscroll);
        View header=findViewById(R.id.second_head_layout_menu);
        // Both the resource list and the sub-category grid use two columns.
        rv_view.setLayoutManager(new GridLayoutManager(BrandActivity.this,2));
        // Tells RecyclerView that adapter changes do not change its own size, so it skips
        // re-measuring itself.
        rv_view.setHasFixedSize(true);
        rv_kinds.setLayoutManager(new GridLayoutManager(BrandActivity.this,2));
        first_pic.setOnClickListener(this);
        second_pic.setOnClickListener(this);
        three_pic.setOnClickListener(this);
        ViewGroup.LayoutParams params=item_container.getLayoutParams();
        params.width=ScreenUtils.getScreenWidth(this);
        // Picture row height is half the screen width times 6/5; for 1080 px, 1080/2 = 540 and
        // 540*6/5 = 648.
        params.height=ScreenUtils.getScreenWidth(this)/2*6/5;
        item_container.setLayoutParams(params);
        show_or_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the sub-category grid and swaps the label and arrow icon to match.
                if(isShow){
                    show_or_hide.setText("收起");
                    Drawable drawable= getResources().getDrawable(R.mipmap.icon_up);
                    // setCompoundDrawables draws with the drawable's bounds, so the bounds are set
                    // to the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    show_or_hide.setCompoundDrawables(null,null,drawable,null);
                    rv_kinds.setVisibility(View.VISIBLE);
                    isShow=false;
                }else{
                    show_or_hide.setText("展开");
                    Drawable drawable= getResources().getDrawable(R.mipmap.icon_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    show_or_hide.setCompoundDrawables(null,null,drawable,null);
                    rv_kinds.setVisibility(View.GONE);
                    isShow=true;
                }
            }
        });
        // Pulling up at the bottom requests the next page of the current category.
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter is incremented before the check; with totalPage 3 on page 3, it
                // becomes 4, the toast shows, and no request is made.
                pagenumber++;
                if(pagenumber<=totalPage){
                    loadMore=true;
                    // The category is read back from SpUtil, where the tab listener stored it.
                    type=SpUtil.getInstance().getString("listType");
                    mSmartRefreshLayout.finishLoadmore();
                    LoadList(pagenumber,type);
                }else{
                    Toast.makeText(BrandActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                }
                // The load-more indicator is closed whether or not a page was requested.
                refreshlayout.finishLoadmore();
            }
        });
        // The radio group is looked up inside the header layout rather than the activity root.
        secondMenu = header.findViewById(R.id.head_menu_radiogroup);
        // The tab request is asynchronous, so the listener below is in place before the response
        // adds the buttons and checks the first one.
        loadSecondLineMenu();
        secondMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button's tag is the tab bean set in loadSecondLineMenu, and checkedId finds
                // the button by the id given to it there.
                ActivityTabBean.ReturnDataBean checkedItem = (ActivityTabBean.ReturnDataBean) group.findViewById(checkedId).getTag();
                // Resets to page 1 in replace mode so the new category's list starts fresh instead
                // of being appended.
                pagenumber=1;
                loadMore=false;
                type=checkedItem.getId();
                SpUtil.getInstance().putString("listType",type);
                if(datas!=null){
                    datas.clear();
                }
                LoadList(pagenumber,type);
                initKinds(type);
                // Switching tabs also collapses the sub-category grid and resets the toggle to its
                // expand state.
                show_or_hide.setText("展开");
                Drawable drawable= getResources().getDrawable(R.mipmap.icon_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                show_or_hide.setCompoundDrawables(null,null,drawable,null);
                rv_kinds.setVisibility(View.GONE);
                isShow=true;
                SaveUserAccnumUtils.SaveUser(type);
            }
        });
    }

    /**
     * Fetches the sub-categories of the given category and shows them as three pictures plus an
     * optional expandable grid.
     */
    private void initKinds(String type){

        OkGo.<String>post("http://www.culture-portal.example/api/v1/encrypt")
                .params("apiKey", "api_get_getBizPubCategoryByList")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("categoryType", "DIC_RESOURCE_TYPE_1")
                .params("categoryName", "")
                .params("categoryId", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            // returnCode is read with org.json before Gson parsing; a missing key
                            // throws JSONException, which is caught below with no view changes.
                            int code=jsonObject.getInt("returnCode");
                            if(code==1){
                                VodKindsBean bean=new Gson().fromJson(response.body(),VodKindsBean.class);
                                kinds=bean.getReturnData();
                                // At least three sub-categories are needed to fill the three
                                // pictures; with fewer, the whole section is hidden.
                                if(kinds.size()>=3){
                                    app_tab.setVisibility(View.VISIBLE);
                                    item_container.setVisibility(View.VISIBLE);
                                    Glide.with(BrandActivity.this).load(kinds.get(0).getPoster()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_pic).into(first_pic);
                                    Glide.with(BrandActivity.this).load(kinds.get(1).getPoster()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_pic).into(second_pic);
                                    Glide.with(BrandActivity.this).load(kinds.get(2).getPoster()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_pic).into(three_pic);
                                }else{
                                    item_container.setVisibility(View.GONE);
                                    rv_kinds.setVisibility(View.GONE);
                                    show_or_hide.setVisibility(View.GONE);
                                    app_tab.setVisibility(View.GONE);
                                }
                                // A fourth entry or more enables the expandable grid; with exactly
                                // three, only the pictures show.
                                if(kinds.size()>=4){
                                    show_or_hide.setVisibility(View.VISIBLE);
                                    VodMoreKindsAdapter kindsAdapter=new VodMoreKindsAdapter(BrandActivity.this,kinds);
                                    rv_kinds.setAdapter(kindsAdapter);
                                    kindsAdapter.setOnItemClickListener(new CommendAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            intent=new Intent(BrandActivity.this,VodDetailActivity.class);
                                            // The click position is offset by 3 past the pictured
                                            // entries, so grid position 0 opens kinds.get(3).
                                            intent.putExtra("VODID",""+kinds.get(position+3).getCategoryID());
                                            intent.putExtra("VODNAME",kinds.get(position+3).getCategoryName());
                                            SaveUserAccnumUtils.SaveUser(""+kinds.get(position+3).getCategoryID());
                                            startActivity(intent);
                                        }
                                    });
                                }else{
                                    rv_kinds.setVisibility(View.GONE);
                                    show_or_hide.setVisibility(View.GONE);
                                }

                            }else{
                                // Any return code other than 1 hides the whole sub-category
                                // section.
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
     * Requests one page of ten resources for the category and, on success, fills the grid and
     * banner.
     */
    private void LoadList(int pagenumber,String type) {
        OkGo.<String>post("http://www.culture-portal.example/api/v1/encrypt")
                .params("apiKey", "api_get_getBizPubCategoryResList")
                .params("deviceType", "DIC_DEVICE_TYPE_1")
                .params("categoryId", type)
                .params("venueId", "")
                .params("resourceType", "DIC_RESOURCE_TYPE_1")
                .params("pageSize", 10)
                .params("activityType", "0")
                .params("pageNumber",pagenumber)
                .params("orderByField", "2")
                .params("areaId", "0")
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // One progress dialog, made by the first request, is shown for every
                        // request. It is dismissed in both onSuccess and onError.
                        if(LoadPrograssbar==null){
                            LoadPrograssbar=AProgressDialog.createAProgressDialog(BrandActivity.this,"加载中");
                        }
                        LoadPrograssbar.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            // A total below five rows shows the empty view instead of the list;
                            // for example, totalRow 4 hides the scroll view.
                            int total=jsonObject.getInt("totalRow");
                            if(total<5){
                                empty.setVisibility(View.VISIBLE);
                                myscroll.setVisibility(View.GONE);
                            }else{
                                LearningArtBean bean=new Gson().fromJson(response.body(),LearningArtBean.class);
                                if(bean.getReturnCode()==1){
                                    // totalPage is refreshed on every page so the load-more check
                                    // uses the latest count.
                                    totalPage=bean.getTotalPage();
                                    empty.setVisibility(View.GONE);
                                    myscroll.setVisibility(View.VISIBLE);
                                    // Appending changes the list the existing adapter already
                                    // holds; replacing gives datas a new list, so a new adapter is
                                    // built and attached to it.
                                    if(loadMore){
                                        datasNew=bean.getReturnData();
                                        datas.addAll(datasNew);
                                    }else{
                                        datas=bean.getReturnData();
                                        adapter=new VodAdapter(BrandActivity.this,datas);
                                        rv_view.setAdapter(adapter);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // The banner always shows the first four items of datas, so on
                                    // load-more it keeps showing items from the first page.
                                    images.clear();
                                    for (int i=0;i<4;i++){
                                        images.add(datas.get(i).getPoster());
                                    }
                                    banner.setImageLoader(new GlideImageLoader());
                                    banner.setImages(images);
                                    titles.clear();
                                    for (int i=0;i<4;i++){
                                        titles.add(datas.get(i).getResName());
                                    }
                                    banner.setBannerTitles(titles);
                                    //设置点击事件
                                    banner.setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            String resourceId=""+datas.get(position).getResourceId();
                                            String cateid=""+datas.get(position).getCategoryId();
                                            Intent intent=new Intent(BrandActivity.this,WebviewVideoActivity.class);
                                            intent.putExtra("url","http://www.culture-portal.example/app/study-art-detail.html?resourceId="+resourceId);
                                            intent.putExtra("categoryId",cateid);
                                            intent.putExtra("webTitle","点播详情");
                                            startActivity(intent);
                                        }
                                    });
                                    //开始轮播
                                    banner.start();

                                    // The click listener is set again on the current adapter after
                                    // each response, since replace mode creates a new adapter.
                                    adapter.setOnItemClickListener(new VodAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // Grid positions are shifted by four past the banner
                                            // items, so grid position 0 opens datas.get(4).
                                            position=position+4;
                                            String resourceId=""+datas.get(position).getResourceId();
                                            String cateid=""+datas.get(position).getCategoryId();
                                            Intent intent=new Intent(BrandActivity.this,WebviewVideoActivity.class);
                                            intent.putExtra("url","http://www.culture-portal.example/app/study-art-detail.html?resourceId="+resourceId);
                                            intent.putExtra("categoryId",cateid);
                                            intent.putExtra("webTitle","点播详情");
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog is dismissed after success whether or not the body parsed.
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

    private void loadSecondLineMenu() {
        // Old tab buttons are removed before the request so a reload does not duplicate them.
        secondMenu.removeAllViews();
        OkGo.<String>post("http://www.culture-portal.example/api/v1/encrypt")
                .params("apiKey", "api_get_getActivityCategory")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("resType", "DIC_RESOURCE_TYPE_1")
                .params("pid", "827")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The loop below checks tabs for null, so a response with no return data
                        // adds no buttons.
                        ActivityTabBean bean=new Gson().fromJson(response.body(),ActivityTabBean.class);
                        tabs=bean.getReturnData();
                        for(int i=0;tabs!=null&&i<tabs.size();i++){
                            RadioButton button=(RadioButton)LayoutInflater.from(BrandActivity.this).inflate(R.layout.layout_head_main_menu_radiobutton, null, false);
                            // Button ids are assigned in sequence from 546, so the checkedId in
                            // the change listener finds the same button and its tag.
                            button.setId(546+i);
                            String tabText=tabs.get(i).getCategory_name();
                            button.setTag(tabs.get(i));
                            button.setText(tabText);
                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Margins are given in pixels, not dp.
                            params.setMargins(25,0,10,0);
                            secondMenu.addView(button,params);
                            // Checking the first button fires the change listener, which loads
                            // that tab's list and sub-categories.
                            if(i==0){
                                button.setChecked( true );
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

    @Override
    public void onClick(View v) {
        // The three pictures open kinds entries 0, 1 and 2, the list initKinds filled; each click
        // records the category id and opens the detail screen.
        switch (v.getId()){
            case R.id.first_pic:
                intent=new Intent(BrandActivity.this,VodDetailActivity.class);
                intent.putExtra("VODID",kinds.get(0).getCategoryID()+"");
                intent.putExtra("VODNAME",kinds.get(0).getCategoryName());
                SaveUserAccnumUtils.SaveUser(kinds.get(0).getCategoryID()+"");
                startActivity(intent);
                break;
            case R.id.second_pic:
                intent=new Intent(BrandActivity.this,VodDetailActivity.class);
                intent.putExtra("VODID",kinds.get(1).getCategoryID()+"");
                intent.putExtra("VODNAME",kinds.get(1).getCategoryName());
                SaveUserAccnumUtils.SaveUser(kinds.get(1).getCategoryID()+"");
                startActivity(intent);
                break;
            case R.id.three_pic:
                intent=new Intent(BrandActivity.this,VodDetailActivity.class);
                intent.putExtra("VODID",kinds.get(2).getCategoryID()+"");
                intent.putExtra("VODNAME",kinds.get(2).getCategoryName());
                SaveUserAccnumUtils.SaveUser(kinds.get(2).getCategoryID()+"");
                startActivity(intent);
                break;
        }
    }
}
