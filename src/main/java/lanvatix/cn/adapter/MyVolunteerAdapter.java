package lanvatix.cn.adapter;

import android.content.Context;

import lanvatix.cn.bean.MyVolunteerBean;

import java.util.List;

/**
 * "加入的志愿者": the rows of VolunteerAdapter for the recruitments the user joined.
 */
public class MyVolunteerAdapter extends VolunteerAdapter {

    public MyVolunteerAdapter(Context mContext, List<MyVolunteerBean.ReturnDataBean> datas) {
        super(mContext, datas);
    }
}
