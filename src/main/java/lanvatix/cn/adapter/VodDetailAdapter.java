/*
 * Shows every entry of a list of resource entries in the same row layout, with no offset, so the
 * adapter position and the list index are the same. onCreateViewHolder inflates each row with the
 * adapter as its shared click handler. onBindViewHolder writes the counts and title, builds the
 * poster path, sizes the image from the screen width and tags the row with its position. onClick
 * passes that tag to the listener set through setOnItemClickListener.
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
import lanvatix.cn.bean.VodDetailBean;
import lanvatix.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class VodDetailAdapter extends RecyclerView.Adapter<VodDetailAdapter.ViewHolder> implements View.OnClickListener {
    private List<VodDetailBean.ReturnDataBean> datas;
    private Context mContext;

    /**
     * Null until a listener is registered, and while it stays null, onClick does nothing.
     */
    private OnItemClickListener mOnItemClickListener=null;


    public VodDetailAdapter(Context context , List<VodDetailBean.ReturnDataBean> datas){
        this.mContext=context;
        this.datas=datas;
    }

    @Override
    public VodDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_learningart,parent,false);
        ViewHolder holder=new ViewHolder(view);
        // A single handler, this adapter, serves every row; the row is identified later by its
        // tag.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(VodDetailAdapter.ViewHolder holder, final int position) {
        holder.setIsRecyclable(true);
        holder.comment.setText(""+datas.get(position).getCommentNum()+"");
        holder.praise.setText(""+datas.get(position).getTotalPraise()+"");
        holder.watch.setText(""+datas.get(position).getAccessNum()+"");
        holder.title.setText(datas.get(position).getResName());

        // A null poster is turned into an empty path first, so startsWith below never sees null;
        // relative paths get a fixed host prefix.
        String poster ="";
        if (datas.get(position).getPoster()==null){
            poster ="";
        }else{
            poster=datas.get(position).getPoster();
        }
        if (!poster.startsWith("http://")){
            poster= "http://media.example/res"+poster;
        }
        ViewGroup.LayoutParams layoutParams=holder.pic.getLayoutParams();
        // Each column is half of (screen width minus 30), and the height is two thirds of that;
        // for 720 pixels this is 345 by 230.
        layoutParams.width=(ScreenUtils.getScreenWidth(mContext)-30)/2;
        layoutParams.height=(ScreenUtils.getScreenWidth(mContext)-30)/2*2/3;
        holder.pic.setLayoutParams(layoutParams);
        // override makes Glide decode to the computed box size, and skipMemoryCache(true) keeps
        // the image out of Glide's memory cache, so a rebound row loads it again instead of
        // reusing a cached bitmap.
        Glide.with(mContext) .load(poster).placeholder(R.mipmap.default_pic) .override(layoutParams.width,layoutParams.height).skipMemoryCache(true).into(holder.pic);
        // Because there is no offset here, this tag is also the datas index for the clicked entry.
        holder.itemView.setTag(position);
    }
    @Override
    public int getItemCount() {
        // Exactly one row per entry; a null list gives zero.
        return datas==null?0:datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView pic;
        TextView title,watch,praise,comment;
        public ViewHolder(View itemView) {
            super(itemView);
            pic=itemView.findViewById(R.id.art_pic);
            title=itemView.findViewById(R.id.art_title);
            watch=itemView.findViewById(R.id.watch);
            praise=itemView.findViewById(R.id.praise);
            comment=itemView.findViewById(R.id.comment);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (mOnItemClickListener!=null)
        {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    public static interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }


    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mOnItemClickListener=listener;
    }

}
