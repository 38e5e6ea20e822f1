// Stand-in for PagerBottomTabStrip 1.x's PagerBottomTabLayout: a row of icon-and-text tabs, one of them selected.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PagerBottomTabLayout extends LinearLayout {

    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> texts = new ArrayList<>();
    private final List<Integer> selectedColors = new ArrayList<>();
    private int defaultColor = 0xFF757575;
    private int selected = -1;

    public PagerBottomTabLayout(Context context) {
        this(context, null);
    }

    public PagerBottomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerBottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public Builder builder() {
        return new Builder();
    }

    int getSelected() {
        return selected;
    }

    String getTabText(int index) {
        return texts.get(index).getText().toString();
    }

    /** Gives the tab at index its selected colour and every other tab the default colour. */
    void select(int index) {
        selected = index;
        for (int i = 0; i < icons.size(); i++) {
            int color = i == index ? selectedColors.get(i) : defaultColor;
            Drawable icon = icons.get(i).getDrawable();
            if (icon != null) {
                icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            texts.get(i).setTextColor(color);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public class Builder {

        private final List<Integer> itemIcons = new ArrayList<>();
        private final List<String> itemTexts = new ArrayList<>();
        private final List<Integer> itemColors = new ArrayList<>();
        private int color = defaultColor;

        public Builder setDefaultColor(int color) {
            this.color = color;
            return this;
        }

        public Builder addTabItem(int drawableRes, String text, int selectedColor) {
            itemIcons.add(drawableRes);
            itemTexts.add(text);
            itemColors.add(selectedColor);
            return this;
        }

        /** Replaces the tabs with the items added so far, selects the first one and returns their controller. */
        public Controller build() {
            removeAllViews();
            icons.clear();
            texts.clear();
            selectedColors.clear();
            defaultColor = color;
            final Controller controller = new Controller(PagerBottomTabLayout.this);
            for (int i = 0; i < itemTexts.size(); i++) {
                LinearLayout tab = new LinearLayout(getContext());
                tab.setOrientation(VERTICAL);
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(0, dp(4), 0, dp(4));

                ImageView icon = new ImageView(getContext());
                Drawable drawable = ContextCompat.getDrawable(getContext(), itemIcons.get(i));
                icon.setImageDrawable(drawable == null ? null : drawable.mutate());
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                tab.addView(icon, new LayoutParams(dp(24), dp(24)));

                TextView text = new TextView(getContext());
                text.setText(itemTexts.get(i));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                text.setGravity(Gravity.CENTER);
                tab.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                final int index = i;
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.onTabClick(index);
                    }
                });
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                icons.add(icon);
                texts.add(text);
                selectedColors.add(itemColors.get(i));
            }
            if (!texts.isEmpty()) {
                select(0);
            }
            return controller;
        }
    }
}
