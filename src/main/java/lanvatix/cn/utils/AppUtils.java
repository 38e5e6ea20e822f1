/*
 * Reads this app's own version code and name from the package manager, with fallbacks when the
 * lookup fails.
 */
package lanvatix.cn.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息。
 */
public class AppUtils {

    private AppUtils() {
    }

    /** 当前安装包的 versionCode，读取失败时为 0。 */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** 当前安装包的 versionName，读取失败时为 ""。 */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for basic package info only; a missing package gives null, which the
            // callers turn into 0 or an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
