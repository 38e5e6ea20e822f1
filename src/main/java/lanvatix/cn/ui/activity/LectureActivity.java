/*
 * Builds a row of category radio buttons from the server and lists the lectures of the checked
 * category. initView registers the RadioGroup listener first and then calls loadSecondLineMenu.
 * That method inflates one RadioButton per returned tab, tags each button with its tab bean, and
 * checks the first one. The check fires the listener, which reads the tag's id and calls LoadList,
 * so the first lecture list loads without a tap. LoadList shows results in a vertical RecyclerView
 * through LectureAdapter. There is no progress dialog, and both onError handlers only defer to the
 * superclass.
 */
package lanvatix.cn.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import lanvatix.cn.R;
import lanvatix.cn.adapter.LectureAdapter;
import lanvatix.cn.bean.ActivityTabBean;
import lanvatix.cn.bean.LectureListBean;
import lanvatix.cn.ui.base.BaseActivity;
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

public class LectureActivity extends BaseActivity {
	private TextView empty;
	private RecyclerView rv_view;
	private LectureAdapter adapter;
	private RadioGroup secondMenu;
	/**
	 * Written by the menu callback; the listener takes each bean from the button's tag instead of
	 * indexing this list.
	 */
	private List<ActivityTabBean.ReturnDataBean> tabs=new ArrayList<>();
	private List<LectureListBean.ReturnDataBean> lectureList=new ArrayList<>();
	@Override
	protected void initData(Bundle savedInstanceState) {
		setTitle("听讲座");
		initView();
	}

	private void initView() {
		empty= findViewById(R.id.empty);
		rv_view= findViewById(R.id.rv_view);
		// The radio group sits inside the included header layout, so it is looked up through that
		// container.
		secondMenu = findViewById(R.id.second_head_layout_menu).findViewById(R.id.head_menu_radiogroup);
		// Registered before the menu loads so that checking the first button programmatically
		// triggers the first LoadList.
		secondMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is the id assigned at creation (546 plus the tab index), and the tag
				// holds the bean set in loadSecondLineMenu.
				RadioButton rad=group.findViewById(checkedId);
				ActivityTabBean.ReturnDataBean  bean=(ActivityTabBean.ReturnDataBean) rad.getTag();
				String id=bean.getId();
				LoadList(id);
			}
		});
		loadSecondLineMenu();
	}

	private void LoadList(String id) {
		// Sends the same request shape as the art resource list, with categoryId taken from the
		// checked tab.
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
					public void onSuccess(Response<String> response) {
						try {
							JSONObject jsonObject=new JSONObject(response.body());
							int totalRow=jsonObject.getInt("totalRow");
							// A zero totalRow swaps the list for the empty TextView.
							if (totalRow==0){
								empty.setVisibility(View.VISIBLE);
								rv_view.setVisibility(View.GONE);
							}else{
								Gson gson=new Gson();
								LectureListBean lectureListBean=gson.fromJson(response.body(), LectureListBean.class);
								if (lectureListBean.getReturnCode()==1){
									empty.setVisibility(View.GONE);
									rv_view.setVisibility(View.VISIBLE);
									lectureList.clear();
									lectureList=lectureListBean.getReturnData();
									rv_view.setLayoutManager(new LinearLayoutManager(LectureActivity.this));
									adapter=new LectureAdapter(LectureActivity.this,lectureList);
									rv_view.setAdapter(adapter);
									// LoadList runs again on every tab change, so this guard keeps
									// the dividers from stacking with one decoration per load.
									if (rv_view.getItemDecorationCount()==0){
										rv_view.addItemDecoration(new RecycleViewDivider(LectureActivity.this,LinearLayoutManager.HORIZONTAL));
									}
									adapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Only the superclass handles the failure, so whatever list was shown before
					// stays visible.
					@Override
					public void onError(Response<String> response) {
						super.onError(response);
					}
				});
	}

	private void loadSecondLineMenu() {
		// Cleared before the request so that calling again does not duplicate buttons; the new
		// ones arrive in the callback.
		secondMenu.removeAllViews();
		OkGo.<String>post("http://www.arts-center.example/api/v1/encrypt")
				.params("apiKey","api_get_getActivityCategory")
				.params("deviceType","DIC_DEVICE_TYPE_2")
				.params("resType","DIC_RESOURCE_TYPE_1")
				.params("pid","718")
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						Gson gson=new Gson();
						ActivityTabBean mActivityTabBean;
						try {
							// A malformed body returns quietly, leaving the menu empty and no
							// lectures loaded.
							mActivityTabBean=gson.fromJson(response.body(), ActivityTabBean.class);
						} catch (JsonSyntaxException e) {
							return;
						}
						// Without returnData no buttons are made and LoadList is never triggered.
						if (mActivityTabBean.getReturnData()==null){
							return;
						}
						tabs=mActivityTabBean.getReturnData();
						for (int i = 0; i < tabs.size(); i++) {
							RadioButton rad=(RadioButton) LayoutInflater.from(LectureActivity.this).inflate(R.layout.layout_head_main_menu_radiobutton, null, false);
							// Ids run from 546 upward, so the third tab gets 548, and each stays
							// unique inside the group.
							rad.setId(546+i);
							String scrolltext=tabs.get(i).getCategory_name();
							rad.setTag(tabs.get(i));
							rad.setText(scrolltext);
							int width=RadioGroup.LayoutParams.WRAP_CONTENT;
							int height=RadioGroup.LayoutParams.WRAP_CONTENT;
							RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(width,height);
							// The margins are in pixels, 10 on each side and none above or below.
							params.setMargins(10, 0, 10, 0);
							secondMenu.addView(rad,params);
							// The button is checked after addView, so the group already tracks it
							// and reports the change to the listener, which loads the first tab.
							if(i==0){
								rad.setChecked(true);
							}
						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
					}
				});
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.module_activity_lecture;
	}

}
