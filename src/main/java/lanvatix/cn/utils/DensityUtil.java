/*
 * Converts dp to pixels by delegating to ScreenUtils.dip2px, so both give the same rounded result.
 */
package lanvatix.cn.utils;

import android.content.Context;

/**
 * dp 与 px 的换算。
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return ScreenUtils.dip2px(context, dpValue);
    }
}
