// Stand-in for AndroidPicker's AddressPicker: a bottom dialog with province, city and county lists that follow each other.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {

    public interface OnAddressPickListener {
        /** Called each time the highlighted county changes through a tap in one of the lists. */
        void onAddressPicked(Province province, City city, County county);
    }

    private static final int SELECTED_TEXT = 0xFF212121;
    private static final int SELECTED_BACKGROUND = 0xFFE3F2FD;
    private static final int NORMAL_TEXT = 0xFF757575;
    private static final float TEXT_SIZE_SP = 16;

    private final Activity activity;
    private final List<Province> provinces;
    private boolean shadowVisible = true;
    private boolean useWeight = true;
    private boolean dividerVisible = true;
    private boolean textSizeAutoFit;
    private boolean hideProvince;
    private int height;
    private int dividerColor = 0xFFE0E0E0;
    private float lineSpaceMultiplier = 2f;
    private View headerView;
    private OnAddressPickListener listener;
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private Dialog dialog;
    private Column provinceColumn;
    private Column cityColumn;
    private Column countyColumn;

    public AddressPicker(Activity activity, List<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
        // A county read without its city id takes the id of the city that holds it.
        for (Province province : provinces) {
            for (City city : province.getCities()) {
                for (County county : city.getCounties()) {
                    if (county.getCityId() == null) {
                        county.setCityId(city.getAreaId());
                    }
                }
            }
        }
    }

    /** Whether the screen behind the dialog is dimmed. */
    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
    }

    /** Whether the lists share the width equally (true) or each takes the width of its items. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /** Height of the whole dialog in pixels, header included. */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    /** Height of a list row as a multiple of the text size. */
    public void setLineSpaceMultiplier(float lineSpaceMultiplier) {
        this.lineSpaceMultiplier = lineSpaceMultiplier;
    }

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    /** A view shown above the lists. */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /** Whether a name wider than its list is drawn smaller to fit. */
    public void setTextSizeAutoFit(boolean textSizeAutoFit) {
        this.textSizeAutoFit = textSizeAutoFit;
    }

    /** Hides the province list; the cities of the selected province are still offered. */
    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /** Highlights the areas with these names; a name not found highlights the first entry of its list. */
    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = indexOf(provinces, province);
        cityIndex = indexOf(cities(), city);
        countyIndex = indexOf(counties(), county);
        refresh();
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    private Province getSelectedProvince() {
        return provinceIndex < provinces.size() ? provinces.get(provinceIndex) : null;
    }

    public City getSelectedCity() {
        List<City> cities = cities();
        return cityIndex < cities.size() ? cities.get(cityIndex) : null;
    }

    public County getSelectedCounty() {
        List<County> counties = counties();
        return countyIndex < counties.size() ? counties.get(countyIndex) : null;
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        refresh();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private List<City> cities() {
        Province province = getSelectedProvince();
        return province == null ? new ArrayList<City>() : province.getCities();
    }

    private List<County> counties() {
        City city = getSelectedCity();
        return city == null ? new ArrayList<County>() : city.getCounties();
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName() != null && areas.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private void refresh() {
        if (provinceColumn != null) {
            provinceColumn.setItems(provinces, provinceIndex);
            cityColumn.setItems(cities(), cityIndex);
            countyColumn.setItems(counties(), countyIndex);
        }
    }

    private void onColumnClick(Column column, int position) {
        if (column == provinceColumn) {
            provinceIndex = position;
            cityIndex = 0;
            countyIndex = 0;
        } else if (column == cityColumn) {
            cityIndex = position;
            countyIndex = 0;
        } else {
            countyIndex = position;
        }
        refresh();
        County county = getSelectedCounty();
        // AndroidPicker calls onAddressPicked only when the submit button of its top bar is
        // pressed. This stub has no such bar and calls it after every tap that leaves a county
        // highlighted.
        if (listener != null && county != null) {
            listener.onAddressPicked(getSelectedProvince(), getSelectedCity(), county);
        }
    }

    /**
     * AndroidPicker shows the three lists as scrolling wheels under a cancel and submit bar. This
     * stub builds plain ListViews that select by tapping, with only the optional header view above
     * them.
     */
    private Dialog createDialog() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (headerView != null) {
            root.addView(headerView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout columns = new LinearLayout(activity);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        provinceColumn = new Column(columns);
        cityColumn = new Column(columns);
        countyColumn = new Column(columns);
        provinceColumn.listView.setVisibility(hideProvince ? View.GONE : View.VISIBLE);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            int dialogHeight = height > 0 ? height : activity.getResources().getDisplayMetrics().heightPixels / 2;
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
            if (!shadowVisible) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        return dialog;
    }

    /** One list of areas with one highlighted row. */
    private class Column extends BaseAdapter implements AdapterView.OnItemClickListener {

        final ListView listView;
        private List<? extends Area> items = new ArrayList<>();
        private int selected;

        Column(LinearLayout parent) {
            listView = new ListView(activity);
            listView.setAdapter(this);
            listView.setOnItemClickListener(this);
            if (dividerVisible) {
                listView.setDivider(new ColorDrawable(dividerColor));
                listView.setDividerHeight(1);
            } else {
                listView.setDivider(null);
                listView.setDividerHeight(0);
            }
            parent.addView(listView, useWeight
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void setItems(List<? extends Area> items, int selected) {
            this.items = items;
            this.selected = selected;
            notifyDataSetChanged();
            listView.setSelection(selected);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(activity);
                view.setGravity(Gravity.CENTER);
                view.setSingleLine(true);
            }
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            float textSize = view.getTextSize();
            int vertical = (int) (textSize * Math.max(0f, lineSpaceMultiplier - 1f) / 2f);
            int horizontal = (int) (textSize / 2f);
            view.setPadding(horizontal, vertical, horizontal, vertical);
            String name = items.get(position).getAreaName();
            view.setText(name);
            boolean isSelected = position == selected;
            view.setTextColor(isSelected ? SELECTED_TEXT : NORMAL_TEXT);
            view.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            view.setBackgroundColor(isSelected ? SELECTED_BACKGROUND : Color.TRANSPARENT);
            if (textSizeAutoFit && name != null && parent.getWidth() > 0) {
                float available = parent.getWidth() - 2 * horizontal;
                float width = view.getPaint().measureText(name);
                if (width > available && available > 0) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * available / width);
                }
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onColumnClick(this, position);
        }
    }
}
