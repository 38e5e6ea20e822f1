/*
 * Binds a RecyclerView grid to a list of resource entries, skipping the list's first four items,
 * which no row ever reads. onCreateViewHolder inflates each row and registers the adapter itself
 * as that row's click handler. onBindViewHolder fills in the counts, the title and a poster image,
 * sizes the image from the screen width, and stores the row's adapter position as its view tag.
 * onClick later reads that tag and hands it to the OnItemClickListener that was set, so a click
 * reports the adapter position rather than the index into datas.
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
import lanvatix.cn.bean.LearningArtBean;
import lanvatix.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class VodAdapter extends RecyclerView.Adapter<VodAdapter.ViewHolder> implements View.OnClickListener {
    private List<LearningArtBean.ReturnDataBean> datas;
    private Context mContext;

    /**
     * Stays null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener=null;


    public VodAdapter(Context context , List<LearningArtBean.ReturnDataBean> datas){
        this.mContext=context;
        this.datas=datas;

    }

    @Override
    public VodAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the row itself, while passing parent keeps
        // the layout's own size parameters.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_learningart,parent,false);
        ViewHolder holder=new ViewHolder(view);
        // The adapter is the one listener for every row; onClick can tell rows apart only by the
        // tag written during binding.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(VodAdapter.ViewHolder holder, final int position) {
        holder.setIsRecyclable(true);
        // the list is shown from its fifth entry on
        holder.comment.setText(""+datas.get(position+4).getCommentNum()+"");
        holder.praise.setText(""+datas.get(position+4).getTotalPraise()+"");
        holder.watch.setText(""+datas.get(position+4).getAccessNum()+"");
        holder.title.setText(datas.get(position+4).getResName());

        String poster ="";
        if (datas.get(position+4).getPoster()==null){
            poster ="";
        }else{
            poster=datas.get(position+4).getPoster();
        }
        if (!poster.startsWith("http://")){
            poster= "http://media.example/res"+poster;
        }

        ViewGroup.LayoutParams layoutParams=holder.pic.getLayoutParams();
        // Two columns share the screen width less 30 pixels, and the height is two thirds of the
        // column width, with integer division at each step: a 1080-pixel screen gives (1050/2)=525
        // wide and 525*2/3=350 high.
        layoutParams.width=(ScreenUtils.getScreenWidth(mContext)-30)/2;
        layoutParams.height=(ScreenUtils.getScreenWidth(mContext)-30)/2*2/3;
        holder.pic.setLayoutParams(layoutParams);
        Glide.with(mContext) .load(poster).placeholder(R.mipmap.default_pic) .into(holder.pic);
        // The tag is the adapter position; the matching datas entry sits four places further on.
        holder.itemView.setTag(position);
    }
    @Override
    public int getItemCount() {
        // Four fewer than the list size, matching the offset read in onBindViewHolder; a null list
        // yields zero rows.
        return datas==null?0:datas.size()-4;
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
