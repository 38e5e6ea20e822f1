package lanvatix.cn.bean;

/**
 * Resources of a VOD sub-category; the rows are those of LearningArtBean.
 */
public class VodDetailBean extends LearningArtBean {
}
