/*
 * Fixes the icon side of DrawableCenterTextView to the right, so the text and right icon centre
 * together horizontally.
 */
package lanvatix.cn.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文字和右侧图标（drawableRight，如展开/收起的箭头）作为一个整体左右居中的 TextView。
 */
public class DrawableRightCenterTextView extends DrawableCenterTextView {

    public DrawableRightCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableRightCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableRightCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This overrides the side the parent constructor chose. Because the side is now fixed,
        // later setCompoundDrawables calls keep the right-edge gravity.
        setCenteredSide(SIDE_RIGHT);
    }
}
