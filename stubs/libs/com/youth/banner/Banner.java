// Stand-in for youth Banner 1.4.x's Banner view (com.youth.banner.Banner): a looping, self-turning image pager.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page per image, filled by the image loader; the pages go round in a loop and turn every two
 * seconds while the banner is on screen and not touched. Positions given to the listeners are
 * 0-based indexes into the image list. The lists are read when start() is called.
 */
public class Banner extends FrameLayout {
    private static final long DELAY_MS = 2000;
    /** The pager runs over this many copies of the image list, so it can turn in both directions. */
    private static final int COPIES = 1000;

    private final ViewPager viewPager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final LinearLayout indicator;

    private int bannerStyle;
    private ImageLoader imageLoader;
    private List<?> images = Collections.emptyList();
    private List<?> titles = Collections.emptyList();
    private List<?> shownImages = Collections.emptyList();
    private List<?> shownTitles = Collections.emptyList();
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean started;
    private int selected = -1;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = shownImages.size();
            if (count > 1) {
                int current = viewPager.getCurrentItem();
                if (current + 1 < count * COPIES) {
                    viewPager.setCurrentItem(current + 1, true);
                } else {
                    viewPager.setCurrentItem(count * (COPIES / 2) + (current + 1) % count, false);
                }
                postDelayed(this, DELAY_MS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = dp(6);
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(dp(10), pad, dp(10), pad);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setVisibility(GONE);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomBar.addView(indicator, indicatorParams);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null && !shownImages.isEmpty()) {
                    pageChangeListener.onPageScrolled(position % shownImages.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (!shownImages.isEmpty()) {
                    select(position % shownImages.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images == null ? Collections.emptyList() : images;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles == null ? Collections.<String>emptyList() : titles;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    /** Builds the pages from the current lists, shows the first one and starts turning. */
    public Banner start() {
        removeCallbacks(turnPage);
        shownImages = new ArrayList<>(images);
        shownTitles = new ArrayList<>(titles);
        int count = shownImages.size();

        indicator.removeAllViews();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                indicator.addView(dot, params);
            }
        }
        boolean withTitle = bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE && !shownTitles.isEmpty();
        titleView.setVisibility(withTitle ? VISIBLE : GONE);
        bottomBar.setGravity(withTitle ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        bottomBar.setBackgroundColor(withTitle ? 0x66000000 : Color.TRANSPARENT);

        selected = -1;
        viewPager.setAdapter(new Pages());
        if (count > 0) {
            viewPager.setCurrentItem(count > 1 ? count * (COPIES / 2) : 0, false);
            if (selected != 0) {
                select(0);
            }
        }
        started = true;
        if (count > 1) {
            postDelayed(turnPage, DELAY_MS);
        }
        return this;
    }

    private void select(int real) {
        selected = real;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == real ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
        if (titleView.getVisibility() == VISIBLE) {
            Object title = real < shownTitles.size() ? shownTitles.get(real) : null;
            titleView.setText(title == null ? "" : String.valueOf(title));
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(real);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turnPage);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && started && shownImages.size() > 1) {
            removeCallbacks(turnPage);
            postDelayed(turnPage, DELAY_MS);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started && shownImages.size() > 1) {
            removeCallbacks(turnPage);
            postDelayed(turnPage, DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class Pages extends PagerAdapter {
        private final List<?> pageImages = shownImages;

        @Override
        public int getCount() {
            return pageImages.size() > 1 ? pageImages.size() * COPIES : pageImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = position % pageImages.size();
            ImageView page = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), pageImages.get(real), page);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        bannerListener.OnBannerClick(real);
                    }
                }
            });
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
