package lanvatix.cn.adapter;

import android.content.Context;

import lanvatix.cn.bean.MySubmissionBean;

import java.util.List;

/**
 * "我的投稿": the rows of SubmissionAdapter for the user's own submissions.
 */
public class MySubmissionAdapter extends SubmissionAdapter {

    public MySubmissionAdapter(Context mContext, List<MySubmissionBean.ReturnDataBean> datas) {
        super(mContext, datas);
    }
}
