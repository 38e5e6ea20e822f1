/*
 * Shows category posters as image-only tiles half the screen wide, starting at the fourth entry of
 * the given list. Binding reads entry position+3, sizes the image and loads the poster. The row
 * tag holds the row position, which onClick passes to a listener of type
 * CommendAdapter.OnItemClickListener, the type setOnItemClickListener also takes.
 */
package lanvatix.cn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import lanvatix.cn.R;
import lanvatix.cn.bean.MakeServiceTopBean;
import lanvatix.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class MakeserviceMoreKindsAdapter extends RecyclerView.Adapter<MakeserviceMoreKindsAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private CommendAdapter.OnItemClickListener mOnItemClickListener = null;

    private List<MakeServiceTopBean.ReturnDataBean> datas;


    public MakeserviceMoreKindsAdapter(Context mContext, List<MakeServiceTopBean.ReturnDataBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public MakeserviceMoreKindsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_vod_morekinds, parent, false);

        ViewHolder mViewHolder = new ViewHolder(view);

        view.setOnClickListener(this);
        return mViewHolder;

    }

    @Override
    public void onBindViewHolder(MakeserviceMoreKindsAdapter.ViewHolder holder, int position) {
        String imgurl;
        // Entry position+3 is read, so row 0 shows list index 3 and the last row shows the last
        // entry.
        if (datas.get(position + 3).getPoster() == null) {
            imgurl = "";
        } else {
            imgurl = datas.get(position + 3).getPoster();
        }
        if (!imgurl.startsWith("http://")) {
            imgurl = "http://images.example/" + imgurl;
        }
        ViewGroup.LayoutParams para; //定义一个布局
        para = holder.pic.getLayoutParams();
        para.width = (ScreenUtils.getScreenWidth(mContext) - 30)/2;
        // The width is half of the screen width minus 30 px, and the height is two thirds of that,
        // worked left to right in integer steps: a 1080 px screen gives 1050/2 = 525 wide, then
        // 525*2/3 = 350 high.
        para.height  =  (ScreenUtils.getScreenWidth(mContext) - 30)/2*2/3;
        holder.pic.setLayoutParams(para); //设置布局


        Glide.with(mContext).load(imgurl).placeholder(R.mipmap.default_pic).into(holder.pic);

        // The tag is the row position, so the list entry behind a click is at tag+3.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        } else {
            // The count gives three fewer rows than entries, to match the +3 offset used when
            // binding.
            return datas.size()-3;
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

        public ViewHolder(View view) {
            super(view);

            pic = view.findViewById(R.id.vod_kind);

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
