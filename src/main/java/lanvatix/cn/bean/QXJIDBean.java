package lanvatix.cn.bean;

/**
 * Sub-categories of 群星奖 (Anhui first, national second); the rows are those of MakeServiceTopBean.
 */
public class QXJIDBean extends MakeServiceTopBean {
}
