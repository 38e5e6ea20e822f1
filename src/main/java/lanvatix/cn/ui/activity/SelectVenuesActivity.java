/*
 * Lets the user pick a city, or a county inside a city, from a bundled asset and returns the
 * choice to the caller. The asset's provinces are flattened into one list of cities at start. The
 * grid then shows either that list or one city's counties, and openCity records which level is on
 * screen. Tapping a city with counties drills down, and tapping anything else finishes with the
 * pick.
 */
package lanvatix.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import lanvatix.cn.R;
import lanvatix.cn.adapter.SelectVenuesAdapter;
import lanvatix.cn.bean.HotDataModle;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.ConvertUtils;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市: the cities of anhui_city.json, then the chosen city's counties. Returns the pick as
 * picked_city (name), picked_city_id (area code) and picked_city_url ("": the caller then looks up
 * the zone of that area).
 */
public class SelectVenuesActivity extends BaseActivity {

    private RecyclerView select_rv;
    private TextView select_level;
    private final List<City> cities = new ArrayList<>();
    /**
     * Always the list the grid shows now, so a click position indexes the tile that was tapped.
     */
    private List<HotDataModle> items = new ArrayList<>();
    /** The city whose counties are listed, or null while the cities are listed. */
    private City openCity;

    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_selectvenues;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("选择城市");
        TextView select_current = findViewById(R.id.select_current);
        select_level = findViewById(R.id.select_level);
        select_rv = findViewById(R.id.select_rv);
        select_rv.setLayoutManager(new GridLayoutManager(this, 3));
        String address = getIntent().getStringExtra("address");
        select_current.setText("当前定位：" + (TextUtils.isEmpty(address) ? "未知" : address));
        try {
            // If the asset can't be read or parsed, the exception is only logged and the grid
            // shows the cities gathered so far, possibly none.
            List<Province> provinces = JSON.parseArray(ConvertUtils.toString(getAssets().open("anhui_city.json")), Province.class);
            for (Province province : provinces) {
                cities.addAll(province.getCities());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showCities();
    }

    private void showCities() {
        openCity = null;
        select_level.setText("选择城市");
        List<HotDataModle> list = new ArrayList<>();
        for (City city : cities) {
            list.add(item(city.getAreaName(), city.getAreaId()));
        }
        show(list);
    }

    /** The city itself first (the whole city), then its counties. */
    private void showCounties(City city) {
        openCity = city;
        select_level.setText(city.getAreaName() + " · 选择区县");
        List<HotDataModle> list = new ArrayList<>();
        // Position 0 repeats the city so the whole city stays pickable: a city with three counties
        // shows four tiles, and tapping the first returns the city's own area code.
        list.add(item(city.getAreaName(), city.getAreaId()));
        for (County county : city.getCounties()) {
            list.add(item(county.getAreaName(), county.getAreaId()));
        }
        show(list);
    }

    private void show(List<HotDataModle> list) {
        items = list;
        // A new adapter is built for each level instead of updating the old one's data.
        SelectVenuesAdapter adapter = new SelectVenuesAdapter(R.layout.module_recycle_item_selectvenues, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // At the city level, positions in items and cities line up because showCities
                // builds one tile per city in order. A city with no counties skips the drill-down
                // and is picked at once.
                if (openCity == null && !cities.get(position).getCounties().isEmpty()) {
                    showCounties(cities.get(position));
                } else {
                    pick(items.get(position));
                }
            }
        });
        select_rv.setAdapter(adapter);
    }

    private void pick(HotDataModle picked) {
        Intent data = new Intent();
        data.putExtra("picked_city", picked.getName());
        data.putExtra("picked_city_id", picked.getAreaId());
        // The url is always empty here, since item sets it that way.
        data.putExtra("picked_city_url", picked.getUrl());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private static HotDataModle item(String name, String areaId) {
        HotDataModle modle = new HotDataModle();
        modle.setName(name);
        modle.setAreaId(areaId);
        modle.setUrl("");
        return modle;
    }

    /** Back from the counties returns to the cities. */
    @Override
    public void onBackPressed() {
        if (openCity != null) {
            showCities();
        } else {
            super.onBackPressed();
        }
    }
}
