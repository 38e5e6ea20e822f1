/*
 * Shows service resources as RecyclerView rows but leaves out the first four entries, so row n is
 * bound from entry n + 4 and getItemCount shrinks by the same four. onCreateViewHolder inflates
 * each row and makes the adapter its click listener. onBindViewHolder fills the texts and image
 * and stores the row position as the view tag. onClick reads that tag back and calls the listener
 * set through setOnItemClickListener. The list is held by reference; the adapter does not copy it.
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

public class NewMakeServiceAdapter extends RecyclerView.Adapter<NewMakeServiceAdapter.ViewHolder> implements View.OnClickListener {


    private Context mContext;
    private List<ServiceBean.ReturnDataBean> datas;


    public NewMakeServiceAdapter(Context mContext, List<ServiceBean.ReturnDataBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        ImageView pic;
        TextView title;
        TextView done;
        TextView flag;
        TextView result_sub_title;

        public ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.img_result);
            title = itemView.findViewById(R.id.result_title);
            result_sub_title = itemView.findViewById(R.id.result_sub_title);
            done = itemView.findViewById(R.id.done);
            flag = itemView.findViewById(R.id.flag);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_service
                , parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // One listener, the adapter itself, serves every row; rows are told apart only by the tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 前4条数据不在此列表中显示
        holder.title.setText(datas.get(position + 4).getResName());

        holder.result_sub_title.setText(datas.get(position + 4).getResDesc());
        holder.done.setText("已点单" + datas.get(position + 4).getOrderCount());
        // Only flags 0 and 1 set the button text; any other value leaves whatever text the view
        // already had.
        if (datas.get(position + 4).getOrderFlag() == 0) {
            holder.flag.setText("我要点单");
        } else if (datas.get(position + 4).getOrderFlag() == 1) {
            holder.flag.setText("我已点单");
        }


        String picUrl = "";
        if (datas.get(position + 4).getPosterImgUrl() == null) {
            picUrl = "";
        } else {
            picUrl = datas.get(position + 4).getPosterImgUrl();
        }
        // Relative poster paths get the general image prefix in front, and so does the empty
        // string from a null poster.
        picUrl = !picUrl.startsWith("http://") ? "http://images.example/" + picUrl : picUrl;

        Glide.with(mContext)
                .load(picUrl)
                .placeholder(R.mipmap.default_pic)
                .into(holder.pic);




        // The tag is the row position, not the data index: row 2 reports position 2 while its data
        // is entry 6, so a listener that reads datas must add 4 itself.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // The four skipped entries are subtracted, for example 10 entries give 6 rows. Four
        // entries or fewer give no rows.
        return datas == null ? 0 : Math.max(datas.size() - 4, 0);
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    //    定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private NewMakeServiceAdapter.OnItemClickListener mOnItemClickListener = null;

    /**
     * Can be set before or after rows exist, because onClick reads the field on each click; null
     * stops clicks from being forwarded.
     */
    public void setOnItemClickListener(NewMakeServiceAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
