/*
 * Holds one page of search hits across resource kinds: paging counters, a reply code and message,
 * and rows with an int id and category, a type string and display fields. Accessors neither
 * convert nor check; ints read 0 and references null until set.
 */
package lanvatix.cn.bean;

import java.util.List;

/**
 * Global search results (api_get_getAllSearchList); updateTime is an epoch timestamp as a String.
 */
public class SearchBean {

    private int totalRow;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    private int returnCode;
    private String returnMsg;
    /**
     * The list passed in is the one returned; null until setReturnData runs.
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
     * Search hit row; a static nested class, created without an outer SearchBean.
     */
    public static class ReturnDataBean {

        /**
         * id and categoryId are ints, so an unset value reads 0 rather than null.
         */
        private int id;
        private int categoryId;
        /**
         * resType is a String, so branching on the kind of hit means comparing text; null when
         * unset.
         */
        private String resType;
        private String resName;
        private String address;
        /**
         * fileRoot is stored unchanged; no path or URL check happens here.
         */
        private String fileRoot;
        /**
         * Kept as text; date arithmetic needs a parse first, and Long.parseLong throws
         * NumberFormatException on null or empty text.
         */
        private String updateTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getResType() {
            return resType;
        }

        public void setResType(String resType) {
            this.resType = resType;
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

        public String getFileRoot() {
            return fileRoot;
        }

        public void setFileRoot(String fileRoot) {
            this.fileRoot = fileRoot;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
