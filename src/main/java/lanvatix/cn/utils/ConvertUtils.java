/*
 * Reads a whole stream into a UTF-8 string; SelectVenuesActivity uses it for its bundled city
 * list.
 */
package lanvatix.cn.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据转换。
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    /** 把输入流全部读成 UTF-8 字符串，读完关闭流。 */
    public static String toString(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens once on the full byte array, so a multibyte character split across
            // two reads stays intact.
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }
}
