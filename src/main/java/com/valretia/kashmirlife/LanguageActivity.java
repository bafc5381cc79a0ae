/*
 * Shows language_names as a single-choice list with the stored site_url_index checked. A tap saves
 * that row index to preferences and to Config.DEF_SITE, applies the locale at the same index of
 * language_locale, then restarts the app. onCreate applies the saved theme and the layout
 * direction before super.onCreate so that the screen's views are built with them.
 */
package com.valretia.kashmirlife;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valretia.kashmirlife.others.LocaleUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the languages. A pick is stored as site_url_index, its locale is applied and the app
 * restarts from the splash screen so every screen uses it.
 */
public class LanguageActivity extends AppCompatActivity {

    @BindView(R.id.languageListView)
    ListView listView;

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPreferences = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        // arg_theme_color indexes Config.themes; the default 0 selects AppTheme.
        setTheme(Config.themes[sharedPreferences.getInt("arg_theme_color", 0)]);
        // Runs before setContentView so the inflated list takes the current layout direction.
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarLanguage);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_language);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.language_names)));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // With nothing stored the first language, index 0, is checked.
        listView.setItemChecked(sharedPreferences.getInt("site_url_index", 0), true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                sharedPreferences.edit().putInt("site_url_index", i).apply();
                // The process keeps running across the restart below, so the static has to be set
                // here as well; preferences are only read back into it at application start.
                Config.DEF_SITE = i;
                // i indexes both language_names and language_locale.
                LocaleUtils.updateLocaleConfiguration(LanguageActivity.this, LocaleUtils.transform(getResources().getStringArray(R.array.language_locale)[i]));
                restartApp();
            }
        });
    }

    /**
     * Starts the app again at SplashActivity in a fresh task, so the home feed loads anew.
     */
    private void restartApp() {
        // The flag is static and outlives the restarted task, so it is reset here before the new
        // start.
        MainApplication.isMainFragmentLoaded = false;
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity of the old task, so no screen
        // built with the old locale stays on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
