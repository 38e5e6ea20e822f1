package lanvatix.cn.bean;

/**
 * The user's volunteer applications (api_get_getVolunteerAppList); the rows are those of VolunteerBean.
 */
public class MyVolunteerBean extends VolunteerBean {
}
