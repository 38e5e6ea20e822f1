/*
 * Binds each list item to a name, a description and an image whose view is sized to half the
 * screen width while keeping the image's aspect ratio. A first Glide request fetches the bitmap at
 * its original size only to learn its dimensions. Its callback sets the view's size and then loads
 * the same URL into the view. The pending sizing request is kept in the item view's tag so that a
 * recycled holder can cancel it.
 */
package lanvatix.cn.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import lanvatix.cn.R;
import lanvatix.cn.bean.AHHLBean;
import lanvatix.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AHHLNewAdapter extends BaseQuickAdapter<AHHLBean.ReturnDataBean, BaseViewHolder> {

    public AHHLNewAdapter(int layoutResId, List<AHHLBean.ReturnDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, AHHLBean.ReturnDataBean item) {
        helper.setText(R.id.hl_name,item.getResName());
        helper.setText(R.id.watch,item.getResDesc());
        String url = item.getFileRoot() == null ? "" : item.getFileRoot();
        final String finalRealUrl = url.startsWith("http://") ? url : ("http://oss.example/" + url + "?x-oss-process=image/quality,q_1");
        // A reused holder first cancels the size request of the item it showed before.
        Object previous = helper.itemView.getTag(R.id.masonry_item_img);
        if (previous != null) {
            // Without this, a late callback from the previous item could resize the view and load
            // the wrong image into the reused holder.
            Glide.clear((Target<?>) previous);
        }
        // 按半屏宽度和图片宽高比设置图片控件大小后再加载
        helper.itemView.setTag(R.id.masonry_item_img, Glide.with(mContext).load(finalRealUrl).asBitmap().placeholder(R.mipmap.default_pic).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int height = resource.getHeight();
                int width = resource.getWidth();
                // Half the screen width sets the cell width, and the height scales with it; for
                // example, on a 1080-pixel screen an 800×1200 image gets a 540×810 cell (1200 ×
                // 540 / 800).
                int cellWidth = ScreenUtils.getScreenWidth(mContext) / 2;
                int cellHeight = height * cellWidth / width;
                ViewGroup.LayoutParams layoutParams = helper.getView(R.id.masonry_item_img).getLayoutParams();
                layoutParams.width = cellWidth;
                layoutParams.height = cellHeight;
                helper.getView(R.id.masonry_item_img).setLayoutParams(layoutParams);
                // Loads the image a second time, now into the resized view, with the same
                // placeholder.
                Glide.with(mContext).load(finalRealUrl).placeholder(R.mipmap.default_pic).into((ImageView) helper.getView(R.id.masonry_item_img));

            }
        }));
    }

}
