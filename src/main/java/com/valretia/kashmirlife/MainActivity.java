/*
 * Builds the home screen and routes its menu. onCreate applies the saved theme, the locale of
 * Config.DEF_SITE and the layout direction before super.onCreate. It then adds
 * MixedContentFragment only on a fresh start, because a recreated activity gets its fragment back
 * from the saved state. Both onCreate and onNewIntent pass the current intent to showMessage,
 * which opens a dialog only when the title or message extra is non-empty. onOptionsItemSelected
 * maps each menu id to one screen and starts it; the videos entry also passes YouTube extras and
 * Config.CHANNEL_ID.
 */
package com.valretia.kashmirlife;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.valretia.kashmirlife.fragments.MixedContentFragment;
import com.valretia.kashmirlife.others.LocaleUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The home screen: shows the home feed and, from its menu, every screen nothing else opens. An
 * intent with "title" and "message" extras (a message notification) shows them in a dialog.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPref = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        // The theme must be set before super.onCreate and setContentView, or the views would
        // inflate with the manifest theme.
        setTheme(Config.themes[sharedPref.getInt("arg_theme_color", 0)]);
        // DEF_SITE of -1 falls back to the first entry of language_locale.
        LocaleUtils.updateLocaleConfiguration(this, LocaleUtils.transform(getResources().getStringArray(R.array.language_locale)[Config.DEF_SITE == -1 ? 0 : Config.DEF_SITE]));
        // Applied after the locale so the direction matches the chosen site's language.
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);

        // When state is restored, the fragment manager already brings back the "mixedContent"
        // fragment, and replacing it here would throw that one away for a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mainContainer, MixedContentFragment.newInstance(true), "mixedContent")
                    .commit();
        }

        // A launcher start has neither extra and shows nothing; a notification intent with title
        // "Hi" and no message shows a dialog with the title only.
        showMessage(getIntent());
    }

    /**
     * A message notification opened while this screen is running reaches it here
     * (FLAG_ACTIVITY_REORDER_TO_FRONT).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then return this notification intent rather than the one the
        // activity was started with.
        setIntent(intent);
        showMessage(intent);
    }

    private void showMessage(Intent intent) {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        // TextUtils.isEmpty treats null and "" alike, so the dialog opens when at least one extra
        // holds text.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            return;
        }
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_main_search:
                intent = new Intent(this, SearchActivity.class);
                break;
            case R.id.action_main_saved:
                intent = new Intent(this, OfflinePosts.class);
                break;
            case R.id.action_main_videos:
                intent = new Intent(this, PostListActivity.class);
                // The extra keys, including the spelling chanelId, are sent exactly as written, so
                // the receiving screen has to read the same strings.
                intent.putExtra("youtubeFrag", true);
                intent.putExtra("yt_playlist", true);
                intent.putExtra("chanelId", Config.CHANNEL_ID);
                intent.putExtra("category_name", getString(R.string.menu_videos));
                break;
            case R.id.action_main_notifications:
                intent = new Intent(this, NotificationsActivity.class);
                break;
            case R.id.action_main_customise:
                intent = new Intent(this, AddContentActivity.class);
                break;
            case R.id.action_main_theme:
                intent = new Intent(this, ThemeChangeActivity.class);
                break;
            case R.id.action_main_language:
                intent = new Intent(this, LanguageActivity.class);
                break;
            case R.id.action_main_about:
                intent = new Intent(this, About.class);
                break;
            case R.id.action_main_about_kl:
                intent = new Intent(this, AboutKL.class);
                break;
            default:
                // Ids not listed here, such as the home button or ones added by fragments, go to
                // the superclass, and no activity is started.
                return super.onOptionsItemSelected(item);
        }
        // Reached only after a case has set intent; returning true marks the item as handled.
        startActivity(intent);
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context lets Calligraphy apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
