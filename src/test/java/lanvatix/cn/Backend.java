package lanvatix.cn;

import android.os.Looper;

import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import lanvatix.cn.stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the backend stand-in on a free port, the app pointed at it (api.server), and waiting for replies. */
public final class Backend {

    private Backend() {
    }

    /** Starts a fresh stand-in and points the app's client at it. */
    public static StubServer start() throws IOException {
        StubServer server = StubServer.start(0);
        System.setProperty(App.API_SERVER_PROPERTY, server.baseUrl());
        OkGo.getInstance().setOkHttpClient(App.createOkHttpClient());
        return server;
    }

    /** Runs what reaches the main thread until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
