package lanvatix.cn.bean;

/**
 * WeChat / QQ login reply (api_post_postUserLogin); the same reply as LoginBean.
 */
public class WechatLoginBean extends LoginBean {
}
