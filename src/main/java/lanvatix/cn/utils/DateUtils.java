/*
 * Converts between date strings and millisecond timestamps, using the device's default time zone
 * and locale for both directions.
 */
package lanvatix.cn.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时间戳的转换（本机时区）。
 */
public class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    /** 按 pattern 解析 date，得到毫秒时间戳；无法解析时为 0。 */
    public static long getTimestamp(String date, String pattern) {
        // A null date or an empty pattern cannot be parsed, so it returns the same 0 as a parse
        // failure. A caller cannot tell these apart from a real epoch-zero time.
        if (date == null || TextUtils.isEmpty(pattern)) {
            return 0;
        }
        try {
            // A pattern that SimpleDateFormat rejects throws IllegalArgumentException, and the
            // catch below turns that into 0 as well.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * 时间戳（10 位为秒，13 位为毫秒）按 format 格式化，format 为空时用 yyyy-MM-dd HH:mm:ss；
     * 时间戳为空或不是数字时为 ""。
     */
    public static String timeStamp2Date(String timestamp, String format) {
        // The value is trimmed here and again below, so " 123 " is accepted. Signs, decimal points
        // and an empty string all give "".
        if (timestamp == null || !timestamp.trim().matches("\\d+")) {
            return "";
        }
        long time = Long.parseLong(timestamp.trim());
        // Ten digits or fewer are read as seconds. For example, "1500" becomes 1500000 ms, while a
        // 13-digit value is used as milliseconds unchanged.
        if (timestamp.trim().length() <= 10) {
            time *= 1000;
        }
        String pattern = TextUtils.isEmpty(format) ? DEFAULT_PATTERN : format;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
