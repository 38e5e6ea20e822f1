/*
 * Binds volunteer recruitments to rows of the search-result layout and reports taps through
 * CommendAdapter's listener type. The adapter is the click listener of every row. Each bind stores
 * the row's position in the view tag, and onClick reads it back. The list is held by reference,
 * and a null list shows no rows. Until a listener is set, taps are ignored.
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
import lanvatix.cn.bean.VolunteerBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * "志愿服务": one row per volunteer recruitment with its image, title and time, in the row layout of
 * the search results. The clicked position is the index in datas.
 */
public class VolunteerAdapter extends RecyclerView.Adapter<VolunteerAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Typed as CommendAdapter's listener, so any implementation of that interface fits here,
     * including the nested one below.
     */
    private CommendAdapter.OnItemClickListener mOnItemClickListener = null;

    private List<VolunteerBean.ReturnDataBean> datas;


    public VolunteerAdapter(Context mContext, List<VolunteerBean.ReturnDataBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public VolunteerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the search-result row layout; ViewHolder hides its spacer view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_searchresult, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);

        // One listener per created view; the position always comes from the tag.
        view.setOnClickListener(this);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(VolunteerAdapter.ViewHolder holder, int position) {
        holder.title.setText(datas.get(position).getResName() == null ? "" : datas.get(position).getResName());
        // A non-null time t shows as 时间:t; a null shows empty text, so a recycled row keeps no old
        // value.
        holder.date.setText(datas.get(position).getCreateTime() == null ? "" : "时间:" + datas.get(position).getCreateTime());
        // default_pic is shown until the image has loaded.
        Glide.with(mContext).load(datas.get(position).getFileRoot()).placeholder(R.mipmap.default_pic).into(holder.pic);
        // Updated on every bind, so a reused view reports its current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The unboxed tag is the position last bound to this view.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView title, date;

        public ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.img_result);
            title = itemView.findViewById(R.id.result_title);
            date = itemView.findViewById(R.id.result_date);
            // GONE removes the spacer from layout, so it takes no room.
            itemView.findViewById(R.id.result_space).setVisibility(View.GONE);
        }
    }

    /**
     * Takes CommendAdapter's listener, as VolunteerActivity passes; OnItemClickListener below is one
     * too.
     */
    public void setOnItemClickListener(CommendAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Adds no methods; it only inherits onItemClick(View, int), so an implementation of it also
     * fits the setter above.
     */
    public interface OnItemClickListener extends CommendAdapter.OnItemClickListener {
    }

}
