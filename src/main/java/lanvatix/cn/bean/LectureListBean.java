package lanvatix.cn.bean;

/**
 * Lecture resources; the rows are those of LearningArtBean.
 */
public class LectureListBean extends LearningArtBean {
}
