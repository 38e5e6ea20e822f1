/*
 * Holds one paged response: a status code and message, paging counters, and a list of item
 * records, each item a nested bean of plain fields. Every accessor stores or returns its field as
 * given, with no check, conversion or copying. Until a setter runs, primitive fields read as 0 and
 * reference fields read as null. The paging values are kept side by side and are not derived from
 * one another, so setting pageSize does not recompute totalPage.
 */
package lanvatix.cn.bean;

import java.io.Serializable;
import java.util.List;

public class CommendBean implements Serializable {

    /**
     * totalRow, pageNumber, totalPage and pageSize are independent ints, and nothing here keeps
     * them consistent, so a caller that changes one must set the others itself. For example, with
     * totalRow 45 and pageSize 10, totalPage still holds whatever was last set, not 5.
     */
    private int totalRow;
    /**
     * Defaults to 0 on a fresh instance, so a zero read before setReturnCode cannot be told apart
     * from a zero that was set.
     */
    private int returnCode;
    private String returnMsg;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    /**
     * Null until setReturnData runs; the same list object is stored and returned, never a copy.
     */
    private List<ReturnDataBean> returnData;
    /**
     * This category_id is a separate field from the one on each item, so setting one leaves the
     * others unchanged.
     */
    private int category_id;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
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

    /**
     * Returns the stored reference itself, so edits made through it change this bean's contents;
     * returns null if no list was set.
     */
    public List<ReturnDataBean> getReturnData() {
        return returnData;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through
     * getReturnData.
     */
    public void setReturnData(List<ReturnDataBean> returnData) {
        this.returnData = returnData;
    }

    /**
     * One entry of returnData; being a static nested class, it can be created without an outer
     * instance.
     */
    public static class ReturnDataBean {

        private String address;
        private String username;
        private int id;
        private String publish_area;
        private String publishText;
        private int order_no;
        private int poster_source_id;
        private String name;
        private String log_id;
        private String res_name;
        private String resource_type_dic;
        /**
         * totalPraise, collectNum, commentNum and accessNum are plain counters with no bounds;
         * negative values are stored unchanged.
         */
        private int totalPraise;
        private int category_id;
        private int collectNum;
        private int commentNum;
        private int accessNum;
        private String res_desc;
        /**
         * memo, create_time and activity_type_dic are typed Object, so each holds whatever value
         * was set, and callers must check the runtime type before casting.
         */
        private Object memo;
        private Object create_time;
        private Object activity_type_dic;
        /**
         * A long, so values beyond the int range fit; no unit or format is applied here.
         */
        private long publish_time;
        private String file_root;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPublishText() {
            return publishText;
        }

        public void setPublishText(String publishText) {
            this.publishText = publishText;
        }

        public int getOrder_no() {
            return order_no;
        }

        public void setOrder_no(int order_no) {
            this.order_no = order_no;
        }

        public String getLog_id() {
            return log_id;
        }

        public void setLog_id(String log_id) {
            this.log_id = log_id;
        }

        /**
         * Returns the stored Object as is, or null until set.
         */
        public Object getCreate_time() {
            return create_time;
        }

        public void setCreate_time(Object create_time) {
            this.create_time = create_time;
        }

        public String getResource_type_dic() {
            return resource_type_dic;
        }

        public void setResource_type_dic(String resource_type_dic) {
            this.resource_type_dic = resource_type_dic;
        }

        public int getTotalPraise() {
            return totalPraise;
        }

        public void setTotalPraise(int totalPraise) {
            this.totalPraise = totalPraise;
        }

        public int getCollectNum() {
            return collectNum;
        }

        public void setCollectNum(int collectNum) {
            this.collectNum = collectNum;
        }

        public Object getMemo() {
            return memo;
        }

        public void setMemo(Object memo) {
            this.memo = memo;
        }

        public int getPoster_source_id() {
            return poster_source_id;
        }

        public void setPoster_source_id(int poster_source_id) {
            this.poster_source_id = poster_source_id;
        }

        public String getRes_name() {
            return res_name;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public int getAccessNum() {
            return accessNum;
        }

        public void setAccessNum(int accessNum) {
            this.accessNum = accessNum;
        }

        public String getFile_root() {
            return file_root;
        }

        public void setFile_root(String file_root) {
            this.file_root = file_root;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public String getRes_desc() {
            return res_desc;
        }

        public void setRes_desc(String res_desc) {
            this.res_desc = res_desc;
        }

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public Object getActivity_type_dic() {
            return activity_type_dic;
        }

        public void setActivity_type_dic(Object activity_type_dic) {
            this.activity_type_dic = activity_type_dic;
        }

        /**
         * Returns the raw long unchanged, with no date conversion done here.
         */
        public long getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(long publish_time) {
            this.publish_time = publish_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPublish_area() {
            return publish_area;
        }

        public void setPublish_area(String publish_area) {
            this.publish_area = publish_area;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
