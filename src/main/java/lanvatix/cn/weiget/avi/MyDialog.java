/*
 * Centres a dialog that holds the given view. Width and height are applied only when positive, so
 * 0 or a negative value leaves the window's existing size for that dimension.
 */
package lanvatix.cn.weiget.avi;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 以给定 View 为内容、居中显示的对话框。width / height 为像素，0 表示不指定（由调用方再设置窗口大小）。
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            // The edited attributes are written back in one call, so gravity and size take effect
            // together.
            window.setAttributes(params);
        }
    }
}
