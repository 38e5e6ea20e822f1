package lanvatix.cn.bean;

/**
 * "赏精品" tabs (api_get_getBizPubCategoryByList); the rows are those of ActivityTabBean.
 */
public class EnjoyTabBean extends ActivityTabBean {
}
