/*
 * Holds one page of venues: paging counters, a reply code and message, and rows with an int id, a
 * text category, name, address, two image fields and a room count. Each accessor moves one field
 * with no checks; ints read 0 and references null until set.
 */
package lanvatix.cn.bean;

import java.util.List;

/**
 * Venues of an area (api_get_getVenueAppList); imagecode is the logo URL.
 */
public class VenuesBean {

    private int totalRow;
    private int pageNumber;
    private int totalPage;
    private int pageSize;
    private int returnCode;
    private String returnMsg;
    /**
     * Stored and returned by reference; null until setReturnData is called.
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
     * Venue row; a static nested class, so no outer instance is needed.
     */
    public static class ReturnDataBean {

        private int id;
        /**
         * categoryId is a String even though id is an int; compare it as text or parse it first.
         */
        private String categoryId;
        private String name;
        /**
         * address is free text stored as given; no format check happens here.
         */
        private String address;
        /**
         * poster and imagecode are separate String fields, and one being set says nothing about
         * the other.
         */
        private String poster;
        private String imagecode;
        /**
         * roomNum is a plain int with no range check; unset reads 0, which matches a venue with no
         * rooms.
         */
        private int roomNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getImagecode() {
            return imagecode;
        }

        public void setImagecode(String imagecode) {
            this.imagecode = imagecode;
        }

        public int getRoomNum() {
            return roomNum;
        }

        public void setRoomNum(int roomNum) {
            this.roomNum = roomNum;
        }
    }
}
