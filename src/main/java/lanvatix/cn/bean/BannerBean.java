/*
 * Holds one paged response whose outer level also carries a categoryId alongside the page
 * counters, return code, message and entry list. Its entries carry names, descriptions, two times
 * held as long, ordering and log ids, and an extra publishText, but no access, comment, praise or
 * collect counters. The outer type implements Serializable. Each accessor reads or writes exactly
 * one field, with no checks.
 */
package lanvatix.cn.bean;

import java.io.Serializable;
import java.util.List;

public class BannerBean implements Serializable {

    /**
     * A response-level category id, separate from each entry's category_id; nothing keeps them in
     * step.
     */
    private int categoryId;
    /**
     * The paging ints are independent and are never recomputed from each other.
     */
    private int totalRow;
    private int returnCode;
    private String returnMsg;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    /**
     * Null until setReturnData is called, so callers must check it before iterating.
     */
    private List<ReturnDataBean> returnData;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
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

    public List<ReturnDataBean> getReturnData() {
        return returnData;
    }

    public void setReturnData(List<ReturnDataBean> returnData) {
        this.returnData = returnData;
    }

    /**
     * Static nested, so entries can be created without an outer BannerBean.
     */
    public static class ReturnDataBean {

        private String name;
        private int id;
        private String res_name;
        /**
         * Both times are long, so large values fit.
         */
        private long create_time;
        private int poster_source_id;
        private String file_root;
        private String res_desc;
        private int log_id;
        private int order_no;
        /**
         * A String here, so getActivity_type_dic needs no cast, unlike the Object-typed field of
         * the same name in the other entry types.
         */
        private String activity_type_dic;
        private long publish_time;
        private String resource_type_dic;
        private int category_id;
        private String publish_area;
        private String username;
        /**
         * Text with no counterpart in the other entry types; null until set.
         */
        private String publishText;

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

        public String getFile_root() {
            return file_root;
        }

        public void setFile_root(String file_root) {
            this.file_root = file_root;
        }

        public String getRes_desc() {
            return res_desc;
        }

        public void setRes_desc(String res_desc) {
            this.res_desc = res_desc;
        }

        /**
         * The only category id on the entry; the outer categoryId is a different field.
         */
        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public String getActivity_type_dic() {
            return activity_type_dic;
        }

        public void setActivity_type_dic(String activity_type_dic) {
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
