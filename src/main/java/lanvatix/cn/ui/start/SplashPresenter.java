/*
 * Declares a startup presenter receiving the first-open flag and a destroy call.
 */
package lanvatix.cn.ui.start;

/**
 * 启动页面的presenter层
 */
public interface SplashPresenter {

    void isFirstOpen(boolean isFirstOpen);

    void onDestroy();
}
