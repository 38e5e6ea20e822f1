/*
 * Shows one service category. It reads a display name and a category id from the launching intent,
 * sizes the banner to a 16:9 strip across the screen, then posts a single list request for that
 * category. The response decides the layout. With one to four results, every item goes into the
 * list and the banner is hidden. With more than four, the first four fill the banner and the rest
 * are reached through the list. The banner and list click handlers both index into the shared
 * datas field, and every tap opens WebviewVideoActivity on a detail page for that item's resId.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import lanvatix.cn.R;
import lanvatix.cn.adapter.MakeServiceAdapter;
import lanvatix.cn.adapter.NewMakeServiceAdapter;
import lanvatix.cn.bean.ServiceBean;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.GlideImageLoader;
import lanvatix.cn.utils.ScreenUtils;
import lanvatix.cn.view.AProgressDialog;
import lanvatix.cn.view.MyScrollview;
import lanvatix.cn.view.RecycleViewDivider;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**公共服务详情*/
public class ServiceDetailActivity extends BaseActivity {

    /**
     * Created in the request's onStart and dismissed in its onFinish, so it is shown only while
     * the list request is running.
     */
    private AProgressDialog LoadPrograssbar;
    private MyScrollview scroll_service;
    private RecyclerView rv_service;
    private LinearLayout empty;
    private Banner banner_service;
    /**
     * Image URLs handed to the banner; it is cleared before refilling so a repeated load never
     * keeps entries from an earlier response.
     */
    private List images = new ArrayList<>();;
    /**
     * Banner titles, cleared and refilled in step with images so that title i always belongs to
     * image i.
     */
    private List titles = new ArrayList<>();
    /**
     * Items from the last successful response, read by every click handler when a banner slide or
     * list row is tapped, so indices must match the order the adapters and banner received.
     */
    private List<ServiceBean.ReturnDataBean> datas;
    private ServiceBean mServiceBean;
    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_servicedetail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // VODNAME becomes the screen title and VODID is sent as the orderCategory filter;
        // getStringExtra gives null for either one the launcher did not set.
        Intent intent = getIntent();
        String vodname = intent.getStringExtra("VODNAME");
        String VODID = intent.getStringExtra("VODID");

        empty = findViewById(R.id.empty_warn_copy);
        banner_service = findViewById(R.id.banner_service);
        rv_service = findViewById(R.id.rv_service);
        scroll_service = findViewById(R.id.scroll_service);

