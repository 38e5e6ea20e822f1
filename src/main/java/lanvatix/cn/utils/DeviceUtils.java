/*
 * Returns an identifier for the device. It tries the system ANDROID_ID first, then a value already
 * saved in SpUtil, and finally a fresh random one.
 */
package lanvatix.cn.utils;

import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import lanvatix.cn.App;

/**
 * 设备标识。
 */
public class DeviceUtils {

    /** 一批旧设备共有的 ANDROID_ID，不能用来区分设备。 */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private DeviceUtils() {
    }

    /**
     * 本设备的唯一标识：ANDROID_ID；取不到时沿用 SpUtil 中 "UUID" 下已存的标识，
     * 还没有则新生成一个随机 UUID（MainActivity 每次启动把结果存回 "UUID"）。
     */
    public static String getUniqueID() {
        String androidId = Settings.Secure.getString(App.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // An empty ID, or the one value shared by many devices, falls through to the stored or
        // generated identifier.
        if (!TextUtils.isEmpty(androidId) && !SHARED_ANDROID_ID.equals(androidId)) {
            return androidId;
        }
        String saved = SpUtil.getInstance().getString("UUID");
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        // This gives 32 hex characters with the dashes removed. Nothing is stored here, so each
        // call returns a different value until a caller saves one under "UUID".
        return UUID.randomUUID().toString().replace("-", "");
    }
}
