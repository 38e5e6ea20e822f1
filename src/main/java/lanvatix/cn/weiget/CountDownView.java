/*
 * Counts seconds down as the view's own text on the main thread. start resets the count to three,
 * shows it, calls onStartCount and schedules a tick one second later. Each tick lowers and shows
 * the count, and at 0 clears the running flag and calls onFinishCount. stop, also run when the
 * view leaves its window, removes the pending tick, so no finish is reported afterwards.
 */
package lanvatix.cn.weiget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import lanvatix.cn.R;

/**
 * 开屏广告的圆形“跳过”倒计时：start() 后每秒减一并显示剩余秒数，开始时和数到 0 时通知监听者；
 * stop() 中止计时，之后不再通知结束。
 */
public class CountDownView extends TextView {

    /** 倒计时的秒数。 */
    private static final int COUNT_DOWN_SECONDS = 3;

    public interface CountDownTimerListener {
        void onStartCount();

        void onFinishCount();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CountDownTimerListener mListener;
    private int mRemaining = COUNT_DOWN_SECONDS;
    private boolean mRunning;

    /**
     * From start the view shows 3s at once, then 2s, 1s and 0s one second apart, with
     * onFinishCount right after 0s. The flag check makes a tick that runs while stopped do
     * nothing.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mRemaining--;
            showRemaining();
            if (mRemaining > 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                mRunning = false;
                if (mListener != null) {
                    mListener.onFinishCount();
                }
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setBackgroundResource(R.drawable.view_count_down_bg);
        // Replaces any text set in XML with the starting count.
        showRemaining();
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        mListener = listener;
    }

    /** 从头开始倒计时。 */
    public void start() {
        // Removing a pending tick first keeps a repeated start from running two chains that would
        // count twice a second.
        mHandler.removeCallbacks(mTick);
        mRemaining = COUNT_DOWN_SECONDS;
        mRunning = true;
        showRemaining();
        if (mListener != null) {
            mListener.onStartCount();
        }
        mHandler.postDelayed(mTick, 1000);
    }

    /** 中止倒计时，不再通知结束。 */
    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    private void showRemaining() {
        setText("跳过\n" + mRemaining + "s");
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
