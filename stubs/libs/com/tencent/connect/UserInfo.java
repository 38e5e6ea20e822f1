// Stand-in for the QQ connect SDK's UserInfo: answers the signed-in user's profile with a nickname.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * On the main thread: a JSONObject with "ret" 0 and "nickname" (made from the openid) when the
     * token has an openid and access token, else onError.
     */
    public void getUserInfo(final IUiListener listener) {
        final String openId = token.getOpenId();
        final boolean signedIn = openId != null && !openId.isEmpty() && token.getAccessToken() != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!signedIn) {
                    listener.onError(new UiError(-1, "not signed in", null));
                    return;
                }
                JSONObject info = new JSONObject();
                try {
                    info.put("ret", 0);
                    info.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(info);
            }
        });
    }
}
