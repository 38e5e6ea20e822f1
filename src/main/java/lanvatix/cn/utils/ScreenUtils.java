/*
 * Reads screen metrics from a Context's display metrics.
 */
package lanvatix.cn.utils;

import android.content.Context;

/**
 * 屏幕尺寸与 dp 换算。
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** 屏幕宽度（像素）。 */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** dp 转像素，四舍五入。 */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative values. For
        // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dpValue * density + 0.5f);
    }
}
