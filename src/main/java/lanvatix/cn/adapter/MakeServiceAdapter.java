/*
 * Lists orderable services, one row per list entry at the same index. Each row shows the name,
 * description, order count, an order-state label and a poster. The row view carries its position
 * as a tag, and onClick hands that position to the listener set through setOnItemClickListener.
 * When no listener is set, clicks do nothing.
 */
package lanvatix.cn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lanvatix.cn.R;
import lanvatix.cn.bean.ServiceBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class MakeServiceAdapter extends RecyclerView.Adapter<MakeServiceAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    private List<ServiceBean.ReturnDataBean> datas;


    public MakeServiceAdapter(Context mContext, List<ServiceBean.ReturnDataBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public MakeServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_service, parent, false);

        ViewHolder mViewHolder = new ViewHolder(view);

        view.setOnClickListener(this);
        return mViewHolder;

    }

    @Override
    public void onBindViewHolder(MakeServiceAdapter.ViewHolder holder, final int position) {
        holder.title.setText(datas.get(position).getResName());
        holder.result_sub_title.setText(datas.get(position).getResDesc());
        // The count is added to a fixed label, so a count of 5 reads 已点单5.
        holder.done.setText("已点单" + datas.get(position).getOrderCount());
        //  "orderFlag": 0没有点过 1点过
        if (datas.get(position).getOrderFlag() == 0) {
            holder.flag.setText("我要点单");
        } else if (datas.get(position).getOrderFlag() == 1) {
            holder.flag.setText("我已点单");
        }



        String imgurl;
        if (datas.get(position).getPosterImgUrl() == null) {
            imgurl = "";
        } else {
            imgurl = datas.get(position).getPosterImgUrl();
        }
        if (!imgurl.startsWith("http://")) {
            imgurl = "http://images.example/" + imgurl;
        }

        Glide.with(mContext).load(imgurl).placeholder(R.mipmap.default_pic).into(holder.pic);

        // The tag lets the shared onClick find which row was clicked without keeping a holder
        // reference.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        } else {
            // The row count equals the list size, so an empty or null list shows no rows.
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView title, result_sub_title, done, flag;


        public ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.img_result);
            title = itemView.findViewById(R.id.result_title);
            result_sub_title = itemView.findViewById(R.id.result_sub_title);
            done = itemView.findViewById(R.id.done);
            flag = itemView.findViewById(R.id.flag);


        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    //2、因为在RecyclerView的源码中并没有设置点击事件的方法，所以我们就需要自定义接口，来实现点击事件

    //自定义一个接口，用来实现RecyclerView 的点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

}
