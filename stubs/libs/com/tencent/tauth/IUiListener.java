// Stand-in for the QQ connect SDK's IUiListener: the answer to a sign-in or user-info call.
package com.tencent.tauth;

public interface IUiListener {

    /** The call succeeded; the argument is an org.json.JSONObject with the answer. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
