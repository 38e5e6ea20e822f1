/*
 * Adapter for the activity list. Each row shows a 16:9 poster, title, date, address, counts,
 * remaining tickets and a status label chosen from the expiry, booking and availability fields.
 * The adapter itself is the click listener for every row view; it reads the row position stored in
 * the view's tag during binding and forwards it to the registered item-click listener.
 */
package lanvatix.cn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lanvatix.cn.R;
import lanvatix.cn.bean.ActivityListBean;
import lanvatix.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表适配器
 */

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder> implements View.OnClickListener {


    private Context mContext;
    /**
     * The empty default is replaced by the list handed to the constructor, which may be null;
     * getItemCount guards that case.
     */
    private List<ActivityListBean.ReturnDataBean> datas = new ArrayList<>();

    public interface ButtonInterface {
        void onclick(View v, int position);
    }

    public ActivityAdapter(Context context, List<ActivityListBean.ReturnDataBean> list) {
        mContext = context;
        datas = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView title, date, address, watch, comment, praise, surplus, statu;

        public ViewHolder(View v) {
            super(v);
            pic = v.findViewById(R.id.pic);
            title = v.findViewById(R.id.title);
            date = v.findViewById(R.id.date);
            address = v.findViewById(R.id.address);
            watch = v.findViewById(R.id.watch);

            comment = v.findViewById(R.id.comment);
            praise = v.findViewById(R.id.praise);
            surplus = v.findViewById(R.id.surplus);

            statu = v.findViewById(R.id.statu);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_activity, parent, false);
        holder = new ViewHolder(view);
        // One shared listener serves every row; onClick tells rows apart only by the position tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.date.setText(datas.get(position).getStartDate());
        holder.title.setText(datas.get(position).getName());
        holder.praise.setText(datas.get(position).getTotalPraise() + "");
        holder.comment.setText(datas.get(position).getCommentNum() + "");
        holder.address.setText(datas.get(position).getAddress());
        holder.surplus.setText(datas.get(position).getSurplusNum() + "张余票");
        holder.watch.setText(datas.get(position).getAccessNum() + "");
        // Resets the label colour first, because a recycled holder may still carry the grey
        // background of an expired or booked row.
        holder.statu.setBackgroundColor(Color.parseColor("#FFE0523D"));
        // "1" means not expired. A positive bookingFlag takes priority and shows a greyed "booked"
        // label. Otherwise status ACTIVITY_AVAILABLE_TYPE_DIC_1 shows "sign up now", and any other
        // status shows "go directly". An expired row always shows the grey "expired" label.
        if (datas.get(position).getIsExpire().equals("1")) {  //未过期

            if (datas.get(position).getBookingFlag() > 0){  //已报名
                holder.statu.setText("已报名");
                holder.statu.setBackgroundColor(Color.parseColor("#FF9A9A9A"));
                holder.statu.setBackgroundResource(R.drawable.refresh_bg_passed);
            }else if (datas.get(position).getStatus().equals("ACTIVITY_AVAILABLE_TYPE_DIC_1")) {   //立即报名
                holder.statu.setText("立即报名");
            } else {
                holder.statu.setText("直接前往");             //直接前往
            }
        } else {
            holder.statu.setText("已过期");
            holder.statu.setBackgroundColor(Color.parseColor("#FF9A9A9A"));
            holder.statu.setBackgroundResource(R.drawable.refresh_bg_passed);
        }
        String url = datas.get(position).getPoster() == null ? "" : datas.get(position).getPoster();
        final String finalRealUrl = url.startsWith("http://") ? url : ("http://media.example/standard/nationalculturecloud" + url);
        ViewGroup.LayoutParams layoutParams = holder.pic.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(mContext);
        // The poster fills the screen width at a 16:9 ratio, e.g. 1080 wide gives 1080 × 9 / 16 =
        // 607 (integer division).
        layoutParams.height = ScreenUtils.getScreenWidth(mContext)*9/16;
        holder.pic.setLayoutParams(layoutParams);
        Glide.with(mContext).load(finalRealUrl).placeholder(R.mipmap.default_pic).into(holder.pic);
        // 将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the adapter position from the last bind; nothing is reported when no
        // listener is registered.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取位置
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    /**
     * The listener type is the one declared in CommendAdapter, so one listener implementation can
     * be passed to either adapter.
     */
    private CommendAdapter.OnItemClickListener mOnItemClickListener = null;


    public void setOnItemClickListener(CommendAdapter.OnItemClickListener listener) {

        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
