/*
 * Draws 1dp divider lines for a RecyclerView. getItemOffsets reserves space after each item, and
 * onDraw paints a rectangle into that gap for each visible child.
 */
package lanvatix.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import lanvatix.cn.R;

/**
 * 列表分割线（1dp，颜色 divider）。HORIZONTAL 画在每行下方的横线（竖向列表用），
 * VERTICAL 画在每列右侧的竖线（横向列表用）。
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    /**
     * The thickness is one dp rounded to pixels, with a minimum of one.
     */
    private final int mDividerSize;
    private final Paint mPaint;

    public RecycleViewDivider(Context context, int orientation) {
        // Any other value is rejected at construction, so the two-way branches below cover every
        // case.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
        // The + 0.5 rounds density. For example, 1.5 becomes 2 and 0.75 becomes 1, and max keeps
        // the line at least 1px.
        mDividerSize = Math.max(1, (int) (context.getResources().getDisplayMetrics().density + 0.5f));
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(R.color.divider));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Space is reserved under every item, including the last one, so the list grows by one
            // divider per item.
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            // The vertical form reserves space to the right of each item instead.
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            drawRowLines(c, parent);
        } else {
            drawColumnLines(c, parent);
        }
    }

    /**
     * Each line spans the parent's width inside its padding and starts just below the child's
     * bottom margin, which fills the gap reserved by getItemOffsets.
     */
    private void drawRowLines(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only children currently laid out are visited, so lines are drawn for the visible items
        // only.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            canvas.drawRect(left, top, right, top + mDividerSize, mPaint);
        }
    }

    /**
     * Each column line spans the padded height of the parent, just right of the child's right
     * margin.
     */
    private void drawColumnLines(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            canvas.drawRect(left, top, left + mDividerSize, bottom, mPaint);
        }
    }
}
