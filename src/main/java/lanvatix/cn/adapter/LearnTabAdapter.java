/*
 * Feeds a GridView one tile per category, each showing category_name in an item_learn_tab view. A
 * view the GridView offers for reuse is kept; otherwise a new one is inflated. The label is looked
 * up and rewritten on every call.
 */
package lanvatix.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lanvatix.cn.R;
import lanvatix.cn.bean.ActivityTabBean;

import java.util.List;

/**
 * "学艺术" category tiles for a GridView, one per category name. Clicks are handled by the GridView.
 */
public class LearnTabAdapter extends BaseAdapter {
    private List<ActivityTabBean.ReturnDataBean> tabs;
    private Context mContext;

    public LearnTabAdapter(List<ActivityTabBean.ReturnDataBean> tabs, Context context) {
        this.tabs = tabs;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero tiles, so getItem and getView are never reached with it.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public ActivityTabBean.ReturnDataBean getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the GridView adds the returned view to itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_learn_tab, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tab_name);
        // Only category_name is read, so a row that carries only categoryName shows a blank tile.
        name.setText(tabs.get(position).getCategory_name());
        return convertView;
    }
}
