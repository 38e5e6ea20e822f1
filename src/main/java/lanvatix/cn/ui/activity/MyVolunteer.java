/*
 * Shows the volunteer entries the stored user has joined, fetched by a POST to the encrypt
 * endpoint and bound into a RecyclerView. initData finds the views and wires pull-to-refresh and
 * the retry button, both of which call initList again. initList parses the response and switches
 * among the list, the empty view and the error view. On success, onBindData builds a fresh adapter
 * over datas, and tapping a row opens WebviewVideoActivity on a detail page built from that row's
 * rvId.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import lanvatix.cn.R;
import lanvatix.cn.adapter.MyVolunteerAdapter;
import lanvatix.cn.bean.MyVolunteerBean;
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

public class MyVolunteer extends BaseActivity{
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView rv_volunteer;
    /**
     * Holds the rows of the last successful load; item clicks index into it, so it must stay the
     * list the current adapter was built from.
     */
    private List<MyVolunteerBean.ReturnDataBean> datas = new ArrayList<>();
    private MyVolunteerBean  mMyVolunteerBean;
    private LinearLayout empty,error;

    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_myvolunteer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("加入的志愿者");
        // This runs before the views below are found, but the views are only touched inside the
        // network callbacks, which arrive after initData has returned on the main thread.
        initList();
        rv_volunteer= findViewById(R.id.rv_volunteer);
        empty= findViewById(R.id.empty_warn_copy);
        error= findViewById(R.id.error);
        Button refresh= findViewById(R.id.refresh);
        mSmartRefreshLayout= findViewById(R.id.load_more);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initList();
                // Closes the refresh header after 1500 ms whether or not the request started just
                // above has finished.
                mSmartRefreshLayout.finishRefresh(1500);
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initList();
            }
        });
    }
    private void initList(){
        String userId = SpUtil.getInstance().getString("userId");
        // The userId comes from SpUtil, so the list belongs to whichever user id is stored there.
        OkGo.<String>post("http://www.culture-app.example/api/v1/encrypt")
                .params("apiKey","api_get_getVolunteerAppList")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mMyVolunteerBean= new Gson().fromJson(response.body(), MyVolunteerBean.class);
                        // Return code 10001 and, below, 20001 both show only the empty view; any
                        // code other than 1, 10001 or 20001 leaves every view as it was.
                        if(mMyVolunteerBean.getReturnCode()==10001){
                            empty.setVisibility(View.VISIBLE);
                            error.setVisibility(View.GONE);
                            rv_volunteer.setVisibility(View.GONE);
                        }
                        if(mMyVolunteerBean.getReturnCode()==1){
                            empty.setVisibility(View.GONE);
                            error.setVisibility(View.GONE);
                            rv_volunteer.setVisibility(View.VISIBLE);
                            // Replaces the reference rather than copying, so later row clicks
                            // index into this newest list.
                            datas=mMyVolunteerBean.getReturnData();
                            onBindData();
                        }else if(mMyVolunteerBean.getReturnCode() == 20001){
                            empty.setVisibility(View.VISIBLE);
                            rv_volunteer.setVisibility(View.GONE);
                            error.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request hides both the list and the empty view and shows the
                        // error view with its retry button.
                        empty.setVisibility(View.GONE);
                        error.setVisibility(View.VISIBLE);
                        rv_volunteer.setVisibility(View.GONE);
                    }
                });
    }
    private void onBindData() {
        // Each successful load gets a new layout manager and adapter instead of updating the old
        // adapter.
        rv_volunteer.setLayoutManager(new LinearLayoutManager(this));
        MyVolunteerAdapter adapter=new MyVolunteerAdapter(this,datas);
        rv_volunteer.setAdapter(adapter);
        // onBindData runs after every successful load, so this check keeps dividers from stacking
        // up on repeated refreshes.
        if(rv_volunteer.getItemDecorationCount()==0){
            rv_volunteer.addItemDecoration(new RecycleViewDivider(
                    this, LinearLayoutManager.HORIZONTAL));
        }
        adapter.setOnItemClickListener(new MyVolunteerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Concatenating with an empty string turns rvId into the string used in the detail
                // URL's query.
                String resId = ""+datas.get(position).getRvId();
                String url = "http://www.culture-app.example/app/volunteer-apply-detail.html?resId="+resId;

                Intent intent = new Intent(MyVolunteer.this, WebviewVideoActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("webTitle", "加入志愿者");
                startActivity(intent);

            }
        });
    }
}
