/*
 * Shows service resources with a picture, a title and view, praise and comment counts, skipping
 * the first four entries so row n binds entry n + 4. onCreateViewHolder inflates each row and
 * registers the adapter as its click listener. onBindViewHolder fills the counts and title, builds
 * the poster address and sizes the picture to half of the screen width less 30 pixels. It then
 * loads the picture through Glide at that size and tags the row with its position for onClick and
 * the listener from setOnItemClickListener.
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
import lanvatix.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> implements View.OnClickListener {


    private Context mContext;
    private List<ServiceBean.ReturnDataBean> datas;


    public ServiceAdapter(Context mContext, List<ServiceBean.ReturnDataBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        ImageView pic;
        TextView title;
        TextView watch;
        TextView praise;
        TextView comment;

        public ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.art_pic);
            title = itemView.findViewById(R.id.art_title);
            watch = itemView.findViewById(R.id.watch);
            praise = itemView.findViewById(R.id.praise);
            comment = itemView.findViewById(R.id.comment);

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_learningart
                , parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Allows reuse of the holder, so RecyclerView may hand it to another row later.
        holder.setIsRecyclable(true);

        // 前4条数据不在此列表中显示
        holder.comment.setText(datas.get(position+4).getCommentNum() + "");
        holder.praise.setText(datas.get(position+4).getPraiseNum() + "");
        holder.watch.setText(datas.get(position+4).getAccessNum() + "");
        holder.title.setText(datas.get(position+4).getResName());

        String picUrl = "";
        // A null poster address becomes the empty string, which then gets the site prefix below.
        if (datas.get(position+4).getPosterImgUrl() != null) {
            picUrl = datas.get(position+4).getPosterImgUrl();
        } else {
            picUrl = "";
        }
        picUrl = picUrl.startsWith("http://") ? picUrl : "http://culture.example/standard/nationalculturecloud" + picUrl;


        ViewGroup.LayoutParams linearParams = holder.pic.getLayoutParams(); //取控件pic当前的布局参数
        linearParams.width = (ScreenUtils.getScreenWidth(mContext)-30)/2;// 控件的宽设成(屏幕宽-30)的一半
        // On a 1080-pixel screen: (1080 - 30) / 2 = 525 wide, then 525 * 2 / 3 = 350 high.
        linearParams.height = ((ScreenUtils.getScreenWidth(mContext)-30)/2)*2/3;
        holder.pic.setLayoutParams(linearParams);

        // override asks Glide for a bitmap of exactly the box computed above. skipMemoryCache
        // keeps the result out of the memory cache, so each bind fetches it again instead of
        // taking it from memory.
        Glide.with(mContext)
                .load(picUrl)
                .placeholder(R.mipmap.default_pic)
                .override(linearParams.width, linearParams.height)


                .skipMemoryCache(true)
                .into(holder.pic);

        // The tag is the row position, while the bound entry is position + 4; for example, row 0
        // shows entry 4.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // 4 leading entries are excluded, for example 12 entries give 8 rows. Four entries or
        // fewer give no rows.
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

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
