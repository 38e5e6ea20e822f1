package lanvatix.cn.adapter;

import android.content.Context;

import lanvatix.cn.bean.HotLiveBean;

import java.util.List;

/**
 * Two-column grid of the live entries after the three of the banner: the cells of
 * MoreAnHuiStarLiveAdaper, showing datas from index 3 on. The clicked position plus 3 is the index
 * in datas.
 */
public class LiveRecommendAdaper extends MoreAnHuiStarLiveAdaper {

    public LiveRecommendAdaper(Context mContext, List<HotLiveBean.ReturnDataBean> datas) {
        super(mContext, new LeadingSlotsList<>(datas, 4));
    }
}
