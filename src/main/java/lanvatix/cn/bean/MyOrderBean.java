package lanvatix.cn.bean;

/**
 * The user's service orders (api_get_cultureorderdisheslist with userId); the rows are those of ServiceBean.
 */
public class MyOrderBean extends ServiceBean {
}
