/*
 * Shows a list of venues for one area, fetched by a POST request, and lets the user change the
 * area with a picker or narrow the list to bookable venues with a popup filter. initData reads the
 * area name and id from the launching intent, stores the id in SpUtil under "ID" and starts the
 * first load. initVenuesList sends the area id and reserve flag, shows a progress dialog while the
 * request runs, and in onSuccess either shows the empty view or builds the adapter over the
 * returned venues. The area picker writes the chosen county id to "ID" and the filter reads it
 * back from there, so the two controls combine through that stored value and the reserveFlag
 * field.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import lanvatix.cn.R;
import lanvatix.cn.adapter.VenuesAdapter;
import lanvatix.cn.bean.VenuesBean;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.ConvertUtils;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.view.AProgressDialog;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场馆列表
 */

public class VenuesActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView venues_rv;
    private TextView more_choess;
    private View header1;
    private TextView firsttitle;
    /**
     * Last parsed response, replaced on each successful load that has a non-empty result.
     */
    private VenuesBean mVenuesBean;
    /**
     * Created on a non-refresh success and set on venues_rv; the refresh branch in onSuccess calls
     * refresh on it, so that branch needs an earlier non-refresh load to have created it.
     */
    private VenuesAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView headimage;
    private PopupWindow popupWindow;
    private View header2;
    private LinearLayoutManager mLinearLayoutManager;
    private int mScrollY = 0;
    private int top = -1;
    private TextView venues_address;
    /**
     * Created anew in each request's onStart and dismissed in onFinish, so it refers to the dialog
     * of the latest request that started.
     */
    private AProgressDialog LoadPrograssbar;
    private LinearLayout empty;
    /**
     * Backing list for the adapter and for item clicks; a new list is assigned on each successful
     * non-empty load.
     */
    private List<VenuesBean.ReturnDataBean> VenuesList;
    /**
     * Area id sent with the request; the default "0" is replaced by the intent's "ID" extra in
     * initData and by the stored "ID" when a filter option is chosen.
     */
    private String areaid = "0";
    /**
     * Reserve filter sent with the request: "0" for all venues and "1" for bookable ones, matching
     * the labels the popup writes to more_choess; it persists, so an area change in the picker
     * reloads with the current filter.
     */
    private String reserveFlag = "0";
    /**
     * Sticky header, shown once a non-empty list loads and hidden again on a request error.
     */
    private View layoutStickHeader;
    /**
     * Selects the branch in onSuccess; while false, each successful load builds a new adapter
     * rather than refreshing the existing one.
     */
    private Boolean isRefresh = false;


    /**
     * BaseActivity hook; it delegates to the private no-argument initData.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.module_fragment_venues;
    }

    /**
     * Binds views, applies the intent extras and starts the first load; it has to run before any
     * click or request callback, since those use the views found here.
     */
    private void initData() {
        venues_rv = findViewById(R.id.venues_rv);
        layoutStickHeader = findViewById(R.id.layout_stick_header);
        more_choess = findViewById(R.id.more_choess);
        venues_address = findViewById(R.id.venues_address);
        empty = findViewById(R.id.empty_warn_copy);

        mLinearLayoutManager = new LinearLayoutManager(this);

        header2 = LayoutInflater.from(this).inflate(R.layout.view_header3, recyclerView, false);
        // When the intent has no "ADDRESS" or "ID" extra, getStringExtra returns null, so areaid
        // becomes null and that null is stored and sent.
        String ADDRESS = getIntent().getStringExtra("ADDRESS");
        venues_address.setText(ADDRESS);
        areaid = getIntent().getStringExtra("ID");
        // Stored so the reserve filter handlers can read the current area id back later, after the
        // picker may have replaced it.
        SpUtil.getInstance().putString("ID", areaid);
        setTitle(ADDRESS);
        more_choess.setOnClickListener(this);
        venues_address.setOnClickListener(this);
        initVenuesList(areaid, reserveFlag);
    }

    /**
     * Posts the venue-list query for the given area and reserve flag and updates the views from
     * the callback. The request runs asynchronously, so the returned value is what VenuesList held
     * when the call was made; the new list is assigned later in onSuccess.
     */
    private List<VenuesBean.ReturnDataBean> initVenuesList(String areaid, String reserveFlag) {
        // pageSize 1000 with pageNumber 1 asks for everything in a single page, so the list has no
        // paging or load-more step.
        PostRequest<String> tPostRequest = OkGo.<String>post("http://www.venue-portal.example/api/v1/encrypt")
                .params("apiKey", "api_get_getVenueAppList")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("pageSize", 1000)
                .params("venueType", "VENUE_TYPE_DIC_4")
                .params("pageNumber", "1")
                .params("areaid", areaid)
                .params("reserveFlag", reserveFlag);
        tPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // A new dialog for each request; onFinish dismisses it.
                LoadPrograssbar = AProgressDialog.createAProgressDialog(VenuesActivity.this, "加载中");
                LoadPrograssbar.show();//显示加载中动画

            }

            @Override
            public void onSuccess(Response<String> response) {

                try {
                    // The body is first read as a plain JSONObject to check totalRow and
                    // returnCode; getInt throws JSONException when either key is missing or not a
                    // number, and the catch below only logs it, leaving the views unchanged.
                    JSONObject object = new JSONObject(response.body());
                    int totalRow = object.getInt("totalRow");
                    int returnCode = object.getInt("returnCode");
                    // Example: totalRow 0, or returnCode 2, shows the empty view; totalRow 12 with
                    // returnCode 1 goes on to parse and show the list. The sticky header is not
                    // touched on the empty path.
                    if (totalRow == 0 || returnCode != 1) {
                        empty.setVisibility(View.VISIBLE);
                        venues_rv.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.GONE);
                        layoutStickHeader.setVisibility(View.VISIBLE);
                        venues_rv.setVisibility(View.VISIBLE);
                        // The same body is parsed a second time, with Gson, into the typed bean
                        // that supplies the rows.
                        mVenuesBean = new Gson().fromJson(response.body(), VenuesBean.class);
                        VenuesList = new ArrayList<>();
                        // Refresh path: copies returnData starting at index 1 into the new list
                        // and passes it to the existing adapter.
                        if (isRefresh) {
                            VenuesList.clear();
                            for (int i = 1; i < mVenuesBean.getReturnData().size(); i++) {
                                VenuesList.add(mVenuesBean.getReturnData().get(i));
                            }
                            adapter.refresh(VenuesList);
                        } else {
                            // First-load path: copies every returned venue, then sets the layout
                            // manager, adapter, animation and click handling.
                            for (int i = 0; i < mVenuesBean.getReturnData().size(); i++) {
                                VenuesList.add(mVenuesBean.getReturnData().get(i));
                            }
                            venues_rv.setLayoutManager(mLinearLayoutManager);
                            adapter = new VenuesAdapter(R.layout.module_recycle_item_venuesitem, VenuesList);
                            // Items slide in from the left; isFirstOnly(false) replays the
                            // animation whenever items scroll back into view, not only the first
                            // time.
                            adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
                            adapter.isFirstOnly(false);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // position indexes VenuesList, the same list given to the
                                    // adapter, so the ids match the tapped row; the venue id goes
                                    // into the detail page's query string.
                                    String id = "" + VenuesList.get(position).getId();
                                    String categoryId = VenuesList.get(position).getCategoryId();
                                    Intent intent = new Intent(VenuesActivity.this, WebviewVideoActivity.class);
                                    intent.putExtra("url", "http://www.venue-portal.example/app/venue-detail.html?venueId=" + id);
                                    intent.putExtra("categoryId", categoryId);
                                    intent.putExtra("webTitle", "场馆详情");
                                    startActivity(intent);
                                }

                            });
                            venues_rv.setAdapter(adapter);
                        }


                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; onFinish still dismisses the dialog.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a request error the list and sticky header are hidden and the empty view is
                // shown.
                empty.setVisibility(View.VISIBLE);
                venues_rv.setVisibility(View.GONE);
                layoutStickHeader.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or error and closes the dialog opened in onStart.
                LoadPrograssbar.dismiss();
            }
        });
        return VenuesList;
    }


    @Override
    public void onClick(View v) {
        // Dispatches the two controls registered in initData; any other id falls through without
        // action.
        switch (v.getId()) {
            case R.id.more_choess:
                showReserveFilter();
                break;
            case R.id.venues_address:
                showLocation();

                break;
        }
    }

    /**
     * Opens a city and county picker built from the bundled city3.json asset. Picking only updates
     * the address label; the header's close view commits the choice by storing the county name and
     * id, setting the title to the city and reloading with the current reserveFlag. Any exception,
     * such as a missing or unparsable asset, is swallowed and no picker appears.
     */
    private void showLocation() {
        try {
            ArrayList<Province> data = new ArrayList<>();
            String json = ConvertUtils.toString(getAssets().open("city3.json"));
            // fastjson maps the asset's JSON array straight to the picker library's Province
            // entities.
            data.addAll(JSON.parseArray(json, Province.class));
            final AddressPicker picker = new AddressPicker(this, data);
            View header = View.inflate(this, R.layout.picker_header, null);
            TextView tv_close = header.findViewById(R.id.picker_close);
            picker.setShadowVisible(false);
            picker.setUseWeight(true);
            picker.setHeight(800);
            picker.setDividerColor(getResources().getColor(R.color.divider));
            picker.setLineSpaceMultiplier(3.0f);
            picker.setDividerVisible(true);
            picker.setHeaderView(header);
            picker.setTextSizeAutoFit(true);
            // The province column is hidden, so the user picks only city and county; the
            // preselection below still names a province to locate the city.
            picker.setHideProvince(true);
            picker.setSelectedItem("安徽省", "合肥市", "蜀山区");
            picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    venues_address.setText(city.getAreaName());

                }
            });
            picker.show();

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    venues_address.setText(picker.getSelectedCounty().getAreaName());
                    SpUtil.getInstance().putString("AreId", picker.getSelectedCounty().getAreaName());
                    // Written under "ID" so a later reserve filter choice reloads this county
                    // rather than the area from the intent; the county name goes under a separate
                    // key.
                    SpUtil.getInstance().putString("ID", picker.getSelectedCounty().getAreaId());
                    setTitle(picker.getSelectedCity().getAreaName());
                    // Passes the county id directly; the areaid field keeps its old value until a
                    // filter choice reads "ID" back.
                    initVenuesList(picker.getSelectedCounty().getAreaId(), reserveFlag);
                    picker.dismiss();
                }
            });

        } catch (Exception ignored) {
        }
    }


    /**
     * Shows a popup with two reserve options below the filter label. Each choice updates the label
     * and reserveFlag, reads the area id last stored under "ID" and reloads. A new PopupWindow is
     * built on every call.
     */
    private void showReserveFilter() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_venues_show, null);
        TextView keyuyue = contentView.findViewById(R.id.keyuyue);
        TextView quanbu = contentView.findViewById(R.id.quanbu);
        popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable together with setOutsideTouchable(true) lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        // Screen coordinates of the label, used as the anchor for the absolute placement below.
        more_choess.getLocationOnScreen(location);
        // NO_GRAVITY makes x and y absolute screen pixels. Example: anchor at (500, 300) with
        // height 40 gives a popup at (440, 320).
        popupWindow.showAtLocation(more_choess, Gravity.NO_GRAVITY, location[0] - 60, location[1] + more_choess.getHeight() - 20);
        popupWindow.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
        keyuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more_choess.setText("可预约");
                reserveFlag = "1";
                // Reads the area id back from SpUtil, so a county chosen in the picker is kept
                // when the filter changes.
                areaid = SpUtil.getInstance().getString("ID");
                initVenuesList(areaid, reserveFlag);
                popupWindow.dismiss();
            }

        });
        quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more_choess.setText("全部");
                reserveFlag = "0";
                areaid = SpUtil.getInstance().getString("ID");
                initVenuesList(areaid, reserveFlag);
                popupWindow.dismiss();
            }
        });
    }
}
