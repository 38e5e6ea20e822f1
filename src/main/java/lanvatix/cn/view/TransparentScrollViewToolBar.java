/*
 * Fades a toolbar background in while a page scrolls. onScroll turns the scroll distance into a
 * 0-to-1 share of the offset and stores it. It then repaints the background with the colour's own
 * alpha scaled by that share, and reports the same share to the listener. setBgColor repaints at
 * the stored share, so the colour can change mid-scroll without a jump.
 */
package lanvatix.cn.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 首页顶栏：页面在顶部时背景透明，向下滚动 offset 像素的过程中背景色逐渐不透明，
 * 进度（0 到 1）通过 OnScrollStateListener 通知出去。
 */
public class TransparentScrollViewToolBar extends LinearLayout {

    public interface OnScrollStateListener {
        void updateFraction(float fraction);
    }

    private OnScrollStateListener mListener;
    private int mOffset;
    private int mBgColor = Color.TRANSPARENT;
    private float mFraction;

    public TransparentScrollViewToolBar(Context context) {
        super(context);
    }

    public TransparentScrollViewToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransparentScrollViewToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollStateListener(OnScrollStateListener listener) {
        mListener = listener;
    }

    /** 背景完全不透明时对应的滚动距离（像素）。 */
    public void setOffset(int offset) {
        mOffset = offset;
    }

    /** 滚动后显示的背景色，透明度随滚动变化。 */
    public void setBgColor(int color) {
        mBgColor = color;
        applyFraction();
    }

    /** 外层 ScrollView 的滚动距离变化时调用。 */
    public void onScroll(int scrollY) {
        // With no positive offset the fade is on or off: any scroll past 0 is fully opaque.
        // Otherwise offset 200 and scrollY 50 give 0.25, and values outside the range are clamped.
        float fraction = mOffset <= 0 ? (scrollY > 0 ? 1f : 0f) : Math.min(1f, Math.max(0f, scrollY / (float) mOffset));
        mFraction = fraction;
        applyFraction();
        if (mListener != null) {
            mListener.updateFraction(fraction);
        }
    }

    private void applyFraction() {
        // An opaque colour at 0.25 gets alpha (int)(255 × 0.25) = 63. A colour that is itself half
        // transparent never passes its own alpha.
        int alpha = (int) (Color.alpha(mBgColor) * mFraction);
        setBackgroundColor(Color.argb(alpha, Color.red(mBgColor), Color.green(mBgColor), Color.blue(mBgColor)));
    }
}
