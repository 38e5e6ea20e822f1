// Stand-in for the old WeChat SDK's SendAuth: the sign-in request and its answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** The authorization code the app exchanges for a token. */
        public String code;
        /** The state of the request, sent back unchanged. */
        public String state;
    }
}
