// Stand-in for the old WeChat SDK's IWXAPI implementation: acts as an installed WeChat that approves every sign-in.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

class StandInWXAPI implements IWXAPI {

    /** Extras of the intent sent to the app's WXEntryActivity; EXTRA_COMMAND marks a sign-in answer. */
    static final String EXTRA_COMMAND = "wx_stand_in.command";
    static final String COMMAND_SEND_AUTH = "send_auth";
    static final String EXTRA_ERR_CODE = "wx_stand_in.err_code";
    static final String EXTRA_CODE = "wx_stand_in.code";
    static final String EXTRA_STATE = "wx_stand_in.state";
    static final String EXTRA_TRANSACTION = "wx_stand_in.transaction";

    private static final String PREFS = "wx_stand_in";

    private final Context context;
    private final String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    /** Nothing to register with: the stand-in accepts any app id. */
    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    /**
     * Answers a SendAuth.Req at once with a new authorization code, by starting
     * <package>.wxapi.WXEntryActivity in a new task. Other requests are not handled. The code is
     * "identity.nonce": the identity is made once per app id and kept, so that the same device
     * signs in as the same WeChat user, and the backend stand-in maps it to that user's openid.
     */
    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        SendAuth.Req auth = (SendAuth.Req) req;
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXEntryActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_COMMAND, COMMAND_SEND_AUTH);
        intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "identity_" + appId;
        String identity = prefs.getString(key, null);
        if (identity == null) {
            identity = newId();
            prefs.edit().putString(key, identity).apply();
        }
        intent.putExtra(EXTRA_CODE, identity + "." + newId());
        intent.putExtra(EXTRA_STATE, auth.state);
        intent.putExtra(EXTRA_TRANSACTION, auth.transaction);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Hands the SendAuth.Resp carried by an intent from sendReq to handler.onResp; false for any other intent. */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !COMMAND_SEND_AUTH.equals(intent.getStringExtra(EXTRA_COMMAND))) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
