/*
 * Tests the app's helper rules under Robolectric: the exact mobile-number check,
 * date-string-to-timestamp parsing, the empty read of an unset preference key, the cache size text
 * and cache clearing, and that saving a user account reaches the local stub server. One server is
 * started before the first test and stopped after the last, and all tests share it.
 */
package lanvatix.cn.utils;

import android.content.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import lanvatix.cn.App;
import lanvatix.cn.Backend;
import lanvatix.cn.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the app's own utils that the screens rest on (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Shared by every test in the class. Visit counts are compared before and after a call rather
     * than read as absolute numbers, so earlier requests do not change the result.
     */
    private static StubServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = Backend.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Test
    public void mobileIsElevenDigitsStartingWith1Then3To9() {
        assertTrue(RegexUtils.isMobileExact("13800000001"));
        assertTrue(RegexUtils.isMobileExact("19912345678"));
        assertFalse(RegexUtils.isMobileExact("12800000001"));
        assertFalse(RegexUtils.isMobileExact("1380000000"));
        assertFalse(RegexUtils.isMobileExact("138000000012"));
        assertFalse(RegexUtils.isMobileExact("23800000001"));
        assertFalse(RegexUtils.isMobileExact("1380000000a"));
        assertFalse(RegexUtils.isMobileExact(null));
    }

    @Test
    public void stopWindowBoundsAsMainActivityReadsThem() {
        // Both timestamps are compared with a GregorianCalendar in the default time zone, so the
        // parse must use that same zone.
        long start = DateUtils.getTimestamp("2021-06-30 23:59:59", "yyyy-MM-dd HH:mm:ss");
        long end = DateUtils.getTimestamp("2021-07-03 00:00:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals(new GregorianCalendar(2021, Calendar.JUNE, 30, 23, 59, 59).getTimeInMillis(), start);
        // Two days plus one second: 2 * 24 * 3600 * 1000 = 172800000, plus 1000 gives 172801000 ms
        // between the two bounds.
        assertEquals(start + 2 * 24 * 3600 * 1000L + 1000, end);
        // A string that does not fit the pattern gives 0 instead of throwing.
        assertEquals(0, DateUtils.getTimestamp("2021/07/01", "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void unsetKeyReadsEmpty() {
        assertEquals("", SpUtil.getInstance().getString("userId"));
    }

    @Test
    public void cacheSizeAndClear() throws Exception {
        Context context = App.getContext();
        File file = new File(context.getCacheDir(), "pics/a.bin");
        // mkdirs returns false if the folder already exists, so this only passes when the cache
        // holds no pics folder yet.
        assertTrue(file.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 3 * 1024 = 3072 bytes, which the size text shows as "3.00KB". After clearing, an
            // empty cache shows as "0K", a different format.
            out.write(new byte[3 * 1024]);
        }
        assertEquals("3.00KB", DataCleanManager.getTotalCacheSize(context));
        DataCleanManager.clearAllCache(context);
        assertFalse(file.exists());
        assertEquals("0K", DataCleanManager.getTotalCacheSize(context));
    }

    @Test
    public void apiServerSendsTheAppsRequestsToTheLocalServer() {
        int before = server.visits("755");
        SaveUserAccnumUtils.SaveUser("755");
        // The count is read before the save, so the condition waits for exactly one more visit for
        // the same key.
        Backend.await(() -> server.visits("755") == before + 1);
    }
}
