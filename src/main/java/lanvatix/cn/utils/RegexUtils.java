/*
 * Checks input against precompiled regular expressions.
 */
package lanvatix.cn.utils;

import java.util.regex.Pattern;

/**
 * 正则校验。
 */
public class RegexUtils {

    /** 大陆手机号：11 位数字，1 开头，第二位 3-9。 */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence input) {
        // null returns false. matches() needs the whole input to fit, so a 10-digit or 12-digit
        // string fails.
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
