/*
 * Loads every submission for the userId passed in the Intent extra "userId" and shows them, or an
 * empty view. The request runs once from initData; there is no refresh. The total count is saved
 * to SpUtil before the list is built. Tapping an item opens its detail page in
 * WebviewVideoActivity.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import lanvatix.cn.R;
import lanvatix.cn.adapter.MySubmissionAdapter;
import lanvatix.cn.bean.MySubmissionBean;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.SaveUserAccnumUtils;
import lanvatix.cn.utils.SpUtil;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的投稿界面
 */
public class MySubmissionActivity extends BaseActivity {
    private List<MySubmissionBean.ReturnDataBean> datas = new ArrayList<>();
    private RecyclerView activity_rv;
    /**
     * Rebuilt on each successful response and bound to datas.
     */
    private MySubmissionAdapter adapter;
    private LinearLayout empty;

    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_submission;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        activity_rv = findViewById(R.id.activity_rv);
        empty = findViewById(R.id.empty_warn_copy);
        // Unlike the other screens, the user id comes from the launching Intent, not from SpUtil.
        String userId = getIntent().getStringExtra("userId");
        setTitle("我的投稿");
        SaveUserAccnumUtils.SaveUser("755");
        OkGo.<String>post("http://www.culture-service.example/api/v1/encrypt")
                .params("apiKey", "api_get_mySubmissionApps")
                .params("deviceType", "DIC_DEVICE_TYPE_1")
                .params("pageSize", "10000")
                .params("pageNumber", "1")
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int totalRow = jsonObject.getInt("totalRow");
                            // The count is stored as a string under "NYSUBMISSION" before the zero
                            // check, so a zero count is saved too.
                            SpUtil.getInstance().putString("NYSUBMISSION", totalRow + "");
                            if (totalRow == 0) {
                                empty.setVisibility(View.VISIBLE);
                                activity_rv.setVisibility(View.GONE);
                            } else {
                                MySubmissionBean submissionBean = new Gson().fromJson(response.body(), MySubmissionBean.class);
                                // With rows present but a returnCode other than 1, the views are
                                // left unchanged.
                                if (submissionBean.getReturnCode() == 1) {
                                    empty.setVisibility(View.GONE);
                                    activity_rv.setVisibility(View.VISIBLE);
                                    datas = submissionBean.getReturnData();
                                    activity_rv.setLayoutManager(new LinearLayoutManager(MySubmissionActivity.this));
                                    adapter = new MySubmissionAdapter(MySubmissionActivity.this, datas);
                                    activity_rv.setAdapter(adapter);
                                    adapter.setOnItemClickListener(new MySubmissionAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // getId() is turned into a string and appended as
                                            // submissionId to the detail URL.
                                            String id = datas.get(position).getId() + "";
                                            Intent intent = new Intent(MySubmissionActivity.this, WebviewVideoActivity.class);
                                            intent.putExtra("url", "http://www.culture-service.example/app/contribute-detail.html?submissionId=" + id);
                                            intent.putExtra("webTitle", "投稿详情");
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            // A JSONException, for example from a missing totalRow, is only
                            // logged; then no count is stored and the views stay as they were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request shows the empty view, the same as a zero count.
                        empty.setVisibility(View.VISIBLE);
                        activity_rv.setVisibility(View.GONE);
                    }
                });

    }
}
