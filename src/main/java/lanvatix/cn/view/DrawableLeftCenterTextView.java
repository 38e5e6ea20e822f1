/*
 * Fixes the icon side of DrawableCenterTextView to the left, so the text and left icon centre
 * together horizontally.
 */
package lanvatix.cn.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 左侧图标（drawableLeft）和文字作为一个整体左右居中的 TextView。
 */
public class DrawableLeftCenterTextView extends DrawableCenterTextView {

    public DrawableLeftCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after the parent constructor has picked a side from the drawables and
        // overrides it, so later drawable changes keep the left side.
        setCenteredSide(SIDE_LEFT);
    }
}
