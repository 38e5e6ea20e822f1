/*
 * Reports network connectivity from the active network of the application-wide context. Both
 * public checks share one private lookup.
 */
package lanvatix.cn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lanvatix.cn.App;

/**
 * 网络状态。
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    /** 当前是否有可用的网络连接。 */
    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // A null result means either no ConnectivityManager or no active network, and both count
        // as "not connected".
        return info != null && info.isConnected();
    }

    /** 当前连接是否为 Wi-Fi。 */
    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // Wi-Fi requires the same connected check plus the network type. A connected mobile
        // network therefore returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Uses App.getContext(), so callers need no Context of their own.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
