package lanvatix.cn.bean;

/**
 * Change-mobile reply (api_post_updateUserMobile); returnData is the user record of UserInfoBean.
 */
public class UpdataPhoneBean extends UserInfoBean {
}
