/*
 * Fills each row of a BaseQuickAdapter list with the name of a HotDataModle item, looked up in
 * that row's own view.
 */
package lanvatix.cn.adapter;

import android.widget.TextView;

import lanvatix.cn.R;
import lanvatix.cn.bean.HotDataModle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectVenuesAdapter extends BaseQuickAdapter<HotDataModle, BaseViewHolder> {


    public SelectVenuesAdapter(int layoutResId, List<HotDataModle> data) {
        super(layoutResId, data);
    }

    /**
     * Holds only the TextView of the row bound most recently; each convert call overwrites it.
     */
    private TextView nameTv;

    @Override
    protected void convert(BaseViewHolder helper, HotDataModle item) {
        nameTv = helper.itemView.findViewById(R.id.tv_hot_city_name);
        nameTv.setText(item.getName());
    }


}
