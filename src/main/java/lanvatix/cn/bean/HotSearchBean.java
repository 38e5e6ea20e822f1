/*
 * Holds one page of hot search words: paging counters, a reply code and message, and a list of
 * rows that each carry only a keyword. Every accessor reads or writes one field directly, with
 * ints at 0 and references at null until set.
 */
package lanvatix.cn.bean;

import java.util.List;

/**
 * Hot search words (api_get_getHotSearch).
 */
public class HotSearchBean {

    private int totalRow;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    private int returnCode;
    private String returnMsg;
    /**
     * Stored and returned by reference with no copy; null when no list has been set, so iterate
     * only after a null check.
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

    public static class ReturnDataBean {

        /**
         * Sole row value; null until setSearchKeyword is called, and an empty string is kept as
         * is.
         */
        private String searchKeyword;

        public String getSearchKeyword() {
            return searchKeyword;
        }

        public void setSearchKeyword(String searchKeyword) {
            this.searchKeyword = searchKeyword;
        }
    }
}
