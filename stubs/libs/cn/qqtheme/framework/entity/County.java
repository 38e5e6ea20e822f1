// Stand-in for AndroidPicker's County entity: a county and the id of the city it belongs to.
package cn.qqtheme.framework.entity;

public class County extends Area {

    private String cityId;

    /** The county's own id, the same as its area id. */
    public String getId() {
        return getAreaId();
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