        banner_service.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE);
        rv_service.setLayoutManager(new LinearLayoutManager(this));
        rv_service.addItemDecoration(new RecycleViewDivider(this,
                LinearLayoutManager.HORIZONTAL));
        // The banner keeps a 16:9 shape at full screen width; integer arithmetic truncates, so a
        // 1080-pixel-wide screen gives 1080*9/16 = 607 pixels of height.
        ViewGroup.LayoutParams bannerParams = banner_service.getLayoutParams();
        bannerParams.width = ScreenUtils.getScreenWidth(this);
        bannerParams.height = ScreenUtils.getScreenWidth(this)*9/16;
        banner_service.setLayoutParams(bannerParams);
        setTitle(vodname);
        loadList(VODID);

    }

    /**
     * Fetches page 1 with a page size of 1000 in a single call with no further paging; categoryId
     * is sent as the orderCategory parameter.
     */
    private void loadList(String categoryId) {
        OkGo.<String>post("http://www.culture-portal.example/api/v1/encrypt")//
                .params("apiKey","api_get_cultureorderdisheslist",true)//
                .params("deviceType","DIC_DEVICE_TYPE_1",true)//
                .params("areaId",0,true)//
                .params("pageSize",1000,true)//
                .params("creator","",true)//
                .params("pageNumber",1,true)//
                .params("timeType","",true)//
                .params("sortType",2,true)//
                .params("orderCategory",categoryId,true)//
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // A new dialog is built on every start, and the field points at the newest
                        // one for onFinish to dismiss.
                        LoadPrograssbar = AProgressDialog.createAProgressDialog(ServiceDetailActivity.this, "加载中");
                        LoadPrograssbar.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Both totalRow and returnCode are read with getInt, which throws
                            // JSONException when a key is missing or not numeric; that lands in
                            // the catch below and leaves the views as they were.
                            JSONObject jsonObject = new JSONObject(response.body());
                            int totalRow = jsonObject.getInt("totalRow");
                            int returnCode = jsonObject.getInt("returnCode");
                            // Only a returnCode of 1 with at least one row fills the screen; any
                            // other code, or zero rows, swaps the scroll view for the empty
                            // notice.
                            if (returnCode == 1 && totalRow > 0){
                                mServiceBean = new Gson().fromJson(response.body(), ServiceBean.class);
                                    // Four or fewer rows are too few for a banner, so it is hidden
                                    // and every item goes into the plain list.
                                    if (totalRow <= 4){
                                        banner_service.setVisibility(View.GONE);
                                        datas = mServiceBean.getReturnData();
                                        MakeServiceAdapter makeadapter = new MakeServiceAdapter(ServiceDetailActivity.this, datas);
                                        rv_service.setAdapter(makeadapter);
                                        makeadapter.setOnItemClickListener(new MakeServiceAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                // This list is built from all of datas, so the row
                                                // position is used directly as the index.
                                                String aid = datas.get(position).getResId()+"";
                                                String categoryid = datas.get(position).getCategoryId()+"";
                                                Intent intent = new Intent(ServiceDetailActivity.this,WebviewVideoActivity.class);
                                                intent.putExtra("url","http://www.culture-portal.example/app/service-detail.html?activityId="+aid);
                                                intent.putExtra("categoryId",categoryid);
                                                intent.putExtra("webTitle","资源详情");
                                                startActivity(intent);
                                            }
                                        });
                                    } else if (totalRow >4){
                                        datas = mServiceBean.getReturnData();
                                        banner_service.setVisibility(View.VISIBLE);
                                        images.clear();
                                        // The banner takes datas entries 0 to 3, in order, for its
                                        // images here and for its titles below, keeping both
                                        // aligned by index.
                                        for (int i=0;i<4;i++){
                                            images.add(datas.get(i).getPosterImgUrl());
                                        }
                                        banner_service.setImageLoader(new GlideImageLoader());
                                        banner_service.setImages(images);
                                        titles.clear();
                                        for (int i=0;i<4;i++){
                                            titles.add(datas.get(i).getResName());
                                        }
                                        banner_service.setBannerTitles(titles);
                                        banner_service.setOnBannerListener(new OnBannerListener() {
                                            @Override
                                            public void OnBannerClick(int position) {
                                                String aid = datas.get(position).getResId()+"";
                                                String categoryid = datas.get(position).getCategoryId()+"";
                                                Intent intent = new Intent(ServiceDetailActivity.this,WebviewVideoActivity.class);
                                                intent.putExtra("url","http://www.culture-portal.example/app/service-detail.html?activityId="+aid);
                                                intent.putExtra("categoryId",categoryid);
                                                intent.putExtra("webTitle","资源详情");
                                                startActivity(intent);
                                            }
                                        });
                                        // start is called only after images, titles, loader and
                                        // listener are set, so the banner begins with its full
                                        // configuration.
                                        banner_service.start();

                                        // the first four items are shown in the banner, the list starts after them
                                        NewMakeServiceAdapter newMakeServiceAdapter = new NewMakeServiceAdapter(ServiceDetailActivity.this, datas);
                                        rv_service.setAdapter(newMakeServiceAdapter);
                                        newMakeServiceAdapter.notifyDataSetChanged();
                                        newMakeServiceAdapter.setOnItemClickListener(new NewMakeServiceAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                // Row positions are shifted by four to reach the
                                                // matching datas entry: list row 0 opens datas[4],
                                                // row 1 opens datas[5], and so on.
                                                String aid = datas.get(position+4).getResId()+"";
                                                String categoryid = datas.get(position+4).getCategoryId()+"";
                                                Intent intent = new Intent(ServiceDetailActivity.this,WebviewVideoActivity.class);
                                                intent.putExtra("url","http://www.culture-portal.example/app/service-detail.html?activityId="+aid);
                                                intent.putExtra("categoryId",categoryid);
                                                intent.putExtra("webTitle","资源详情");
                                                startActivity(intent);
                                            }
                                        });
                                    }
                            }else {
                                // Hiding the whole scroll view removes both banner and list,
                                // leaving only the empty notice.
                                scroll_service.setVisibility(View.GONE);
                                empty.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A malformed response only logs the stack trace; onFinish still runs
                            // and closes the progress dialog.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after the request ends, whatever the outcome, so the loading dialog
                        // is closed in every case.
                        LoadPrograssbar.dismiss();
                    }
                });
    }
}
