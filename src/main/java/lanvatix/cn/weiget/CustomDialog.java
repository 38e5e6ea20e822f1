/*
 * Shows a dialog whose content is an inflated layout. The Builder records the layout, click
 * listeners keyed by view id, outside-touch cancelling and a window animation. build binds the
 * listeners to the inflated views, then the private constructor sets the content, the cancel rule,
 * the window width and the animation. findView reaches controls in that same layout.
 */
package lanvatix.cn.weiget;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import lanvatix.cn.R;

/**
 * 以自定义布局为内容的对话框，由 Builder 设置布局、子控件的点击、点外部是否关闭和进出动画。
 */
public class CustomDialog extends Dialog {

    private final View mView;

    private CustomDialog(Builder builder) {
        super(builder.context, R.style.DialogTheme);
        mView = builder.view;
        setContentView(mView);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        Window window = getWindow();
        if (window != null) {
            // The window is 80% of the screen width and as tall as its content, e.g. 864 px wide
            // on a 1080 px wide display.
            int width = (int) (builder.context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The default of 0 keeps the theme's window animation.
            if (builder.animStyle != 0) {
                window.setWindowAnimations(builder.animStyle);
            }
        }
    }

    /** 在对话框布局中按 id 查找控件。 */
    public View findView(int id) {
        return mView.findViewById(id);
    }

    public static class Builder {

        private final Context context;
        private View view;
        private boolean cancelTouchout = true;
        private int animStyle;
        private final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** 对话框的布局。 */
        public Builder view(int layoutRes) {
            // The layout is inflated without a parent. Calling this again replaces it, and
            // listeners are bound at build to whichever layout is current.
            view = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        /** 布局中 viewId 控件的点击事件。 */
        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            // Listeners are keyed by id, so a second listener for the same id replaces the first.
            clickListeners.put(viewId, listener);
            return this;
        }

        /** 点对话框外部是否关闭。 */
        public Builder cancelTouchout(boolean cancel) {
            cancelTouchout = cancel;
            return this;
        }

        /** 窗口进出动画的样式（如 R.style.Anim）。 */
        public Builder setDialogAnim(int styleRes) {
            animStyle = styleRes;
            return this;
        }

        public CustomDialog build() {
            if (view == null) {
                throw new IllegalStateException("CustomDialog.Builder.view(layoutRes) was not called");
            }
            for (int i = 0; i < clickListeners.size(); i++) {
                // Ids not found in the layout are skipped without error.
                View child = view.findViewById(clickListeners.keyAt(i));
                if (child != null) {
                    child.setOnClickListener(clickListeners.valueAt(i));
                }
            }
            return new CustomDialog(this);
        }
    }
}
