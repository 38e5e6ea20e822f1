/*
 * Runs a search screen: on creation it binds the views, fills a five-entry type picker and asks
 * the server for hot keywords, which become clickable labels in a flow layout. A search can start
 * from the keyboard's search key, the search icon, or a hot label. A hot label puts its keyword in
 * the text box and then goes through the icon's click path. Each path turns the picker index into
 * a resource type string, stores it in the shared field type, and calls goToSearch. That method
 * posts the query, then either shows an empty-result panel or hides the hot-search area and lists
 * the results, whose clicks open WebviewVideoActivity on a detail page chosen by resource type.
 */
package lanvatix.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lanvatix.cn.R;
import lanvatix.cn.adapter.SearchResultAdapter;
import lanvatix.cn.bean.HotSearchBean;
import lanvatix.cn.bean.SearchBean;
import lanvatix.cn.utils.DensityUtil;
import lanvatix.cn.utils.KeyBoardUtils;
import lanvatix.cn.view.PopSpinnerView;
import lanvatix.cn.view.RecycleViewDivider;
import lanvatix.cn.view.ZFlowLayout;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Being its own OnClickListener lets the cancel button, the search icon and the hot labels share
 * one onClick that branches on view id.
 */
public class SearchActivity extends Activity implements View.OnClickListener{
    private LinearLayout ll3, ll2, ll4,emptyResult;
    private TextView cancle,empty_search,totalResult;
    private ImageView img_search,back;
    private EditText et_search;
    private ZFlowLayout flowLayout;
    private RecyclerView searchRecycle;
    SearchResultAdapter mResultAdapter;
    private PopSpinnerView mPsvType;//选择框
    /**
     * Entry order fixes the indices 0 to 4 that both search paths map to type strings, so
     * reordering it changes which type each label sends.
     */
    private List<String> mTypeList = new ArrayList<>();
    /**
     * Holds the results of the latest successful search; the item click listener reads it by
     * adapter position.
     */
    private List<SearchBean.ReturnDataBean> resultList = new ArrayList<>();
    /**
     * Resource type sent with the next search, rewritten from the picker just before each
     * goToSearch call; the empty string goes with index 0, the "全部" entry.
     */
    private String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_search);
        // Keeps the soft keyboard closed when the screen opens, even though the search box may
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // On API 21 and above the layout is drawn under a transparent status bar, so the top of
        // the layout sits behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
        }


        // Must come after setContentView, because initData looks up every view with findViewById.
        initData();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 如果是按下事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取当前有焦点的View
            View v = getCurrentFocus();
            // 判断用户点击屏幕的点是否在EditText区域
            if (isShouldHideInput(v, ev)) {
                // 如果不是，则隐藏输入法
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // 隐藏
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // After the keyboard check the down event is still dispatched normally, so the tap
            // still reaches its target.
            return super.dispatchTouchEvent(ev);
        }
        // 其他事件交给Window分发，未处理时交给onTouchEvent
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断点击事件是否在EditText区域
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false when nothing has focus or the focused view is not an EditText, so the
        // keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            // 左上坐标
            int[] leftTop = {0, 0};
            // 获取当前坐标
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict: with left 40 and width 200, x must be above 40 and below 240, so
            // a touch exactly on an edge counts as outside and hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 在点击EditText区域
                return false;
            } else {
                // 如果点击位置不再EditText区域，使EditText失去焦点
                v.setFocusable(false);
                // Clearing focusable drops the focus. Turning touch-mode focus back on lets a
                // later tap on the box focus it again.
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }





    /**
     * Binds views, sets up the picker, starts the hot-search request, prepares the result list and
     * installs listeners; the hot labels appear later, when that request returns.
     */
    public void initData() {
        cancle = findViewById(R.id.cancle);
        empty_search = findViewById(R.id.empty_search);
        img_search = findViewById(R.id.img_search);
        et_search = findViewById(R.id.et_search);
        mPsvType = findViewById(R.id.psv_fruit);
        searchRecycle = findViewById(R.id.searchRecycle);
        emptyResult = findViewById(R.id.empty_warn_copy);
        flowLayout = findViewById(R.id.flowLayout);
        ll2 = findViewById(R.id.ll2);
        ll4 = findViewById(R.id.ll4);


        totalResult = findViewById(R.id.total);

        mTypeList = new ArrayList<>();
        mTypeList.add("全部");
        mTypeList.add("场馆");
        mTypeList.add("活动");
        mTypeList.add("视频");
        mTypeList.add("点单");

        // The popup gets the entry count and a 180 dp width converted to pixels, and asks the
        // filter for each row's label by index.
        mPsvType.init(mTypeList.size(), DensityUtil.dip2px(this, 180), new PopSpinnerView.NameFilter() {
            @Override
            public String filter(int index) {
                return mTypeList.get(index);
            }
        });

    // Asynchronous: this returns at once and the labels are added only when the response arrives.
    getHotSearch();

        searchRecycle.setLayoutManager(new LinearLayoutManager(this));
        searchRecycle.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));

        // Moves the hint into the view's tag while the box has focus and puts it back on blur. The
        // blur branch relies on a focus-gained event having stored the tag first.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText edit = (EditText) v;
                if (!hasFocus) {
                    //失去焦点
                    edit.setHint(edit.getTag().toString());
                } else {
                    //获得焦点
                    edit.setTag(edit.getHint().toString());
                    edit.setHint("");
                }
            }
        });



        //监听
        cancle.setOnClickListener(this);
        img_search.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击软键盘上的搜索键时触发
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //处理事件
                    String searchkey = et_search.getText().toString().trim();
                    // An empty or all-blank keyword shows a toast and sends no request.
                    if(TextUtils.isEmpty(searchkey)){
                        Toast.makeText(SearchActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // Index to type: 0 gives "", 1 DIC_RESOURCE_TYPE_9, 2 DIC_RESOURCE_TYPE_7, 3
                    // DIC_RESOURCE_TYPE_1, 4 DIC_RESOURCE_TYPE_22. This mapping is repeated in
                    // onClick, so the two must be changed together.
                    switch (mPsvType.getSelectIndex()) {
                        case 0:
                            //全部
                            type = "";
                            break;
                        case 1:
                            //场馆

                            type = "DIC_RESOURCE_TYPE_9";
                            break;
                        case 2:
                            //活动
                            type = "DIC_RESOURCE_TYPE_7";
                            break;
                        case 3:
                            //视频

                                  type = "DIC_RESOURCE_TYPE_1";
                            break;
                        case 4:
                            //点单
                            type = "DIC_RESOURCE_TYPE_22";
                            break;
                    }
                    goToSearch(searchkey,type);
                }
                // Returns false even after a search, so the editor action is not marked as
                // consumed.
                return false;
            }
        });

    }
    /**
     * 获取热搜词
     */
    private void getHotSearch(){
        // Only onSuccess is overridden, so a failed request just leaves the flow layout without
        // labels.
        PostRequest postRequest = OkGo.<String>post("http://www.venue-portal.example/api/v1/encrypt")
                .params("apiKey", "api_get_getHotSearch")
                .params("deviceType","DIC_DEVICE_TYPE_2");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // A missing or non-integer returnCode throws JSONException, which is caught
                    // and printed, and no labels are added.
                    int returnCode = jsonObject.getInt("returnCode");

                    // Only a returnCode of 1 leads to the body being parsed with Gson and turned
                    // into labels.
                    if(returnCode==1){
                        Gson gson = new Gson();
                        HotSearchBean hotSearchBean = gson.fromJson(response.body(), HotSearchBean.class);
                        initLabel(hotSearchBean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Adds one styled TextView per hot-search entry to the flow layout, in the order the server
     * returned them.
     */
    private void initLabel(HotSearchBean hotSearchBean) {

        // One params object is shared by every label. Its margins and the padding below are raw
        // pixels, not dp, so their on-screen size depends on screen density.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(30, 30, 10, 10);//设置margin
        for (int i = 0; i < hotSearchBean.getReturnData().size(); i++) {
            final TextView textView = new TextView(this);
            // The tag keeps the whole entry, so the click handler reads the keyword from the
            // clicked view rather than from the loop index.
            textView.setTag(hotSearchBean.getReturnData().get(i));
            textView.setTextSize(15);
            textView.setText(hotSearchBean.getReturnData().get(i).getSearchKeyword());
            textView.setPadding(24, 11, 24, 11);
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundResource(R.drawable.lable_item_bg_normal);
            flowLayout.addView(textView, params);

            //添加点击事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotSearchBean.ReturnDataBean hotWord = (HotSearchBean.ReturnDataBean) v.getTag();
                    String searchKeyword = hotWord.getSearchKeyword();
                    et_search.setText(searchKeyword);
                    // Passing img_search sends the label click through the icon's case, so it gets
                    // the same empty check and type mapping as a manual search.
                    SearchActivity.this.onClick(img_search);

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and search-icon ids are handled; other views passed here do nothing.
        switch (v.getId()) {
            case R.id.cancle:
                //取消
                finish();
                break;
            case R.id.img_search:
                //搜索
                String searchkey = et_search.getText().toString().trim();
                // A blank keyword shows the toast and returns before the type is recomputed.
                if(TextUtils.isEmpty(searchkey)){
                    Toast.makeText(SearchActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    return ;
                }
                // Same index-to-type mapping as the keyboard search path.
                switch (mPsvType.getSelectIndex()) {
                    case 0:
                        //全部
                        type = "";
                        break;
                    case 1:
                        //场馆
                        type = "DIC_RESOURCE_TYPE_9";
                        break;
                    case 2:
                        //活动
                        type = "DIC_RESOURCE_TYPE_7";
                        break;
                    case 3:
                        //视频
                        type = "DIC_RESOURCE_TYPE_1";
                        break;
                    case 4:
                        //点单
                        type = "DIC_RESOURCE_TYPE_22";
                        break;
                }
                goToSearch(searchkey,type);
                break;
        }
    }

    /**
     * Always asks for page 1 with a page size of 10, with empty orderType and publishArea; only
     * the first ten matches are ever listed.
     */
    private void goToSearch(final String searchKey, String type) {
        PostRequest postRequest = OkGo.<String>post("http://www.venue-portal.example/api/v1/encrypt")
                .params("apiKey", "api_get_getAllSearchList")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("pageNumber", "1")
                .params("userId", "8888")
                .params("resourceTypeDic", type)
                .params("orderType", "")
                .params("searchKey", searchKey)
                .params("pageSize", "10")
                .params("publishArea", "");

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                // totalRow picks the branch. If the key is missing, JSONException is caught and
                // printed, and the screen stays as it was.
                int totalRow = jsonObject.getInt("totalRow");
                  // Zero matches: shows the empty panel with the keyword quoted in its message and
                  // hides the count, the hot-search area and the list.
                  if(totalRow==0){
                      emptyResult.setVisibility(View.VISIBLE);
                      empty_search.setText("很抱歉,没有找到与"+"\""+searchKey+"\"相关的内容");
                      totalResult.setVisibility(View.GONE);
                    ll2.setVisibility(View.GONE);
                      flowLayout.setVisibility(View.GONE);
              ll4.setVisibility(View.GONE);
                      searchRecycle.setVisibility(View.GONE);
                  }else{
                      // Matches found: hides the empty panel and hot-search area, then shows the
                      // list.
                      emptyResult.setVisibility(View.GONE);
                      ll2.setVisibility(View.GONE);
                      flowLayout.setVisibility(View.GONE);
              ll4.setVisibility(View.GONE);
                      searchRecycle.setVisibility(View.VISIBLE);
                      Gson gson = new Gson();
                      SearchBean searchBean = gson.fromJson(response.body(), SearchBean.class);
                      resultList.clear();
                      // After clearing the old list the field points to the freshly parsed one,
                      // and a new adapter is built on it. The item listener reads this field, so
                      // it always sees the latest results.
                      resultList = searchBean.getReturnData();
                      mResultAdapter = new SearchResultAdapter(SearchActivity.this, resultList);
                      searchRecycle.setAdapter(mResultAdapter);
                      totalResult.setVisibility(View.VISIBLE);
                      // The count comes from totalRow, not the list size: with totalRow 37 the
                      // text says about 37 while at most 10 rows are shown.
                      totalResult.setText("为您找到相关结果约"+totalRow+"个");
                      mResultAdapter.notifyDataSetChanged();
                      mResultAdapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
                          @Override
                          public void onItemClick(View view, int position) {
                              // Adding "" turns the id and category values into strings for the
                              // URL and the intent extra.
                              String resourceId =  resultList.get(position).getId()+"";
                              String categoryId =  resultList.get(position).getCategoryId()+"";
                              // The chain compares resType against six type strings, including
                              // some the picker never sends. An item whose resType matches none of
                              // them opens nothing.
                              String resType =  resultList.get(position).getResType();
                              // Every branch opens the same web view activity. Only the page, the
                              // title and the parameter name (venueId for venues, activityId for
                              // 点单 services) differ.
                              if(resType.equals("DIC_RESOURCE_TYPE_1")){
                              // 视频
                                  Intent toWebview = new Intent(SearchActivity.this, WebviewVideoActivity.class);
                                  toWebview.putExtra("url", "http://www.venue-portal.example/app/study-art-detail.html?resourceId="+resourceId);
                                  toWebview.putExtra("categoryId", categoryId);
                                  startActivity(toWebview);
                              }else if(resType.equals("DIC_RESOURCE_TYPE_5")){
                              // 新闻
                                  Intent intentNews = new Intent(SearchActivity.this, WebviewVideoActivity.class);
                                  intentNews.putExtra("url", "http://www.venue-portal.example/app/news-detail.html?resourceId=" + resourceId);
                                  intentNews.putExtra("categoryId", categoryId);
                                  intentNews.putExtra("webTitle", "新闻详情");
                                  startActivity(intentNews);
                              }else if(resType.equals("DIC_RESOURCE_TYPE_7")||resType.equals("DIC_RESOURCE_TYPE_20")){
                              // 活动
                                  Intent intentActivity = new Intent(SearchActivity.this, WebviewVideoActivity.class);
                                  // DIC_RESOURCE_TYPE_7 and DIC_RESOURCE_TYPE_20 share the
                                  // activity detail page.
                                  intentActivity.putExtra("url", "http://www.venue-portal.example/app/order-activity-detail.html?resourceId=" + resourceId);
                                  intentActivity.putExtra("categoryId", categoryId);
                                  startActivity(intentActivity);
                              }else if(resType.equals("DIC_RESOURCE_TYPE_8")){
                              // 直播
                                  Intent intentLive = new Intent(SearchActivity.this, WebviewVideoActivity.class);
                                  intentLive.putExtra("url", "http://www.venue-portal.example/app/live-detail.html?resourceId=" + resourceId);
                                  intentLive.putExtra("categoryId", categoryId);
                                  startActivity(intentLive);
                              }else if(resType.equals("DIC_RESOURCE_TYPE_9")){
                              // 场馆
                                  Intent intentVenue = new Intent(SearchActivity.this, WebviewVideoActivity.class);
                                  intentVenue.putExtra("url", "http://www.venue-portal.example/app/venue-detail.html?venueId=" + resourceId);
                                  intentVenue.putExtra("categoryId", categoryId);
                                  intentVenue.putExtra("webTitle", "场馆详情");
                                  startActivity(intentVenue);
                              }else if(resType.equals("DIC_RESOURCE_TYPE_22")){
                              // 点单
                                  Intent intentService = new Intent(SearchActivity.this, WebviewVideoActivity.class);
                                  intentService.putExtra("url", "http://www.venue-portal.example/app/service-detail.html?activityId=" + resourceId);
                                  intentService.putExtra("categoryId", categoryId);
                                  intentService.putExtra("webTitle", "资源详情");
                                  startActivity(intentService);
                              }

                          }
                      });

                  }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request shows the same empty panel and message as a search with zero
                // matches, so the two cases look identical to the user.
                emptyResult.setVisibility(View.VISIBLE);
                empty_search.setText("很抱歉,没有找到与"+"\""+searchKey+"\"相关的内容");
                totalResult.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
                flowLayout.setVisibility(View.GONE);
              ll4.setVisibility(View.GONE);
                searchRecycle.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and error, so the keyboard is closed however
                // the request ends.
                KeyBoardUtils.closeKeybord(et_search, SearchActivity.this);
            }
        });
    }
}
