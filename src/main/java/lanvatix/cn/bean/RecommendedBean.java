/*
 * Holds one page of featured entries: paging counters, a reply code and message, and rows of
 * title, description, file root, resource type and URL, all Strings. Each accessor moves one field
 * with no checks; ints read 0 and references null until set.
 */
package lanvatix.cn.bean;

import java.util.List;

/**
 * Home featured entries (api_app_recommended).
 */
public class RecommendedBean {

    private int totalRow;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    private int returnCode;
    private String returnMsg;
    /**
     * Kept and returned as the same reference; null until set.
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
     * Featured row; static nested, so no outer instance is needed to build one.
     */
    public static class ReturnDataBean {

        private String title;
        /**
         * desc has no length limit here; any String, empty or null, is kept.
         */
        private String desc;
        private String fileRoot;
        /**
         * resourceTypeDic is a String code with no mapping here; callers that branch on it compare
         * text, and it is null when unset.
         */
        private String resourceTypeDic;
        /**
         * url is stored as given; no parsing or encoding takes place.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getFileRoot() {
            return fileRoot;
        }

        public void setFileRoot(String fileRoot) {
            this.fileRoot = fileRoot;
        }

        public String getResourceTypeDic() {
            return resourceTypeDic;
        }

        public void setResourceTypeDic(String resourceTypeDic) {
            this.resourceTypeDic = resourceTypeDic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
