/*
 * Holds one paged response in the same shape: page counters, a return code and message, and a list
 * of entries with names, times held as long, a single category id and per-entry counters. The
 * outer type implements Serializable, so an instance can be written with Java serialization or
 * passed where Serializable is required. Every accessor is a plain read or write of one field;
 * there is no validation, and unset fields keep Java defaults.
 */
package lanvatix.cn.bean;

import java.io.Serializable;
import java.util.List;

public class AdBean implements Serializable {


    /**
     * The four paging ints are stored independently; no method computes one from another.
     */
    private int totalRow;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    /**
     * returnCode defaults to 0 and returnMsg to null until set.
     */
    private int returnCode;
    private String returnMsg;
    /**
     * Null until setReturnData is called, so callers must check it before use.
     */
    private List<ReturnDataBean> returnData;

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

    public List<ReturnDataBean> getReturnData() {
        return returnData;
    }

    public void setReturnData(List<ReturnDataBean> returnData) {
        this.returnData = returnData;
    }

    /**
     * Static nested, so entries exist without an outer AdBean; unlike some sibling entry types, it
     * has only the underscore category_id, with no camel-case categoryId.
     */
    public static class ReturnDataBean {

        private String username;
        private String name;
        private int id;
        private String res_name;
        /**
         * Both times are long, so large numeric values fit without overflow.
         */
        private long create_time;
        private String publish_area;
        private int poster_source_id;
        /**
         * accessNum, commentNum, totalPraise and collectNum read 0 until set, with no way to tell
         * that apart from a real zero.
         */
        private int accessNum;
        private String file_root;
        private int commentNum;
        private String res_desc;
        private int log_id;
        private int order_no;
        /**
         * Typed Object, so the stored value's runtime type is whatever was set; cast only after
         * checking it.
         */
        private Object activity_type_dic;
        private long publish_time;
        private String resource_type_dic;
        private int totalPraise;
        private int collectNum;
        private int category_id;

        public int getOrder_no() {
            return order_no;
        }

        public void setOrder_no(int order_no) {
            this.order_no = order_no;
        }

        public int getLog_id() {
            return log_id;
        }

        public void setLog_id(int log_id) {
            this.log_id = log_id;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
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

        /**
         * The only category id on this entry type.
         */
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
