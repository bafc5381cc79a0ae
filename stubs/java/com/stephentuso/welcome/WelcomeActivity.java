package com.stephentuso.welcome;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the welcome library: shows the pages of {@link #configuration()} in order in a
 * pager. The button under the pages moves to the next page and, on the last one, completes the
 * intro; with swipeToDismiss, swiping past the last page completes it too. Completing finishes
 * with RESULT_OK; leaving with Back finishes with RESULT_CANCELED.
 */
public abstract class WelcomeActivity extends AppCompatActivity {

    private WelcomeConfiguration configuration;
    private ViewPager viewPager;
    private Button nextButton;

    protected abstract WelcomeConfiguration configuration();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configuration = configuration();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        // One button stands for the library's bottom bar, so this stub has no skip button and no
        // page dots, which the library shows by default.
        nextButton = new Button(this);
        if (configuration.headerTypeface != null) {
            nextButton.setTypeface(configuration.headerTypeface);
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = viewPager.getCurrentItem() + 1;
                if (next < configuration.pages.size()) {
                    viewPager.setCurrentItem(next);
                } else {
                    completeWelcomeScreen();
                }
            }
        });
        root.addView(nextButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // With swipeToDismiss an empty page follows the last one; reaching it completes.
                return configuration.pages.size() + (configuration.swipeToDismiss ? 1 : 0);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = position < configuration.pages.size()
                        ? createPageView(configuration.pages.get(position)) : new View(WelcomeActivity.this);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position >= configuration.pages.size()) {
                    completeWelcomeScreen();
                } else {
                    updateButton(position);
                }
            }
        });
        updateButton(0);

        setContentView(root);
    }

    private View createPageView(BasicPage page) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(ContextCompat.getColor(this, page.backgroundColorRes));

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(page.drawableRes);
        layout.addView(imageView);

        TextView titleView = new TextView(this);
        titleView.setText(page.title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, padding, 0, padding / 2);
        if (configuration.titleTypeface != null) {
            titleView.setTypeface(configuration.titleTypeface);
        }
        layout.addView(titleView);

        TextView descriptionView = new TextView(this);
        descriptionView.setText(page.description);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        descriptionView.setGravity(Gravity.CENTER);
        if (configuration.descriptionTypeface != null) {
            descriptionView.setTypeface(configuration.descriptionTypeface);
        }
        layout.addView(descriptionView);
        return layout;
    }

    private void updateButton(int position) {
        nextButton.setText(position == configuration.pages.size() - 1 ? "DONE" : "NEXT");
    }

    private void completeWelcomeScreen() {
        setResult(RESULT_OK);
        finish();
        if (configuration.exitAnimation != 0) {
            overridePendingTransition(0, configuration.exitAnimation);
        }
    }
}
