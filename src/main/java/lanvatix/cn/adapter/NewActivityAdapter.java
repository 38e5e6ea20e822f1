/*
 * Binds activity list items into rows through BaseQuickAdapter, which calls convert for each item
 * it shows. convert works out the poster address and sizes the picture to a full-width 16:9 box.
 * It then fills the ticket, title, address, date and count labels and picks the status button text
 * and background. Last, it hands the picture to Glide with a placeholder.
 */
package lanvatix.cn.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import lanvatix.cn.App;
import lanvatix.cn.R;
import lanvatix.cn.bean.ActivityListBean;
import lanvatix.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewActivityAdapter extends BaseQuickAdapter<ActivityListBean.ReturnDataBean, BaseViewHolder> {
    public NewActivityAdapter(int layoutResId, List<ActivityListBean.ReturnDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ActivityListBean.ReturnDataBean item) {
        String picUrl = "";
        // A missing poster becomes an empty string, so the prefix check below never sees null; the
        // address then ends up as the bare site prefix.
        if (item.getPoster() == null) {
            picUrl = "";
        } else {
            picUrl = item.getPoster();
        }
        picUrl = !picUrl.startsWith("http://") ? "http://culture.example/standard/nationalculturecloud" + picUrl : picUrl;
        ViewGroup.LayoutParams linearParams = helper.getView(R.id.pic).getLayoutParams(); //取控件pic当前的布局参数
        linearParams.width = ScreenUtils.getScreenWidth(mContext);// 控件的宽强制设成屏幕的宽
        // Integer arithmetic truncates: a 1080-pixel screen gives 1080 * 9 / 16 = 607.
        linearParams.height = ScreenUtils.getScreenWidth(mContext) * 9 / 16;
        helper.getView(R.id.pic).setLayoutParams(linearParams);
        // The holder is marked not recyclable, so RecyclerView keeps it out of its reuse pool.
        helper.setIsRecyclable(false);
        helper.setText(R.id.surplus, item.getSurplusNum() + "张余票");
        helper.setText(R.id.title, item.getName());
        helper.setText(R.id.address, item.getAddress());
        helper.setText(R.id.date, item.getStartDate());
        helper.setText(R.id.watch, item.getAccessNum() + "");
        helper.setText(R.id.date, item.getStartDate());
        helper.setText(R.id.praise, item.getTotalPraise() + "");
        helper.setText(R.id.comment, item.getCommentNum() + "");
        // An isExpire of "1" shows the booking state. A bookingFlag above zero shows registered
        // ("已报名"); otherwise an available status shows register now and any other status shows go
        // directly. Any other isExpire value shows expired.
        if (item.getIsExpire().equals("1")) {
            if (item.getBookingFlag() > 0) {
                helper.setText(R.id.statu, "已报名");
                helper.getView(R.id.statu).setBackgroundResource(R.drawable.refresh_bg_passed);
            } else {
                if (item.getStatus().equals("ACTIVITY_AVAILABLE_TYPE_DIC_1")) {
                    helper.setText(R.id.statu, "立即报名");
                } else {
                    helper.setText(R.id.statu, "直接前往");
                }
            }
        } else {
            helper.setText(R.id.statu, "已过期");
            helper.getView(R.id.statu).setBackgroundResource(R.drawable.refresh_bg_passed);
        }
        Glide.with(App.getContext())
                .load(picUrl)
                .placeholder(R.mipmap.default_pic)
                .into((ImageView) helper.getView(R.id.pic));


    }
}
