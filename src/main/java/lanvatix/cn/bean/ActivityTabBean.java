/*
 * Holds one page of category tabs, using one row type for two sets of field names. A row filled
 * through one endpoint has id and category_name and leaves categoryID and categoryName null; a row
 * filled through the other has the reverse. LearnTabAdapter displays category_name, and
 * EnjoyTabBean reuses this whole type.
 */
package lanvatix.cn.bean;

import java.util.List;

/**
 * Category tabs: api_get_getActivityCategory gives id and category_name, api_get_getBizPubCategoryByList
 * gives categoryID and categoryName. The ids are Strings, as the callers keep them as String tags.
 */
public class ActivityTabBean {

    /**
     * The paging counters stay 0 when never set.
     */
    private int totalRow;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    /**
     * Status code and message; returnData is read without this class checking them.
     */
    private int returnCode;
    private String returnMsg;
    /**
     * Null until set; LearnTabAdapter treats a null list as zero tiles.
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
     * One tab. Whichever pair of fields the response lacks stays null, so a reader must pick the
     * pair that matches the endpoint.
     */
    public static class ReturnDataBean {

        /**
         * Filled together with category_name; both are null in rows that use the other naming.
         */
        private String id;
        private String category_name;
        /**
         * Filled together with categoryName; both are null in rows that use the first naming.
         */
        private String categoryID;
        private String categoryName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getCategoryID() {
            return categoryID;
        }

        public void setCategoryID(String categoryID) {
            this.categoryID = categoryID;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
