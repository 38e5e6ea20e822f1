/*
 * Shows hot review items as full-width 16:9 cards and skips the first three entries of the list it
 * is given. onCreateViewHolder inflates a row and makes this adapter its click handler.
 * onBindViewHolder fills the watcher count, title and poster from entry position+3, sizes the card
 * and tags the row with its position. onClick reads that tag back and passes it to the registered
 * listener. The list is kept by reference, so changes made to it by the caller show up on the next
 * bind.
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
import lanvatix.cn.bean.HotLiveBean;
import lanvatix.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class LiveReviewAdaper extends RecyclerView.Adapter<LiveReviewAdaper.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private CommendAdapter.OnItemClickListener mOnItemClickListener = null;

    private List<HotLiveBean.ReturnDataBean> datas;


    public LiveReviewAdaper(Context mContext, List<HotLiveBean.ReturnDataBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public LiveReviewAdaper.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_hot_review, parent, false);

        ViewHolder mViewHolder = new ViewHolder(view);

        // This adapter is the one click handler for every row; the clicked row is found from the
        // tag that onBindViewHolder sets.
        view.setOnClickListener(this);
        return mViewHolder;

    }

    @Override
    public void onBindViewHolder(LiveReviewAdaper.ViewHolder holder, int position) {
        // Row position maps to list entry position+3, so row 0 shows the fourth entry. The watcher
        // count is joined with an empty string to turn it into text.
        holder.watch.setText(datas.get(position + 3).getPeople() + "");
        holder.title.setText(datas.get(position + 3).getResName());
        String imgurl;
        if (datas.get(position + 3).getPoster() == null) {
            imgurl = "";
        } else {
            imgurl = datas.get(position + 3).getPoster();
        }
        if (!imgurl.startsWith("http://")) {
            imgurl = "http://images.example/" + imgurl;
        }

        ViewGroup.LayoutParams para; //定义一个布局
        para = holder.rl_container.getLayoutParams();
        para.width = ScreenUtils.getScreenWidth(mContext); //宽度为屏幕宽度
        // The height is 9/16 of the screen width, using integer maths, so a 1080 px screen gives
        // 1080*9/16 = 607.
        para.height = ScreenUtils.getScreenWidth(mContext)*9/16;
        holder.rl_container.setLayoutParams(para); //设置布局
        Glide.with(mContext).load(imgurl).placeholder(R.mipmap.default_pic).into(holder.pic);

        // The tag holds the row position, not the list index, so a listener that reads the list
        // must add 3 itself.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        } else {
            // This count matches the +3 offset in onBindViewHolder: 10 entries give 7 rows, and
            // the last row reads index 9. Three entries or fewer give no rows.
            return Math.max(datas.size()-3, 0);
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
        TextView title, watch;
        RelativeLayout rl_container;

        public ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.pic);
            title = itemView.findViewById(R.id.title);
            watch = itemView.findViewById(R.id.watch);
            rl_container = itemView.findViewById(R.id.rl_container);
        }
    }


    public void setOnItemClickListener(CommendAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    //2、因为在RecyclerView的源码中并没有设置点击事件的方法，所以我们就需要自定义接口，来实现点击事件

    //自定义一个接口，用来实现RecyclerView 的点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
