// Stand-in for OkGo 3.x's request base (com.lzy.okgo.request.base.Request): builds and runs one HTTP call.
package com.lzy.okgo.request.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;

/**
 * Parameters are kept in the order first given; POST sends them as a UTF-8 form body, GET as the
 * query. The OkHttp client set on OkGo when execute runs carries the call.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Object CACHE_LOCK = new Object();

    private final String url;
    private final String method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private String cacheKey;
    private CacheMode cacheMode;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /** A null value is skipped; a key given again replaces its value. */
    public R params(String key, String value, boolean... isReplace) {
        // The isReplace flag is ignored in this stub, so a repeated key always replaces its
        // earlier value. In OkGo, passing false keeps both values under the key.
        if (value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart(this);
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(Request.this);
                }
            });
        }
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliver(main, null, callback, new Response<T>(null, null), false);
            return;
        }
        final Call call = okGo.getOkHttpClient().newCall(build(httpUrl));
        okGo.addCall(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                okGo.removeCall(call);
                failed(main, call, callback, null);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                try {
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        failed(main, call, callback, response.message());
                        return;
                    }
                    T body;
                    try {
                        body = callback.convertResponse(response, main);
                    } catch (IOException | RuntimeException e) {
                        failed(main, call, callback, response.message());
                        return;
                    }
                    // This stub stores a body only when a cache mode and key are both set and the
                    // converted body is a String. Any other body type is never cached here.
                    if (cacheMode != null && cacheKey != null && body instanceof String) {
                        writeCache((String) body);
                    }
                    deliver(main, call, callback, new Response<>(body, response.message()), false);
                } finally {
                    response.close();
                    okGo.removeCall(call);
                }
            }
        });
    }

    private okhttp3.Request build(HttpUrl httpUrl) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if ("POST".equals(method)) {
            FormBody.Builder form = new FormBody.Builder(UTF_8);
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            builder.url(httpUrl).post(form.build());
        } else {
            HttpUrl.Builder query = httpUrl.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
            builder.url(query.build()).get();
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    /** A failed request hands back the body kept for its cache key, when there is one, else an error. */
    private void failed(Handler main, Call call, Callback<T> callback, String message) {
        // This stub reads the cache only for REQUEST_FAILED_READ_CACHE, and only after a failure.
        // Other modes never read it here. In OkGo, FIRST_CACHE_THEN_REQUEST delivers the cached
        // body through onCacheSuccess before the network answer arrives.
        String cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? readCache() : null;
        if (cached != null) {
            deliver(main, call, callback, new Response<>((T) cached, message), true);
        } else {
            deliver(main, call, callback, new Response<T>(null, message), false);
        }
    }

    private void deliver(Handler main, final Call call, final Callback<T> callback,
                         final Response<T> response, final boolean fromCache) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (call == null || !call.isCanceled()) {
                    if (response.body() == null) {
                        callback.onError(response);
                    } else if (fromCache) {
                        callback.onCacheSuccess(response);
                    } else {
                        callback.onSuccess(response);
                    }
                }
                callback.onFinish();
            }
        });
    }

    private File cacheFile() {
        Context context = OkGo.getInstance().getContext();
        if (context == null) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        for (byte b : cacheKey.getBytes(UTF_8)) {
            name.append(String.format("%02x", b));
        }
        return new File(new File(context.getCacheDir(), "okgo"), name.toString());
    }

    private void writeCache(String body) {
        File file = cacheFile();
        if (file == null) {
            return;
        }
        synchronized (CACHE_LOCK) {
            File dir = file.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    out.write(body.getBytes(UTF_8));
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                file.delete();
            }
        }
    }

    private String readCache() {
        if (cacheKey == null) {
            return null;
        }
        File file = cacheFile();
        if (file == null) {
            return null;
        }
        synchronized (CACHE_LOCK) {
            if (!file.isFile()) {
                return null;
            }
            try {
                InputStream in = new FileInputStream(file);
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    return new String(bytes.toByteArray(), UTF_8);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                return null;
            }
        }
    }
}
