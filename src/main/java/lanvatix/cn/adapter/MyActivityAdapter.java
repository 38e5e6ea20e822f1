/*
 * Lists the user's reservations, one row per list entry at the same index. Each row shows a title,
 * place, time, a poster loaded from the entry's file path as given, and a status badge whose text
 * and colour come from the reservation status code. A row click goes through this adapter's
 * onClick, which reads the position tag set at bind time and reports it to the listener registered
 * by setOnItemClickListener.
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
import lanvatix.cn.bean.MyActivityBean;

import com.bumptech.glide.Glide;

import java.util.List;

//    自定义 RecyclerView 的 Adapter
//    1、创建 ViewHolder，使用 ViewHolder 缓存，需要实现 View.OnClickListener，用来实现点击事件
public class MyActivityAdapter extends RecyclerView.Adapter<MyActivityAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    private List<MyActivityBean.ReturnDataBean> datas;


    public MyActivityAdapter(Context mContext, List<MyActivityBean.ReturnDataBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_myactivity, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);

        view.setOnClickListener(this);
        return mViewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A missing address or start time still shows the label with nothing after it, so joining
        // the strings never prints the word null.
        holder.result_address.setText(datas.get(position).getAddress() != null ? "地点:" + datas.get(position).getAddress() : "地点:");
        holder.result_data.setText(datas.get(position).getStartTime() != null ? "时间:" + datas.get(position).getStartTime() : "时间:");

        // A null title becomes an empty string, so a recycled row does not keep the title from its
        // last bind.
        holder.title.setText(datas.get(position).getResName() == null ? "" : datas.get(position).getResName());
//           预约状态 (RESERVE_STATUS_0-待审核，RESERVE_STATUS_1-通过，待使用，RESERVE_STATUS_2-审核不通过，RESERVE_STATUS_3-已使用）
        holder.order_state.setBackgroundColor(Color.parseColor("#FFE0523D"));
        // Codes 0 and 1 keep the red badge, and codes 2 and 3 switch it to grey; the text is set
        // per case.
        switch (datas.get(position).getReserveStatus()) {
            case "RESERVE_STATUS_0":
                holder.order_state.setText("待审核");
                break;
            case "RESERVE_STATUS_1":
                holder.order_state.setText("待使用");
                break;
            case "RESERVE_STATUS_2":
                holder.order_state.setText("审核不通过");
                holder.order_state.setBackgroundColor(Color.parseColor("#FF9A9A9A"));//灰色

                break;
            case "RESERVE_STATUS_3":
                holder.order_state.setText("已使用");
                holder.order_state.setBackgroundColor(Color.parseColor("#FF9A9A9A"));//灰色

                break;
        }
        // The file root is given to Glide unchanged, unlike the poster URLs in the other adapters,
        // which get a base in front when relative.
        Glide.with(mContext).load(datas.get(position).getFileRoot()).placeholder(R.mipmap.default_pic).into(holder.pic);
        // The tag is the list index, since this adapter binds entries at the same position without
        // an offset.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        } else {
            // The row count equals the list size, and a null list gives no rows.
            return datas.size();
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    //    3、自定义 ViewHolder 内部类 ，泛型为 RecyclerView.ViewHolder，其中定义 item 中的各个控件对象
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView order_state, title, result_address, result_data;

        public ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.pic);
            title = itemView.findViewById(R.id.result_title);
            order_state = itemView.findViewById(R.id.order_state);
            result_address = itemView.findViewById(R.id.result_address);
            result_data = itemView.findViewById(R.id.result_data);
        }
    }

    //2、因为在RecyclerView的源码中并没有设置点击事件的方法，所以我们就需要自定义接口，来实现点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    //自定义一个接口，用来实现RecyclerView 的点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

}
