/*
 * Holds one page of a category's gallery works: paging counters, a status code and message, and a
 * list of works. Each work has a name, a description, a file path and two int ids. The fields are
 * plain, with getters and setters and no checks, so an int never set reads 0 and a String or list
 * never set reads null.
 */
package lanvatix.cn.bean;

import java.util.List;

/**
 * Gallery works of a category (api_get_collectDetailApp).
 */
public class AHHLBean {

    /**
     * The four paging counters stay 0 when never set, so a 0 cannot tell an empty result from a
     * missing value.
     */
    private int totalRow;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    /**
     * Status of the call as a code and its message; nothing in this class checks the code before
     * returnData is read.
     */
    private int returnCode;
    private String returnMsg;
    /**
     * Null until set, so a caller must check it before iterating.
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
     * One work of the category; nothing here is validated, and Strings may be null.
     */
    public static class ReturnDataBean {

        private String resName;
        private String resDesc;
        private String fileRoot;
        /**
         * These ids are ints, while FavBean holds sourceId as a String, so an id carried between
         * the two types needs a conversion.
         */
        private int collectionId;
        private int sourceId;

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

        public String getFileRoot() {
            return fileRoot;
        }

        public void setFileRoot(String fileRoot) {
            this.fileRoot = fileRoot;
        }

        public int getCollectionId() {
            return collectionId;
        }

        public void setCollectionId(int collectionId) {
            this.collectionId = collectionId;
        }

        public int getSourceId() {
            return sourceId;
        }

        public void setSourceId(int sourceId) {
            this.sourceId = sourceId;
        }
    }
}
