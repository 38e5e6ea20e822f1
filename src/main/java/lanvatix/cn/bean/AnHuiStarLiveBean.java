package lanvatix.cn.bean;

/**
 * Anhui programmes of 群星奖 (api_post_getWechatList); the rows are those of HotLiveBean.
 */
public class AnHuiStarLiveBean extends HotLiveBean {
}
