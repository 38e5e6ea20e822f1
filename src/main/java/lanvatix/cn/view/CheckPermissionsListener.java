package lanvatix.cn.view;

import java.util.List;

/**
 * 该接口是需要权限的回调
 */
public interface CheckPermissionsListener {

    /**
     * 允许申请的权限
     */
    void onGranted();

    /**
     * 禁止申请的权限
     *
     * @param permissions 被禁止的权限
     */
    void onDenied(List<String> permissions);
}
