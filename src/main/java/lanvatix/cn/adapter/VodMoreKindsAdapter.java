/*
 * Fills a grid of image-only tiles from a list of entries, starting from the list's fourth item.
 * Rows are inflated with the adapter as their shared click handler, and binding builds a poster
 * path, sizes the image from the screen width and tags the row with its adapter position for
 * onClick. The listener type this adapter stores and accepts is
 * CommendAdapter.OnItemClickListener; the OnItemClickListener nested here is a separate type.
 */
package lanvatix.cn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import lanvatix.cn.R;
import lanvatix.cn.bean.VodKindsBean;
import lanvatix.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class VodMoreKindsAdapter extends RecyclerView.Adapter<VodMoreKindsAdapter.ViewHolder> implements View.OnClickListener {
    private List<VodKindsBean.ReturnDataBean> datas;
    private Context mContext;

    /**
     * Null until setOnItemClickListener is called, and clicks are dropped while it is null.
     */
    private CommendAdapter.OnItemClickListener mOnItemClickListener=null;


    public VodMoreKindsAdapter(Context context , List<VodKindsBean.ReturnDataBean> datas){
        this.mContext=context;
        this.datas=datas;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses its own tile layout, which holds only the image view found by ViewHolder.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_vod_morekinds,parent,false);
        ViewHolder holder=new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // the list is shown from its fourth entry on
        String poster ="";
        if (datas.get(position+3).getPoster()==null){
            poster ="";
        }else{
            poster=datas.get(position+3).getPoster();
        }
        if (!poster.startsWith("http://")){
            poster= "http://vod-images.example/"+poster;
        }

        ViewGroup.LayoutParams layoutParams=holder.pic.getLayoutParams();
        // Half of (screen width minus 30) wide and two thirds of that high; for example, 1080
        // pixels gives 525 by 350.
        layoutParams.width=(ScreenUtils.getScreenWidth(mContext)-30)/2;
        layoutParams.height=(ScreenUtils.getScreenWidth(mContext)-30)/2*2/3;
        holder.pic.setLayoutParams(layoutParams);
        Glide.with(mContext) .load(poster).placeholder(R.mipmap.default_pic) .into(holder.pic);
        // Adapter position only; the entry shown in this row is datas at position plus 3.
        holder.itemView.setTag(position);
    }
    @Override
    public int getItemCount() {
        // Three fewer than the list size, matching the offset of 3 in onBindViewHolder; null gives
        // zero.
        return datas==null?0:datas.size()-3;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView pic;
        public ViewHolder(View itemView) {
            super(itemView);
            // Each tile binds just this image; no text views are looked up.
            pic=itemView.findViewById(R.id.vod_kind);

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


    /**
     * Takes CommendAdapter's listener type, the same type as the stored field, so a CommendAdapter
     * listener can be passed straight in.
     */
    public void setOnItemClickListener(CommendAdapter.OnItemClickListener listener)
    {
        this.mOnItemClickListener=listener;
    }

}
