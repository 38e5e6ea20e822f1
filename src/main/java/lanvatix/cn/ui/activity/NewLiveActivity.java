/*
 * Builds a live-listing screen whose content depends on a row of category tabs fetched from the
 * server. loadFirstLineMenu fills the radio group and checks the first tab, which runs the check
 * listener set in initData. For the tab named "群星奖" the listener resolves two sub-category ids
 * through getQXJID and loads them with getAnHuiStar and getCountryStar; for any other tab it loads
 * getHotLive and getBestWatchList with the tab's own id. Every request posts form parameters to
 * one endpoint, is tagged with the activity and is cancelled in onDestroy. Both paths write to the
 * same banner, info strip, two RecyclerViews and empty-state view, so for each view the reply that
 * arrives last decides what it shows.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanvatix.cn.App;
import lanvatix.cn.R;
import lanvatix.cn.adapter.CommendAdapter;
import lanvatix.cn.adapter.CountryStarAdaper;
import lanvatix.cn.adapter.HotLiveAdaper;
import lanvatix.cn.adapter.LiveReviewAdaper;
import lanvatix.cn.adapter.MoreAnHuiStarLiveAdaper;
import lanvatix.cn.bean.AHHLTabBean;
import lanvatix.cn.bean.AnHuiStarLiveBean;
import lanvatix.cn.bean.HotLiveBean;
import lanvatix.cn.bean.QXJIDBean;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.GlideImageLoader;
import lanvatix.cn.utils.SaveUserAccnumUtils;
import lanvatix.cn.utils.ScreenUtils;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.view.AProgressDialog;
import lanvatix.cn.view.DrawableLeftCenterTextView;
import lanvatix.cn.view.DrawableRightCenterTextView;
import lanvatix.cn.view.ExpandableTextView;
import lanvatix.cn.view.MyScrollview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is the click listener for the four tile images and nothing else; onClick maps each tile to a
 * fixed index of anhuistardatas, while every other clickable part has its own anonymous listener.
 */
