package lanvatix.cn.adapter;

import android.content.Context;

import lanvatix.cn.bean.HotLiveBean;

import java.util.List;

/**
 * "重磅热播" two-column grid: the cells of MoreAnHuiStarLiveAdaper, showing every entry from index 0,
 * so the clicked position is the index in datas.
 */
public class HotLiveAdaper extends MoreAnHuiStarLiveAdaper {

    public HotLiveAdaper(Context mContext, List<HotLiveBean.ReturnDataBean> datas) {
        super(mContext, new LeadingSlotsList<>(datas, 7));
    }
}
