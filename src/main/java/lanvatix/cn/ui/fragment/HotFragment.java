/*
 * Shows a screen of live-stream entries fetched by two separate POST requests to one endpoint,
 * both started once the fragment's view exists. The full list of up to 100 items fills a banner
 * with the first three posters, a detail panel that refreshes as banner pages change, and a review
 * list. A short list of up to 4 items, requested with orderFlag, fills a two-column grid. Each
 * request switches between the content scroll view and an empty-warning layout; both write the
 * same two views, so whichever callback runs last decides what shows. A tap on the banner, a grid
 * row or a review row opens WebviewVideoActivity with a detail URL built from that item's
 * sourceId.
 */
package lanvatix.cn.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanvatix.cn.R;
import lanvatix.cn.adapter.CommendAdapter;
import lanvatix.cn.adapter.HotLiveAdaper;
import lanvatix.cn.adapter.LiveReviewAdaper;
import lanvatix.cn.bean.HotLiveBean;
import lanvatix.cn.ui.activity.WebviewVideoActivity;
import lanvatix.cn.ui.base.BaseFragment;
import lanvatix.cn.utils.GlideImageLoader;
import lanvatix.cn.utils.ScreenUtils;
import lanvatix.cn.view.AProgressDialog;
import lanvatix.cn.view.ExpandableTextView;
import lanvatix.cn.view.MyScrollview;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HotFragment extends BaseFragment {

    private Banner banner;
    private TextView live_title;
    private TextView time;
    private TextView unit;
    private TextView statu;
    private TextView accnum;
    private LinearLayout accnumandstatu;
    private ExpandableTextView jianjie;
    private ImageView text_bg;
    private RecyclerView hot_live_rv;
    private RecyclerView hot_review_rv;
    private AProgressDialog LoadPrograssbar;
    /**
     * Raw list of poster values handed to the banner. It is cleared before each fill so a repeated
     * success replaces the old posters instead of appending to them.
     */
    private List images = new ArrayList();
    private MyScrollview content;
    private LinearLayout empty_warn_copy;
    /**
     * Set from the full-list response and read later by the banner click and page listeners, so
     * they always see the list the latest response stored.
     */
    private List<HotLiveBean.ReturnDataBean> hotLividatas;
    /**
     * Stored on success, but the grid renders from the argument passed to bindHotLiveData, not
     * from this field.
     */
    private List<HotLiveBean.ReturnDataBean> bestwatchdatas;

    @Override
    protected int getLayoutRes() {
        return R.layout.module_fragment_hot;
    }

    /**
     * Left empty because views are bound in onActivityCreated, where getView() already returns the
     * inflated layout.
     */
    @Override
    public void initView() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("HotFragment","initView");
        // requireNonNull throws if the fragment has no view. The later getView() calls skip the
        // check and rely on this first one having passed.
        banner = Objects.requireNonNull(getView()).findViewById(R.id.banner);
        live_title = getView().findViewById(R.id.live_title);
        time = getView().findViewById(R.id.time);
        unit = getView().findViewById(R.id.unit);
        statu = getView().findViewById(R.id.statu);
        accnum = getView().findViewById(R.id.accnum);
        accnumandstatu = getView().findViewById(R.id.accnumandstatu);
        jianjie = getView().findViewById(R.id.jianjie);
        text_bg = getView().findViewById(R.id.text_bg);
        hot_live_rv =  getView().findViewById(R.id.hot_live_rv);
        hot_review_rv =  getView().findViewById(R.id.hot_review_rv);
        content =  getView().findViewById(R.id.content);
        empty_warn_copy =  getView().findViewById(R.id.empty_warn_copy);
        // The grid uses two columns for the short list; the review list scrolls as a single
        // column.
        hot_live_rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        hot_review_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(getActivity());
        // Keeps the banner at 16:9 of the screen width. For example, a width of 1080 gives 1080 *
        // 9 / 16 = 607, because integer division drops the .5.
        layoutParams.height = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;
        banner.setLayoutParams(layoutParams);
        jianjie.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // The text_bg image shows only while the description is collapsed and is hidden
                // once it expands.
                text_bg.setVisibility(isExpanded?View.GONE:View.VISIBLE);
            }
        });
        // The two requests run independently, so their callbacks can arrive in either order.
        getHotLive();
        getBestWatchList();
    }

    private void getBestWatchList() {
        // Uses the same apiKey and categoryId as getHotLive, but differs by pageSize 4 and the
        // extra integer orderFlag.
        OkGo.<String>post("http://www.culture-portal.example/api/v1/encrypt")
                .params("apiKey", "api_post_getWechatList")
                .params("categoryId", "687")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("pageNumber", "1")
                .params("pageSize", "4")
                .params("Rec", "")
                .params("orderFlag", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("getHotLive", "请求结果-->" + response.body());
                        // Content is made visible before parsing. If parsing throws, only the
                        // stack trace is printed and content stays visible.
                        empty_warn_copy.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // getInt throws JSONException when returnCode is missing or not
                            // numeric, and the catch below handles it.
                            int returnCode = object.getInt("returnCode");
                            // Only a returnCode of 1 is treated as success; any other value shows
                            // the empty warning instead.
                            if (returnCode == 1) {
                                accnumandstatu.setVisibility(View.VISIBLE);
                                // The body is parsed twice: once with org.json to read the code,
                                // then with Gson into the bean that holds the items.
                                HotLiveBean hotLiveBean = new Gson().fromJson(response.body(), HotLiveBean.class);
                                bestwatchdatas = hotLiveBean.getReturnData();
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
                        // A failed request gets the same empty state as a non-1 returnCode.
                        empty_warn_copy.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

    private void getHotLive() {
        Log.e("HotFragment","请求结果->开始网络请求");
        // Fetches up to 100 items in a single page; this list drives the banner, the detail panel
        // and the review list.
        OkGo.<String>post("http://www.culture-portal.example/api/v1/encrypt")
                .params("apiKey", "api_post_getWechatList")
                .params("categoryId", "687")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("pageNumber", "1")
                .params("pageSize", "100")
                .params("Rec", "")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The dialog is created in onStart, so the field is set before onSuccess,
                        // onError or onFinish dismisses it.
                        LoadPrograssbar = AProgressDialog.createAProgressDialog(getContext(), "加载中");
                        LoadPrograssbar.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("getHotLive", "请求结果-->" + response.body());
                        empty_warn_copy.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        // The dialog is dismissed here, in onError and again in onFinish, so it
                        // closes whichever path the request takes.
                        LoadPrograssbar.dismiss();
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int returnCode = object.getInt("returnCode");
                            if (returnCode == 1) {
                                accnumandstatu.setVisibility(View.VISIBLE);
                                HotLiveBean hotLiveBean = new Gson().fromJson(response.body(), HotLiveBean.class);
                                hotLividatas = hotLiveBean.getReturnData();
                                images.clear();
                                // the first three items fill the banner
                                for(int i=0;i<3 && i<hotLividatas.size();i++){
                                    images.add(hotLividatas.get(i).getPoster());
                                }
                                banner.setImageLoader(new GlideImageLoader());
                                banner.setImages(images);
                                // Banner positions match list indices, because the images came
                                // from indices 0 to 2 in order.
                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                                        intent.putExtra("url", "http://www.culture-portal.example/app/live-detail.html?logicSourceId=" + hotLividatas.get(position).getSourceId());
                                        intent.putExtra("webTitle", "直播详情");
                                        startActivity(intent);
                                    }
                                });
                                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // States 0, 1 and 2 show replay, live and not-started
                                        // labels with the viewer count. Any other state leaves
                                        // statu and accnum holding the previous page's text.
                                        switch (hotLividatas.get(position).getState()) {
                                            case 0:
                                                statu.setText("回看");
                                                accnum.setText(hotLividatas.get(position).getPeople() + "");
                                                break;
                                            case 1:
                                                statu.setText("直播中");
                                                accnum.setText(hotLividatas.get(position).getPeople() + "");
                                                break;
                                            case 2:
                                                statu.setText("直播未开始");
                                                accnum.setText(hotLividatas.get(position).getPeople() + "");
                                                break;

                                        }
                                        // A null resource name is shown as an empty string.
                                        live_title.setText(hotLividatas.get(position).getResName() == null ? "" : hotLividatas.get(position).getResName());
                                        time.setText(hotLividatas.get(position).getCreateTime().equals("") ? "" : hotLividatas.get(position).getCreateTime());
                                        // A non-empty unit gets a leading slash, so "abc" shows as
                                        // "/abc"; an empty unit stays empty.
                                        unit.setText(hotLividatas.get(position).getUnit().equals("") ? "" : ("/" + hotLividatas.get(position).getUnit()));
                                        // Prefixes the description with a label in color #b54c4c.
                                        // Html.fromHtml then turns the font tag into styled text.
                                        String format = String.format("<font color=\"#b54c4c\">简介：</font>%s",
                                                String.format("%s", hotLividatas.get(position).getDesc() + ""));
                                        jianjie.setText(Html.fromHtml(format));
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });

                                // The banner is started only after its loader, images and
                                // listeners are all set.
                                banner.start();
                                // The review list receives the same full list the banner was
                                // filled from.
                                bindLiveReviewData(hotLividatas);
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
                        // The dialog is closed before the empty state is shown.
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
     * The parameter shadows the field of the same name. The click handler captures the list passed
     * in, so grid row n opens item n of the best-watch list.
     */
    private void bindHotLiveData(final List<HotLiveBean.ReturnDataBean> hotLividatas) {
        HotLiveAdaper hotLiveAdaper = new HotLiveAdaper(getActivity(), hotLividatas);
        hot_live_rv.setAdapter(hotLiveAdaper);
        hotLiveAdaper.setOnItemClickListener(new HotLiveAdaper.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                intent.putExtra("url", "http://www.culture-portal.example/app/live-detail.html?logicSourceId=" + hotLividatas.get(position).getSourceId());
                intent.putExtra("webTitle", "直播详情");
                startActivity(intent);
            }
        });
    }

    /**
     * The parameter shadows the field as well, and the click handler below indexes into this full
     * list.
     */
    private void bindLiveReviewData(final List<HotLiveBean.ReturnDataBean> hotLividatas) {
        LiveReviewAdaper liveReviewAdaper = new LiveReviewAdaper(getActivity(), hotLividatas);
        hot_review_rv.setAdapter(liveReviewAdaper);
        liveReviewAdaper.setOnItemClickListener(new CommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                // A row position is offset by 3, so row 0 opens the item at index 3, the first one
                // after the three banner items.
                intent.putExtra("url", "http://www.culture-portal.example/app/live-detail.html?logicSourceId=" + hotLividatas.get(position+3).getSourceId());
                intent.putExtra("webTitle", "直播详情");
                startActivity(intent);
            }
        });
    }
}
