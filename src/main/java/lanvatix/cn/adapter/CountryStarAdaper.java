package lanvatix.cn.adapter;

import android.content.Context;

import lanvatix.cn.bean.HotLiveBean;

import java.util.List;

/**
 * "全国群星奖" list: the rows of LiveReviewAdaper, showing every entry from index 0, so the clicked
 * position is the index in datas.
 */
public class CountryStarAdaper extends LiveReviewAdaper {

    public CountryStarAdaper(Context mContext, List<HotLiveBean.ReturnDataBean> datas) {
        super(mContext, new LeadingSlotsList<>(datas, 3));
    }
}
