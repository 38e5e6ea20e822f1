// Stand-in for OkGo 3.x's callback base (com.lzy.okgo.callback): the steps a request reports, all on the main thread.
package com.lzy.okgo.callback;

import android.os.Handler;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

/**
 * A request calls onStart, then one of onSuccess, onCacheSuccess or onError, then onFinish. A call
 * cancelled by OkGo.cancelTag only gets onFinish.
 */
public abstract class Callback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    /** The body kept for the request's cache key, given when the request itself failed. */
    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }

    /**
     * Turns the HTTP response into the body type; runs on OkHttp's thread and may post progress
     * to the main thread through mainHandler.
     */
    public abstract T convertResponse(okhttp3.Response response, Handler mainHandler) throws IOException;
}
