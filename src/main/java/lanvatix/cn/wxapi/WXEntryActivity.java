/*
 * Receives answers from the WeChat SDK. Each incoming intent, first or new, goes to the SDK's
 * handleIntent, which calls back onReq or onResp. onResp turns the answer into a broadcast limited
 * to this app's package and then closes the activity.
 */
package lanvatix.cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import lanvatix.cn.App;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's answer to the sign-in request of LoginActivity: passes it on as the "WeiXinLog" broadcast
 * (status: signed in or not, code: the authorization code), then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // Without a registered API object, or for an intent the SDK does not accept, the activity
        // closes at once.
        if (App.mWxApi == null || !App.mWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("WeiXinLog");
        intent.setPackage(getPackageName());
        // status is true only for ERR_OK, and code is null for any answer that is not a sign-in
        // response.
        intent.putExtra("status", resp.errCode == BaseResp.ErrCode.ERR_OK);
        intent.putExtra("code", resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : null);
        sendBroadcast(intent);
        finish();
    }
}
