package lanvatix.cn.adapter;

import android.content.Context;

import lanvatix.cn.bean.MyOrderBean;

import java.util.List;

/**
 * "我的点单": the service rows of MakeServiceAdapter for the user's own orders.
 */
public class MyOrderdapter extends MakeServiceAdapter {

    public MyOrderdapter(Context mContext, List<MyOrderBean.ReturnDataBean> datas) {
        super(mContext, datas);
    }
}
