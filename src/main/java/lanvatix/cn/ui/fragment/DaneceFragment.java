/*
 * Shows a live-stream section built from a single list request. onActivityCreated binds the views,
 * sizes the banner to a 16:9 box at full screen width and calls getLiveReview. On success, up to
 * the first three items feed the banner, and each page change updates the title and the expandable
 * description. When there are more than three items, bindMoreData fills a two-column grid. Tapping
 * a banner page or a grid cell opens WebviewVideoActivity on that item's live-detail page, and a
 * progress dialog covers the request from start to finish.
 */
package lanvatix.cn.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanvatix.cn.R;
import lanvatix.cn.adapter.LiveRecommendAdaper;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class DaneceFragment extends BaseFragment {

    /**
     * Poster values for the banner, a raw List holding at most three entries taken from
     * hotLividatas.
     */
    private List images = new ArrayList();
    private Banner banner;
    private TextView live_title;
    private ExpandableTextView jianjie;
    private RecyclerView hot_review_rv;
    /**
     * Items from the latest successful response; banner positions, and grid positions plus 3, both
     * index this list.
     */
    private List<HotLiveBean.ReturnDataBean> hotLividatas;
    /**
     * Overlay shown while the description is collapsed and hidden once it expands.
     */
    private ImageView text_bg;
    /**
     * A new dialog is created in each request's onStart and dismissed in the result callbacks.
     */
    private AProgressDialog LoadPrograssbar;
    private MyScrollview content;
    /**
     * Shown in place of content when the request fails or returns a code other than 1.
     */
    private LinearLayout empty_warn_copy;

    public DaneceFragment() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.module_fragment_dance;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These lookups need the inflated view, so they run here, before getLiveReview starts the
        // request that fills them.
        banner = getView().findViewById(R.id.banner);
        live_title = getView().findViewById(R.id.live_title);
        jianjie = getView().findViewById(R.id.jianjie);
        text_bg = getView().findViewById(R.id.text_bg);
        hot_review_rv = getView().findViewById(R.id.hot_review_rv);
        hot_review_rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        content = getView().findViewById(R.id.content);
        empty_warn_copy = getView().findViewById(R.id.empty_warn_copy);

        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(getActivity());
        // Integer 16:9 height; for example, a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607,
        // with the remainder dropped.
        lp.height = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;
        banner.setLayoutParams(lp);

        jianjie.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // The overlay is shown only while the text is collapsed.
                text_bg.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
            }
        });
        getLiveReview();
    }

    private void getLiveReview() {
        // Asks for page 1 with a page size of 20, so at most 20 items arrive: up to 3 for the
        // banner and the rest for the grid.
        OkGo.<String>post("http://www.culture-app.example/api/v1/encrypt")
                .params("apiKey", "api_post_getWechatList")
                .params("categoryId", "766")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("pageNumber", "1")
                .params("pageSize", "20")
                .params("Rec", "")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Created in onStart so the dialog covers the whole request; getContext()
                        // supplies the context it attaches to.
                        LoadPrograssbar = AProgressDialog.createAProgressDialog(getContext(), "加载中");
                        LoadPrograssbar.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Content is shown before parsing and hidden again just below if
                        // returnCode is not 1.
                        empty_warn_copy.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        LoadPrograssbar.dismiss();
                        JSONObject jsonobj = null;
                        try {
                            jsonobj = new JSONObject(response.body());
                            int returnCode = jsonobj.getInt("returnCode");
                            if (returnCode != 1) {
                                empty_warn_copy.setVisibility(View.VISIBLE);
                                content.setVisibility(View.GONE);
                                return;
                            }
                            HotLiveBean mhotliveBean = new Gson().fromJson(response.body(),
                                    HotLiveBean.class);
                            hotLividatas = mhotliveBean.getReturnData();
                            // Cleared so the banner shows only posters from this response.
                            images.clear();
                            // banner 最多展示前三条
                            for (int i = 0; i < 3 && i < hotLividatas.size(); i++) {
                                // Example: 2 items give 2 posters, and 7 items give 3 taken from
                                // indices 0 to 2, so banner position n is hotLividatas index n.
                                images.add(hotLividatas.get(i).getPoster());
                            }
                            banner.setImageLoader(new GlideImageLoader());
                            banner.setImages(images);
                            //设置点击事件
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    Intent intent = new Intent(getActivity(),
                                            WebviewVideoActivity.class);
                                    // The banner position indexes hotLividatas directly, which
                                    // works because the posters came from its first entries in
                                    // order.
                                    intent.putExtra("url", "http://www.culture-app.example/app/live-detail.html?logicSourceId=" + hotLividatas.get(position)
                                            .getSourceId());
                                    intent.putExtra("webTitle", "直播详情");
                                    startActivity(intent);
                                }
                            });
                            //获取当前banner的下标
                            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // The title and description follow the banner page; the
                                    // description goes after a colored "简介：" label and is rendered
                                    // with Html.fromHtml.
                                    live_title.setText(hotLividatas.get(position).getResName());
                                    final String format = String.format("<font color=\"#b54c4c\">简介：</font>%s",
                                            String.format("%s", hotLividatas.get(position).getDesc() + ""));
                                    jianjie.setText(Html.fromHtml(format));
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                            //banner设置方法全部调用完毕时最后调用
                            banner.start();
                            // The grid is filled only when items remain after the first three;
                            // with three or fewer it gets no adapter.
                            if (hotLividatas.size() > 3) {
                                bindMoreData(hotLividatas);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On error the dialog closes and the empty warning replaces the content.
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
     * 绑定banner之后的其余直播数据，点击位置偏移3
     */
    private void bindMoreData(final List<HotLiveBean.ReturnDataBean> hotLividatas) {
        // The adapter receives the whole list, including the three banner items; the click handler
        // turns a grid position into a list index by adding 3, so grid position 0 opens
        // hotLividatas index 3.
        LiveRecommendAdaper adaper = new LiveRecommendAdaper(getActivity(), hotLividatas);
        hot_review_rv.setAdapter(adaper);
        //设置点击事件
        adaper.setOnItemClickListener(new LiveRecommendAdaper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(),
                        WebviewVideoActivity.class);
                // The item's sourceId becomes logicSourceId, in the same URL form the banner click
                // builds.
                intent.putExtra("url", "http://www.culture-app.example/app/live-detail.html?logicSourceId=" + hotLividatas.get(position + 3)
                        .getSourceId());
                intent.putExtra("webTitle", "直播详情");
                startActivity(intent);
            }
        });
    }

}
