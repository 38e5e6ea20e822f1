/*
 * Shows the signed-in user's favourites in a vertical list, with pull-to-refresh and a retry
 * button. initList posts the user id stored under "userId". On return code 1 it replaces datas and
 * builds a fresh FavAdapter, whose listener opens a detail page chosen by resource type or removes
 * the entry through cancelFav. cancelFav posts the removal and, on return code 1, calls initList
 * again so the list matches the server. The list, the empty view (code 20001) and the error view
 * (request failure) switch visibility against each other.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import lanvatix.cn.R;
import lanvatix.cn.adapter.FavAdapter;
import lanvatix.cn.bean.FavBean;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.view.RecycleViewDivider;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavActivity extends BaseActivity {

    private RecyclerView rv_fav;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Replaced on every successful load; the click handlers index it at click time.
     */
    private List<FavBean.ReturnDataBean> datas = new ArrayList<>();
    private LinearLayout empty;
    /**
     * Shown only when the request itself fails; the refresh button inside it triggers a new load.
     */
    private LinearLayout error;
    private Button refresh;

    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_fav;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("我的收藏");
        rv_fav = findViewById(R.id.rv_fav);
        mSmartRefreshLayout = findViewById(R.id.load_more);
        empty = findViewById(R.id.empty_warn_copy);
        error = findViewById(R.id.error);
        refresh = findViewById(R.id.refresh);

        // Adds a divider between the rows.
        rv_fav.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));

        // 下拉刷新
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initList();
                // Ends the refresh animation after 1.5 s, whether or not initList's request has
                // returned.
                mSmartRefreshLayout.finishRefresh(1500);
            }
        });
        //点击重试
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initList();
            }
        });

        // Initial load; refresh, retry and successful removals go through this same method.
        initList();
    }

    /**
     * 网络请求-初始化列表
     */
    private void initList() {

        // Read on each call, so a changed login is picked up on the next load.
        String uID = SpUtil.getInstance().getString("userId");

        OkGo.<String>post("http://www.culture-hall.example/api/v1/encrypt")
                .params("apiKey","api_get_getCollectList")
                .params("deviceType","DIC_DEVICE_TYPE_2")
                .params("userId",uID)
                .execute(new StringCallback() {
                    // Used only inside this callback to hold the parsed response.
                    private FavBean mFavBean;

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("FAV", "收藏数据--->"+response.body());

                        Gson gson = new Gson();
                        mFavBean = gson.fromJson(response.body(), FavBean.class);

                        // Only codes 1 and 20001 change any views; any other code leaves the
                        // previous state on screen.
                        if (mFavBean.getReturnCode() == 1){

                            empty.setVisibility(View.GONE);
                            error.setVisibility(View.GONE);
                            rv_fav.setVisibility(View.VISIBLE);

                            // Empties the old list object, which the previous adapter still holds,
                            // before datas is pointed at the new response list.
                            datas.clear();
                            datas = mFavBean.getReturnData();

                            // The layout manager and adapter are set again on every successful
                            // load instead of updating the old adapter.
                            rv_fav.setLayoutManager(new LinearLayoutManager(FavActivity.this));
                            final FavAdapter adapter = new FavAdapter(FavActivity.this, datas);
                            rv_fav.setAdapter(adapter);

                            adapter.notifyDataSetChanged();
                            adapter.setOnItemClickListener(new FavAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    String sourceId = datas.get(position).getSourceId();
                                    String categoryId = datas.get(position).getCategoryId();
                                    String resType = datas.get(position).getResType();

                                    // Types 1, 5, 7, 20 and 8 open a detail page with a resourceId
                                    // query. Type 22 uses an activityId query and is the only one
                                    // to set a page title. Any other type does nothing on click.
                                    if (resType.equals("DIC_RESOURCE_TYPE_1")){
                                        Intent intent = new Intent(FavActivity.this, WebviewVideoActivity.class);
                                        intent.putExtra("url", "http://www.culture-hall.example/app/study-art-detail.html" + "?resourceId="+ sourceId);
                                        intent.putExtra("categoryId",categoryId);
                                        startActivity(intent);
                                    }else if (resType.equals("DIC_RESOURCE_TYPE_5")){
                                        Intent intent = new Intent(FavActivity.this, WebviewVideoActivity.class);
                                        intent.putExtra("url", "http://www.culture-hall.example/app/order-activity-detail.html" + "?resourceId="+ sourceId);
                                        intent.putExtra("categoryId",categoryId);
                                        startActivity(intent);
                                    }else if (resType.equals("DIC_RESOURCE_TYPE_20") || resType.equals("DIC_RESOURCE_TYPE_7")){
                                        Intent intent = new Intent(FavActivity.this, WebviewVideoActivity.class);
                                        intent.putExtra("url", "http://www.culture-hall.example/app/order-activity-detail.html" + "?resourceId="+ sourceId);
                                        intent.putExtra("categoryId",categoryId);
                                        startActivity(intent);
                                    }else if (resType.equals("DIC_RESOURCE_TYPE_8")){
                                        Intent intent = new Intent(FavActivity.this, WebviewVideoActivity.class);
                                        intent.putExtra("url", "http://www.culture-hall.example/app/live-detail.html" + "?resourceId="+ sourceId);
                                        intent.putExtra("categoryId",categoryId);
                                        startActivity(intent);
                                    }else if (resType.equals("DIC_RESOURCE_TYPE_22")){
                                        Intent intent = new Intent(FavActivity.this, WebviewVideoActivity.class);
                                        intent.putExtra("url", "http://www.culture-hall.example/app/service-detail.html" + "?activityId="+ sourceId);
                                        intent.putExtra("categoryId",categoryId);
                                        intent.putExtra("webTitle","订单详情");
                                        startActivity(intent);
                                    }

                                }

                                @Override
                                public void onDeletClick(View view, int position) {
                                    // The source id and type come from the tapped row; the user id
                                    // is read again from storage when the delete is tapped.
                                    final String sourceId = datas.get(position).getSourceId();
                                    String resType = datas.get(position).getResType();
                                    // 删除调用的方法
                                    String userId = SpUtil.getInstance().getString("userId");
                                    cancelFav(sourceId, userId, resType);
                                }
                            });

                        } else if (mFavBean.getReturnCode() == 20001){
                            // 无数据
                            empty.setVisibility(View.VISIBLE);
                            rv_fav.setVisibility(View.GONE);
                            error.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        empty.setVisibility(View.GONE);
                        error.setVisibility(View.VISIBLE);
                        rv_fav.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 取消收藏
     *
     * @param resourceId 收藏的资源ID
     * @param accnum     用户ID
     * @param resType    资源类型
     */
    private void cancelFav(String resourceId, String accnum, String resType) {

        // Removal is keyed by resource id, source type and creator. The list is not changed here;
        // it is reloaded only after the server confirms.
        OkGo.<String>post("http://www.culture-hall.example/api/v1/encrypt")
                .params("apiKey","api_post_delCollect")
                .params("sourceType",resType)
                .params("deviceType","DIC_DEVICE_TYPE_2")
                .params("resourceId",resourceId)
                .params("creator",accnum)
                .params("subType","")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int returnCode = object.getInt("returnCode");

                            // Any other return code is ignored silently, and a response that
                            // cannot be parsed is only logged.
                            if (returnCode == 1){
                                // 取消之后重新加载列表即可
                                initList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only a failed request shows the toast; a rejected removal shows nothing.
                        Toast.makeText(FavActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
