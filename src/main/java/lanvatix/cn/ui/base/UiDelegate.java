/*
 * Declares short and long toasts, destory/pause/resume lifecycle hooks, and show or hide
 * operations on a given View, for a UI helper to implement.
 */
package lanvatix.cn.ui.base;

import android.view.View;

/**
 * Ui控件统一操作接口
 */

public interface UiDelegate {

    void toastShort(String txt);

    void toastLong(String txt);

    void destory();

    void pause();

    void resume();

    void gone(boolean isShow, View view);

    void visible(boolean isShow, View view);

    void inVisible(View view);


}
