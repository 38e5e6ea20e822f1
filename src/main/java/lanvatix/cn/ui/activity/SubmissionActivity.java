/*
 * Lists submission entries fetched in one request when the screen opens, and opens a detail web
 * page for a tapped entry. The response's totalRow decides between the empty notice and the list,
 * and a failed request also shows the empty notice. The list and its click handler share the datas
 * field, which each successful response replaces as a whole.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import lanvatix.cn.R;
import lanvatix.cn.adapter.SubmissionAdapter;
import lanvatix.cn.bean.SubmissionBean;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.SaveUserAccnumUtils;
import lanvatix.cn.view.AProgressDialog;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投稿活动
 */
public class SubmissionActivity extends BaseActivity {

    private AProgressDialog LoadPrograssbar;
    private RecyclerView activity_rv;
    private List<SubmissionBean.ReturnDataBean> datas = new ArrayList<>();
    private SubmissionAdapter adapter;
    private LinearLayout empty;
    private List<String> Venuestitle = new ArrayList<>();
    private List VenuesList;

    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_submission;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        activity_rv = findViewById(R.id.activity_rv);
        empty = findViewById(R.id.empty_warn_copy);
        SaveUserAccnumUtils.SaveUser("755");//保存用户uesr信息
        String userId = getIntent().getStringExtra("userId");
        setTitle("我要投稿");
        // Asks for page 1 with a page size of 10000, so the entries arrive in one response; userId
        // is sent as an empty string.
        OkGo.<String>post("http://www.culture-portal.example/api/v1/encrypt")//
                .params("apiKey", "api_get_getSubmissionList",true)//
                .params("deviceType","DIC_DEVICE_TYPE_1",true)//
                .params("pageSize","10000",true)//
                .params("pageNumber","1",true)//
                .params("userId","",true)//
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LoadPrograssbar = AProgressDialog.createAProgressDialog(SubmissionActivity.this, "加载中");
                        LoadPrograssbar.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // getInt throws JSONException when totalRow is missing, which skips
                            // every view change below.
                            int totalRow = jsonObject.getInt("totalRow");
                            // Zero rows shows the empty notice without parsing the body into
                            // SubmissionBean.
                            if (totalRow == 0){
                                empty.setVisibility(View.VISIBLE);
                                activity_rv.setVisibility(View.GONE);
                            }else {
                                SubmissionBean mSubmissionBean = new Gson().fromJson(response.body(), SubmissionBean.class);
                                int returnCode = mSubmissionBean.getReturnCode();
                                // With rows present but a returnCode other than 1, neither view's
                                // visibility changes, so the screen stays as the layout defines
                                // it.
                                if (returnCode == 1) {
                                    empty.setVisibility(View.GONE);
                                    activity_rv.setVisibility(View.VISIBLE);
                                    datas = mSubmissionBean.getReturnData();
                                    // A new layout manager and adapter are created on each
                                    // successful load, replacing any earlier ones.
                                    activity_rv.setLayoutManager(new LinearLayoutManager(SubmissionActivity.this));
                                    adapter = new SubmissionAdapter(SubmissionActivity.this, datas);
                                    activity_rv.setAdapter(adapter);
                                    adapter.setOnItemClickListener(new SubmissionAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // The id is turned into text by string concatenation,
                                            // while categoryId is passed on exactly as the bean
                                            // returns it.
                                            String submissionId = datas.get(position).getId()+"";
                                            String categoryId = datas.get(position).getCategoryId();
                                            Intent intent = new Intent(SubmissionActivity.this,WebviewVideoActivity.class);
                                            intent.putExtra("url","http://www.culture-portal.example/app/contribute-detail.html?submissionId="+submissionId);
                                            intent.putExtra("categoryId",categoryId);
                                            intent.putExtra("webTitle","投稿详情");
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request is shown the same way as an empty result.
                        empty.setVisibility(View.VISIBLE);
                        activity_rv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the loading dialog closes on every
                        // outcome.
                        LoadPrograssbar.dismiss();
                    }
                });

    }
}
