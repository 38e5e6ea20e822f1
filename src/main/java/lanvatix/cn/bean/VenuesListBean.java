package lanvatix.cn.bean;

/**
 * One city tile of citySource.json (a plain array of {name, img, code}).
 */
public class VenuesListBean {

    private String name;
    private String img;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
