// Stand-in for the old WeChat SDK's BaseResp: WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    /** ErrCode.ERR_OK when the request succeeded. */
    public int errCode;
    /** The transaction of the request answered. */
    public String transaction;
}
