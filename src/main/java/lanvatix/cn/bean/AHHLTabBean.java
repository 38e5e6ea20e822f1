package lanvatix.cn.bean;

/**
 * Category tabs of the gallery and live screens; the rows are those of MakeServiceTopBean.
 */
public class AHHLTabBean extends MakeServiceTopBean {
}
