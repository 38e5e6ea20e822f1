/*
 * Holds one page of child categories: paging counters, a reply code and message, and rows of id,
 * name and poster. Each accessor reads or writes one field with no conversion; ints read 0 and
 * references null until set.
 */
package lanvatix.cn.bean;

import java.util.List;

/**
 * Child categories (api_get_getBizPubCategoryByList, api_getCultureOrderdishesClasses). AHHLTabBean,
 * QXJIDBean and VodKindsBean read the same rows and extend this class.
 */
public class MakeServiceTopBean {

    private int totalRow;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    private int returnCode;
    private String returnMsg;
    /**
     * Returned by reference, not copied; null until set.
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
     * Row type; static, so it is created without an outer instance.
     */
    public static class ReturnDataBean {

        /**
         * Spelled categoryID with capital ID, unlike categoryId in the other row types of this
         * package; the accessors getCategoryID and setCategoryID follow that spelling, so code
         * switching between row types must use the matching names.
         */
        private int categoryID;
        private String categoryName;
        /**
         * poster is kept as a String; nothing here loads or checks it.
         */
        private String poster;

        public int getCategoryID() {
            return categoryID;
        }

        public void setCategoryID(int categoryID) {
            this.categoryID = categoryID;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }
    }
}
