/*
 * Holds one page of category resources: paging counters, a reply code and message, and a list of
 * rows with ids, name, poster and three counters. No accessor converts or validates; each moves
 * one field in or out. Ints start at 0 and references at null, so an unfilled reply reads as code
 * 0 with no list.
 */
package lanvatix.cn.bean;

import java.util.List;

/**
 * Resources of a category (api_get_getBizPubCategoryResList). VodDetailBean and LectureListBean read
 * the same rows and extend this class.
 */
public class LearningArtBean {

    private int totalRow;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    private int returnCode;
    private String returnMsg;
    /**
     * The same list object passed to setReturnData is returned by getReturnData; null if never
     * set.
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
     * One resource row, a static nested class usable without an outer instance.
     */
    public static class ReturnDataBean {

        /**
         * Ids are ints, so an unset id reads 0 and cannot be told apart from a real id of 0.
         */
        private int resourceId;
        private int categoryId;
        private String resName;
        /**
         * poster is a String kept unchanged; no URL check is made.
         */
        private String poster;
        /**
         * Counters are plain ints holding whatever was set, including negatives; an int tops out
         * at 2147483647, so a larger count cannot be held.
         */
        private int accessNum;
        private int totalPraise;
        private int commentNum;

        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public int getAccessNum() {
            return accessNum;
        }

        public void setAccessNum(int accessNum) {
            this.accessNum = accessNum;
        }

        public int getTotalPraise() {
            return totalPraise;
        }

        public void setTotalPraise(int totalPraise) {
            this.totalPraise = totalPraise;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }
    }
}
