/*
 * Shows category rows, each with its own clickable choees area beside the main row click.
 * onBindViewHolder fills the name, a count text and the poster, and attaches a handler to the
 * choees layout that calls onDeletClick with the bound position. Clicks on the rest of the row go
 * through onClick and the position tag to onItemClick. Both callbacks go to the same listener, so
 * whoever sets it must implement both methods.
 */
package lanvatix.cn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanvatix.cn.R;
import lanvatix.cn.bean.MakeServiceTopBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class MakeServiceTopAdapter extends RecyclerView.Adapter<MakeServiceTopAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    private List<MakeServiceTopBean.ReturnDataBean> topData;
     private Boolean isDeletable=true;


    public MakeServiceTopAdapter(Context mContext, List<MakeServiceTopBean.ReturnDataBean> topData) {
        this.mContext = mContext;
        this.topData = topData;

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MakeServiceTopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_servicetop, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);

        view.setOnClickListener(this);
        return mViewHolder;


    }

    @Override
    public void onBindViewHolder(MakeServiceTopAdapter.ViewHolder holder, final int position) {
        holder.title.setText(topData.get(position).getCategoryName());
        // The number shown before 个节目 is the value of getCategoryID, so 12 reads 12个节目.
        holder.num.setText(topData.get(position).getCategoryID()+"个节目");
        holder.title.setText(topData.get(position).getCategoryName());



        String imgurl;
        if (topData.get(position).getPoster()==null){
            imgurl = "" ;
        }else {
            imgurl = topData.get(position).getPoster();
        }
        if(!imgurl.startsWith("http://")){
            imgurl="http://images.example/" +imgurl;
        }

        Glide.with(mContext).load(imgurl).placeholder(R.mipmap.default_pic).into(holder.pic);
        // The row tag is read by onClick for the main row click, while the choees click below uses
        // the captured position instead.
        holder.itemView.setTag(position);
        // A new handler is made on every bind and replaces the old one. A recycled row therefore
        // reports the position it was last bound to, taken from the final parameter captured here.
        holder.choees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDeletClick(v, position);
                }

            }



        });

    }

    @Override
    public int getItemCount() {
        if (topData == null) {
            return 0;
        } else {
            // The row count is the size of the category list, and a null list gives no rows.
            return topData.size();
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
        TextView title, num;
        LinearLayout choees;


        public ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.pic);
            title = itemView.findViewById(R.id.name);
            num = itemView.findViewById(R.id.num);
            choees= itemView.findViewById(R.id.choees);


        }

    }



    //自定义一个接口，用来实现RecyclerView 的点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onDeletClick(View view,int position);


    }

}
