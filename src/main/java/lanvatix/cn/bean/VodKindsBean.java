package lanvatix.cn.bean;

/**
 * Sub-categories of a VOD tab; the rows are those of MakeServiceTopBean.
 */
public class VodKindsBean extends MakeServiceTopBean {
}
