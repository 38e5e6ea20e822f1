/*
 * Declares a startup interactor taking a first-open flag and a listener with three outcome
 * callbacks.
 */
package lanvatix.cn.ui.start;

/**
 * 启动页面的逻辑层
 */
public interface SplashInteractor {

    interface OnEnterIntoFinishListener {
        void isFirstOpen();

        void isNotFirstOpen();

        void showContentView();
    }

    void enterInto(boolean isFirstOpen, OnEnterIntoFinishListener listener);

}
