/*
 * Wraps one private SharedPreferences file behind a process-wide singleton, with typed get and put
 * helpers for strings, ints and booleans.
 */
package lanvatix.cn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import lanvatix.cn.App;

/**
 * 应用的 SharedPreferences（文件名 app_config）。未保存过的键：getString 为 ""，getInt 为 0。
 */
public class SpUtil {

    private static final String NAME = "app_config";

    /**
     * This is shared by every caller. It is replaced whenever App.getContext() returns a different
     * object.
     */
    private static SpUtil instance;

    private final Context context;
    private final SharedPreferences sp;

    private SpUtil(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The method is synchronized so that concurrent first calls build only one instance. Comparing
     * contexts keeps the preferences tied to the current application context.
     */
    public static synchronized SpUtil getInstance() {
        Context context = App.getContext();
        if (instance == null || instance.context != context) {
            instance = new SpUtil(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Unlike the string and int getters, the caller chooses the default here.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
