/*
 * Makes a TextView draw its compound icon and text together, centred in the view. It pins the
 * gravity to the icon's edge, then in onDraw shifts the canvas by half the remaining space. The
 * icon side is taken from the current drawables unless a subclass fixes it with setCenteredSide.
 */
package lanvatix.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 图标和文字作为一个整体居中的 TextView。图标在上（drawableTop）时上下居中，
 * 在左或右时左右居中；布局里给了哪边的图标就按哪边排。
 */
public class DrawableCenterTextView extends TextView {

    /**
     * These side codes select both the gravity and the translation axis. Subclasses in this
     * package use them.
     */
    static final int SIDE_LEFT = 0;
    static final int SIDE_TOP = 1;
    static final int SIDE_RIGHT = 2;

    /**
     * The field has no initializer, so any value set while the super constructor runs is kept.
     */
    private int side;
    /** 子类固定了图标的一边时为 true；否则按当前设置的图标决定。 */
    private boolean fixedSide;

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Drawables set in XML are already present after super(), so the side is derived from them
        // here.
        Drawable[] drawables = getCompoundDrawables();
        applySide(sideOf(drawables[0], drawables[1], drawables[2]));
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Once a subclass has fixed the side, replacing the drawables no longer changes the layout
        // direction.
        if (!fixedSide) {
            applySide(sideOf(left, top, right));
        }
    }

    private static int sideOf(Drawable left, Drawable top, Drawable right) {
        // Top wins over the other sides. Right is chosen only when there is no left icon, and no
        // icon at all counts as left. The bottom drawable is ignored.
        if (top != null) {
            return SIDE_TOP;
        }
        return right != null && left == null ? SIDE_RIGHT : SIDE_LEFT;
    }

    /** 固定图标所在的一边（子类用）。 */
    void setCenteredSide(int side) {
        // The flag is set before applySide, so later setCompoundDrawables calls keep this side.
        fixedSide = true;
        applySide(side);
    }

    /** 图标所在的一边，决定文字的对齐方式和绘制时的平移方向。 */
    private void applySide(int side) {
        // This skips a redundant setGravity, which would request another layout, when both side
        // and gravity already match.
        if (this.side == side && getGravity() == gravityOf(side)) {
            return;
        }
        this.side = side;
        setGravity(gravityOf(side));
    }

    /**
     * The gravity pushes text and icon against the icon's edge. onDraw then moves the group back
     * by half the free space so it sits in the middle.
     */
    private static int gravityOf(int side) {
        switch (side) {
            case SIDE_TOP:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case SIDE_RIGHT:
                return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            default:
                return Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Layout layout = getLayout();
        int save = canvas.save();
        // With the icon on top, the group's height is the text layout height plus the icon height
        // and padding, so the group is shifted down by half the leftover height.
        if (side == SIDE_TOP) {
            float body = layout == null ? 0 : layout.getHeight();
            if (drawables[1] != null) {
                body += drawables[1].getBounds().height() + getCompoundDrawablePadding();
            }
            float free = getHeight() - getPaddingTop() - getPaddingBottom() - body;
            // If the content is taller than the view, free is zero or negative and no shift is
            // made, leaving the top-aligned position.
            if (free > 0) {
                canvas.translate(0, free / 2);
            }
        } else {
            // For example, a 200px-wide view with no padding, 60px of text, a 20px icon and 4px
            // padding has body 84 and free 116. The canvas moves 58px right for the left side, or
            // 58px left for the right side.
            Drawable drawable = drawables[side == SIDE_RIGHT ? 2 : 0];
            float body = textWidth(layout);
            if (drawable != null) {
                body += drawable.getBounds().width() + getCompoundDrawablePadding();
            }
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - body;
            if (free > 0) {
                canvas.translate(side == SIDE_RIGHT ? -free / 2 : free / 2, 0);
            }
        }
        // Drawing happens after translating, so the text and icon both move together.
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    private float textWidth(Layout layout) {
        if (layout == null) {
            // Before layout, the whole text is measured on one line as an estimate.
            return getPaint().measureText(getText().toString());
        }
        float width = 0;
        // Multi-line text uses its widest line, so the group is centred by its longest row.
        for (int i = 0; i < layout.getLineCount(); i++) {
            width = Math.max(width, layout.getLineWidth(i));
        }
        return width;
    }
}