public class NewLiveActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup firstMenu;//一级菜单
    /**
     * Replaced as a whole by each menu reply. Each radio button also carries its own entry as a
     * tag, and the check listener reads that tag, so this list is not read again once the buttons
     * are built.
     */
    private List<AHHLTabBean.ReturnDataBean> tabs = new ArrayList<>();//一级菜单内容
    /**
     * Id of the checked tab as a string, set in the check listener and also stored through SpUtil
     * under the key "categoryId". The request methods take a parameter of the same name, which
     * shadows this field inside them.
     */
    private String categoryId;
    private ImageView text_bg;
    private LinearLayout empty_warn_copy;//联网失败控件
    private MyScrollview content;

    private Banner banner;
    private TextView live_title;
    private TextView time;
    private TextView unit;
    private TextView statu;
    private TextView accnum;
    private ExpandableTextView jianjie;
    private LinearLayout accnumandstatu;
    /**
     * Poster URLs for the banner, at most three at a time. getAnHuiStar and getHotLive both clear
     * and refill this same list before passing it to banner.setImages.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Items from the latest getAnHuiStar reply. Indices 0 to 2 feed the banner, 3 to 6 the four
     * tiles that onClick opens, and 7 onward the extra list behind the toggle. The field is null
     * until the first such reply.
     */
    private List<AnHuiStarLiveBean.ReturnDataBean> anhuistardatas;//安徽之星

    /**
     * Items for the upper grid on non-award tabs, requested four at a time by getBestWatchList and
     * repointed at each new reply list.
     */
    private List<HotLiveBean.ReturnDataBean> bestwatchdatas = new ArrayList<>();//最受欢迎/重磅热播
    /**
     * Written by both getCountryStar and getHotLive, so it holds whichever of those replies came
     * last. The banner listeners set in getHotLive read this field when they fire, while the bind
     * methods use the list passed to them.
     */
    private List<HotLiveBean.ReturnDataBean> hotLividatas;//直播回看/直播推荐
    private DrawableLeftCenterTextView tab_title1;
    private DrawableLeftCenterTextView tab_title2;
    private RecyclerView hot_live_rv;
    private RecyclerView hot_review_rv;

    private ImageView first_pic;
    private ImageView second_pic;
    private ImageView three_pic;
    private ImageView four_pic;
    /**
     * Created on first use by getAnHuiStar and reused for later requests; its onStart shows it and
     * its onFinish dismisses it.
     */
    private AProgressDialog AnHuiPrograssbar;
    /**
     * Same lazy pattern for getHotLive, dismissed on success, on error and again in onFinish.
     */
    private AProgressDialog LoadPrograssbar;
    private LinearLayout item_container;
    private DrawableRightCenterTextView show_or_hide;
    private LinearLayout first_all;
    private LinearLayout second_all;
    private LinearLayout three_all;
    private LinearLayout four_all;
    private TextView watch_first;
    private TextView watch_second;
    private TextView watch_three;
    private TextView watch_four;
    private TextView first_title;
    private TextView second_title;
    private TextView three_title;
    private TextView four_title;
    /**
     * True while the extra list in hot_live_rv is hidden and show_or_hide reads "展开". The toggle
     * flips it, and every tab change sets it back to true.
     */
    private Boolean isCollapsed = true;

    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_live_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("直播安徽");

        // The radio group sits inside the included header layout, so it is found through that
        // header view.
        View view = findViewById(R.id.second_head_layout_menu);
        firstMenu = view.findViewById(R.id.head_menu_radiogroup);
        banner = findViewById(R.id.banner);
        live_title = findViewById(R.id.live_title);
        time = findViewById(R.id.time);
        unit = findViewById(R.id.unit);
        statu = findViewById(R.id.statu);
        accnum = findViewById(R.id.accnum);
        first_title = findViewById(R.id.first_title);
        second_title = findViewById(R.id.second_title);
        three_title = findViewById(R.id.three_title);
        four_title = findViewById(R.id.four_title);
        watch_first = findViewById(R.id.watch_first);
        watch_second = findViewById(R.id.watch_second);
        watch_three = findViewById(R.id.watch_three);
        watch_four = findViewById(R.id.watch_four);

        accnumandstatu = findViewById(R.id.accnumandstatu);
        jianjie = findViewById(R.id.jianjie);
        text_bg = findViewById(R.id.text_bg);

        hot_live_rv = findViewById(R.id.hot_live_rv);
        hot_review_rv = findViewById(R.id.hot_review_rv);
        content = findViewById(R.id.content);
        empty_warn_copy = findViewById(R.id.empty_warn_copy);
        tab_title1 = findViewById(R.id.tab_title1);
        tab_title2 = findViewById(R.id.tab_title2);
        first_pic = findViewById(R.id.first_pic);
        second_pic = findViewById(R.id.second_pic);
        three_pic = findViewById(R.id.three_pic);
        four_pic = findViewById(R.id.four_pic);

        item_container = findViewById(R.id.item_container);
        first_all = findViewById(R.id.first_all);
        second_all = findViewById(R.id.second_all);
        three_all = findViewById(R.id.three_all);
        four_all = findViewById(R.id.four_all);
        RelativeLayout onepic = findViewById(R.id.first_container);
        RelativeLayout twopic = findViewById(R.id.second_container);
        RelativeLayout threepic = findViewById(R.id.three_container);
        RelativeLayout fourpic = findViewById(R.id.four_container);
        show_or_hide = findViewById(R.id.show_or_hide);

        // Two columns for the upper list and one for the lower. Tab changes swap in new adapters,
        // but these layout managers stay the same.
        hot_live_rv.setLayoutManager(new GridLayoutManager(this, 2));
        hot_review_rv.setLayoutManager(new LinearLayoutManager(this));
        // Only these four images route to onClick. The tile block that holds them is made visible
        // only by getAnHuiStar, after it has filled anhuistardatas.
        first_pic.setOnClickListener(this);
        second_pic.setOnClickListener(this);
        three_pic.setOnClickListener(this);
        four_pic.setOnClickListener(this);

        //设置图片的宽高
        ViewGroup.LayoutParams params = onepic.getLayoutParams();
        // Each tile is half the screen width minus a 10 dp gap, at a 3:2 width-to-height ratio.
        // Integer math runs left to right: on a 1080 px screen where dip2px gives 30 px, the width
        // is (1080 - 30) / 2 = 525 and the height is 525 * 2 / 3 = 350.
        params.width = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 10)) / 2;
        params.height = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 10)) / 2 * 2 / 3;
        // One LayoutParams object, taken from the first container and then changed, is set on all
        // four containers, so they share that instance and its size.
        onepic.setLayoutParams(params);
        twopic.setLayoutParams(params);
        threepic.setLayoutParams(params);
        fourpic.setLayoutParams(params);

        //设置banner的宽高
        ViewGroup.LayoutParams bannerParams = banner.getLayoutParams();
        bannerParams.width = ScreenUtils.getScreenWidth(this);
        // Full screen width at a 16:9 ratio. For a 1080 px screen the height is 1080 * 9 / 16 =
        // 607, because integer division drops the .5.
        bannerParams.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        banner.setLayoutParams(bannerParams);

        jianjie.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // The text_bg image is visible only while the intro text is collapsed; expanding
                // it removes the image from the layout.
                text_bg.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
            }
        });

        //加载一级导航
        loadFirstLineMenu();

        // Changes only the visibility of hot_live_rv, the label and the arrow icon. What the list
        // holds comes from whichever adapter was set last.
        show_or_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding shows the list with "收起" and the up arrow, and collapsing reverses
                // both. setBounds to the drawable's minimum size is required because
                // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the
                // bounds already set on the drawable.
                if (isCollapsed) {
                    show_or_hide.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    show_or_hide.setCompoundDrawables(null, null, drawable, null);
                    hot_live_rv.setVisibility(View.VISIBLE);
                    isCollapsed = false;
                } else {
                    show_or_hide.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    show_or_hide.setCompoundDrawables(null, null, drawable, null);
                    hot_live_rv.setVisibility(View.GONE);
                    isCollapsed = true;
                }
            }
        });

        // The menu request is asynchronous, so its reply arrives after this listener is
        // registered. That reply checks the first button, which makes this listener the starting
        // point of every content load.
        firstMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is one of the ids 546 + i given in loadFirstLineMenu, and every button
                // added there has its tab bean as a tag, so the lookup and the cast work for each
                // button in this group.
                RadioButton rd = group.findViewById(checkedId);
                final AHHLTabBean.ReturnDataBean bean = (AHHLTabBean.ReturnDataBean) rd.getTag();
                // Appending "" turns the numeric id into the string that the requests and SpUtil
                // receive; an id of 12 becomes "12".
                categoryId = bean.getCategoryID() + "";
                SpUtil.getInstance().putString("categoryId", categoryId);


                // Switching tabs resets the toggle to the collapsed state ("展开", down icon) so its
                // text, icon and isCollapsed agree.
                show_or_hide.setText("展开");
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                show_or_hide.setCompoundDrawables(null, null, drawable, null);

                isCollapsed = true;
                tab_title1.setVisibility(View.VISIBLE);
                // The choice is made on the display name. The "群星奖" tab hides the upper list and
                // first looks up two sub-category ids, while every other tab loads its own id
                // straight away.
                if (bean.getCategoryName().equals("群星奖")) {
                    tab_title1.setText("安徽群星奖");
                    tab_title2.setText("全国群星奖");
                    hot_live_rv.setVisibility(View.GONE);
                    // For this tab, the tile block, the toggle and the first section title are
                    // settled later by getAnHuiStar, depending on how many items arrive.
                    getQXJID(categoryId);//获取群星奖的子分类id

                } else {
                    if (bean.getCategoryName().equals("热门直播")) {
                        tab_title1.setText("重磅热播");
                        tab_title2.setText("直播推荐");
                    } else {
                        tab_title1.setText("重磅热播");
                        tab_title2.setText("更多推荐");
                    }
                    // Other tabs show the upper list with no toggle and no tile block, because
                    // getBestWatchList fills that list directly.
                    hot_live_rv.setVisibility(View.VISIBLE);
                    show_or_hide.setVisibility(View.GONE);
                    item_container.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                    // The two requests run at the same time. getHotLive fills the banner, the info
                    // strip and the lower list, and getBestWatchList fills the upper grid; either
                    // reply can switch the screen to the empty-state view on its own.
                    getHotLive(categoryId);//热门直播+直播推荐
                    getBestWatchList(categoryId);//重磅热播
                }

                // Receives the same string id, after both loads for the tab have been started.
                SaveUserAccnumUtils.SaveUser(categoryId);
            }
        });


    }

    /**
     * Asks for the child categories of the given tab with the same fixed parameters as the menu
     * request. On returnCode 1 it starts getAnHuiStar and getCountryStar at once. Any other code
     * or a JSON error ends the flow without a message and leaves the earlier content on screen,
     * and this callback overrides no error handler.
     */
    private void getQXJID(String categoryId) {
        String setKey = "api_get_getBizPubCategoryByList";//接口Key
        PostRequest pr = OkGo.post("http://www.culture-live.example/api/v1/encrypt")
                .tag(this)
                .params("apiKey", setKey)
                .params("categoryId", categoryId)
                .params("categoryName", "")
                .params("categoryType", "DIC_RESOURCE_TYPE_8")
                .params("deviceType", "DIC_DEVICE_TYPE_2");
        pr.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject js = new JSONObject(response.body());
                    int returnCode = js.getInt("returnCode");
                    if (returnCode == 1) {
                        Gson gson = new Gson();
                        QXJIDBean qxjidBean = gson.fromJson(response.body(), QXJIDBean.class);
                        // Entry 0 feeds the section titled by tab_title1 through getAnHuiStar, and
                        // entry 1 feeds the tab_title2 section through getCountryStar.
                        int anhuiId = qxjidBean.getReturnData().get(0).getCategoryID();
                        int guoneiId = qxjidBean.getReturnData().get(1).getCategoryID();
                        getAnHuiStar(anhuiId);
                        getCountryStar(guoneiId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the whole sub-category in one page (pageSize 100000, orderFlag 1) and spreads it over
     * the banner, the tiles and the upper list. The server must report at least three rows;
     * otherwise the empty-state view replaces the content.
     */
    private void getAnHuiStar(int categoryId) {
        String setKey = "api_post_getWechatList"; //接口Key
        String deviceType = "DIC_DEVICE_TYPE_2"; //客户端类型
        String rec = "";//返回表达式
        PostRequest pr = OkGo.<String>post("http://www.culture-live.example/api/v1/encrypt").tag(this);
        pr.params("apiKey", setKey)
                .params("categoryId", categoryId)
                .params("deviceType", deviceType)
                .params("pageNumber", "1")
                .params("pageSize", "100000")
                .params("Rec", rec)
                .params("orderFlag", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // One dialog, made by the first request, is shown for every request.
                        // onFinish dismisses it after either success or error.
                        if (AnHuiPrograssbar == null) {
                            AnHuiPrograssbar = AProgressDialog.createAProgressDialog(NewLiveActivity.this, "加载中");
                        }
                        AnHuiPrograssbar.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any successful HTTP reply first brings the content back; the checks
                        // below can switch to the empty-state view again.
                        empty_warn_copy.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        try {
                            JSONObject js = new JSONObject(response.body());
                            int returnCode = js.getInt("returnCode");
                            int rowNum = js.getInt("totalRow");
                            // The check uses the server's totalRow, while the branches below use
                            // the size of the parsed list.
                            if (returnCode == 1 && rowNum >= 3) {
                                accnumandstatu.setVisibility(View.VISIBLE);
                                Gson gson = new Gson();
                                AnHuiStarLiveBean listresource = gson.fromJson(response.body(), AnHuiStarLiveBean.class);
                                anhuistardatas = listresource.getReturnData();

                                // Cleared first because getHotLive fills the same list. The loop
                                // takes at most three posters, so a list of ten items gives slides
                                // for indices 0, 1 and 2.
                                images.clear();
                                //轮播图数据填充
                                for (int i = 0; i < Math.min(anhuistardatas.size(), 3); i++) {
                                    images.add(anhuistardatas.get(i).getPoster());
                                }
                                // The loader, images and both listeners are all set before
                                // banner.start(), which builds the slides from them.
                                banner.setImageLoader(new GlideImageLoader());
                                banner.setImages(images);
                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        Intent intent = new Intent(NewLiveActivity.this, WebviewVideoActivity.class);
                                        // The slide position is used as a list index directly, so
                                        // slide 0 opens item 0. The anhuistardatas field is read
                                        // at click time.
                                        intent.putExtra("url", "http://www.culture-live.example/app/live-detail.html?logicSourceId=" + anhuistardatas.get(position).getSourceId());
                                        intent.putExtra("webTitle", "直播详情");
                                        intent.putExtra("categoryId", anhuistardatas.get(position).getCategoryId() + "");
                                        startActivity(intent);
                                    }
                                });

                                //随轮播页切换更新直播信息
                                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // State 0 shows the replay label on the review background,
                                        // 1 the live label and 2 the not-started label, and each
                                        // of these sets the viewer count. Any other state leaves
                                        // the previous label and count in place.
                                        switch (anhuistardatas.get(position).getState()) {
                                            case 0:
                                                statu.setText("精彩回看");
                                                statu.setBackgroundResource(R.drawable.live_review_tag_bg);
                                                accnum.setText(anhuistardatas.get(position).getPeople() + "");
                                                break;
                                            case 1:
                                                statu.setText("直播中");
                                                statu.setBackgroundResource(R.drawable.live_tag_bg);
                                                accnum.setText(anhuistardatas.get(position).getPeople() + "");
                                                break;
                                            case 2:
                                                statu.setText("直播未开始");
                                                statu.setBackgroundResource(R.drawable.live_tag_bg);
                                                accnum.setText(anhuistardatas.get(position).getPeople() + "");
                                                break;
                                        }
                                        // The title falls back to an empty string when null. A
                                        // unit, when present, is shown with a leading slash, so
                                        // "X" becomes "/X".
                                        live_title.setText(anhuistardatas.get(position).getResName() == null ? "" : anhuistardatas.get(position).getResName());
                                        time.setText(anhuistardatas.get(position).getCreateTime().equals("") ? "" : anhuistardatas.get(position).getCreateTime());
                                        unit.setText(TextUtils.isEmpty(anhuistardatas.get(position).getUnit()) ? "" : "/" + anhuistardatas.get(position).getUnit());
                                        // The description is put into an HTML template after the
                                        // coloured intro label, so any markup it contains is
                                        // rendered by Html.fromHtml rather than shown as plain
                                        // text.
                                        String intro = "<font color=\"#b54c4c\">简介：</font>%s";
                                        String resultStr = String.format(intro, String.format("%s", anhuistardatas.get(position).getDesc() + ""));
                                        jianjie.setText(Html.fromHtml(resultStr));
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                                banner.start();

                                // Tiles start at index 3, just after the three banner slides.
                                // Lists of 4, 5 or 6 items fill one, two or three tiles, and 7 or
                                // more fill all four.
                                if (anhuistardatas.size() > 3) {
                                    item_container.setVisibility(View.VISIBLE);
                                    switch (anhuistardatas.size()) {
                                        case 4:
                                            first_all.setVisibility(View.VISIBLE);
                                            // INVISIBLE keeps an empty slot's space, whereas GONE
                                            // removes the view from layout. With four items the
                                            // first tile shows, the second keeps its space, and
                                            // the third and fourth are removed.
                                            second_all.setVisibility(View.INVISIBLE);
                                            three_all.setVisibility(View.GONE);
                                            four_all.setVisibility(View.GONE);

                                            Glide.with(NewLiveActivity.this).load(anhuistardatas.get(3).getPoster()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_pic).into(first_pic);
                                            watch_first.setText("" + anhuistardatas.get(3).getPeople());
                                            first_title.setText(anhuistardatas.get(3).getResName());
                                            break;
                                        case 5:
                                            first_all.setVisibility(View.VISIBLE);
                                            second_all.setVisibility(View.VISIBLE);
                                            three_all.setVisibility(View.GONE);
                                            four_all.setVisibility(View.GONE);

                                            Glide.with(NewLiveActivity.this).load(anhuistardatas.get(3).getPoster()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_pic).into(first_pic);
                                            Glide.with(NewLiveActivity.this).load(anhuistardatas.get(4).getPoster()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_pic).into(second_pic);
                                            watch_first.setText("" + anhuistardatas.get(3).getPeople());
                                            watch_second.setText("" + anhuistardatas.get(4).getPeople());
                                            first_title.setText(anhuistardatas.get(3).getResName());
                                            second_title.setText(anhuistardatas.get(4).getResName());
                                            break;
                                        case 6:
                                            first_all.setVisibility(View.VISIBLE);
                                            second_all.setVisibility(View.VISIBLE);
                                            three_all.setVisibility(View.VISIBLE);
                                            four_all.setVisibility(View.INVISIBLE);

                                            Glide.with(NewLiveActivity.this).load(anhuistardatas.get(3).getPoster()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_pic).into(first_pic);
                                            Glide.with(NewLiveActivity.this).load(anhuistardatas.get(4).getPoster()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_pic).into(second_pic);
                                            Glide.with(NewLiveActivity.this).load(anhuistardatas.get(5).getPoster()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_pic).into(three_pic);
                                            watch_first.setText("" + anhuistardatas.get(3).getPeople());
                                            watch_second.setText("" + anhuistardatas.get(4).getPeople());
                                            watch_three.setText("" + anhuistardatas.get(5).getPeople());
                                            first_title.setText(anhuistardatas.get(3).getResName());
                                            second_title.setText(anhuistardatas.get(4).getResName());
                                            three_title.setText(anhuistardatas.get(5).getResName());
                                            break;
                                        // Seven or more items: indices 3, 4, 5 and 6 fill the four
                                        // tiles, matching the fixed indices in onClick.
                                        default:
                                            first_all.setVisibility(View.VISIBLE);
                                            second_all.setVisibility(View.VISIBLE);

                                            three_all.setVisibility(View.VISIBLE);
                                            four_all.setVisibility(View.VISIBLE);

                                            Glide.with(NewLiveActivity.this).load(anhuistardatas.get(3).getPoster()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_pic).into(first_pic);
                                            Glide.with(NewLiveActivity.this).load(anhuistardatas.get(4).getPoster()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_pic).into(second_pic);
                                            Glide.with(NewLiveActivity.this).load(anhuistardatas.get(5).getPoster()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_pic).into(three_pic);
                                            Glide.with(NewLiveActivity.this).load(anhuistardatas.get(6).getPoster()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_pic).into(four_pic);
                                            watch_first.setText("" + anhuistardatas.get(3).getPeople());
                                            watch_second.setText("" + anhuistardatas.get(4).getPeople());
                                            watch_three.setText("" + anhuistardatas.get(5).getPeople());
                                            watch_four.setText("" + anhuistardatas.get(6).getPeople());
                                            first_title.setText(anhuistardatas.get(3).getResName());
                                            second_title.setText(anhuistardatas.get(4).getResName());
                                            three_title.setText(anhuistardatas.get(5).getResName());
                                            four_title.setText(anhuistardatas.get(6).getResName());
                                            break;
                                    }

                                    //显示更多安徽之星
                                    if (anhuistardatas.size() > 7) {
                                        // Only lists longer than seven have items beyond the
                                        // tiles; with ten items, indices 7 to 9 are reached
                                        // through the toggle. The tab change left the toggle
                                        // collapsed, so this list stays hidden until it is tapped.
                                        show_or_hide.setVisibility(View.VISIBLE);
                                        bindMoreAnHuiStar(anhuistardatas);
                                    }
                                } else {
                                    // With three or fewer parsed items there is no tile block, and
                                    // the first section title is hidden as well.
                                    tab_title1.setVisibility(View.GONE);
                                    item_container.setVisibility(View.GONE);
                                }

                            } else {
                                // A returnCode other than 1, or a totalRow under three, hides all
                                // content behind the empty-state view.
                                empty_warn_copy.setVisibility(View.VISIBLE);
                                content.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request hides all content, including anything an earlier tab
                        // put on screen.
                        super.onError(response);
                        empty_warn_copy.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        AnHuiPrograssbar.dismiss();
                    }
                });
    }

    /**
     * Hands the whole list to a new adapter that replaces whatever hot_live_rv held. The click
     * offset of 7 maps adapter position 0 to list index 7, the first item not shown in the banner
     * or the tiles.
     */
    private void bindMoreAnHuiStar(final List<AnHuiStarLiveBean.ReturnDataBean> anhuistardatas) {
        MoreAnHuiStarLiveAdaper adaper = new MoreAnHuiStarLiveAdaper(this, anhuistardatas);
        hot_live_rv.setAdapter(adaper);
        adaper.notifyDataSetChanged();
        adaper.setOnItemClickListener(new MoreAnHuiStarLiveAdaper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(NewLiveActivity.this, WebviewVideoActivity.class);
                intent.putExtra("url", "http://www.culture-live.example/app/live-detail.html?logicSourceId=" + anhuistardatas.get(position + 7).getSourceId());
                intent.putExtra("webTitle", "直播详情");
                intent.putExtra("categoryId", anhuistardatas.get(position + 7).getCategoryId() + "");
                startActivity(intent);
            }
        });

    }

    /**
     * Loads the second sub-category into the lower list only, with no progress dialog. A reply
     * with zero rows or another returnCode leaves the lower list as it was, and no error handler
     * is overridden.
     */
    private void getCountryStar(int categoryId) {
        String setKey = "api_post_getWechatList"; //接口Key
        String deviceType = "DIC_DEVICE_TYPE_2"; //客户端类型
        String rec = "";//返回表达式
        PostRequest pr = OkGo.<String>post("http://www.culture-live.example/api/v1/encrypt").tag(this);
        pr.params("apiKey", setKey)
                .params("categoryId", categoryId)
                .params("deviceType", deviceType)
                .params("pageNumber", "1")
                .params("pageSize", "100000")
                .params("Rec", rec)
                .params("orderFlag", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject js = new JSONObject(response.body());
                            int returnCode = js.getInt("returnCode");
                            int rowNum = js.getInt("totalRow");
                            if (returnCode == 1 && rowNum != 0) {
                                Gson gson = new Gson();
                                HotLiveBean listresource = gson.fromJson(response.body(), HotLiveBean.class);
                                // Overwrites the field that getHotLive also writes;
                                // bindCountryStar keeps the list it is given.
                                hotLividatas = listresource.getReturnData();
                                bindCountryStar(hotLividatas);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Click positions map straight to list indices here, unlike bindLiveReviewData, which adds 3.
     */
    private void bindCountryStar(final List<HotLiveBean.ReturnDataBean> hotLividatas) {
        //设置recyclerview
        CountryStarAdaper adaper = new CountryStarAdaper(this, hotLividatas);
        hot_review_rv.setAdapter(adaper);
        adaper.notifyDataSetChanged();
        // This adapter takes a listener of CommendAdapter's interface type, as LiveReviewAdaper
        // does.
        adaper.setOnItemClickListener(new CommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(NewLiveActivity.this, WebviewVideoActivity.class);
                intent.putExtra("url", "http://www.culture-live.example/app/live-detail.html?logicSourceId=" + hotLividatas.get(position).getSourceId());
                intent.putExtra("webTitle", "直播详情");
                intent.putExtra("categoryId", hotLividatas.get(position).getCategoryId() + "");
                startActivity(intent);
            }
        });
    }

    /**
     * 请求重磅热播列表（前4条），失败则显示联网失败控件
     */
    private void getBestWatchList(String categoryId) {
        // Asks for one page of four items in the tab's category with orderFlag 1 and shows them in
        // the two-column upper grid. No progress dialog is used.
        String setKey = "api_post_getWechatList"; //接口Key
        String deviceType = "DIC_DEVICE_TYPE_2"; //客户端类型
        String rec = "";//返回表达式
        PostRequest pr = OkGo.<String>post("http://www.culture-live.example/api/v1/encrypt").tag(this);
        pr.params("apiKey", setKey)
                .params("categoryId", categoryId)
                .params("deviceType", deviceType)
                .params("pageNumber", "1")
                .params("pageSize", "4")
                .params("Rec", rec)
                .params("orderFlag", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // getHotLive runs at the same time and sets or clears the same empty-state
                        // view, so whichever reply is handled last decides whether content or the
                        // warning shows.
                        empty_warn_copy.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        try {
                            JSONObject js = new JSONObject(response.body());
                            int returnCode = js.getInt("returnCode");
                            int rowNum = js.getInt("totalRow");
                            if (returnCode == 1 && rowNum != 0) {
                                accnumandstatu.setVisibility(View.VISIBLE);
                                Gson gson = new Gson();
                                HotLiveBean listresource = gson.fromJson(response.body(), HotLiveBean.class);
                                // clear empties the list object the previous adapter was given.
                                // The field is then pointed at the fresh reply list, which goes to
                                // a new adapter.
                                bestwatchdatas.clear();
                                bestwatchdatas = listresource.getReturnData();
                                //设置recyclerview
                                bindHotLiveData(bestwatchdatas);
                            } else {
                                empty_warn_copy.setVisibility(View.VISIBLE);
                                content.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network failure here hides the content even if getHotLive succeeded.
                        empty_warn_copy.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Creates a new adapter for hot_live_rv on each call. Clicks index the given list directly, so
     * position 2 opens its third item.
     */
    private void bindHotLiveData(final List<HotLiveBean.ReturnDataBean> hotLividatas) {
        //设置recyclerview
        HotLiveAdaper adaper = new HotLiveAdaper(this, hotLividatas);
        hot_live_rv.setAdapter(adaper);
        adaper.notifyDataSetChanged();
        adaper.setOnItemClickListener(new HotLiveAdaper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(NewLiveActivity.this, WebviewVideoActivity.class);
                intent.putExtra("url", "http://www.culture-live.example/app/live-detail.html?logicSourceId=" + hotLividatas.get(position).getSourceId());
                intent.putExtra("webTitle", "直播详情");
                intent.putExtra("categoryId", hotLividatas.get(position).getCategoryId() + "");
                startActivity(intent);
            }
        });
    }

    /**
     * 请求直播列表热门直播
     */
    private void getHotLive(String categoryId) {
        // Fetches the tab's items in one page of up to 10000, without orderFlag. The first three
        // go to the banner and the info strip that follows the banner page, and items from index 3
        // on go to the lower list.
        String setKey = "api_post_getWechatList"; //接口Key
        String deviceType = "DIC_DEVICE_TYPE_2"; //客户端类型
        String rec = "";//返回表达式
        PostRequest pr = OkGo.<String>post("http://www.culture-live.example/api/v1/encrypt").tag(this);
        pr.params("apiKey", setKey)
                .params("categoryId", categoryId)
                .params("deviceType", deviceType)
                .params("pageNumber", "1")
                .params("pageSize", "10000")
                .params("Rec", rec)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Created once and reused across tab changes.
                        if (LoadPrograssbar == null) {
                            LoadPrograssbar = AProgressDialog.createAProgressDialog(NewLiveActivity.this, "加载中");
                        }
                        LoadPrograssbar.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        empty_warn_copy.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        // Dismissed before the reply is parsed; onFinish calls dismiss again after
                        // either success or error.
                        LoadPrograssbar.dismiss();
                        try {
                            JSONObject js = new JSONObject(response.body());
                            int returnCode = js.getInt("returnCode");
                            int rowNum = js.getInt("totalRow");
                            // Unlike getAnHuiStar, one row is enough here: any nonzero totalRow
                            // with returnCode 1 proceeds.
                            if (returnCode == 1 && rowNum != 0) {
                                accnumandstatu.setVisibility(View.VISIBLE);
                                Gson gson = new Gson();
                                HotLiveBean listresource = gson.fromJson(response.body(), HotLiveBean.class);
                                hotLividatas = listresource.getReturnData();

                                // Same banner wiring as getAnHuiStar, but these listeners read the
                                // hotLividatas field when they fire, so they see whatever list
                                // that field holds at that moment.
                                images.clear();
                                //轮播图数据填充
                                for (int i = 0; i < Math.min(hotLividatas.size(), 3); i++) {
                                    images.add(hotLividatas.get(i).getPoster());
                                }
                                banner.setImageLoader(new GlideImageLoader());
                                banner.setImages(images);
                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        Intent intent = new Intent(NewLiveActivity.this, WebviewVideoActivity.class);
                                        intent.putExtra("url", "http://www.culture-live.example/app/live-detail.html?logicSourceId=" + hotLividatas.get(position).getSourceId());
                                        intent.putExtra("webTitle", "直播详情");
                                        intent.putExtra("categoryId", hotLividatas.get(position).getCategoryId() + "");
                                        startActivity(intent);
                                    }
                                });

                                //随轮播页切换更新直播信息
                                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        switch (hotLividatas.get(position).getState()) {
                                            case 0:
                                                statu.setText("精彩回看");
                                                statu.setBackgroundResource(R.drawable.live_review_tag_bg);
                                                accnum.setText(hotLividatas.get(position).getPeople() + "");
                                                break;
                                            case 1:
                                                statu.setText("直播中");
                                                statu.setBackgroundResource(R.drawable.live_tag_bg);
                                                accnum.setText(hotLividatas.get(position).getPeople() + "");
                                                break;
                                            case 2:
                                                statu.setText("直播未开始");
                                                statu.setBackgroundResource(R.drawable.live_tag_bg);
                                                accnum.setText(hotLividatas.get(position).getPeople() + "");
                                                break;
                                        }
                                        live_title.setText(hotLividatas.get(position).getResName() == null ? "" : hotLividatas.get(position).getResName());
                                        time.setText(hotLividatas.get(position).getCreateTime().equals("") ? "" : hotLividatas.get(position).getCreateTime());
                                        unit.setText(TextUtils.isEmpty(hotLividatas.get(position).getUnit()) ? "" : "/" + hotLividatas.get(position).getUnit());
                                        String intro = "<font color=\"#b54c4c\">简介：</font>%s";
                                        String resultStr = String.format(intro, String.format("%s", hotLividatas.get(position).getDesc() + ""));
                                        jianjie.setText(Html.fromHtml(resultStr));
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                                banner.start();

                                // With three or fewer items, hot_review_rv is left empty.
                                if (hotLividatas.size() > 3) {
                                    bindLiveReviewData(hotLividatas);
                                } else {
                                    hot_review_rv.setAdapter(null);
                                }

                            } else {
                                empty_warn_copy.setVisibility(View.VISIBLE);
                                content.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        LoadPrograssbar.dismiss();
                        empty_warn_copy.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LoadPrograssbar.dismiss();
                    }
                });
    }

    /**
     * Fills the lower list on non-award tabs. The offset of 3 maps adapter position 0 to list
     * index 3, the first item after the banner, and getHotLive calls this only when the list has
     * more than three items.
     */
    private void bindLiveReviewData(final List<HotLiveBean.ReturnDataBean> hotLividatas) {
        //设置recyclerview
        LiveReviewAdaper adaper = new LiveReviewAdaper(this, hotLividatas);
        hot_review_rv.setAdapter(adaper);
        adaper.notifyDataSetChanged();
        adaper.setOnItemClickListener(new CommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(NewLiveActivity.this, WebviewVideoActivity.class);
                // With five items, adapter positions 0 and 1 open list indices 3 and 4.
                intent.putExtra("url", "http://www.culture-live.example/app/live-detail.html?logicSourceId=" + hotLividatas.get(position + 3).getSourceId());
                intent.putExtra("webTitle", "直播详情");
                intent.putExtra("categoryId", hotLividatas.get(position + 3).getCategoryId() + "");
                startActivity(intent);
            }
        });
    }

    /**
     * 加载一级导航
     */
    private void loadFirstLineMenu() {
        // Old buttons are removed first, so loading the menu again does not add duplicate tabs.
        firstMenu.removeAllViews();
        String setKey = "api_get_getBizPubCategoryByList";
        // Fixed parent category whose children become the tabs; the apiKey and other fixed values
        // match those used in getQXJID.
        String categoryID = "686";
        String categoryName = "";
        String categoryType = "DIC_RESOURCE_TYPE_8";
        String deviceType = "DIC_DEVICE_TYPE_2";
        OkGo.<String>post("http://www.culture-live.example/api/v1/encrypt")
                .tag(this)
                .params("apiKey", setKey)
                .params("categoryId", categoryID)
                .params("categoryName", categoryName)
                .params("categoryType", categoryType)
                .params("deviceType", deviceType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed without a returnCode check. A null returnData leaves
                        // the group empty because of the tabs != null test in the loop condition.
                        Gson gson = new Gson();
                        AHHLTabBean ahhlTabBean = gson.fromJson(response.body(), AHHLTabBean.class);
                        tabs = ahhlTabBean.getReturnData();
                        for (int i = 0; tabs != null && i < tabs.size(); i++) {
                            RadioButton radioButton = (RadioButton) LayoutInflater.from(NewLiveActivity.this).inflate(R.layout.layout_head_main_menu_radiobutton, null, false);
                            // Ids run from 546 upward, so the third tab gets 548; the check
                            // listener finds the button by this id.
                            radioButton.setId(546 + i);
                            String name = tabs.get(i).getCategoryName();
                            radioButton.setTag(tabs.get(i));
                            radioButton.setText(name);
                            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Margins are in pixels: 25 on the left and 10 on the right of each
                            // tab.
                            lp.setMargins(25, 0, 10, 0);
                            firstMenu.addView(radioButton, lp);
                            // Checking the first button fires the check listener, which starts the
                            // first content load for the screen.
                            if (i == 0) {
                                radioButton.setChecked(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A menu failure shows the empty-state view, and no retry is made here.
                        empty_warn_copy.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each tile opens the detail screen for a fixed index, from first_pic at 3 to four_pic at
        // 6, matching how getAnHuiStar fills the tiles.
        switch (view.getId()) {
            case R.id.first_pic:
                //安徽之星item1
                Intent i1 = new Intent(NewLiveActivity.this, WebviewVideoActivity.class);
                // The URL carries the item's sourceId as logicSourceId, and categoryId is sent as
                // a string. Every detail launch in this class uses the same three extras.
                i1.putExtra("url", "http://www.culture-live.example/app/live-detail.html?logicSourceId=" + anhuistardatas.get(3).getSourceId());
                i1.putExtra("webTitle", "直播详情");
                i1.putExtra("categoryId", anhuistardatas.get(3).getCategoryId() + "");
                startActivity(i1);
                break;
            case R.id.second_pic:
                //安徽之星item2
                Intent i2 = new Intent(NewLiveActivity.this, WebviewVideoActivity.class);
                i2.putExtra("url", "http://www.culture-live.example/app/live-detail.html?logicSourceId=" + anhuistardatas.get(4).getSourceId());
                i2.putExtra("webTitle", "直播详情");
                i2.putExtra("categoryId", anhuistardatas.get(4).getCategoryId() + "");
                startActivity(i2);
                break;
            case R.id.three_pic:
                //安徽之星item3
                Intent i3 = new Intent(NewLiveActivity.this, WebviewVideoActivity.class);
                i3.putExtra("url", "http://www.culture-live.example/app/live-detail.html?logicSourceId=" + anhuistardatas.get(5).getSourceId());
                i3.putExtra("webTitle", "直播详情");
                i3.putExtra("categoryId", anhuistardatas.get(5).getCategoryId() + "");
                startActivity(i3);
                break;
            case R.id.four_pic:
                //安徽之星item4
                Intent i4 = new Intent(NewLiveActivity.this, WebviewVideoActivity.class);
                i4.putExtra("url", "http://www.culture-live.example/app/live-detail.html?logicSourceId=" + anhuistardatas.get(6).getSourceId());
                i4.putExtra("webTitle", "直播详情");
                i4.putExtra("categoryId", anhuistardatas.get(6).getCategoryId() + "");
                startActivity(i4);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies still pending would reach this closed screen.
        OkGo.getInstance().cancelTag(this);
        // Requests started with Glide.with(this) follow the activity lifecycle on their own. The
        // application-scoped request manager, which other screens load with, is left running.
        Glide.with(App.getContext()).resumeRequests();
    }
}
