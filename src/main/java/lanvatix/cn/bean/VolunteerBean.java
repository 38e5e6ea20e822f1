/*
 * Holds one page of a volunteer list reply: paging counters, a status code and message, and the
 * rows in returnData. The fields have only Java's own defaults, so a field the reply leaves out
 * reads as 0 for an int and null for a String or the list, and callers that loop over
 * getReturnData must check it for null. The row type is a static nested class, so a mapper can
 * build rows without an outer instance.
 */
package lanvatix.cn.bean;

import java.util.List;

/**
 * Volunteer recruitments (api_get_getVolunteerAppLyAppList). MyVolunteerBean extends it; in its rows
 * rvId is the recruitment the user joined.
 */
public class VolunteerBean {

    /**
     * The paging values are stored as received; nothing here checks that pageNumber stays within
     * totalPage or that the row count matches pageSize.
     */
    private int totalRow;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    private int returnCode;
    private String returnMsg;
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

    public static class ReturnDataBean {

        /**
         * Row identifiers are ints, so an id missing from the reply reads as 0 and can't be told
         * apart from a real 0.
         */
        private int id;
        private int categoryId;
        private int rvId;
        private String resName;
        private String fileRoot;
        /**
         * createTime is kept as the text received; no date parsing happens here.
         */
        private String createTime;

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

        public int getRvId() {
            return rvId;
        }

        public void setRvId(int rvId) {
            this.rvId = rvId;
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public String getFileRoot() {
            return fileRoot;
        }

        public void setFileRoot(String fileRoot) {
            this.fileRoot = fileRoot;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
