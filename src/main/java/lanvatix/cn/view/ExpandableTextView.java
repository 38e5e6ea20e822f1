/*
 * Stacks a body TextView above a toggle label inside a vertical LinearLayout. After setText, the
 * next measure pass counts the lines: if there are more than the limit, the body is capped and the
 * toggle is shown. Clicks on either view flip the collapsed state, change the line cap and label,
 * and report the new state to the listener. The mRelayout flag makes this line counting happen
 * once per text change rather than on every measure.
 */
package lanvatix.cn.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanvatix.cn.R;

/**
 * 可展开/收起的文字：超过 MAX_COLLAPSED_LINES 行时先只显示这几行，下方出现“展开”，
 * 点文字或“展开/收起”切换，并通知监听者。布局里的 textSize / textColor 用于正文。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;

    /** 按 android.R.attr 的数值升序排列，obtainStyledAttributes 要求如此。 */
    private static final int[] TEXT_ATTRS = {android.R.attr.textSize, android.R.attr.textColor};

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Body text: it starts at 14sp and #666666, and any textSize or textColor in the layout's
     * attributes replaces those defaults.
     */
    private final TextView mTextView;
    private final TextView mToggleView;
    /**
     * This state survives setText, so new text stays expanded if the user had expanded the
     * previous text.
     */
    private boolean mCollapsed = true;
    /**
     * Set only by setText. It makes the next onMeasure recount lines instead of reusing the
     * current cap.
     */
    private boolean mRelayout;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(0xFF666666);
        mTextView.setLineSpacing(0, 1.2f);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Indices 0 and 1 follow the order of TEXT_ATTRS. hasValue is checked so that a missing
        // textSize keeps 14sp rather than becoming 0.
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        if (a.hasValue(0)) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
        }
        ColorStateList color = a.getColorStateList(1);
        if (color != null) {
            mTextView.setTextColor(color);
        }
        a.recycle();
        // The body is added first, so it sits above the toggle in the vertical stack.
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mToggleView = new TextView(context);
        mToggleView.setText("展开");
        mToggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mToggleView.setTextColor(getResources().getColor(R.color.base_blue));
        // This is 4dp converted to pixels by truncation, for example 8px at density 2. The right
        // side has no padding so the label lines up with the edge.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        mToggleView.setPadding(padding, padding, 0, padding);
        mToggleView.setVisibility(GONE);
        LayoutParams toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toggleParams.gravity = Gravity.RIGHT;
        addView(mToggleView, toggleParams);

        mTextView.setOnClickListener(this);
        mToggleView.setOnClickListener(this);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public void setText(CharSequence text) {
        // The flag is set before requestLayout so the coming measure pass re-evaluates whether
        // folding is needed.
        mRelayout = true;
        mTextView.setText(text);
        requestLayout();
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    @Override
    public void onClick(View v) {
        // The toggle is visible only when the text exceeds the limit. Clicking short text
        // therefore does nothing and the listener is not called.
        if (mToggleView.getVisibility() != VISIBLE) {
            return;
        }
        mCollapsed = !mCollapsed;
        mToggleView.setText(mCollapsed ? "展开" : "收起");
        // Changing maxLines triggers a new layout. Because mRelayout is false, that pass measures
        // normally without recounting.
        mTextView.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        if (mListener != null) {
            // The listener receives the expanded state, which is the negation of mCollapsed.
            mListener.onExpandStateChanged(mTextView, !mCollapsed);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a text change, or while the view is GONE, the children are measured as they are.
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // 先完整测量一次，看正文共有几行，再决定是否折叠
        mToggleView.setVisibility(GONE);
        mTextView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With three lines or fewer, the toggle stays GONE and the text is uncapped. The first
        // measurement already fits, so the method returns early.
        if (mTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        // If the user had expanded the text, it stays uncapped and only the toggle reads "收起".
        if (mCollapsed) {
            mTextView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mToggleView.setText(mCollapsed ? "展开" : "收起");
        mToggleView.setVisibility(VISIBLE);
        // A second pass is required because both the cap and the toggle's visibility changed after
        // the first measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
