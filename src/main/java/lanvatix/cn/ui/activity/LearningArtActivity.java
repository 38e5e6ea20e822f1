/*
 * Lists the resources of one category and opens a detail web page for a tapped item. initData
 * takes the category id and title from the launching Intent extras "type" and "getCategory_name",
 * binds views, then calls LoadList. LoadList posts a single request that asks for page 1 with a
 * 10000-row page size. The success handler first reads totalRow with org.json to choose between
 * the empty view and the list. Only then does it parse the body with Gson and, when returnCode is
 * 1, show a two-column grid through LearningArtAdapter.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import lanvatix.cn.R;
import lanvatix.cn.adapter.LearningArtAdapter;
import lanvatix.cn.bean.LearningArtBean;
import lanvatix.cn.ui.base.BaseActivity;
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

public class LearningArtActivity extends BaseActivity {
	private AProgressDialog LoadPrograssbar;
	private LinearLayout empty;
	private RecyclerView rv_view;
	private LearningArtAdapter adapter;
	/**
	 * Replaced on each successful load; the item click listener reads it by adapter position.
	 */
	private List<LearningArtBean.ReturnDataBean> resourceList=new ArrayList<>();
	@Override
	protected void initData(Bundle savedInstanceState) {
		String categoryId=getIntent().getStringExtra("type");
		setTitle(getIntent().getStringExtra("getCategory_name"));
		// initView must run before LoadList because every callback writes to empty and rv_view.
		initView();
		LoadList(categoryId);
	}
	private void initView() {
		empty= findViewById(R.id.empty_warn_copy);
		rv_view= findViewById(R.id.rv_view);
	}
	private void LoadList(String id) {
		// A page size of 10000 with pageNumber 1 fetches the whole category in one response, so
		// the screen does no paging.
		OkGo.<String>post("http://www.arts-center.example/api/v1/encrypt")
				.params("apiKey","api_get_getBizPubCategoryResList")
				.params("deviceType","DIC_DEVICE_TYPE_1")
				.params("categoryId",id)
				.params("venueId","")
				.params("resourceType","DIC_RESOURCE_TYPE_1")
				.params("pageSize",10000)
				.params("activityType","0")
				.params("pageNumber",1)
				.params("areaId","0")
				.execute(new StringCallback() {
					@Override
					public void onStart(Request<String, ? extends Request> request) {
						super.onStart(request);
						LoadPrograssbar = AProgressDialog.createAProgressDialog(LearningArtActivity.this, "加载中");
						LoadPrograssbar.show();
					}

					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject jsonObject=new JSONObject(response.body());
							// getInt throws JSONException when totalRow is missing or not numeric;
							// the catch below then leaves the views as they were.
							int totalRow=jsonObject.getInt("totalRow");
							if (totalRow==0){
								empty.setVisibility(View.VISIBLE);
								rv_view.setVisibility(View.GONE);
							}else{
								Gson gson=new Gson();
								LearningArtBean mLearningArtBeans=gson.fromJson(response.body(), LearningArtBean.class);
								// With a nonzero totalRow but a returnCode other than 1, neither
								// branch runs and the visibility stays unchanged.
								if (mLearningArtBeans.getReturnCode()==1){
									empty.setVisibility(View.GONE);
									rv_view.setVisibility(View.VISIBLE);
									// clear() empties the old list object, then the field is
									// pointed at the freshly parsed list.
									resourceList.clear();
									resourceList=mLearningArtBeans.getReturnData();
									// A new layout manager and adapter are built on each
									// successful load rather than reused.
									rv_view.setLayoutManager(new GridLayoutManager(LearningArtActivity.this,2));
									adapter=new LearningArtAdapter(LearningArtActivity.this,resourceList);
									rv_view.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									adapter.setOnItemClickListener(new LearningArtAdapter.OnItemClickListener() {
										@Override
										public void onItemClick(View view, int position) {
											// Concatenating with "" turns the id into a string
											// whatever its type, so a resourceId of 42 yields a
											// URL ending in resourceId=42.
											String ResId=resourceList.get(position).getResourceId()+"";
											String categoryId=resourceList.get(position).getCategoryId()+"";
											Intent intent=new Intent(LearningArtActivity.this,WebviewVideoActivity.class);
											intent.putExtra("url","http://www.arts-center.example/app/study-art-detail.html?resourceId="+ResId);
											intent.putExtra("categoryId",categoryId);
											intent.putExtra("webTitle","资源详情");
											startActivity(intent);
										}
									});
								}
							}
						} catch (JSONException e) {
							// After a parse failure only the stack trace is printed, and onFinish
							// still dismisses the dialog.
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						empty.setVisibility(View.VISIBLE);
						rv_view.setVisibility(View.GONE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						LoadPrograssbar.dismiss();
					}
				});
	}
	@Override
	protected int getLayoutResource() {
		return R.layout.module_activity_learningart;
	}
}
