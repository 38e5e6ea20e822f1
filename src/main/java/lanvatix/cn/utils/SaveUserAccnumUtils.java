/*
 * Sends a visit record for a category to the server in the background.
 */
package lanvatix.cn.utils;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 访问量统计：每打开一个栏目或分类就向服务器记一次访问，不等结果。
 */
public class SaveUserAccnumUtils {

    private SaveUserAccnumUtils() {
    }

    /**
     * 记录一次对 categoryId 的访问，带上登录用户（未登录为 "0"）和设备标识（SpUtil 中的 "UUID"）。
     */
    public static void SaveUser(String categoryId) {
        // An empty userId (not logged in) is sent as "0". The uuid read below is sent as "" if it
        // has not been saved yet.
        String userId = SpUtil.getInstance().getString("userId");
        // execute is asynchronous, so the method returns at once. The fixed apiKey and deviceType
        // identify the call to the server.
        OkGo.<String>post("http://www.culture-cloud.example/api/v1/encrypt")
                .params("apiKey", "api_post_saveUserAccnum")
                .params("categoryId", categoryId)
                .params("userId", TextUtils.isEmpty(userId) ? "0" : userId)
                .params("uuid", SpUtil.getInstance().getString("UUID"))
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .execute(new StringCallback() {
                    // The response is ignored and no failure handler is overridden, so a failed
                    // record goes unnoticed.
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }
}
