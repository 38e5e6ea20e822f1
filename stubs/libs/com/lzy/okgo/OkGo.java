// Stand-in for OkGo 3.x's entry point (com.lzy.okgo.OkGo): requests go through OkHttp.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Holds the application, the OkHttp client every request uses and the calls still running.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient;
    private final Set<Call> calls = new LinkedHashSet<>();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Keeps the application: its cache folder holds cached bodies and downloads. */
    public OkGo init(Application app) {
        context = app;
        return this;
    }

    /** The client given here is used for every request started afterwards. */
    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public Context getContext() {
        return context;
    }

    /** Cancels every call still running whose request carries the tag; none of them reaches onSuccess, onError or onCacheSuccess. */
    public void cancelTag(Object tag) {
        List<Call> running = new ArrayList<>();
        synchronized (calls) {
            for (Iterator<Call> it = calls.iterator(); it.hasNext(); ) {
                Call call = it.next();
                if (tag.equals(call.request().tag())) {
                    running.add(call);
                    it.remove();
                }
            }
        }
        for (Call call : running) {
            call.cancel();
        }
    }

    public void addCall(Call call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    public void removeCall(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }
}
