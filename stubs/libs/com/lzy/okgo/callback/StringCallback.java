// Stand-in for OkGo 3.x's StringCallback (com.lzy.okgo.callback.StringCallback): the body as text.
package com.lzy.okgo.callback;

import android.os.Handler;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class StringCallback extends Callback<String> {

    public StringCallback() {
    }

    /** Reads the body in the charset of its Content-Type, UTF-8 when none is named. */
    @Override
    public String convertResponse(okhttp3.Response response, Handler mainHandler) throws IOException {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
