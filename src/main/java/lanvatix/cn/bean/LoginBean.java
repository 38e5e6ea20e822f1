/*
 * Holds a login reply: an int code, a message and a single nested user record instead of a list.
 * The record bundles identity, profile and token strings, each stored and returned unchanged, with
 * null until set.
 */
package lanvatix.cn.bean;

/**
 * Login reply (api_post_postUserLogin); returnCode 40000 = success. WechatLoginBean extends it.
 */
public class LoginBean {

    private int returnCode;
    private String returnMsg;
    /**
     * One object, not a list; null until setReturnData runs, so calling a getter on it before then
     * throws NullPointerException.
     */
    private ReturnDataBean returnData;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {

        /**
         * userId is a String, unlike the int ids of the paged beans in this package, so ids are
         * compared with equals rather than ==.
         */
        private String userId;
        private String userName;
        private String userZhcnName;
        private String userMobile;
        /**
         * Stored as a raw String code; no mapping to a display value happens here.
         */
        private String userSexDic;
        private String userIconUrl;
        /**
         * Held as given in a plain field; this class neither validates nor refreshes it.
         */
        private String token;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserZhcnName() {
            return userZhcnName;
        }

        public void setUserZhcnName(String userZhcnName) {
            this.userZhcnName = userZhcnName;
        }

        public String getUserMobile() {
            return userMobile;
        }

        public void setUserMobile(String userMobile) {
            this.userMobile = userMobile;
        }

        public String getUserSexDic() {
            return userSexDic;
        }

        public void setUserSexDic(String userSexDic) {
            this.userSexDic = userSexDic;
        }

        public String getUserIconUrl() {
            return userIconUrl;
        }

        public void setUserIconUrl(String userIconUrl) {
            this.userIconUrl = userIconUrl;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
