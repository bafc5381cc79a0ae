/*
 * Shows posts as swipeable pages, one per id in the shared MainApplication.post_id list, starting
 * at the intent's "index" extra. Theme and locale are set before super.onCreate, in the same way
 * as the other list screens. Leaving through Back clears MainApplication.isFirstPostLoaded.
 */
package com.valretia.kashmirlife;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.valretia.kashmirlife.adapters.PostViewPagerAdapter;
import com.valretia.kashmirlife.others.LocaleUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PostViewPagerActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private int index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(Config.themes[Config.DEF_THEME]);
        if (Config.DEF_SITE == -1) {
            LocaleUtils.updateLocaleConfiguration(this, LocaleUtils.transform(getResources().getStringArray(R.array.language_locale)[0]));

        }else{
            LocaleUtils.updateLocaleConfiguration(this, LocaleUtils.transform(getResources().getStringArray(R.array.language_locale)[Config.DEF_SITE]));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_view_pager);

        if (getIntent() != null) {
            // Defaults to 0 when the extra is absent.
            index = getIntent().getIntExtra("index", 0);
        }

        viewPager = findViewById(R.id.postViewPager);
        setupViewPager();
    }

    private void setupViewPager() {
        PostViewPagerAdapter pagerAdapter = new PostViewPagerAdapter(getSupportFragmentManager(), MainApplication.post_id);
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(listener);
        // Keeps up to five pages on each side alive off screen, so nearby posts are not rebuilt
        // when swiping back.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        // Only an index inside post_id is applied. With 3 ids and an index of 3, the pager stays
        // on page 0 and a toast is shown.
        if (index< MainApplication.post_id.size()) {
            viewPager.setCurrentItem(index);
        }
        else
            Toast.makeText(getApplicationContext(),"Invalid Index",Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Reset before super.onBackPressed finishes the activity, so the shared flag starts false
        // when posts are next opened.
        MainApplication.isFirstPostLoaded = false;
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
