/*
 * Binds venue items in a BaseQuickAdapter with its own VenuesViewHolder; convert calls the
 * holder's bind methods to set the name, room count, address, poster and logo. The holder sizes
 * its container once, when it is created, to the full screen width at 16:9. refresh replaces the
 * contents of the list given to the constructor in place. It then notifies both RecyclerView and a
 * separate DataSetObservable.
 */
package lanvatix.cn.adapter;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanvatix.cn.App;
import lanvatix.cn.R;
import lanvatix.cn.bean.VenuesBean;
import lanvatix.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VenuesAdapter extends BaseQuickAdapter<VenuesBean.ReturnDataBean, VenuesAdapter.VenuesViewHolder> {
    /**
     * Observers registered here hear of changes only through notifyListDataSetChanged, which
     * refresh calls after notifyDataSetChanged.
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();
    /**
     * The same list object the constructor passes to the base adapter; refresh edits it in place
     * and does not replace it.
     */
    private List<VenuesBean.ReturnDataBean> datas;

    public VenuesAdapter(int layoutResId, List<VenuesBean.ReturnDataBean> data) {
        super(layoutResId, data);
        datas = data;
    }

    public VenuesAdapter refresh(List<VenuesBean.ReturnDataBean> data) {
        // Because the list is cleared before the add, data must be a different list object:
        // passing the held list itself would leave it empty.
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
        notifyListDataSetChanged();
        return this;
    }


    public void notifyListDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    public static class VenuesViewHolder extends BaseViewHolder {
        private TextView venues_name;
        private TextView venues_room;
        private TextView venues_address;
        private RelativeLayout rl_venues;
        private ImageView item_image;
        private ImageView item_head;


        public VenuesViewHolder(View itemView) {
            super(itemView);
            venues_name = itemView.findViewById(R.id.venues_name);
            venues_room = itemView.findViewById(R.id.venues_room);
            venues_address = itemView.findViewById(R.id.venues_address);
            rl_venues = itemView.findViewById(R.id.rl_venues);
            item_image = itemView.findViewById(R.id.pic);
            item_head = itemView.findViewById(R.id.venues_logo);


            ViewGroup.LayoutParams linearParams = rl_venues.getLayoutParams(); //取控件rl_venues当前的布局参数
            linearParams.width = ScreenUtils.getScreenWidth(App.getContext());// 控件的宽强制设成屏幕的宽
            // This runs in the constructor, so the size is set once per holder and not on each
            // bind; a 1080-pixel screen gives a 1080 x 607 box.
            linearParams.height = ScreenUtils.getScreenWidth(App.getContext()) * 9 / 16;
            rl_venues.setLayoutParams(linearParams);
        }

        public void bindTitle(String title) {
            venues_name.setText(title);
        }

        /**
         * Shows the room label. convert hides it again for a venue without rooms.
         */
        public void showRoomNum() {
            venues_room.setVisibility(View.VISIBLE);
        }

        public void bindRoomNum(String nums) {
            venues_room.setText(nums);
        }

        public void bindAddress(String address) {
            venues_address.setText(address);
        }

        /**
         * Poster and logo are loaded as given, with no address prefix, through the application
         * context with SOURCE disk caching.
         */
        public void bindImage(String url) {
            Glide.with(App.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)

                    .placeholder(R.mipmap.default_pic)
                    .into(item_image);
        }

        public void bindLogo(String logo) {
            Glide.with(App.getContext())
                    .load(logo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)

                    .placeholder(R.mipmap.default_pic)
                    .into(item_head);

        }
    }

    @Override
    protected void convert(VenuesViewHolder helper, VenuesBean.ReturnDataBean item) {
        helper.bindTitle(item.getName());
        // A room count of 0 hides the room label, which a reused row may still show.
        if (item.getRoomNum() != 0) {
            helper.showRoomNum();
            helper.bindRoomNum(item.getRoomNum() + "个活动室");
        } else {
            helper.venues_room.setVisibility(View.GONE);
        }
        helper.bindAddress(item.getAddress());
        helper.bindImage(item.getPoster());
        helper.bindLogo(item.getImagecode());
    }
}
