/*
 * Measures and clears the internal and external cache directories, touching the external one only
 * while external storage is mounted. getTotalCacheSize walks both trees adding file lengths, then
 * formats the total with getFormatSize.
 */
package lanvatix.cn.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存目录（内部 cache 与外部 cache）的大小统计和清理。
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    /** 缓存总大小，不足 1KB 时为 "0K"，否则如 "12.34KB"、"1.50MB"。 */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /** 删除缓存目录里的全部内容。 */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before deletion because File.delete fails on a non-empty
            // directory; the top directory itself is kept.
            deleteContents(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        // getExternalCacheDir can return null, which counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Each step divides by 1024 and returns at the first unit below 1: 1536 bytes gives 1.50KB,
     * 1572864 bytes gives 1.50MB, and 1023 bytes gives 0K.
     */
    static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return format(gigaByte) + "GB";
        }
        return format(teraBytes) + "TB";
    }

    private static String format(double value) {
        // Going through Double.toString makes rounding work on the shortest decimal text, so 1.005
        // rounds half up to 1.01 instead of following the double's binary value.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
