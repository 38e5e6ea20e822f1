/*
 * Binds favourite entries to item_fav rows and passes taps on through OnItemClickListener. The
 * adapter itself is the click listener of every row view. onBindViewHolder writes the row's
 * position into the view tag, and onClick reads it back. On each bind the delete view gets a new
 * listener that carries that bind's position. The list is held by reference, so the caller changes
 * it and then refreshes the adapter; with no listener set, taps do nothing.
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
import lanvatix.cn.bean.FavBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * "我的收藏": one row per favourite with its image, title and time. A tap on the row goes to
 * onItemClick, a tap on "取消收藏" to onDeletClick.
 */
public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Null until setOnItemClickListener is called; both click paths check it before calling.
     */
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Kept by reference and may be null, which getItemCount treats as zero rows.
     */
    private List<FavBean.ReturnDataBean> datas;


    public FavAdapter(Context mContext, List<FavBean.ReturnDataBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public FavAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fav, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);

        // Set once per created view rather than per bind, since one listener serves every row and
        // finds the position through the tag.
        view.setOnClickListener(this);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(FavAdapter.ViewHolder holder, final int position) {
        // setText runs on every bind, so a recycled row never keeps an old title or time; null
        // values show as empty text.
        holder.title.setText(datas.get(position).getResName() == null ? "" : datas.get(position).getResName());
        holder.date.setText(datas.get(position).getCreateTime() == null ? "" : datas.get(position).getCreateTime());
        // default_pic is shown until Glide has loaded the image for this row.
        Glide.with(mContext).load(datas.get(position).getFileRoot()).placeholder(R.mipmap.default_pic).into(holder.pic);
        // The tag is refreshed on every bind, so a recycled view reports the position it currently
        // shows.
        holder.itemView.setTag(position);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // position is the value captured when this row was last bound.
                    mOnItemClickListener.onDeletClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer stored in onBindViewHolder, and the cast unboxes it.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView title, date, delete;

        public ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.pic);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Both methods receive an index into datas.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onDeletClick(View view, int position);
    }

}
