/*
 * Passes this ScrollView's vertical scroll offset to an attached title bar, both when the bar is
 * attached and on every scroll change.
 */
package lanvatix.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页滚动容器：滚动时把滚动距离交给顶部的 TransparentScrollViewToolBar，让它随之渐显。
 */
public class ToolbarScrollView extends ScrollView {

    /**
     * Optional. While it is null, scrolling only scrolls.
     */
    private TransparentScrollViewToolBar mTitleBar;

    public ToolbarScrollView(Context context) {
        super(context);
    }

    public ToolbarScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitleBar(TransparentScrollViewToolBar titleBar) {
        mTitleBar = titleBar;
        if (titleBar != null) {
            // The current offset is pushed at once, so a bar attached after the user has scrolled
            // starts in the right state.
            titleBar.onScroll(getScrollY());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mTitleBar != null) {
            // t is the new vertical scroll position in pixels. The horizontal values are not used.
            mTitleBar.onScroll(t);
        }
    }
}
