/*
 * Shows venues loaded from a remote API, with the first returned venue in a banner header and the
 * rest as list rows, filtered by area and by a reserve flag. onActivityCreated binds views, starts
 * the first load and registers a receiver for area changes. The area picker and the reserve popup
 * each set isRefresh and call initVenuesList again, which then refreshes the existing adapter
 * instead of building a new one. A filter header inside the list has a sticky copy,
 * layoutStickHeader, whose translation follows the accumulated scroll. The chosen area name and id
 * are kept in SpUtil under "AreId" and "ID", and a stored id overrides whatever area id a load is
 * given.
 */
package lanvatix.cn.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import lanvatix.cn.App;
import lanvatix.cn.R;
import lanvatix.cn.adapter.VenuesAdapter;
import lanvatix.cn.bean.VenuesBean;
import lanvatix.cn.ui.activity.WebviewVideoActivity;
import lanvatix.cn.ui.base.BaseFragment;
import lanvatix.cn.utils.ConvertUtils;
import lanvatix.cn.utils.ScreenUtils;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.view.AProgressDialog;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VenuesFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView venues_rv;
    private View layoutStickHeader;
    private TextView more_choess;
    private View bannerHeader;
    private View filterHeader;
    private RecyclerView recyclerView;
    /**
     * Running sum of vertical scroll deltas since addScrollListener attached its listener; used as
     * the list's scroll offset.
     */
    private int mScrollY = 0;
    /**
     * Stays -1 until the filter header's first layout pass sets it to that header's top in pixels.
     */
    private int top = -1;
    private TextView venues_address;
    private LinearLayout empty;
    private List<VenuesBean.ReturnDataBean> VenuesList;
    private LinearLayoutManager mLinearLayoutManager;
    private VenuesBean mVenuesBean;
    private TextView firsttitle;
    private ImageView headimage;
    /**
     * Area id sent when nothing is stored under "ID"; the "change address" broadcast also replaces
     * it.
     */
    private String areaid="0";
    private String reserveFlag="0";//0全部   1可预约
    private PopupWindow popupWindow;
    private Receiver changeAddress;
    /**
     * Set true by every user-triggered reload and never reset, so once an adapter exists each
     * later successful load takes the refresh path.
     */
    private Boolean isRefresh=false;
    private AProgressDialog LoadPrograssbar;
    private VenuesAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.module_fragment_venues;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // Registered here and unregistered in onDestroyView; the calls must stay paired, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerAddressReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _mActivity.unregisterReceiver(changeAddress);
    }

    @Override
    public void initView() {

    }

    private void initData() {
        venues_rv = getView().findViewById(R.id.venues_rv);
        layoutStickHeader = getView().findViewById(R.id.layout_stick_header);
        more_choess=getView().findViewById(R.id.more_choess);
        venues_address=getView().findViewById(R.id.venues_address);
        empty=getView().findViewById(R.id.empty_warn_copy);
        mLinearLayoutManager = new LinearLayoutManager(_mActivity);
        filterHeader = LayoutInflater.from(_mActivity).inflate(R.layout.view_header3, recyclerView, false);
        bannerHeader = LayoutInflater.from(_mActivity).inflate(R.layout.view_header_banner, recyclerView, false);
        headimage = bannerHeader.findViewById(R.id.firstimage);
        firsttitle = bannerHeader.findViewById(R.id.firsttitle);
        // The banner image spans the screen width at a 16:9 ratio; with integer math a 1080 px
        // width gives 1080 * 9 / 16 = 607 px height.
        ViewGroup.LayoutParams para = headimage.getLayoutParams();
        para.width = ScreenUtils.getScreenWidth(_mActivity);
        para.height = ScreenUtils.getScreenWidth(_mActivity) * 9 / 16;
        headimage.setLayoutParams(para);
        // Defers reading the filter header's position until it is laid out, which also attaches
        // its click and scroll listeners.
        initStickView(filterHeader);
        // Restores the area name last saved by the picker.
        if (!TextUtils.isEmpty(SpUtil.getInstance().getString("AreId"))){
            venues_address.setText(SpUtil.getInstance().getString("AreId"));
        }

        more_choess.setOnClickListener(this);
        venues_address.setOnClickListener(this);
        initVenuesList(areaid,reserveFlag);
    }

    private void registerAddressReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("change address");
        // 创建广播接收者对象
        changeAddress = new Receiver();
        // 注册接收者
        _mActivity.registerReceiver(changeAddress, filter);
    }

    /**
     * Posts the request and fills the UI later in the callback, so the returned list is whatever
     * VenuesList held at call time, not this request's result. A stored "ID" wins over areaId, so
     * once the picker or the broadcast has stored one, the argument is ignored.
     */
    private List<VenuesBean.ReturnDataBean> initVenuesList(String areaId,String reserveFlag){
        String requestAreaId=areaId;
        if (!TextUtils.isEmpty(SpUtil.getInstance().getString("ID"))){
            requestAreaId= SpUtil.getInstance().getString("ID");
        }
        OkGo.<String>post("http://www.venues-api.example/api/v1/encrypt")
                .params("apiKey","api_get_getVenueAppList")
                .params("deviceType","DIC_DEVICE_TYPE_2")
                .params("pageSize",10000)
                .params("venueType","VENUE_TYPE_DIC_4")
                .params("pageNumber","1")
                .params("areaid",requestAreaId)
                .params("reserveFlag",reserveFlag)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // A new dialog is created for each request and closed in onFinish.
                        LoadPrograssbar = AProgressDialog.createAProgressDialog(getActivity(),"加载中");
                        LoadPrograssbar.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            int totalRow=jsonObject.getInt("totalRow");
                            int code=jsonObject.getInt("returnCode");
                            // No rows or a return code other than 1 shows the empty view; a body
                            // missing either key throws JSONException, which is only printed,
                            // leaving the views unchanged.
                            if (totalRow==0||code!=1){
                                empty.setVisibility(View.VISIBLE);
                                venues_rv.setVisibility(View.GONE);
                            }else {
                                empty.setVisibility(View.GONE);
                                layoutStickHeader.setVisibility(View.VISIBLE);
                                venues_rv.setVisibility(View.VISIBLE);
                            mVenuesBean = new Gson().fromJson(response.body(), VenuesBean.class);
                            // Index 0 of returnData feeds the banner, so rows are built from index
                            // 1 on: five returned venues give one banner and four rows.
                            VenuesList =new ArrayList<>();
                            // 首次加载失败时 adapter 尚未创建，需走完整初始化
                            if (isRefresh && adapter != null){
                                VenuesList.clear();
                                for (int i=1;i<mVenuesBean.getReturnData().size();i++){
                                    VenuesList.add(mVenuesBean.getReturnData().get(i));
                                }
                                adapter.refresh(VenuesList);
                                firsttitle.setText(mVenuesBean.getReturnData().get(0).getName());
                                Glide.with(App.getContext()).load(mVenuesBean.getReturnData().get(0).getPoster()).into(headimage);
                            }else {
                                for (int i=1;i<mVenuesBean.getReturnData().size();i++){
                                    VenuesList.add(mVenuesBean.getReturnData().get(i));
                                }
                                venues_rv.setLayoutManager(mLinearLayoutManager);
                                adapter =new VenuesAdapter(R.layout.module_recycle_item_venuesitem,VenuesList);
                                adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
                                adapter.isFirstOnly(false);
                                firsttitle.setText(mVenuesBean.getReturnData().get(0).getName());
                                Glide.with(App.getContext()).load(mVenuesBean.getReturnData().get(0).getPoster()).into(headimage);
                                adapter.addHeaderView(bannerHeader);
                                adapter.addHeaderView(filterHeader);
                                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Reads the VenuesList field at click time, so after a
                                        // refresh it indexes the latest list.
                                        String venueId=VenuesList.get(position).getId()+"";
                                        Intent intent=new Intent(getActivity(), WebviewVideoActivity.class);
                                        intent.putExtra("url","http://www.venues-api.example/app/venue-detail.html?venueId="+venueId);
                                        intent.putExtra("webTitle","场馆详情");
                                        startActivity(intent);
                                    }
                                });
                                venues_rv.setAdapter(adapter);
                            }
                            // Reattached on every success; the listener reads mVenuesBean at click
                            // time, so the banner opens whichever venue is currently at index 0.
                            bannerHeader.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String venueId=mVenuesBean.getReturnData().get(0).getId()+"";
                                    Intent intent=new Intent(getActivity(), WebviewVideoActivity.class);
                                    intent.putExtra("url","http://www.venues-api.example/app/venue-detail.html?venueId="+venueId);
                                    intent.putExtra("webTitle","场馆详情");
                                    startActivity(intent);
                                }
                            });
                        } } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network failure the list and the sticky header are hidden and the
                        // empty view is shown.
                        empty.setVisibility(View.VISIBLE);
                        venues_rv.setVisibility(View.GONE);
                        layoutStickHeader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, closing the dialog opened in onStart.
                        LoadPrograssbar.dismiss();
                    }
                });
        return VenuesList;
    }

    private void initStickView(View filterHeader) {
        // filterHeader has no position until it is laid out. This waits for the first layout pass to
        // read its top, then removes itself so the click and scroll listeners are attached only
        // once.
        filterHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                top = filterHeader.getTop();
                Log.w("TAG", "----->>>" + top);
                addHeaderFilterClickListener(filterHeader);
                addScrollListener();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    filterHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    filterHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void addHeaderFilterClickListener(final View header) {
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("TAG", "----->>>" + "addHeaderFilterClickListener");
                // Scrolls the list by the header's current top minus the accumulated offset,
                // moving the filter header toward the top.
                venues_rv.smoothScrollBy(0, header.getTop() - mScrollY);
            }
        });
    }

    private void addScrollListener() {
        // The sticky copy of filterHeader starts at filterHeader's position, then follows the scroll until
        // it reaches the top.
        layoutStickHeader.setTranslationY(top);
        venues_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Zero-delta callbacks, such as the one RecyclerView sends after a layout, are
                // skipped so mScrollY changes only on real movement.
                if (dy == 0) return;
                mScrollY += dy;
                Log.w("TAG", "----->>>" + "mScrollY" + mScrollY);
                // With top = 300, after 120 px of scroll the sticky header sits at 180; after 400
                // px the value is -100 and is clamped to 0, pinning it to the top.
                int transitionY = top - mScrollY;
                // 距离顶部的偏移量
                transitionY = transitionY < 0 ? 0 : transitionY;
                layoutStickHeader.setTranslationY(transitionY);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any other clicked id falls through and does nothing.
        switch (v.getId()){
            case R.id.more_choess://全部
                showReserveFilter();
                break;
            case R.id.venues_address:
                showLocation();
                break;
        }
    }
    /**
     * Loads the province, city and county tree from the city3.json asset on every call and shows
     * it in an AddressPicker; any exception, such as a missing asset, is swallowed and no picker
     * opens.
     */
    private void showLocation(){
        try {
            ArrayList<Province> provinces = new ArrayList<>();
            provinces.addAll(JSON.parseArray(ConvertUtils.toString(getActivity().getAssets().open("city3.json")), Province.class));
            final AddressPicker picker = new AddressPicker(getActivity(), provinces);
            final View header = View.inflate(getActivity(), R.layout.picker_header, null);
            final TextView pickerClose = header.findViewById(R.id.picker_close);
            picker.setShadowVisible(false);
            picker.setUseWeight(true);
            picker.setHeight(800);
            picker.setDividerColor(getResources().getColor(R.color.divider));
            picker.setLineSpaceMultiplier(3);
            picker.setDividerVisible(true);
            picker.setHeaderView(header);
            picker.setTextSizeAutoFit(true);
            picker.setHideProvince(true);
            // The province column is hidden and the picker starts at a fixed province, city and
            // county.
            picker.setSelectedItem("安徽省","合肥市","蜀山区");

            // Picking only updates the label; the close button in the custom header is what saves,
            // reloads and broadcasts.
            picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    venues_address.setText(county.getAreaName());
                }
            });
            picker.show();
            pickerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    venues_address.setText(picker.getSelectedCounty().getAreaName());
                    // "ID" must be stored before the reload, because initVenuesList reads it in
                    // preference to its argument.
                    SpUtil.getInstance().putString("AreId",picker.getSelectedCounty().getAreaName());
                    SpUtil.getInstance().putString("ID",picker.getSelectedCounty().getAreaId());
                    isRefresh=true;
                    initVenuesList(picker.getSelectedCounty().getAreaId(),reserveFlag);
                    // Sends "change home address" for other receivers; this fragment's own
                    // Receiver listens for "change address" instead.
                    Intent intent = new Intent();
                    intent.setAction("change home address");
                    getActivity().sendBroadcast(intent);

                    picker.dismiss();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a new popup on each click, placed 60 px left of the button's left edge and 20 px
     * above its bottom edge, in screen pixels.
     */
    private void showReserveFilter() {
        final View itemView = LayoutInflater.from(_mActivity).inflate(R.layout.pop_venues_show, null);
        final TextView keyuyue=itemView.findViewById(R.id.keyuyue);
        final TextView quanbu=itemView.findViewById(R.id.quanbu);
        popupWindow = new PopupWindow(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        more_choess.getLocationOnScreen(location);
        popupWindow.showAtLocation(more_choess,
                Gravity.NO_GRAVITY, location[0] - 60, location[1] + more_choess.getHeight() - 20);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        keyuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                more_choess.setText("可预约");
                // Passes the areaid field, but a stored "ID" still overrides it inside
                // initVenuesList.
                reserveFlag="1";
                isRefresh=true;
                initVenuesList(areaid,reserveFlag);
                popupWindow.dismiss();
            }
        });
        quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                more_choess.setText("全部");
                reserveFlag="0";
                isRefresh=true;
                initVenuesList(areaid,reserveFlag);
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Re-reads the stored area name so a change saved elsewhere while paused shows up; the list is
     * not reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(SpUtil.getInstance().getString("AreId"))){
            venues_address.setText(SpUtil.getInstance().getString("AreId"));
        }
    }


    //自定义的广播接收者类
    public class Receiver extends BroadcastReceiver {

        /**
         * Updates the label from the stored name and stores the intent's "ID" extra; it does not
         * reload, so the new id takes effect on the next initVenuesList call.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取标识
            String action = intent.getAction();
            if (action.equals("change address")) {
                //接收消息，并修改视图
                venues_address.setText(SpUtil.getInstance().getString("AreId"));
                areaid=intent.getStringExtra("ID");
                SpUtil.getInstance().putString("ID",areaid);
            }
        }

    }

}
