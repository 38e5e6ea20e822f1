/*
 * Builds a spinner dialog from a layout resource, with an optional message line.
 */
package lanvatix.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import lanvatix.cn.R;

/**
 * 加载中对话框：转圈和一行提示文字，点对话框外不关闭。
 */
public class AProgressDialog extends Dialog {

    private final TextView messageView;

    /**
     * The layout must contain view_progress_message, or messageView is null and setMessage will
     * fail.
     */
    public AProgressDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.view_progress_dialog);
        messageView = findViewById(R.id.view_progress_message);
        // Only outside touches are blocked. The dialog stays cancelable, so the back key can still
        // close it.
        setCanceledOnTouchOutside(false);
    }

    public static AProgressDialog createAProgressDialog(Context context, String message) {
        AProgressDialog dialog = new AProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // A null or empty message hides the text view entirely, leaving just the spinner instead
        // of a blank line.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
