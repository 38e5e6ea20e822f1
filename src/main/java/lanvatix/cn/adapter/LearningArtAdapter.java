package lanvatix.cn.adapter;

import android.content.Context;

import lanvatix.cn.bean.LearningArtBean;

import java.util.List;

/**
 * Two-column resource grid: the cards of VodDetailAdapter, every entry from index 0. The list is
 * kept by reference, so entries the caller appends show after notifyDataSetChanged.
 */
public class LearningArtAdapter extends VodDetailAdapter {

    public LearningArtAdapter(Context context, List<LearningArtBean.ReturnDataBean> datas) {
        super(context, datas);
    }
}
