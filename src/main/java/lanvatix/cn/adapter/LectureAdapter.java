package lanvatix.cn.adapter;

import android.content.Context;

import lanvatix.cn.bean.LectureListBean;

import java.util.List;

/**
 * "听讲座" list: the resource cards of VodDetailAdapter, every entry from index 0.
 */
public class LectureAdapter extends VodDetailAdapter {

    public LectureAdapter(Context context, List<LectureListBean.ReturnDataBean> datas) {
        super(context, datas);
    }
}
