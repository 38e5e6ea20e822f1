/*
 * Shows search results as RecyclerView rows with an image, title, address and time.
 * onBindViewHolder formats each field, using empty text where data is missing, and picks an image
 * address prefix from the path. It also stores the position as the view tag. onClick, registered
 * on every row in onCreateViewHolder, passes that tag to the listener from setOnItemClickListener.
 */
package lanvatix.cn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lanvatix.cn.R;
import lanvatix.cn.bean.SearchBean;
import lanvatix.cn.utils.DateUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> implements View.OnClickListener {


    private Context mContext;
    private List<SearchBean.ReturnDataBean> results;


    public SearchResultAdapter(Context mContext, List<SearchBean.ReturnDataBean> results) {
        this.mContext = mContext;
        this.results = results;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        ImageView img_result;
        TextView result_title;
        TextView result_space;
        TextView result_date;
        public ViewHolder(View itemView) {
            super(itemView);
            img_result = itemView.findViewById(R.id.img_result);
            result_title = itemView.findViewById(R.id.result_title);
            result_space = itemView.findViewById(R.id.result_space);
            result_date = itemView.findViewById(R.id.result_date);

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_recycle_item_searchresult
                , parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty update time shows nothing; otherwise DateUtils converts the timestamp and the
        // text gets the "时间:" (time) label in front.
        holder.result_date.setText("".equals(results.get(position).getUpdateTime())?"":"时间:"+ DateUtils.timeStamp2Date(results.get(position).getUpdateTime(),""));
        // A null address and an empty one both leave the line blank instead of showing the "地址:"
        // label alone.
        holder.result_space.setText(results.get(position).getAddress()!=null && !results.get(position).getAddress().equals("")?"地址:"+results.get(position).getAddress():"");
        holder.result_title.setText(results.get(position).getResName()==""?"":results.get(position).getResName());
        // TextUtils.isEmpty also catches null, so url is never null when the prefix checks below
        // run.
        String url = !TextUtils.isEmpty(results.get(position).getFileRoot())?results.get(position).getFileRoot():"";
        // 活动图片与其他资源图片使用不同的地址前缀
        url = url.startsWith("http://") ? url:(url.startsWith("/res/activity/")?"http://culture.example/standard/nationalculturecloud"+ url:"http://images.example/"+ url);
        Glide.with(mContext)
                .load(url)

                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .into(holder.img_result);

        // onClick reads this position back and passes it to the listener.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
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

    private SearchResultAdapter.OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(SearchResultAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
