/*
 * Builds a category-tabbed list of activities. initView registers a checked-change listener on the
 * radio group, then loadSecondLineMenu fetches the categories and inflates one RadioButton per
 * category, tagging each with its category bean and checking the first. Checking a button fires
 * the listener, which takes the id from the tag into type, calls LoadList and hands the id to
 * SaveUserAccnumUtils. LoadList posts with page 1 and a page size of 10000, shows a progress
 * dialog while the request runs, and fills the RecyclerView with a new ActivityAdapter. Each row
 * opens a detail page in WebviewVideoActivity.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import lanvatix.cn.R;
import lanvatix.cn.adapter.ActivityAdapter;
import lanvatix.cn.adapter.CommendAdapter;
import lanvatix.cn.bean.ActivityListBean;
import lanvatix.cn.bean.ActivityTabBean;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.SaveUserAccnumUtils;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.view.AProgressDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderingActivity extends BaseActivity {
    /**
     * Created anew in onStart of each list request and dismissed in onFinish.
     */
    private AProgressDialog LoadPrograssbar;
    private Button bt_back, refresh;
    private LinearLayout empty;
    private RecyclerView rv_view;
    private RadioGroup secondMenu;
    /**
     * Category beans from the last menu load; each is also stored as the tag of its RadioButton.
     */
    private List<ActivityTabBean.ReturnDataBean> datas = new ArrayList<>();
    /**
     * Rows backing the current adapter; item clicks read the id and category id from it by
     * position.
     */
    private List<ActivityListBean.ReturnDataBean> ActivityList = new ArrayList<>();
    /**
     * Id of the category whose button is currently checked.
     */
    private String type;
    private ActivityAdapter adapter;
    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_ordering;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("约活动");
        initView();

    }

    private void initView() {

        rv_view = findViewById(R.id.rv_view);
        empty =findViewById(R.id.empty_warn_copy);
        //二级菜单，分类
        secondMenu = findViewById(R.id.second_head_layout_menu)
                .findViewById(R.id.head_menu_radiogroup);
        // The listener must be in place before loadSecondLineMenu, because checking the first
        // button there is what triggers the first list load.
        secondMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The tag is the category bean set when the button was inflated, so the checked id
                // maps straight to its category.
                ActivityTabBean.ReturnDataBean tag = (ActivityTabBean
                        .ReturnDataBean) radioGroup.findViewById(checkedId).getTag();
                type = tag.getId();
                LoadList(type);
                SaveUserAccnumUtils.SaveUser(type);
            }
        });
        loadSecondLineMenu();
    }

    private void LoadList(String categoryId) {
        // An empty or missing stored userId is sent as "0"; with pageSize 10000 and pageNumber 1
        // every matching activity comes back in one page.
        OkGo.<String>post("http://www.culture-app.example/api/v1/encrypt")
                .params("apiKey","api_get_getActivityList")
                .params("deviceType", "DIC_DEVICE_TYPE_1")
                .params("activityCategory",categoryId)
                .params("orderType", "0")
                .params("activityTime", "0")
                .params("pageSize", 10000)
                .params("activityType", "0")
                .params("userId",TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))?"0":SpUtil.getInstance().getString("userId"))
                .params("pageNumber", 1)
                .params("areaId", "0")
                .params("appType", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The dialog is shown before the request goes out; onFinish dismisses it.
                        LoadPrograssbar = AProgressDialog.createAProgressDialog(OrderingActivity.this, "加载中");
                        LoadPrograssbar.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("TAG", "约活动数据---->" + response.body());
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            // totalRow is read before any Gson parsing, and a value of 0 shows the
                            // empty view without building a list; a missing or non-numeric
                            // totalRow throws JSONException, which is caught below.
                            int total = jsonObject.getInt("totalRow");
                            if(total==0){
                                empty.setVisibility(View.VISIBLE);
                                rv_view.setVisibility(View.GONE);
                            }else {
                                ActivityListBean mActivityListBean = new Gson().fromJson(response.body(), ActivityListBean.class);
                                // Any return code other than 1 leaves the list and empty view as
                                // they were.
                                if (mActivityListBean.getReturnCode() == 1) {
                                    empty.setVisibility(View.GONE);
                                    rv_view.setVisibility(View.VISIBLE);
                                    ActivityList.clear();
                                    // ActivityList now points at the freshly parsed rows, which
                                    // the new adapter and the click handler below both read.
                                    ActivityList = mActivityListBean.getReturnData();
                                    rv_view.setLayoutManager(new LinearLayoutManager(OrderingActivity.this));
                                    adapter = new ActivityAdapter(OrderingActivity.this, ActivityList);
                                    rv_view.setAdapter(adapter);

                                    adapter.notifyDataSetChanged();
                                    adapter.setOnItemClickListener(new CommendAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // Both ids become strings by concatenation; the
                                            // resource id goes into the detail URL, and the
                                            // category id is sent as a separate extra.
                                            String resourceId = ""+ActivityList.get(position).getId();
                                            String categoryId = ActivityList.get(position).getCategoryId() + "";
                                            Intent intent = new Intent(OrderingActivity.this
                                                    , WebviewVideoActivity.class);
                                            intent.putExtra("url", "http://www.culture-app.example/" +
                                                    "app/order-activity-detail.html?resourceId=" + resourceId
                                                   );
                                            intent.putExtra("categoryId", categoryId);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }catch (JSONException e) {
                            // A parse failure is only logged, so the screen keeps whatever list or
                            // empty view it last showed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed list request shows the empty view; this screen has no separate
                        // error view.
                        empty.setVisibility(View.VISIBLE);
                        rv_view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish follows both success and error, so the dialog from onStart is
                        // closed either way.
                        LoadPrograssbar.dismiss();
                    }
                });
    }

    private void loadSecondLineMenu() {
        // Clearing first keeps a second menu load from adding duplicate buttons.
        secondMenu.removeAllViews();
        OkGo.<String>post("http://www.culture-app.example/api/v1/encrypt")
                .params("apiKey","api_get_getActivityCategory")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("resType", "DIC_RESOURCE_TYPE_7")
                .params("pid", "716")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ActivityTabBean mActivityTabBean;
                        try {
                            mActivityTabBean = new Gson().fromJson(response.body(), ActivityTabBean.class);
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON or a null returnData ends here silently, leaving the
                            // menu empty and no list loaded.
                            return;
                        }
                        if (mActivityTabBean.getReturnData() == null) {
                            return;
                        }
                        datas=mActivityTabBean.getReturnData();
                        for (int i = 0; i < datas.size(); i++) {
                            RadioButton mRadioButton = (RadioButton) LayoutInflater.from(OrderingActivity.this)
                                    .inflate(R.layout.layout_head_main_menu_radiobutton, null, false);
                            // Button i gets id i + 546, so the third category (i = 2) gets id 548;
                            // the listener finds the checked button by this id.
                            mRadioButton.setId(i + 546);
                            String name = datas.get(i).getCategory_name();
                            mRadioButton.setTag(datas.get(i));

                            mRadioButton.setText(name);
                            RadioGroup.LayoutParams rp = new RadioGroup.LayoutParams(RadioGroup
                                    .LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            // Each button wraps its content with 10 px of margin on the left and
                            // right.
                            rp.setMargins(10, 0, 10, 0);
                            secondMenu.addView(mRadioButton, rp);
                            // The button is checked only after addView, so the RadioGroup sees the
                            // change and calls onCheckedChanged, which loads the first category's
                            // list.
                            if (i == 0) {
                                mRadioButton.setChecked(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // If the category request fails, no tabs exist and no list is loaded, so
                        // only the empty view is shown.
                        empty.setVisibility(View.VISIBLE);
                        rv_view.setVisibility(View.GONE);
                    }
                });
    }
}
