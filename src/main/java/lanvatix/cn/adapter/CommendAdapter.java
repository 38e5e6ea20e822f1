/*
 * Adapter for the home list that can show one optional header view above the activity rows. Once a
 * header is set, item count, view type and data index all shift by one. Position 0 becomes the
 * header and data index = layout position − 1. Rows get a 16:9 poster and text fields, and each
 * row click forwards the position stored in its tag to the registered listener.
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
import lanvatix.cn.bean.ActivityListBean;
import lanvatix.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 首页适配器
 */

public class CommendAdapter extends RecyclerView.Adapter<CommendAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<ActivityListBean.ReturnDataBean> datas;

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;

    private View mHeaderView;
    private TextView number;

    public CommendAdapter(Context context, List<ActivityListBean.ReturnDataBean> list) {
        mContext = context;
        datas = list;
    }

    /**
     * Announces one inserted item at position 0 so the RecyclerView shows the header without a
     * full refresh; the count from getItemCount grows by one at the same moment.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView(View headerView) {
        return mHeaderView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the caller's own view and gets no click listener, so tapping it
        // never reaches onItemClick.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            //此处直接用ViewHolder泛型传值就可以得到这个headerView控件的ViewHolder
            return new ViewHolder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_commend, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The header is only wrapped, never bound; every field access below applies to data rows
        // only.
        if (getItemViewType(position) == TYPE_HEADER) return;
        int pos = getRealPosition(holder);

        //数据对应 修改Header后，这里的position会与数据错位，所以默认有headerview时候比较麻烦(也可以继续往上转，在各个回调里面来处理)
        holder.praise.setText(datas.get(pos).getTotalPraise() + "");
        holder.comment.setText(datas.get(pos).getCommentNum() + "");
        holder.watch.setText(datas.get(pos).getAccessNum() + "");
        holder.title.setText(datas.get(pos).getName());
        holder.date.setText(datas.get(pos).getStartDate());
        holder.address.setText(datas.get(pos).getAddress());
        String url = datas.get(pos).getPoster() == null ? "" :datas.get(pos).getPoster();
        final String finalRealUrl = url.startsWith("http://") ? url : ("http://media.example/standard/nationalculturecloud" + url);
        ViewGroup.LayoutParams layoutParams = holder.pic.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(mContext);
        layoutParams.height = ScreenUtils.getScreenWidth(mContext)*9/16;
        holder.pic.setLayoutParams(layoutParams);
        Glide.with(mContext).load(finalRealUrl).placeholder(R.mipmap.default_pic).into(holder.pic);
        // 将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);

    }

    /**
     * Converts a holder's layout position to a data index; with a header, layout position 3 maps
     * to data index 2, and without one the index is the position itself.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int postion = holder.getLayoutPosition();
        return mHeaderView == null ? postion : postion - 1;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header when present; a null data list is not guarded here.
        return mHeaderView == null ? datas.size() : datas.size() + 1;
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position, which counts the header, so with a header the listener
        // receives data index + 1.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取位置
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Only position 0 becomes a header, and only while a header view is set; every other position
     * is a normal row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView title, watch, praise, comment, address, date;

        public ViewHolder(View v) {
            super(v);
            pic = v.findViewById(R.id.pic);
            title = v.findViewById(R.id.title);
            watch = v.findViewById(R.id.watch);
            praise = v.findViewById(R.id.praise);
            comment = v.findViewById(R.id.comment);
            address = v.findViewById(R.id.address);
            date = v.findViewById(R.id.date);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {

        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
