package lanvatix.cn.ui.base;

import android.os.Bundle;

/**
 * Activity生命周期回调接口
 */

public interface UiCallback {


    /*设置Activity  window 一些属性*/
    void setConfig();

    /*设置Activity 的 layoutId*/
    int getLayoutId();

    /**
     * Receives the Bundle passed to the host Activity's creation; null when nothing was saved.
     */
    void initData(Bundle savedInstanceState);

    /**
     * Paired with isUnRegisterEventBusOnStop to place EventBus registration at start and stop.
     */
    boolean isRegisterEventBusOnStart();

    boolean isUnRegisterEventBusOnStop();

}
