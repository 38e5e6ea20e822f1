/*
 * Drives the verification code button through the tick and finish callbacks of CountDownTimer.
 */
package lanvatix.cn.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数（如 "60s"），结束后恢复原来的文字。
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;
    private CharSequence mOriginalText;
    private boolean mCounting;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The original text is saved only on the first tick, so later ticks don't save the "59s"
        // text in its place.
        if (!mCounting) {
            mCounting = true;
            mOriginalText = mTextView.getText();
        }
        mTextView.setEnabled(false);
        // Adding 999 rounds up to whole seconds: 59001 ms left shows 60s, and 59000 ms shows 59s.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        if (mCounting) {
            mTextView.setText(mOriginalText);
        }
        mCounting = false;
        mTextView.setEnabled(true);
    }
}
