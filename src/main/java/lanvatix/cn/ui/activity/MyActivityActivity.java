/*
 * Lists the current user's reservations, using the userId stored in SpUtil, and opens a success
 * page for the tapped entry. initList sends the request on start, on pull-to-refresh and when the
 * refresh button is pressed. A returnCode of 1 fills the list through onBindData, 20001 shows the
 * empty view, and a failed request shows the error view.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import lanvatix.cn.R;
import lanvatix.cn.adapter.MyActivityAdapter;
import lanvatix.cn.bean.MyActivityBean;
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

/**
 * 我的活动界面
 */
public class MyActivityActivity extends BaseActivity {
    /**
     * Replaced by each successful response; the click handler reads it by position.
     */
    private List<MyActivityBean.ReturnDataBean> datas = new ArrayList<>();
    private RecyclerView rv_activity;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Holds the last page URL built, written just before each launch.
     */
    private String url;
    /**
     * empty is shown for the 20001 code and error for request failures; at most one of them is
     * made visible per response.
     */
    private LinearLayout empty,error;

    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_myactivity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("我的预约");
        // Sends the request; its callback uses the views looked up below.
        initList();
        rv_activity = findViewById(R.id.rv_activity);
        mSmartRefreshLayout = findViewById(R.id.load_more);
        empty = findViewById(R.id.empty_warn_copy);
        error = findViewById(R.id.error);
        Button refresh = findViewById(R.id.refresh);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initList(); // 刷新
                // Closes the refresh header after 1500 ms whether or not the request has finished.
                mSmartRefreshLayout.finishRefresh(1500);
            }
        });

        // Re-runs the same request on demand.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initList();
            }
        });
    }

    private void initList() {
        String userId = SpUtil.getInstance().getString("userId");
        OkGo.<String>post("http://www.culture-service.example/api/v1/encrypt")
                .params("apiKey", "api_get_myActivity")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("resourceId", "")
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("initList", "我的预约" + response.body());
                        // The body is parsed by Gson without a guard; codes other than 1 and 20001
                        // leave the views as they were.
                        MyActivityBean myActivityBean = new Gson().fromJson(response.body(), MyActivityBean.class);
                        if (myActivityBean.getReturnCode()==1){
                            empty.setVisibility(View.GONE);
                            error.setVisibility(View.GONE);
                            rv_activity.setVisibility(View.VISIBLE);
                            // Must be assigned before onBindData, which builds the adapter from
                            // this list.
                            datas = myActivityBean.getReturnData();
                            onBindData();
                        }else if (myActivityBean.getReturnCode()==20001){
                            empty.setVisibility(View.VISIBLE);
                            error.setVisibility(View.GONE);
                            rv_activity.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                       empty.setVisibility(View.GONE);
                        rv_activity.setVisibility(View.GONE);
                        error.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void onBindData() {
        // Runs after every successful load; the layout manager and adapter are replaced each time.
        rv_activity.setLayoutManager(new LinearLayoutManager(MyActivityActivity.this));
        MyActivityAdapter adapter = new MyActivityAdapter(this, datas);
        rv_activity.setAdapter(adapter);
        // The count check stops refreshes from stacking another divider on each call.
        if (rv_activity.getItemDecorationCount() == 0) {
            rv_activity.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        }
        adapter.setOnItemClickListener(new MyActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The resource type picks the page: TYPE_7 passes resourceId, TYPE_10 passes it as
                // roomId, and TYPE_17 adds bookingCode from getCode(). Any other non-empty type
                // does nothing.
                String type = datas.get(position).getResourceType();
                String resourceId = datas.get(position).getResourceId();
                String code = datas.get(position).getCode();
                // 按资源类型打开对应的成功页面
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "DIC_RESOURCE_TYPE_7":
                            Intent intent = new Intent(MyActivityActivity.this, WebviewVideoActivity.class);
                            url = "http://www.culture-service.example/app/order-apply-succeed.html?resourceId=" + resourceId;
                            intent.putExtra("url", url);
                            intent.putExtra("webTitle", "预约报名OR领票-成功");
                            startActivity(intent);
                            break;
                        case "DIC_RESOURCE_TYPE_10":
                            Intent intentactive = new Intent(MyActivityActivity.this, WebviewVideoActivity.class);
                            url = "http://www.culture-service.example/app/venue-reserve-succeed.html?roomId=" + resourceId;
                            intentactive.putExtra("url", url);
                            intentactive.putExtra("webTitle", "预约报名OR领票-成功");
                            startActivity(intentactive);
                            break;
                        case "DIC_RESOURCE_TYPE_17":
                            Intent intentcomm = new Intent(MyActivityActivity.this, WebviewVideoActivity.class);
                            url = "http://www.culture-service.example/app/venue-reserve-succeed.html?roomId=" +
                                    resourceId + "&bookingCode=" + code;
                            intentcomm.putExtra("url", url);
                            intentcomm.putExtra("webTitle", "预约报名OR领票-成功");
                            startActivity(intentcomm);
                            break;
                    }
                } else {
                    // A null or empty resource type only shows a toast.
                    Toast.makeText(MyActivityActivity.this, "对不起,资源不存在", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
