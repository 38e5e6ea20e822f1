/*
 * Shows live items as tiles about half the screen wide and skips the first seven entries of the
 * given list. Binding reads entry position+7 for the watcher count, title and poster, sizes the
 * container from the screen width, and loads the poster scaled to that size. The row tag carries
 * the row position back through onClick to the listener set by setOnItemClickListener.
 */
package lanvatix.cn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanvatix.cn.R;
import lanvatix.cn.bean.AnHuiStarLiveBean;
import lanvatix.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class MoreAnHuiStarLiveAdaper extends RecyclerView.Adapter<MoreAnHuiStarLiveAdaper.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    private List<AnHuiStarLiveBean.ReturnDataBean> datas;


    public MoreAnHuiStarLiveAdaper(Context mContext, List<AnHuiStarLiveBean.ReturnDataBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public MoreAnHuiStarLiveAdaper.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_hotlive, parent, false);

        ViewHolder mViewHolder = new ViewHolder(view);

        view.setOnClickListener(this);
        return mViewHolder;

    }

    @Override
    public void onBindViewHolder(MoreAnHuiStarLiveAdaper.ViewHolder holder, int position) {
        // Row 0 shows list index 7; the count is joined with an empty string to make it text.
        holder.watch.setText(datas.get(position+7).getPeople()+"");
        holder.title.setText(datas.get(position+7).getResName() );
        String imgurl;

        if (datas.get(position+7).getPoster()==null){
            imgurl = "" ;
        }else {
            imgurl = datas.get(position+7).getPoster();
        }

        if(!imgurl.startsWith("http://")){
            // Relative posters here get a different base from the other adapters. A null or empty
            // poster resolves to that base alone.
            imgurl="http://media.example/standard/nationalculturecloud" +imgurl;
        }

        ViewGroup.LayoutParams para; //定义一个布局
        para = holder.rongqi.getLayoutParams();
        para.width = (ScreenUtils.getScreenWidth(mContext)- ScreenUtils.dip2px(mContext,10))/2;
        // The width is the screen width minus dip2px(10), halved, and the height is two thirds of
        // that width in integer steps. If dip2px returns 30 on a 1080 px screen, the tile is 525
        // by 350.
        para.height = (ScreenUtils.getScreenWidth(mContext)- ScreenUtils.dip2px(mContext,10))/2*2/3;
        holder.rongqi.setLayoutParams(para); //设置布局

        // Glide decodes the image to the container's computed size and does not keep it in its
        // memory cache.
        Glide.with(mContext)
                .load(imgurl)
                .placeholder(R.mipmap.default_pic)
                .override(para.width, para.height)
                .skipMemoryCache( true )
                .into(holder.pic);

        // The tag is the row position, so the list entry behind a click is at tag+7.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        } else {
            // The count gives seven fewer rows than entries, to match the +7 offset used when
            // binding.
            return datas.size()-7;
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder  {
        ImageView pic;
        TextView title, watch, praise, comment;
        RelativeLayout rongqi;
        public ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.art_pic);
            title = itemView.findViewById(R.id.art_title);
            watch = itemView.findViewById(R.id.watch);
            rongqi = itemView.findViewById(R.id.rongqi);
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
