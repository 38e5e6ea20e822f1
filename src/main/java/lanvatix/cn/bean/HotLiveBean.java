/*
 * Holds one page of a paged list reply: four paging counters, a reply code and message, and a list
 * of rows of the nested type. Nothing is computed or checked; each setter stores its argument
 * unchanged and each getter returns the stored value. Int fields read 0 and reference fields read
 * null until set.
 */
package lanvatix.cn.bean;

import java.util.List;

/**
 * Live and replay programmes of a category (api_post_getWechatList). state: 0 replay, 1 live, 2 not started.
 */
public class HotLiveBean {

    /**
     * The counters are independent ints with no cross-check: with totalRow 25 and pageSize 10 a
     * consistent totalPage would be 3, but this class keeps whatever value it is given.
     */
    private int totalRow;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    private int returnCode;
    private String returnMsg;
    /**
     * Null until setReturnData runs; the getter hands back this same list, not a copy, so changes
     * made through it show here.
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
     * One programme row; being a static nested class it is created without an outer HotLiveBean
     * instance.
     */
    public static class ReturnDataBean {

        private int sourceId;
        private int categoryId;
        private String resName;
        private String poster;
        /**
         * Kept as a raw int with no range check, so a code outside the documented ones is stored
         * as is; an unset state reads 0, the same as a replay.
         */
        private int state;
        private int people;
        /**
         * createTime stays a String; no date parsing or format check happens here.
         */
        private String createTime;
        private String unit;
        private String desc;

        public int getSourceId() {
            return sourceId;
        }

        public void setSourceId(int sourceId) {
            this.sourceId = sourceId;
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

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getPeople() {
            return people;
        }

        public void setPeople(int people) {
            this.people = people;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
