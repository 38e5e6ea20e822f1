/*
 * Three hooks that receive an activity and class; onError also gets the throwable.
 */
package lanvatix.cn.router;

import android.app.Activity;

public interface RouterCallback {
    void onBefore(Activity activity, Class<?> clazz);

    void onError(Activity activity, Class<?> clazz, Throwable e);

    void onNext(Activity activity, Class<?> clazz);
}
