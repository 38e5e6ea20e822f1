/*
 * Holds one page of service items: paging counters, a reply code and message, and rows with ids,
 * text, poster URL, an ordered flag and four counters. Every accessor reads or writes one field
 * directly, with no derived values; ints read 0 and references null until set.
 */
package lanvatix.cn.bean;

import java.util.List;

/**
 * Service items (api_get_cultureorderdisheslist); orderFlag 0 = not ordered, 1 = ordered. MyOrderBean extends it.
 */
public class ServiceBean {

    private int totalRow;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    private int returnCode;
    private String returnMsg;
    /**
     * Same reference in and out, never copied; null until setReturnData is called.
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
     * Service row; static nested, so it is built without an outer instance.
     */
    public static class ReturnDataBean {

        /**
         * resId names the id differently from resourceId in LearningArtBean; both are ints, and an
         * unset one reads 0.
         */
        private int resId;
        private int categoryId;
        private String resName;
        private String resDesc;
        /**
         * The image field is posterImgUrl here rather than poster as in other rows of this
         * package.
         */
        private String posterImgUrl;
        /**
         * orderCount is a plain int kept as set; nothing ties it to orderFlag, so a count of 5
         * with flag 0 is held without complaint.
         */
        private int orderCount;
        /**
         * Raw int with no range check; unset reads 0, the same as not ordered, so an unfilled row
         * looks unordered.
         */
        private int orderFlag;
        /**
         * accessNum, praiseNum and commentNum are independent int counters holding whatever was
         * set, negatives included.
         */
        private int accessNum;
        private int praiseNum;
        private int commentNum;

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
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

        public String getResDesc() {
            return resDesc;
        }

        public void setResDesc(String resDesc) {
            this.resDesc = resDesc;
        }

        public String getPosterImgUrl() {
            return posterImgUrl;
        }

        public void setPosterImgUrl(String posterImgUrl) {
            this.posterImgUrl = posterImgUrl;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public int getOrderFlag() {
            return orderFlag;
        }

        public void setOrderFlag(int orderFlag) {
            this.orderFlag = orderFlag;
        }

        public int getAccessNum() {
            return accessNum;
        }

        public void setAccessNum(int accessNum) {
            this.accessNum = accessNum;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }
    }
}
