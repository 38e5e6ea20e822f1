/*
 * Holds one page of bookable activities: paging counters, a status code and message, and a list of
 * rows. The same row type is also what CommendAdapterr builds from recommendation entries so that
 * CommendAdapter can display them. Fields are plain, with getters and setters; an int never set
 * reads 0 and a String or list never set reads null.
 */
package lanvatix.cn.bean;

import java.util.List;

/**
 * Bookable activities (api_get_getActivityList).
 */
public class ActivityListBean {

    /**
     * The paging counters default to 0 when never set.
     */
    private int totalRow;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    /**
     * Status code and message of the call; nothing here checks them before the list is read.
     */
    private int returnCode;
    private String returnMsg;
    /**
     * Null until set; callers check it before using it.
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
     * One activity row. CommendAdapterr creates these with the no-argument constructor and fills
     * only name, poster, accessNum, totalPraise, commentNum, address and startDate. In such rows
     * id, categoryId, surplusNum and bookingFlag read 0, and isExpire and status read null.
     */
    public static class ReturnDataBean {

        /**
         * 0 in rows built by CommendAdapterr, so it cannot identify an activity there.
         */
        private int id;
        private int categoryId;
        /**
         * In CommendAdapterr rows this is the name, or res_name when the name is empty.
         */
        private String name;
        /**
         * Kept as text, not as a date. In CommendAdapterr rows it is yyyy-MM-dd, or empty when
         * publish_time is not positive.
         */
        private String startDate;
        /**
         * In CommendAdapterr rows this is the address, or publish_area when the address is empty.
         */
        private String address;
        /**
         * In CommendAdapterr rows this holds the entry's file_root.
         */
        private String poster;
        /**
         * Never set by CommendAdapterr, so it reads 0 in those rows.
         */
        private int surplusNum;
        /**
         * Counters are copied one to one from the recommendation entry when CommendAdapterr builds
         * a row.
         */
        private int accessNum;
        private int totalPraise;
        private int commentNum;
        /**
         * A String, unlike bookingFlag, so it is compared with equals; it reads null in rows where
         * it was never set.
         */
        private String isExpire;
        /**
         * An int, compared with ==; it reads 0 when never set.
         */
        private int bookingFlag;
        private String status;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public int getSurplusNum() {
            return surplusNum;
        }

        public void setSurplusNum(int surplusNum) {
            this.surplusNum = surplusNum;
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

        public String getIsExpire() {
            return isExpire;
        }

        public void setIsExpire(String isExpire) {
            this.isExpire = isExpire;
        }

        public int getBookingFlag() {
            return bookingFlag;
        }

        public void setBookingFlag(int bookingFlag) {
            this.bookingFlag = bookingFlag;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
