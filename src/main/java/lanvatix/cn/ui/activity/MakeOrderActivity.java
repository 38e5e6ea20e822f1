/*
 * Shows the signed-in user's order list with pull-to-refresh and a retry button. initList reads
 * userId from SpUtil, sends it as both userId and creator, and asks for all rows in one page. It
 * is called at start, on each pull-to-refresh, and on each refresh button click. Only one of three
 * views is left visible: the list, the empty view or the error view. Which one depends on
 * totalRow, the returnCode, or a request failure. onBindData builds the adapter and routes taps to
 * WebviewVideoActivity with a detail URL.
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
import lanvatix.cn.adapter.MyOrderdapter;
import lanvatix.cn.bean.MyOrderBean;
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

public class MakeOrderActivity extends BaseActivity {
	private RecyclerView rv_diandan;
	private LinearLayout empty,error;
	/**
	 * Holds the most recently parsed response.
	 */
	private MyOrderBean mMyOrderBean;
	/**
	 * Replaced on each successful load; the click listener reads it by position.
	 */
	private List<MyOrderBean.ReturnDataBean> datas=new ArrayList<>();
	private SmartRefreshLayout mSmartRefreshLayout;
	@Override
	protected void initData(Bundle savedInstanceState) {
		setTitle("我的点单");
		rv_diandan= findViewById(R.id.rv_diandan);
		empty= findViewById(R.id.empty_warn_copy);
		error= findViewById(R.id.error);
		Button refresh= findViewById(R.id.refresh);
		mSmartRefreshLayout= findViewById(R.id.load_more);
		initList();
		mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				initList();
				// The refresh indicator closes after a fixed 1500 ms delay, whether or not the
				// request has returned.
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
	private void initList() {
		// Read on every call, so a refresh picks up a changed stored user id.
		String userId= SpUtil.getInstance().getString("userId");
		OkGo.<String>post("http://www.arts-center.example/api/v1/encrypt")
				.params("apiKey","api_get_cultureorderdisheslist")
				.params("deviceType","DIC_DEVICE_TYPE_2")
				.params("userId",userId)
				.params("creator",userId)
				.params("pageSize",10000)
				.params("pageNumber",1)
				.params("areaId","")
				.params("timeType","")
				.params("sortType","2")
				.params("orderCategory","")
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject jsonObject=new JSONObject(response.body());
							int total=jsonObject.getInt("totalRow");
							// A zero totalRow shows the empty view before any Gson parsing.
							if (total==0){
								error.setVisibility(View.GONE);
								empty.setVisibility(View.VISIBLE);
								rv_diandan.setVisibility(View.GONE);
							}else{
								Gson gson=new Gson();
								mMyOrderBean=gson.fromJson(response.body(), MyOrderBean.class);
								if (mMyOrderBean.getReturnCode()==1){
									empty.setVisibility(View.GONE);
									error.setVisibility(View.GONE);
									rv_diandan.setVisibility(View.VISIBLE);
									datas=mMyOrderBean.getReturnData();
									onBindData();
								}else if (mMyOrderBean.getReturnCode()==20001){
									empty.setVisibility(View.VISIBLE);
									rv_diandan.setVisibility(View.GONE);
									error.setVisibility(View.GONE);
								}
							}
						} catch (JSONException e) {
							// A parse failure only prints the stack trace, so the previous view
							// state remains.
							e.printStackTrace();
						}

					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						// A request failure shows only the error view.
						empty.setVisibility(View.GONE);
						error.setVisibility(View.VISIBLE);
						rv_diandan.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * A new layout manager and adapter are created for each load, bound to the current datas.
	 */
	private void onBindData() {
		rv_diandan.setLayoutManager(new LinearLayoutManager(this));
		MyOrderdapter mdapter=new MyOrderdapter(this,datas);
		rv_diandan.setAdapter(mdapter);
		// Guarded so that repeated loads do not stack dividers.
		if (rv_diandan.getItemDecorationCount()==0){
			rv_diandan.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.HORIZONTAL));
		}
		mdapter.setOnItemClickListener(new MyOrderdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// A resId of 17 gives a URL ending in activityId=17.
				String ResId = datas.get(position).getResId()+"";
				String categoryId = datas.get(position).getCategoryId()+"";
				Intent intent=new Intent(MakeOrderActivity.this,WebviewVideoActivity.class);
				intent.putExtra("url","http://www.arts-center.example/app/service-detail.html?activityId="+ResId);
				intent.putExtra("categoryId",categoryId);
				intent.putExtra("webTitle","点单详情");
				startActivity(intent);
			}
		});
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.module_activity_makeorder;
	}

}
