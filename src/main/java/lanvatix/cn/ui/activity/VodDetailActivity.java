/*
 * Shows the resources of one category in a two-column grid and opens a resource's detail page when
 * a cell is tapped. initData reads the title and category id from the intent and calls LoadList.
 * LoadList posts the query and shows a progress dialog while it runs. On a successful, non-empty
 * result it builds the adapter and its click handler.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import lanvatix.cn.R;
import lanvatix.cn.adapter.VodDetailAdapter;
import lanvatix.cn.bean.VodDetailBean;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.view.AProgressDialog;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VodDetailActivity extends BaseActivity {
    private AProgressDialog LoadPrograssbar;
    private RecyclerView rv_view;
    private VodDetailAdapter adapter;
    private List<VodDetailBean.ReturnDataBean> datas;
    private LinearLayout empty;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The category id arrives in the "VODID" extra and the title in "VODNAME"; a missing extra
        // yields null.
        String title = getIntent().getStringExtra("VODNAME");
        String categoryId = getIntent().getStringExtra("VODID");
        rv_view = findViewById(R.id.rv_view);
        // Two columns; setHasFixedSize tells RecyclerView that changes to its items do not change
        // its own size.
        rv_view.setLayoutManager(new GridLayoutManager(this, 2));
        rv_view.setHasFixedSize(true);
        empty = findViewById(R.id.empty_warn_copy);
        setTitle(title);
        LoadList(categoryId);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_vod_detail;
    }

    /**
     * Posts the category resource query. pageSize 1000 with pageNumber 1 fetches the whole list in
     * one page. Venue, resource type, activity type and area are sent as fixed values, so only
     * categoryId differs between calls.
     */
    private void LoadList(String categoryId) {
        PostRequest<String> tPostRequest = OkGo.<String>post("http://www.venue-portal.example/api/v1/encrypt")
                .params("apiKey", "api_get_getBizPubCategoryResList")
                .params("deviceType", "DIC_DEVICE_TYPE_1")
                .params("categoryId", categoryId)
                .params("venueId", "")
                .params("resourceType", "DIC_RESOURCE_TYPE_1")
                .params("pageSize", 1000)
                .params("activityType", "0")
                .params("pageNumber", 1)
                .params("areaId", "0");

        tPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LoadPrograssbar = AProgressDialog.createAProgressDialog(VodDetailActivity.this, "加载中");
                LoadPrograssbar.show();
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // Both checks must pass: returnCode 1 with totalRow 0, or returnCode 0 with
                    // any totalRow, shows the empty view. A missing key makes getInt throw, and
                    // the catch only logs it.
                    if (object.getInt("returnCode") == 1 && object.getInt("totalRow") != 0) {
                        empty.setVisibility(View.GONE);
                        rv_view.setVisibility(View.VISIBLE);
                        VodDetailBean bean = new Gson().fromJson(response.body(), VodDetailBean.class);
                        // datas is kept in a field so the click handler reads the tapped item by
                        // position from the same list the adapter shows.
                        datas = bean.getReturnData();
                        adapter = new VodDetailAdapter(VodDetailActivity.this, datas);
                        rv_view.setAdapter(adapter);
                        adapter.setOnItemClickListener(new VodDetailAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                String resourceId = "" + datas.get(position).getResourceId();
                                String categoryId = "" + datas.get(position).getCategoryId();
                                Intent intent = new Intent(VodDetailActivity.this, WebviewVideoActivity.class);
                                // resourceId fills the detail page's query string; categoryId is
                                // passed on as a separate extra.
                                intent.putExtra("url", "http://www.venue-portal.example/app/study-art-detail.html?resourceId=" + resourceId);
                                intent.putExtra("categoryId", categoryId);
                                intent.putExtra("webTitle", "点播详情");
                                startActivity(intent);
                            }
                        });
                    } else {
                        empty.setVisibility(View.VISIBLE);
                        rv_view.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure and closes the dialog created in onStart.
                LoadPrograssbar.dismiss();
            }
        });
    }
}
