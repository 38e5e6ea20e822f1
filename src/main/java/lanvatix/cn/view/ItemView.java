/*
 * Builds a card from an image filling the frame with a translucent title strip pinned to its
 * bottom.
 */
package lanvatix.cn.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import lanvatix.cn.R;

/**
 * 首页推荐卡片：图片铺满，标题压在图片底部。
 */
public class ItemView extends FrameLayout {

    private final ImageView imageView;
    private final TextView titleView;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image is added first, so the title added afterwards is drawn on top of it. It shows
        // the default picture until setImg is called.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.default_pic);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The strip is half-transparent black, so white text stays readable over any image.
        titleView.setBackgroundColor(0x80000000);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Padding is 4dp vertically and 8dp horizontally, truncated to whole pixels. At density 2
        // that is 8px by 16px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding * 2, padding, padding * 2, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // A null or empty title hides the strip completely, so no empty dark bar covers the image.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setImg(String url) {
        // The load is tied to the view's context lifecycle. The default picture shows while
        // loading and if the load fails.
        Glide.with(getContext())
                .load(url)
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .centerCrop()
                .into(imageView);
    }
}
