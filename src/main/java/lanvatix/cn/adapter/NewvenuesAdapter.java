/*
 * Shows venues as RecyclerView rows with a picture and a name. onCreateViewHolder inflates each
 * row and registers the adapter as its click listener. onBindViewHolder sizes the picture, fills
 * it and the name, and stores the position as the view tag, which onClick passes to the listener
 * set through setOnItemClickListener. Every entry of venues is shown, in order, with none skipped.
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
import lanvatix.cn.bean.VenuesListBean;
import lanvatix.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class NewvenuesAdapter extends RecyclerView.Adapter<NewvenuesAdapter.ViewHolder> implements View.OnClickListener{


    private Context mContext;
    private List<VenuesListBean> venues;


    public NewvenuesAdapter(Context mContext, List<VenuesListBean> venues) {
        this.mContext = mContext;
        this.venues = venues;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView pic;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.iv_venues);
            title = itemView.findViewById(R.id.title_venues);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_vunues
                , parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {


        ViewGroup.LayoutParams linearParams = holder.pic.getLayoutParams(); //取控件pic当前的布局参数
        linearParams.width = ScreenUtils.getScreenWidth(mContext)/2;// 控件的宽强制设成屏幕宽的一半
        // The integer steps run left to right: a 1080-pixel screen gives 1080 / 2 = 540 wide and
        // 540 * 3 / 5 = 324 high.
        linearParams.height = ScreenUtils.getScreenWidth(mContext)/2*3/5;
        holder.pic.setLayoutParams(linearParams);

        final VenuesListBean item = venues.get(position);
        holder.title.setText(item.getName());
        // SOURCE disk caching keeps the downloaded original, and the address from getImg is used
        // as it is, with no prefix added.
        Glide.with(mContext)
                .load(item.getImg())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)

                .placeholder(R.mipmap.default_pic)
                .into(holder.pic);
        holder.itemView.setTag(position);





    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are asked for.
        return venues == null ? 0 : venues.size();
    }





    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }
    //    定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private NewvenuesAdapter.OnItemClickListener mOnItemClickListener = null;

    /**
     * onClick reads this field on every click, so with a null listener clicks are simply dropped.
     */
    public void setOnItemClickListener(NewvenuesAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
