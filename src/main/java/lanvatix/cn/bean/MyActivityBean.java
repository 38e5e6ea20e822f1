/*
 * Holds one page of the user's reservations: paging counters, a reply code and message, and rows
 * whose fields are all Strings, ids and status included. Accessors only store and return values;
 * ints read 0 and references null until set.
 */
package lanvatix.cn.bean;

import java.util.List;

/**
 * The user's reservations (api_get_myActivity); reserveStatus is RESERVE_STATUS_0..3.
 */
public class MyActivityBean {

    private int totalRow;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    private int returnCode;
    private String returnMsg;
    /**
     * Same list object in and out; null until setReturnData is called.
     */
    private List<ReturnDataBean> returnData;

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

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

    public List<ReturnDataBean> getReturnData() {
        return returnData;
    }

    public void setReturnData(List<ReturnDataBean> returnData) {
        this.returnData = returnData;
    }

    /**
     * Reservation row; static nested, so built without an outer instance.
     */
    public static class ReturnDataBean {

        private String resourceType;
        /**
         * resourceId is a String here, while other rows in this package hold ids as int, so values
         * from the two must be converted before comparing.
         */
        private String resourceId;
        private String code;
        private String resName;
        private String address;
        /**
         * startTime is text; no date parsing or format check happens here.
         */
        private String startTime;
        /**
         * A String, not an int: comparing it with a numeric code needs equals on text or a parse,
         * and Integer.parseInt throws NumberFormatException on null or non-numeric text. Unset
         * reads null, not the first status.
         */
        private String reserveStatus;
        /**
         * fileRoot is a String kept unchanged; nothing here checks it.
         */
        private String fileRoot;

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getReserveStatus() {
            return reserveStatus;
        }

        public void setReserveStatus(String reserveStatus) {
            this.reserveStatus = reserveStatus;
        }

        public String getFileRoot() {
            return fileRoot;
        }

        public void setFileRoot(String fileRoot) {
            this.fileRoot = fileRoot;
        }
    }
}
