package com.synnapps.carouselview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the CarouselView library: a horizontal pager whose pages come from a
 * {@link ViewListener}, with a row of dots at the bottom marking the current page.
 */
public class CarouselView extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private ViewListener viewListener;
    private int pageCount;

    /**
     * This carousel has no timer, so pages change only when swiped, while the library's carousel
     * also moves to the next page on its own by default.
     */
    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicator, indicatorParams);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Without a listener there is nothing to build the pages with.
                return viewListener == null ? 0 : pageCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = viewListener.setViewForPosition(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // A new listener or count rebuilds every page.
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        refresh();
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        refresh();
    }

    /**
     * Shows or hides the page dots (View.VISIBLE, INVISIBLE or GONE).
     */
    public void setIndicatorVisibility(int visibility) {
        indicator.setVisibility(visibility);
    }

    private void refresh() {
        viewPager.getAdapter().notifyDataSetChanged();
        int count = viewPager.getAdapter().getCount();
        indicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, params);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
