/*
 * Declares the three navigation and content actions a startup view provides.
 */
package lanvatix.cn.ui.start;

/**
 * 启动页面的view层
 */
public interface SplashView {

    void startWelcomeGuideActivity();

    void startHomeActivity();

    void initContentView();

}
