/*
 * Holds a status code and message with a single user record, not a list, under returnData. The
 * record is a static nested bean whose accessors store and return fields unchanged, with no
 * validation. Fields read as null, or 0 for ints, until their setters run.
 */
package lanvatix.cn.bean;

public class UserInfoBean {

    private int returnCode;
    private String returnMsg;
    /**
     * Null until setReturnData runs; the stored reference is returned, not a copy.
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

        private String idCard;
        /**
         * userBirth and userBindMobile are typed Object, so any value set is kept as is, and
         * callers must check its type before casting.
         */
        private Object userBirth;
        private String userName;
        /**
         * A String, not a boolean, so callers compare its text rather than testing it as a flag.
         */
        private String isHavePassWord;
        private String userId;
        private Object userBindMobile;
        private String userTypeDic;
        private String realName;
        private String cardStatusDic;
        private String userMobile;
        private String userSexDic;
        private String userZhcnName;
        /**
         * userIcon, an int, and userIconUrl, a String, are separate fields; setting one never
         * updates the other.
         */
        private int userIcon;

        public String getUserIconUrl() {
            return userIconUrl;
        }

        public void setUserIconUrl(String userIconUrl) {
            this.userIconUrl = userIconUrl;
        }

        /**
         * Declared after its accessors; in Java, field order does not affect access, so the getter
         * and setter above already use this field.
         */
        private String userIconUrl;

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public Object getUserBirth() {
            return userBirth;
        }

        public void setUserBirth(Object userBirth) {
            this.userBirth = userBirth;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getIsHavePassWord() {
            return isHavePassWord;
        }

        public void setIsHavePassWord(String isHavePassWord) {
            this.isHavePassWord = isHavePassWord;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Object getUserBindMobile() {
            return userBindMobile;
        }

        public void setUserBindMobile(Object userBindMobile) {
            this.userBindMobile = userBindMobile;
        }

        public String getUserTypeDic() {
            return userTypeDic;
        }

        public void setUserTypeDic(String userTypeDic) {
            this.userTypeDic = userTypeDic;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getCardStatusDic() {
            return cardStatusDic;
        }

        public void setCardStatusDic(String cardStatusDic) {
            this.cardStatusDic = cardStatusDic;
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

        public String getUserZhcnName() {
            return userZhcnName;
        }

        public void setUserZhcnName(String userZhcnName) {
            this.userZhcnName = userZhcnName;
        }

        /**
         * Returns 0 when never set, since int fields default to zero.
         */
        public int getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(int userIcon) {
            this.userIcon = userIcon;
        }
    }
}
