/*
 * Adapts recommendation entries to CommendAdapter, which binds ActivityListBean rows. The
 * constructor passes a read-only list view, and its get converts the entry at that index on every
 * call. Because the view reads datas live, changes to datas show after a refresh. Each read yields
 * a new row object, so setting fields on a row never writes back to datas.
 */
package lanvatix.cn.adapter;

import android.content.Context;
import android.text.TextUtils;

import lanvatix.cn.bean.ActivityListBean;
import lanvatix.cn.bean.CommendBean;

import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Home "精彩推荐" list: the rows of CommendAdapter, each built from a CommendBean entry (title, image,
 * counters, address, publish date). The clicked position is the index in datas.
 */
public class CommendAdapterr extends CommendAdapter {

    public CommendAdapterr(Context context, final List<CommendBean.ReturnDataBean> datas) {
        super(context, new AbstractList<ActivityListBean.ReturnDataBean>() {
            @Override
            public ActivityListBean.ReturnDataBean get(int index) {
                return toRow(datas.get(index));
            }

            @Override
            public int size() {
                // A null datas reads as an empty list instead of throwing.
                return datas == null ? 0 : datas.size();
            }
        });
    }

    private static ActivityListBean.ReturnDataBean toRow(CommendBean.ReturnDataBean item) {
        ActivityListBean.ReturnDataBean row = new ActivityListBean.ReturnDataBean();
        // An empty or null name falls back to res_name; the address below falls back to
        // publish_area in the same way.
        row.setName(TextUtils.isEmpty(item.getName()) ? item.getRes_name() : item.getName());
        row.setPoster(item.getFile_root());
        row.setAccessNum(item.getAccessNum());
        row.setTotalPraise(item.getTotalPraise());
        row.setCommentNum(item.getCommentNum());
        row.setAddress(TextUtils.isEmpty(item.getAddress()) ? item.getPublish_area() : item.getAddress());
        // publish_time is read as epoch milliseconds and formatted in the device's default time
        // zone as yyyy-MM-dd; 0 or a negative value gives an empty date.
        row.setStartDate(item.getPublish_time() > 0
                ? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(item.getPublish_time())) : "");
        return row;
    }
}
