/*
 * Lists the current user's volunteer applications and opens an application's detail page when a
 * row is tapped. initData reads the stored user id, posts the query at once and wires the
 * callback. The callback shows a progress dialog during the request, then either the empty view or
 * a vertical list with its adapter. Parsing checks totalRow in the raw JSON before Gson maps the
 * body to VolunteerBean for returnCode and the rows.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import lanvatix.cn.R;
import lanvatix.cn.adapter.CommendAdapter;
import lanvatix.cn.adapter.VolunteerAdapter;
import lanvatix.cn.bean.VolunteerBean;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.SpUtil;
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

/*
 *我的志愿者界面
 */
public class VolunteerActivity extends BaseActivity {
    private RecyclerView volunteer_rv;
    /**
     * Rows of the last successful load; the click handler reads from it by position, so it has to
     * stay the list given to the adapter.
     */
    private List<VolunteerBean.ReturnDataBean> VolunteerList;
    private VolunteerAdapter adapter;
    private AProgressDialog LoadPrograssbar;
    private LinearLayout empty;

    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_volunteer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        empty = findViewById(R.id.empty_warn_copy);
        volunteer_rv = findViewById(R.id.volunteer_rv);
        setTitle("志愿服务");
        // User id saved in SpUtil under "userId"; what is sent when none was saved depends on
        // SpUtil's getString.
        final String USERID = SpUtil.getInstance().getString("userId");
        // pageSize "10000" with pageNumber "1" asks for all applications in one page.
        PostRequest<String> postRequest = OkGo.<String>post("http://www.venue-portal.example/api/v1/encrypt")
                .params("apiKey", "api_get_getVolunteerAppLyAppList")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("pageSize", "10000")
                .params("pageNumber", "1")
                .params("userId", USERID);
        postRequest
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LoadPrograssbar = AProgressDialog.createAProgressDialog(VolunteerActivity.this, "加载中");
                        LoadPrograssbar.show();//显示加载中动画

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int totalRow = object.getInt("totalRow");
                            // totalRow 0 shows the empty view without parsing further; getInt
                            // throws JSONException when the key is missing, and the catch only
                            // logs it.
                            if (totalRow == 0) {
                                empty.setVisibility(View.VISIBLE);
                                volunteer_rv.setVisibility(View.GONE);
                            } else {
                                VolunteerBean volunteerBean = new Gson().fromJson(response.body(), VolunteerBean.class);
                                // Only returnCode 1 shows the list; for any other code with a
                                // nonzero totalRow, this code changes neither view's visibility,
                                // so they stay as they were.
                                int returnCode = volunteerBean.getReturnCode();
                                if (returnCode == 1) {
                                    empty.setVisibility(View.GONE);
                                    volunteer_rv.setVisibility(View.VISIBLE);
                                    VolunteerList = volunteerBean.getReturnData();
                                    // The layout manager and adapter are set anew on each
                                    // successful response.
                                    volunteer_rv.setLayoutManager(new LinearLayoutManager(VolunteerActivity.this));
                                    adapter = new VolunteerAdapter(VolunteerActivity.this, VolunteerList);
                                    volunteer_rv.setAdapter(adapter);
                                    adapter.setOnItemClickListener(new CommendAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // The id goes into the detail page's query as appId;
                                            // concatenating with an empty string turns both values
                                            // into strings.
                                            String id = "" + VolunteerList.get(position).getId();
                                            String categoryId = "" + VolunteerList.get(position).getCategoryId();
                                            Intent intent = new Intent(VolunteerActivity.this, WebviewVideoActivity.class);
                                            intent.putExtra("url", "http://www.venue-portal.example/app/volunteer-apply-detail.html?appId=" + id);
                                            intent.putExtra("categoryId", categoryId);
                                            intent.putExtra("webTitle", "志愿者详情");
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
                        // A failed request shows the empty view in place of the list.
                        empty.setVisibility(View.VISIBLE);
                        volunteer_rv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or error and closes the dialog from onStart.
                        LoadPrograssbar.dismiss();
                    }
                });
    }
}
