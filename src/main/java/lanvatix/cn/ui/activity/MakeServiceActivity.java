/*
 * Shows orderable services filtered by a category and a sort order. On start it clears the stored
 * "category" value and requests the category list. When that list arrives, initTop fills a
 * horizontal category strip and triggers the first service load. After that, category taps and the
 * sort radio group both call LoadData, which re-requests the whole list and swaps in a new
 * adapter. The chosen category is shared through SpUtil under "category", while sortType lives in
 * a field. When the category is empty, LoadData falls back to topData, so it relies on initTop
 * having filled that list.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import lanvatix.cn.R;
import lanvatix.cn.adapter.MakeServiceAdapter;
import lanvatix.cn.adapter.MakeServiceTopAdapter;
import lanvatix.cn.bean.MakeServiceTopBean;
import lanvatix.cn.bean.ServiceBean;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.view.FullyLinearLayoutManager;
import lanvatix.cn.view.RecycleViewDivider;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点服务界面
 */
public class MakeServiceActivity extends BaseActivity {
    /**
     * Current service items; replaced on each successful load and read by position in the item
     * click handler.
     */
    private List<ServiceBean.ReturnDataBean> datas = new ArrayList<>();
    /**
     * Categories returned by initTop; entry 0 is the fallback category whenever LoadData gets an
     * empty one.
     */
    private List<MakeServiceTopBean.ReturnDataBean> topData = new ArrayList<>();
    private RecyclerView rv_service, rv_top;
    /**
     * Starts at "2" (latest, per the radio comments) so the first load matches the default sort;
     * category taps reuse whatever value is current.
     */
    private String sortType = "2";
    /**
     * An empty value makes LoadData substitute the first category.
     */
    private String orderCategory = "";
    private LinearLayout empty;	
    private RadioGroup rg_group;

