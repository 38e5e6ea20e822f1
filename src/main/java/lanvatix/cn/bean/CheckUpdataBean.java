/*
 * Holds the version-check response: a status code and message, plus a single returnData object
 * rather than a list. That object has the push status, the download file, a content text and the
 * version code. returnData stays null when never set, so it must be checked before its fields are
 * read.
 */
package lanvatix.cn.bean;

/**
 * Latest app version (api_get_getAppVersionByType). pushStatus "0" = no prompt, "1" = forced update;
 * fileRoot is the APK URL.
 */
public class CheckUpdataBean {

    private int returnCode;
    private String returnMsg;
    /**
     * A single object, unlike the list in the other beans; null until set.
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
         * A String that may be null, so a comparison written as "1".equals(pushStatus) cannot
         * throw, while pushStatus.equals would on null.
         */
        private String pushStatus;
        private String fileRoot;
        private String content;
        /**
         * 0 when never set, which is lower than any positive installed version code, so a missing
         * value never compares as newer.
         */
        private int vercode;

        public String getPushStatus() {
            return pushStatus;
        }

        public void setPushStatus(String pushStatus) {
            this.pushStatus = pushStatus;
        }

        public String getFileRoot() {
            return fileRoot;
        }

        public void setFileRoot(String fileRoot) {
            this.fileRoot = fileRoot;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getVercode() {
            return vercode;
        }

        public void setVercode(int vercode) {
            this.vercode = vercode;
        }
    }
}
