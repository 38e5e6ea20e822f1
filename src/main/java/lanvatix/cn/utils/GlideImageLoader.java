/*
 * Adapts Glide to the banner library's ImageLoader, so each banner page's image source is handed
 * straight to Glide for loading.
 */
package lanvatix.cn.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

import lanvatix.cn.R;

/**
 * Banner 的图片加载器，用 Glide 加载，加载中和失败时显示默认图。
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path is passed through as an Object, so whatever Glide's load accepts can be used. The
        // default picture covers both the loading period and any failure.
        Glide.with(context)
                .load(path)
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .centerCrop()
                .into(imageView);
    }
}