	@Override
	protected void initData(Bundle savedInstanceState) {
        setTitle("点服务");
        // Resets the shared category so the radio handler, which reads it back, starts from empty;
        // LoadData then picks the first category.
        SpUtil.getInstance().putString("category","");
        // Starts the category request; its callback works with the views looked up below.
        initTop();
        rv_service = findViewById(R.id.rv_makeservice);
        empty = findViewById(R.id.empty_warn_copy);
        rv_top = findViewById(R.id.rv_top);
        rg_group = findViewById(R.id.rg_group);
        rv_service.setLayoutManager(new FullyLinearLayoutManager(this));
        rv_service.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        // Each option sets sortType (bestnew "2", comment "6", smart "", popularity "5"), rereads
        // the category last stored by a strip tap, and reloads, so changing the sort keeps the
        // chosen category.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.bestnew: //最新
                        sortType = "2";
                        orderCategory = SpUtil.getInstance().getString("category");
                        LoadData(sortType,orderCategory);
                        break;
                    case R.id.comment:  //推荐
                        orderCategory = SpUtil.getInstance().getString("category");
                        sortType = "6";
                        LoadData(sortType,orderCategory);
                        break;
                    case R.id.smart:  //智能
                        sortType = "";
                        orderCategory = SpUtil.getInstance().getString("category");
                        LoadData(sortType,orderCategory);
                        break;
                    case R.id.popularity:   //人气
                        sortType = "5";
                        orderCategory = SpUtil.getInstance().getString("category");
                        LoadData(sortType,orderCategory);
                        break;
                }
            }
        });
    }

    private void initTop() {
        // Requests the category list; userId is sent empty.
        OkGo.<String>post("http://www.culture-service.example/api/v1/encrypt")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("apiKey", "api_getCultureOrderdishesClasses")
                .params("userId", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MakeServiceTopBean makeServiceTopBean;
                        // Malformed JSON is routed to onError so the screen shows its empty state
                        // instead of throwing.
                        try {
                            makeServiceTopBean = new Gson().fromJson(response.body(), MakeServiceTopBean.class);
                        } catch (JsonSyntaxException e) {
                            onError(response);
                            return;
                        }
                        // A returnCode of 1 means success; any other code hides the strip and the
                        // sort group and shows the empty view.
                        if (makeServiceTopBean.getReturnCode()==1) {
                            rg_group.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                            rv_top.setVisibility(View.VISIBLE);
                            // The click handler below reads this list by position, so it must stay
                            // in step with the adapter built from it.
                            topData = makeServiceTopBean.getReturnData();
                            LinearLayoutManager layoutManager = new LinearLayoutManager(MakeServiceActivity.this);
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rv_top.setLayoutManager(layoutManager);
                            MakeServiceTopAdapter adapter = new MakeServiceTopAdapter(MakeServiceActivity.this, topData);
                            rv_top.setAdapter(adapter);
                            //默认加载第一个的数据
                            LoadData(sortType,orderCategory);
                            // Both callbacks store the tapped category name in SpUtil and reload
                            // with the current sortType, so a later sort change reuses that
                            // category.
                            adapter.setOnItemClickListener(new MakeServiceTopAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    String name = topData.get(position).getCategoryName();
                                    SpUtil.getInstance().putString("category",topData.get(position).getCategoryName());
                                    // The orderCategory field is not updated here; the radio
                                    // handler reads the category back from SpUtil instead.
                                    LoadData(sortType,name);
                                }

                                @Override
                                public void onDeletClick(View view, int position) {
                                    String name = topData.get(position).getCategoryName();
                                    SpUtil.getInstance().putString("category",topData.get(position).getCategoryName());
                                    LoadData(sortType,name);
                                }
                            });
                        } else {
                            rv_top.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
                            rg_group.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure the sort group is hidden and the empty view shown, while
                        // rv_top keeps its current visibility.
                        super.onError(response);
                        rg_group.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * The parameters shadow the fields of the same names. Every call fetches one page of up to
     * 1000 items and builds a fresh adapter.
     */
    private void LoadData(String sortType,String orderCategory) {
        // For example, at startup "category" was reset to "", so the first load uses
        // topData.get(0)'s name.
        if (orderCategory.equals("")){
            orderCategory = topData.get(0).getCategoryName();  //每次默认选择第一个加载
        }

        OkGo.<String>post("http://www.culture-service.example/api/v1/encrypt")
                .params("apiKey", "api_get_cultureorderdisheslist")
                .params("deviceType", "DIC_DEVICE_TYPE_1")
                .params("areaId", "34")
                .params("pageSize", 1000)   //加载全部数据
                .params("creator", "")
                .params("pageNumber", 1)
                .params("timeType", "")
                .params("sortType", sortType)  // 这里判断传 --5--人气   "2"-最新
                .params("orderCategory", orderCategory)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // totalRow is read with org.json before Gson parsing; if it is
                            // missing, getInt throws and the catch below only logs it, leaving the
                            // views unchanged.
                            int totalRow = jsonObject.getInt("totalRow");
                            if (totalRow == 0) {
                                empty.setVisibility(View.VISIBLE);
                                rv_service.setVisibility(View.GONE);
                            } else {
                                ServiceBean serviceBean = new Gson().fromJson(response.body(), ServiceBean.class);
                                // With rows present but a returnCode other than 1, nothing visible
                                // changes.
                                if (serviceBean.getReturnCode() == 1) {
                                    empty.setVisibility(View.GONE);
                                    rv_service.setVisibility(View.VISIBLE);
                                    datas.clear();
                                    datas = serviceBean.getReturnData();
                                    // A new adapter per load keeps the list and its click handler
                                    // tied to the latest response.
                                    MakeServiceAdapter adapter = new MakeServiceAdapter(MakeServiceActivity.this, datas);
                                    rv_service.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    adapter.setOnItemClickListener(new MakeServiceAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // resId is turned into a string and appended to the
                                            // detail page URL opened in WebviewVideoActivity.
                                            String id = datas.get(position).getResId()+"";
                                            Intent intent = new Intent(MakeServiceActivity.this, WebviewVideoActivity.class);
                                            intent.putExtra("url", "http://www.culture-service.example/app/service-detail.html?activityId=" + id);
                                            intent.putExtra("webTitle", "资源详情");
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
                        rv_service.setVisibility(View.GONE);
                    }
                });
    }

    @Override
	protected int getLayoutResource() {
		return R.layout.module_activity_makeservice;
	}
}
