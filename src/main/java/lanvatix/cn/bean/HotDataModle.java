/*
 * Plain mutable holder of three strings, a name, a URL and an area id, with no constructor logic;
 * each setter stores its argument unchanged and each getter returns it, null until set.
 */
package lanvatix.cn.bean;

/**
 * One zone of api_get_AppZoneArea (returnData.appZones[i].columns), filled by hand.
 */
public class HotDataModle {

    private String name;
    private String url;
    private String areaId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
