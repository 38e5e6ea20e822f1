/*
 * Shows a filterable list of activities fetched from a remote API. Once the host activity is
 * created, initdata binds the views and requests the category tabs. loadSecondLineMenu builds one
 * RadioButton per category, plus a leading "全部" button whose tag is an empty string. Checking any
 * button stores its tag in categoryID and calls LoadList, which posts the filter and replaces the
 * RecyclerView adapter with the returned items, switching between the list and the empty-warning
 * view. Pull-to-refresh reruns LoadList with the stored categoryID, and tapping an item opens
 * WebviewVideoActivity on that activity's detail page.
 */
package lanvatix.cn.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import lanvatix.cn.R;
import lanvatix.cn.adapter.NewActivityAdapter;
import lanvatix.cn.bean.ActivityListBean;
import lanvatix.cn.bean.ActivityTabBean;
import lanvatix.cn.ui.activity.WebviewVideoActivity;
import lanvatix.cn.ui.base.BaseFragment;
import lanvatix.cn.utils.SaveUserAccnumUtils;
import lanvatix.cn.utils.SpUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class AcitivityFragment extends BaseFragment {
    /**
     * Pull-to-refresh container; both of LoadList's result callbacks call finishRefresh on it, so
     * the spinner stops whether or not the request worked.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Empty-warning view; it and rv_view are always set to opposite visibilities together, so the
     * screen shows either the list or the warning.
     */
    private LinearLayout empty;
    private RecyclerView rv_view;
    /**
     * Holds the category tabs; loadSecondLineMenu rebuilds its children, and its checked-change
     * listener triggers every tab-driven list load.
     */
    private RadioGroup secondMenu;
    private ActivityTabBean mActivityTabBean;
    /**
     * Categories from the last successful tab response; button i (for i of at least 1) maps to
     * datas.get(i - 1).
     */
    private List<ActivityTabBean.ReturnDataBean> datas = new ArrayList<>();
    private String id;
    private NewActivityAdapter adapter;
    /**
     * Items currently shown; each successful load replaces it with the parsed list, and the item
     * click listener reads this field when the click happens, so it indexes the list handed to the
     * current adapter.
     */
    private List<ActivityListBean.ReturnDataBean> ActivityList = new ArrayList<>();
    /**
     * Category filter reused by pull-to-refresh; it starts as "", the same tag the "全部" button
     * carries, and is updated on every tab change.
     */
    private String categoryID = "";

    public AcitivityFragment() {
    }

    @Override
    protected int getLayoutRes() {
        // Inflate the layout for this fragment
        return R.layout.module_fragment_activity;
    }

    @Override
    public void initView() {

    }

    /**
     * Views are looked up here because getView() must already return the inflated layout; initdata
     * depends on that.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initdata();
    }

    private void initdata() {
        // requireNonNull throws a NullPointerException here if the fragment has no view, instead
        // of failing later on a lookup.
        empty = Objects.requireNonNull(getView()).findViewById(R.id.empty_warn_copy);
        rv_view = getView().findViewById(R.id.rv_view);
        //声明一个LinearLayoutManager，我们设置为垂直方向
        rv_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The radio group sits inside an included header layout, so that container is found by its
        // id first.
        secondMenu = getView().findViewById(R.id.second_head_layout_menu).findViewById
                (R.id.head_menu_radiogroup);
        // The tab request is asynchronous, so the listener below is registered before its response
        // builds the buttons; checking the first button there then fires the listener and loads
        // the unfiltered list.
        loadSecondLineMenu();
        secondMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                //使用RadioGroup 的findViewById 实例化RadioButton
                RadioButton checkRadioButton = group.findViewById(checkedId);
                // Each button's tag is its category ID, or "" for the "全部" button, and it is sent
                // unchanged as the activityCategory filter.
                String classifyFlag = (String) checkRadioButton.getTag();

                AcitivityFragment.this.categoryID = classifyFlag;
                LoadList(classifyFlag);
                // The selected category flag is also passed to SaveUserAccnumUtils.SaveUser.
                SaveUserAccnumUtils.SaveUser(classifyFlag);
            }
        });
        refreshLayout = getView().findViewById(R.id.refresh_layout);
        //刷新
        refreshLayout.setEnableRefresh(true);
        // Load-more is off because LoadList fetches everything as a single page (pageNumber 1,
        // pageSize 10000).
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LoadList(categoryID);
            }
        });
    }

    /**
     * Requests the activities for one category and replaces the list with them rather than
     * appending. classifyFlag is sent as activityCategory; the "全部" tab sends an empty string.
     */
    private void LoadList(String classifyFlag) {

        // Cancels the list request still pending, so a quick tab switch drops the earlier one and
        // its result never overwrites the newer one.
        OkGo.getInstance().cancelTag(this);
        // Apart from the category, the parameters are fixed; userId falls back to "0" when the
        // stored value is null or empty, since TextUtils.isEmpty treats both as empty.
        OkGo.<String>post("http://www.culture-app.example/api/v1/encrypt")
                .tag(this)
                .params("apiKey", "api_get_getActivityList")
                .params("deviceType", "DIC_DEVICE_TYPE_1")
                .params("activityCategory", classifyFlag)
                .params("orderType", "1")
                .params("activityTime", "0")
                .params("pageSize", 10000)
                .params("userId", TextUtils.isEmpty(SpUtil.getInstance().getString("userId")) ? "0" :
                        SpUtil.getInstance().getString("userId"))
                .params("activityType", "0")
                .params("pageNumber", 1)
                .params("areaId", "0")
                .params("areaIds", "")
                .params("areaIp", "")
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Called before parsing, so the spinner stops even when the parsing below
                        // throws a JSONException.
                        refreshLayout.finishRefresh();
                        Log.e("活动数据", "活动数据" + response.body());
                        JSONObject jsonobj = null;
                        try {
                            jsonobj = new JSONObject(response.body());
                            // getInt throws JSONException when a key is missing or not numeric;
                            // control then jumps to the catch and the views stay as they were.
                            int totalRow = jsonobj.getInt("totalRow");
                            int returnCode = jsonobj.getInt("returnCode");

                            // Example: {"totalRow":0,"returnCode":1} shows the empty warning, and
                            // so does any returnCode other than 1, whatever totalRow is.
                            if (totalRow == 0 || returnCode != 1) {
                                empty.setVisibility(View.VISIBLE);
                                rv_view.setVisibility(View.GONE);
                            } else {
                                // The body is parsed twice: JSONObject for the quick checks above,
                                // and Gson for the typed list.
                                ActivityListBean activitylistbean = new Gson().fromJson(response
                                        .body(), ActivityListBean.class);
                                if (activitylistbean.getReturnCode() == 1) {
                                    empty.setVisibility(View.GONE);
                                    rv_view.setVisibility(View.VISIBLE);
                                    // clear empties the old list object, which the previous
                                    // adapter still holds, before the field is pointed at the
                                    // newly parsed list.
                                    ActivityList.clear();
                                    ActivityList = activitylistbean.getReturnData();
                                    // A new adapter is built on every successful load, so the
                                    // animation settings below are applied again each time.
                                    adapter = new NewActivityAdapter(R.layout
                                            .module_recycle_item_activity, ActivityList);

                                    adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
                                    // isFirstOnly(false) replays the slide-in animation every time
                                    // an item is bound, not only the first time it appears.
                                    adapter.isFirstOnly(false);
                                    rv_view.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    //RecyclerView的点击事件,跳转到活动详情的详情页面
                                    adapter.setOnItemClickListener(new BaseQuickAdapter
                                            .OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View
                                                view, int position) {
                                            // position indexes ActivityList, the same list handed
                                            // to this adapter; concatenating with "" turns the IDs
                                            // into Strings for the URL and the extra.
                                            String resourceId = "" + ActivityList.get(position)
                                                    .getId();
                                            String categoryId = "" + ActivityList.get(position)
                                                    .getCategoryId();
                                            Intent intent = new Intent(getActivity(),
                                                    WebviewVideoActivity.class);
                                            intent.putExtra("url", "http://www.culture-app.example/app/order-activity-detail.html?resourceId=" + resourceId);
                                            intent.putExtra("categoryId", categoryId);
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
                        // On failure the list is hidden and the warning is shown, even if items
                        // from an earlier load were on screen.
                        refreshLayout.finishRefresh();
                        empty.setVisibility(View.VISIBLE);
                        rv_view.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * 加载二级菜单
     */
    private void loadSecondLineMenu() {
        /*第一步 清空 secondMenu 的子View */
        secondMenu.removeAllViews();
        /*第二步 加载二级菜单 */
        //OKGO获取二级菜单
        OkGo.<String>post("http://www.culture-app.example/api/v1/encrypt")
                .params("apiKey", "api_get_getBizPubCategoryByList")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("categoryId", "105")
                .params("categoryName", "")
                .params("categoryType", "")
                .cacheKey("menuKey")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    // With REQUEST_FAILED_READ_CACHE, a failed network request falls back to the
                    // response cached under "menuKey", so the tabs can still be built from the
                    // last successful fetch.
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonobj = null;
                        try {
                            jsonobj = new JSONObject(response.body());
                            int returnCode = jsonobj.getInt("returnCode");
                            // Any other code leaves the group without buttons, because it was
                            // emptied before the request, and no list is loaded.
                            if (returnCode != 1) {
                                return;
                            }
                            // The list view is shown ahead of the first list load; LoadList
                            // switches back to the warning if that load finds nothing.
                            empty.setVisibility(View.GONE);
                            rv_view.setVisibility(View.VISIBLE);
                            mActivityTabBean = new Gson().fromJson(response.body(), ActivityTabBean
                                    .class);
                            // The guard avoids get(0) on an empty list; in that case only the "全部"
                            // button is created.
                            if (!mActivityTabBean.getReturnData().isEmpty()) {
                                id = mActivityTabBean.getReturnData().get(0).getId();
                            }

                            datas = mActivityTabBean.getReturnData();

                            // The loop runs one more time than there are categories: index 0 is
                            // "全部", and index i maps to datas.get(i - 1). For example, 3
                            // categories give 4 buttons.
                            for (int i = 0; i < datas.size() + 1; i++) {
                                RadioButton rb = (RadioButton) LayoutInflater.from(getActivity())
                                        .inflate(R.layout.layout_head_main_menu_radiobutton, null,
                                                false);
                                // IDs are i plus a fixed offset, so they are distinct within the
                                // group and onCheckedChanged can find the button by checkedId; for
                                // example, i = 0 gives 546.
                                rb.setId(i + 546);
                                String categoryName;
                                if (i == 0) {
                                    categoryName = "全部";
                                    rb.setTag("");
                                } else {
                                    categoryName = datas.get(i - 1).getCategoryName();
                                    rb.setTag(datas.get(i - 1).getCategoryID());
                                }
                                rb.setText(categoryName);
                                RadioGroup.LayoutParams rlp = new RadioGroup.LayoutParams(
                                        RadioGroup.LayoutParams.WRAP_CONTENT,
                                        RadioGroup.LayoutParams.WRAP_CONTENT);
                                rlp.setMargins(10, 0, 10, 0);
                                secondMenu.addView(rb, rlp);
                                // Checking button 0 after it has been added to the group fires the
                                // group's checked-change listener, which loads the list with the
                                // "" tag.
                                if (i == 0) {
                                    rb.setChecked(true);
                                } else {
                                    rb.setChecked(false);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // With neither network nor a cached copy, the list area is hidden, the
                        // warning is shown, and the tab row stays empty.
                        empty.setVisibility(View.VISIBLE);
                        rv_view.setVisibility(View.GONE);
                    }
                });
    }


}
