/*
 * Builds a screen of live-stream listings from two POST requests to the same list endpoint, both
 * started once the activity exists. The larger request fills two things: a three-poster banner,
 * whose page changes rewrite the title, time, unit, status, count and expandable description
 * fields, and a vertical review list. The four-item request fills a two-column grid. Both
 * responses toggle the same empty-warning and content views, so whichever callback runs last
 * decides which of the two is shown. A tap on the banner, grid or list opens WebviewVideoActivity
 * on a detail page keyed by the tapped item's source id.
 */
package lanvatix.cn.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewFragment extends BaseFragment {
    private Banner banner;
    /**
     * Poster values for the banner, cleared and refilled on each successful hot-live response so
     * posters from an earlier response do not remain.
     */
    private List images = new ArrayList();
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
    private MyScrollview content;
    /**
     * Full list from getHotLive; the banner's click and page listeners and the review list all
     * read it, so those listeners depend on it having been assigned first.
     */
    private List<HotLiveBean.ReturnDataBean> hotLividatas;
    /**
     * Four-item list from getBestWatchList, shown in the grid.
     */
    private List<HotLiveBean.ReturnDataBean> bestwatchdatas;
    private LinearLayout empty_warn_copy;
    /**
     * Created in getHotLive's onStart and dismissed on success, error and finish; null until that
     * request starts.
     */
    private AProgressDialog LoadPrograssbar;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // getView() must already return the inflated layout here; each lookup assumes the id
        // exists in module_fragment_hot.
        banner = getView().findViewById(R.id.banner);
        live_title = getView().findViewById(R.id.live_title);
        time = getView().findViewById(R.id.time);
        unit = getView().findViewById(R.id.unit);
        statu = getView().findViewById(R.id.statu);
        accnum = getView().findViewById(R.id.accnum);
        accnumandstatu = getView().findViewById(R.id.accnumandstatu);
        jianjie = getView().findViewById(R.id.jianjie);
        text_bg = getView().findViewById(R.id.text_bg);
        hot_live_rv = getView().findViewById(R.id.hot_live_rv);
        hot_review_rv = getView().findViewById(R.id.hot_review_rv);
        content = getView().findViewById(R.id.content);
        empty_warn_copy = getView().findViewById(R.id.empty_warn_copy);
        // Two columns for the small grid, a single vertical column for the review list.
        hot_live_rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        hot_review_rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Banner keeps a 16:9 ratio at full screen width; with integer math a 1080 px width gives
        // 1080*9/16 = 607 px height.
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(getActivity());
        layoutParams.height = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;
        banner.setLayoutParams(layoutParams);
        // text_bg is hidden while the description is expanded and shown again when it collapses.
        jianjie.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    text_bg.setVisibility(View.GONE);

                } else {
                    text_bg.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both requests are asynchronous, so their callbacks can arrive in either order.
        getHotLive();
        getBestWatchList();

    }

    /**
     * Asks for page 1 with four items and orderFlag 1; these are the only parameters that differ
     * from getHotLive. No progress dialog is shown for this request.
     */
    private void getBestWatchList() {
        OkGo.<String>post("http://www.portal.example/api/v1/encrypt")
                .params("apiKey", "api_post_getWechatList")
                .params("categoryId", "688")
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

                        // Content is shown before the return code is checked; if parsing throws a
                        // JSONException the views keep this state and only the stack trace is
                        // logged.
                        empty_warn_copy.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only returnCode 1 counts as data; any other code swaps in the empty
                            // warning.
                            if (jsonObject.getInt("returnCode") == 1) {
                                accnumandstatu.setVisibility(View.VISIBLE);
                                // The body is parsed twice: once with JSONObject to read
                                // returnCode, then with Gson into HotLiveBean.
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
                        // An error here hides the content even if getHotLive has already filled
                        // it.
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
     * Asks for page 1 with a page size of 10000, so the whole list comes in one response, and
     * sends no orderFlag.
     */
    private void getHotLive() {
        OkGo.<String>post("http://www.portal.example/api/v1/encrypt")
                .params("apiKey", "api_post_getWechatList")
                .params("categoryId", "688")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("pageNumber", "1")
                .params("pageSize", "10000")
                .params("Rec", "")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // A new dialog is created for each request, so the field points at the
                        // latest one.
                        LoadPrograssbar = AProgressDialog.createAProgressDialog(getContext(), "加载中");
                        LoadPrograssbar.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        empty_warn_copy.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        // dismiss is also called in onFinish, so it runs twice for one successful
                        // request.
                        LoadPrograssbar.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("returnCode") == 1) {
                                accnumandstatu.setVisibility(View.VISIBLE);
                                HotLiveBean hotLiveBean = new Gson().fromJson(response.body(), HotLiveBean.class);
                                hotLividatas = hotLiveBean.getReturnData();
                                images.clear();
                                // The banner shows the posters of at most the first three items
                                for (int i = 0; i < 3 && i < hotLividatas.size(); i++) {
                                    images.add(hotLividatas.get(i).getPoster());
                                }
                                banner.setImageLoader(new GlideImageLoader());
                                banner.setImages(images);

                                // Banner position 0..2 matches list index 0..2 because the images
                                // were taken from the first three items in order.
                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {

                                        Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                                        intent.putExtra("url", "http://www.portal.example/app/live-detail.html?logicSourceId=" + hotLividatas.get(position).getSourceId());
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
                                        // State 0, 1 and 2 map to replay, live and not-started
                                        // labels; any other value leaves status and viewer count
                                        // showing the previous page's text.
                                        int statu_type = hotLividatas.get(position).getState();
                                        switch (statu_type) {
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
                                        // A null name becomes an empty title.
                                        live_title.setText(hotLividatas.get(position).getResName() == null ? "" : hotLividatas.get(position).getResName());
                                        // Only an empty string is special-cased; any other value,
                                        // null included, goes to setText unchanged.
                                        time.setText("".equals(hotLividatas.get(position).getCreateTime()) ? "" : hotLividatas.get(position).getCreateTime());
                                        // A non-empty unit gets a leading slash, so "x" shows as
                                        // "/x"; null is not equal to "" here and becomes "/null"
                                        // through string concatenation.
                                        unit.setText("".equals(hotLividatas.get(position).getUnit()) ? "" : "/" + hotLividatas.get(position).getUnit());
                                        // Appending "" turns a null description into the text
                                        // "null".
                                        String desc = hotLividatas.get(position).getDesc() + "";
                                        // The description follows a colored label inside one HTML
                                        // string, so any tags in desc are interpreted by
                                        // Html.fromHtml along with the label.
                                        String html = String.format("<font color=\"#b54c4c\">简介：</font>%s", String.format("%s", desc));
                                        jianjie.setText(Html.fromHtml(html));

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                                // Called last, after images, loader and both listeners are in
                                // place.
                                banner.start();

                                // The review list is given the full list, banner items included,
                                // and its click handler adds an offset of three.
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
                        // onFinish dismisses the dialog again after this.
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
     * Click positions index the same list that was given to the adapter.
     */
    private void bindHotLiveData(List<HotLiveBean.ReturnDataBean> datas) {
        HotLiveAdaper hotLiveAdaper = new HotLiveAdaper(getActivity(), datas);
        hot_live_rv.setAdapter(hotLiveAdaper);
        hotLiveAdaper.setOnItemClickListener(new HotLiveAdaper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                intent.putExtra("url", "http://www.portal.example/app/live-detail.html?logicSourceId=" + datas.get(position).getSourceId());
                intent.putExtra("webTitle", "直播详情");
                startActivity(intent);
            }
        });
    }

    private void bindLiveReviewData(List<HotLiveBean.ReturnDataBean> datas) {
        LiveReviewAdaper liveReviewAdaper = new LiveReviewAdaper(getActivity(), datas);
        hot_review_rv.setAdapter(liveReviewAdaper);
        liveReviewAdaper.setOnItemClickListener(new CommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row n opens list item n + 3, so tapping row 2 opens item 5.
                Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                // The review list starts after the three banner items
                intent.putExtra("url", "http://www.portal.example/app/live-detail.html?logicSourceId=" + datas.get(position + 3).getSourceId());
                intent.putExtra("webTitle", "直播详情");
                startActivity(intent);
            }
        });
    }

    /**
     * Supplies the layout whose views onActivityCreated looks up.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.module_fragment_hot;
    }

    /**
     * Views are bound in onActivityCreated, so nothing is done here.
     */
    @Override
    public void initView() {


    }
}
