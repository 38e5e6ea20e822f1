/*
 * Starts the app process: it keeps the application Context in a static field, creates and
 * registers the WeChat API object, and installs a shared OkHttpClient into OkGo, in that order.
 * createOkHttpClient reads the api.server system property each time it is called. When the
 * property is set, it adds ApiServerInterceptor, which rebuilds every outgoing URL with that
 * server's scheme, host and port and keeps the path and query. getContext and mWxApi return null
 * until onCreate has run.
 */
package lanvatix.cn;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用入口：保存全局 Context，注册微信，初始化网络请求。
 */
public class App extends Application {

    /** 微信开放平台的 AppID，与 LoginActivity 换取 access_token 时用的是同一个。 */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * JVM 系统属性：设置后（例如 http://127.0.0.1:8899）所有请求都发往它的协议、主机和端口，
     * 路径和参数不变；未设置时请求发往代码里写的地址。
     */
    public static final String API_SERVER_PROPERTY = "api.server";

    /**
     * One value for the connect, read and write timeouts alike, so each phase of a request may
     * wait up to 60000 ms before it fails.
     */
    private static final long TIMEOUT_MILLIS = 60000;

    /**
     * Assigned once in onCreate to the application Context, which lasts as long as the process;
     * getContext returns null before that.
     */
    private static Context context;

    /**
     * Public, static and mutable: registerToWX assigns it, and it stays null until onCreate runs.
     */
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the two calls below, so getContext already returns a value while they run.
        context = getApplicationContext();
        registerToWX();
        initOkGo();
    }

    public static Context getContext() {
        return context;
    }

    private void registerToWX() {
        // The API object is created for WX_APP_ID and registered with the same constant, so the
        // two ids cannot differ.
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        mWxApi.registerApp(WX_APP_ID);
    }

    private void initOkGo() {
        // OkGo gets this Application and the client built below, so every OkGo request uses those
        // timeouts and, when api.server is set, the address rewrite.
        OkGo.getInstance().init(this).setOkHttpClient(createOkHttpClient());
    }

    /** 应用自己的 OkHttpClient；设置了 api.server 时带上改写地址的拦截器。 */
    public static OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        // Read at build time only, so setting the property after a client is built does not change
        // that client; a missing or empty value means no interceptor and URLs stay as written.
        String server = System.getProperty(API_SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            // HttpUrl.get throws IllegalArgumentException for a value that is not a well-formed
            // http or https URL, so a bad api.server makes client creation fail at startup instead
            // of on each request.
            builder.addInterceptor(new ApiServerInterceptor(HttpUrl.get(server)));
        }
        return builder.build();
    }

    /** 把请求的协议、主机和端口换成 api.server 的，路径和查询参数保留。 */
    static class ApiServerInterceptor implements Interceptor {

        /**
         * Only its scheme, host and port are read; any path it has is ignored.
         */
        private final HttpUrl server;

        ApiServerInterceptor(HttpUrl server) {
            this.server = server;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Example: with api.server set to http on port 8899, a request to https on its default
            // port becomes http on 8899 with the same path and query. When the property names no
            // port, server.port() gives the scheme default, 80 for http.
            HttpUrl url = request.url().newBuilder()
                    .scheme(server.scheme())
                    .host(server.host())
                    .port(server.port())
                    .build();
            // Request is immutable, so a copy with the new URL is sent on; the method, headers and
            // body carry over unchanged.
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
