// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): pull down to refresh, pull up to load more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps its content. Dragging down while the scrollable view under the finger is at its top moves
 * the content down over a header; let go past the header's height and it refreshes. Dragging up
 * at the end does the same with a footer for load-more, which is on once a load-more listener is
 * set unless setEnableLoadmore says otherwise. The state lasts until finishRefresh or
 * finishLoadmore, or ends by itself after a moment when no listener is set.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private static final long NO_LISTENER_FINISH_MS = 1000;
    private static final float DRAG_RATE = 0.5f;

    private final TextView header;
    private final TextView footer;
    private final int indicatorHeight;
    private final int touchSlop;

    private boolean enableRefresh = true;
    private boolean enableLoadmore;
    private boolean loadmoreSetByCaller;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    private int state = IDLE;
    private float spinner;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    /** 0 when not dragging, 1 while pulling down, -1 while pulling up. */
    private int dragDirection;

    private final Runnable endRefresh = new Runnable() {
        @Override
        public void run() {
            if (state == REFRESHING) {
                state = IDLE;
                animateSpinner(0);
            }
        }
    };

    private final Runnable endLoadmore = new Runnable() {
        @Override
        public void run() {
            if (state == LOADING) {
                state = IDLE;
                animateSpinner(0);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(context, "下拉刷新");
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight, Gravity.TOP));
        footer = indicator(context, "上拉加载更多");
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight, Gravity.BOTTOM));
        moveSpinner(0);
    }

    private static TextView indicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(14);
        view.setText(text);
        return view;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        if (!loadmoreSetByCaller) {
            enableLoadmore = listener != null;
        }
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        loadmoreSetByCaller = true;
        enableLoadmore = enable;
        return this;
    }

    /** Starts a refresh once the current message is done, as if pulled down and let go. */
    public boolean autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (enableRefresh && state == IDLE && dragDirection == 0) {
                    startRefresh();
                }
            }
        });
        // This stub always answers true, even when the posted check later skips the refresh
        // because refresh is off, a drag is under way or the layout is not idle. The library
        // answers false when it cannot start a refresh.
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // This stub ends the refresh at once. The library's no-argument finishRefresh first waits
        // until the refresh has been shown for a minimum time since it started.
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        removeCallbacks(endRefresh);
        if (delayed > 0) {
            postDelayed(endRefresh, delayed);
        } else {
            endRefresh.run();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        removeCallbacks(endLoadmore);
        if (delayed > 0) {
            postDelayed(endLoadmore, delayed);
        } else {
            endLoadmore.run();
        }
        return this;
    }

    private void startRefresh() {
        state = REFRESHING;
        header.setText("正在刷新...");
        animateSpinner(indicatorHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh((int) NO_LISTENER_FINISH_MS);
        }
    }

    private void startLoadmore() {
        state = LOADING;
        footer.setText("正在加载...");
        animateSpinner(-indicatorHeight);
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        } else {
            finishLoadmore((int) NO_LISTENER_FINISH_MS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && state == IDLE) {
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                        View target = scrollTarget();
                        if (dy > 0 && enableRefresh && !target.canScrollVertically(-1)) {
                            dragDirection = 1;
                        } else if (dy < 0 && enableLoadmore && !target.canScrollVertically(1)) {
                            dragDirection = -1;
                        }
                        if (dragDirection != 0) {
                            downY = ev.getY();
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                if (dragDirection != 0) {
                    float offset = (ev.getY() - downY) * DRAG_RATE;
                    moveSpinner(dragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    int direction = dragDirection;
                    dragDirection = 0;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && direction > 0 && spinner >= indicatorHeight) {
                        startRefresh();
                    } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && direction < 0 && -spinner >= indicatorHeight) {
                        startLoadmore();
                    } else {
                        animateSpinner(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The outermost scrolling view under the touch, or the content itself when there is none. */
    private View scrollTarget() {
        View content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                if (content == null) {
                    content = child;
                }
                View found = findScrolling(child, downX - child.getLeft() - child.getTranslationX(),
                        downY - child.getTop() - child.getTranslationY());
                if (found != null) {
                    return found;
                }
            }
        }
        return content != null ? content : this;
    }

    private static View findScrolling(View view, float x, float y) {
        if (view.getVisibility() != VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                View found = findScrolling(child,
                        x + group.getScrollX() - child.getLeft() - child.getTranslationX(),
                        y + group.getScrollY() - child.getTop() - child.getTranslationY());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void animateSpinner(float to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(spinner, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Moves the content by offset (down when positive) and the header or footer with it. */
    private void moveSpinner(float offset) {
        spinner = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.setTranslationY(offset - indicatorHeight);
            } else if (child == footer) {
                child.setTranslationY(offset + indicatorHeight);
            } else {
                child.setTranslationY(offset);
            }
        }
        if (state == IDLE) {
            header.setText(offset >= indicatorHeight ? "释放立即刷新" : "下拉刷新");
            footer.setText(-offset >= indicatorHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != header && child != footer) {
            child.setTranslationY(spinner);
        }
    }
}
