package lanvatix.cn.bean;

/**
 * The user's submissions (api_get_mySubmissionApps); the rows are those of SubmissionBean.
 */
public class MySubmissionBean extends SubmissionBean {
}
