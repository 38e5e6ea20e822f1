/*
 * Shows the category grid for this screen and opens the resource list of whichever category is
 * tapped. initData sends one POST to the encrypt endpoint. The StringCallback then drives the
 * screen: onStart shows a progress dialog, onSuccess parses the body with Gson into
 * ActivityTabBean and fills a two-column GridView through LearnTabAdapter, onError swaps the grid
 * for the empty view, and onFinish closes the dialog. A tap passes the chosen category's id and
 * name to LearningArtActivity.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import lanvatix.cn.R;
import lanvatix.cn.adapter.LearnTabAdapter;
import lanvatix.cn.bean.ActivityTabBean;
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

public class LearnActivity extends BaseActivity {
	/**
	 * Assigned in onStart and dismissed in onFinish, so the dialog exists only while a request is
	 * in flight.
	 */
	private AProgressDialog LoadPrograssbar;
	private GridView gv_learn;
	private LearnTabAdapter adapter;
	private LinearLayout empty;
	/**
	 * Replaced, not filled, by the parsed response, and read by the click listener so grid
	 * positions map onto it.
	 */
	private List<ActivityTabBean.ReturnDataBean> tabs=new ArrayList<>();
	@Override
	protected void initData(Bundle savedInstanceState) {
		setTitle("学艺术");
		gv_learn= findViewById(R.id.gv_learn);
		empty= findViewById(R.id.empty_warn_copy);
		SaveUserAccnumUtils.SaveUser("715");
		OkGo.<String>post("http://www.arts-center.example/api/v1/encrypt")
				.params("apiKey","api_get_getActivityCategory")
				.params("deviceType","DIC_DEVICE_TYPE_2")
				.params("resType","DIC_RESOURCE_TYPE_1")
				.params("pid","715")
				.execute(new StringCallback() {
					@Override
					public void onStart(Request<String, ? extends Request> request) {
						super.onStart(request);
						LoadPrograssbar = AProgressDialog.createAProgressDialog(LearnActivity.this, "加载中");
						LoadPrograssbar.show();
					}
					@Override
					public void onSuccess(Response<String> response) {
						// Success resets visibility first, so a grid follows an earlier error
						// state without a stale empty view.
						empty.setVisibility(View.GONE);
						gv_learn.setVisibility(View.VISIBLE);
						Gson gson=new Gson();
						ActivityTabBean mActivityTabBean=gson.fromJson(response.body(), ActivityTabBean.class);
						// Assigned before the adapter is built, so the adapter and the click
						// listener index the same list.
						tabs=mActivityTabBean.getReturnData();
						adapter=new LearnTabAdapter(tabs,LearnActivity.this);
						gv_learn.setNumColumns(2);
						gv_learn.setAdapter(adapter);
						gv_learn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The position counts row by row across the two columns, so
								// position 3 is the second row's right-hand cell and reads
								// tabs.get(3).
								String resId=tabs.get(position).getId();
								String categoryname=tabs.get(position).getCategory_name();
								Intent intent=new Intent(LearnActivity.this,LearningArtActivity.class);
								// LearningArtActivity reads these two extra keys back as the
								// category id and the title.
								intent.putExtra("type",resId);
								intent.putExtra("getCategory_name",categoryname);
								SaveUserAccnumUtils.SaveUser(resId);
								startActivity(intent);
							}
						});
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						empty.setVisibility(View.VISIBLE);
						gv_learn.setVisibility(View.GONE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The library calls onFinish after either onSuccess or onError, so the
						// dialog closes on both paths.
						LoadPrograssbar.dismiss();
					}
				});
	}
	@Override
	protected int getLayoutResource() {
		return R.layout.module_activity_learn;
	}
}
