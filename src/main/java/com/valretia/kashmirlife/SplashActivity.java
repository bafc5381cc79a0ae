/*
 * Runs the launch screen. It applies the saved theme, seeds the category database with a fixed
 * list of sections on the first run, and shows the intro once. It moves on to MainActivity only
 * after both of those steps are done. Progress is kept in shared preferences (acmo_sections_added,
 * intro_screen, settings_saved), so later launches skip the steps already finished.
 * goToMainActivity is called from onCreate, from the seeding task's onPostExecute and from the
 * intro result, and whichever call comes when both flags hold opens MainActivity. Other helpers
 * choose a language site, ask for a site URL, fetch remote settings and save them into preferences
 * as tab and section entries.
 */
package com.valretia.kashmirlife;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valretia.kashmirlife.database.CategoryDatabase;
import com.valretia.kashmirlife.models.category.Sections;
import com.valretia.kashmirlife.models.settings.Setting;
import com.valretia.kashmirlife.network.ApiClient;
import com.valretia.kashmirlife.network.ApiInterface;
import com.valretia.kashmirlife.network.GetSettings;
import com.valretia.kashmirlife.others.LocaleUtils;
import com.stephentuso.welcome.WelcomeHelper;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {
    /**
     * Preferences key that is stored as true once the intro returns RESULT_OK; goToMainActivity
     * reads the same key, so both places must use this constant.
     */
    private static final String INTRO_SCREEN_CODE = "intro_screen";
    /**
     * Set to true in onCreate before the first goToMainActivity call; the success handler in
     * getSettings redirects on its own only while this is still false.
     */
    boolean flag;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    WelcomeHelper welcomeScreen;
    /**
     * Request code passed to WelcomeHelper.show and matched again in onActivityResult.
     */
    private static final int REQUEST_WELCOME_SCREEN_RESULT = 13;
    /**
     * Set only by showLanguageDialog; while it is true at the check in onCreate, the
     * settings_saved branch and its redirect are skipped.
     */
    boolean redirectFlag;
    AlertDialog languageDialog;
    /**
     * Saved language index, or -1 when none was chosen, which leaves no row preselected in the
     * language dialog.
     */
    int item;
    /**
     * Mirrors acmo_sections_added; goToMainActivity will not leave the splash screen until this is
     * true.
     */
    private boolean isSectionAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate so the views are built with it; the
        // stored index selects an entry of Config.themes and defaults to 0.
        sharedPreferences = getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE);
        int pos = sharedPreferences.getInt("arg_theme_color", 0);
        setTheme(Config.themes[pos]);
        item = sharedPreferences.getInt("site_url_index", -1);
        super.onCreate(savedInstanceState);
        // Seeds the category database off the main thread, and runs only on a launch where
        // acmo_sections_added is still false.
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // Fourteen fixed sections, inserted in this order by a single insertAllSections
                // call.
                List<Sections> sectionsList = new ArrayList<>();
                sectionsList.add(new Sections("Latest",45,true,10,2,10));
                sectionsList.add(new Sections("Web-Exclusive",55,true,20,3,5));
                sectionsList.add(new Sections("Latest Videos",1009,true,25,1009,5));
                sectionsList.add(new Sections("Photo Essays",5008,true,30,1,5));
                sectionsList.add(new Sections("Debate",32908,true,40,3,5));
                sectionsList.add(new Sections("Cover",9,true,50,1,5));
                sectionsList.add(new Sections("Special Report",10,true,60,3,5));
                sectionsList.add(new Sections("Conflict",49,true,70,3,5));
                sectionsList.add(new Sections("Governance",20,true,80,1,5));
                sectionsList.add(new Sections("Economy",3456,true,90,3,5));
                sectionsList.add(new Sections("Society",29,true,100,1,5));
                sectionsList.add(new Sections("Politics",35,true,110,3,3));
                sectionsList.add(new Sections("Opinion",455,true,120,2,3));
                sectionsList.add(new Sections("Media",454,true,130,3,3));
                CategoryDatabase.getAppDatabase(getApplicationContext()).categoryDao()
                        .insertAllSections(sectionsList);
                editor = sharedPreferences.edit();
                // commit writes synchronously on this worker thread, so the flag is stored before
                // onPostExecute sets isSectionAdded and tries to leave.
                editor.putBoolean("acmo_sections_added", true).commit();
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // goToMainActivity does nothing until this is true. On a seeding run,
                // onPostExecute is therefore what opens MainActivity, on the main thread only.
                isSectionAdded = true;
                goToMainActivity();
                super.onPostExecute(o);
            }
        };
        // Read after the task is built but before it runs. On a first launch this is false, so
        // seeding starts and the goToMainActivity calls below do nothing until it ends.
        isSectionAdded = sharedPreferences.getBoolean("acmo_sections_added",false);
        if(!isSectionAdded){
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // The intro is shown only until intro_screen is stored; its result comes back through
        // onActivityResult.
        if (!sharedPreferences.getBoolean(INTRO_SCREEN_CODE, false)) {
            welcomeScreen = new WelcomeHelper(this, IntroActivity.class);
            welcomeScreen.show(savedInstanceState, REQUEST_WELCOME_SCREEN_RESULT);
        }
        // Both branches end the same way, with flag set and a redirect attempt; the else branch
        // only records settings_saved first. On a later launch, with sections and intro both
        // stored, this call opens MainActivity at once.
        if(!redirectFlag){
            boolean result = sharedPreferences.getBoolean("settings_saved", false);
            if(result){
                flag = true;
                goToMainActivity();
            } else {
                editor = sharedPreferences.edit();
                editor.putBoolean("settings_saved",true).apply();
                flag=true;
                goToMainActivity();
            }

        }

    }

    /**
     * Index i selects the site URL, the stored site_url_index and the locale at position i of
     * language_locale, so language_names and language_locale must list the languages in the same
     * order.
     */
    private void showLanguageDialog(){
        redirectFlag = true;
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle("Choose Your Language");
        mBuilder.setSingleChoiceItems(getResources().getStringArray(R.array.language_names), item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectUrl(i);
                editor = sharedPreferences.edit();
                editor.putInt("site_url_index", i);
                editor.apply();
                LocaleUtils.updateLocaleConfiguration(SplashActivity.this, LocaleUtils.transform(getResources().getStringArray(R.array.language_locale)[i]));
                reCreateActivity();
                languageDialog.dismiss();
            }
        });
        languageDialog = mBuilder.create();
        languageDialog.show();
    }

    public void reCreateActivity() {
        // Finishes and relaunches with the same intent so the new locale and URL apply to freshly
        // built views; the zero transitions suppress both animations, so the restart looks like an
        // in-place refresh.
        MainApplication.isMainFragmentLoaded = false;
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Builds the API interface from ApiClient and runs GetSettings. On success the remote sections
     * go into MainApplication.sections and the rest is saved by saveData; on error the message is
     * shown and a redirect is still attempted.
     */
    private void getSettings() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetSettings getSettings = new GetSettings(apiInterface, getApplicationContext());
        getSettings.execute();
        getSettings.setListner(new GetSettings.onComplete() {
            @Override
            public void onSuccess(Setting setting) {
                MainApplication.sections = setting.getSections();
                // Redirects here only if onCreate has not already set flag.
                if (!flag)
                    goToMainActivity();
                new saveData().execute(setting);
            }
            @Override
            public void onError(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                goToMainActivity();
            }
        });
    }

    /**
     * Save with empty text only closes the dialog. Non-empty text becomes both the stored
     * demo_site_url and Config.SITE_URL before the fetch. Cancel fetches with whatever SITE_URL
     * already holds.
     */
    private void setUrl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Enter your site url");
        builder.setMessage("No trailing slash (Press cancel to load demo site)");
        final EditText input = new EditText(this);
        input.setHint("http://example.com");
        input.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        builder.setView(input);
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!input.getText().toString().equals("")) {
                    editor = sharedPreferences.edit();
                    editor.putString("demo_site_url", input.getText().toString());
                    editor.apply();
                    Config.SITE_URL = input.getText().toString();
                    getSettings();
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                getSettings();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: seeding finishes while the intro is open, so the call in onPostExecute finds
        // intro_screen false and does nothing. When the intro then returns RESULT_OK, this branch
        // stores the flag and the retry opens MainActivity. A cancel only shows a toast and leaves
        // the user on the splash screen.
        if (requestCode == REQUEST_WELCOME_SCREEN_RESULT) {
            if (resultCode == RESULT_OK) {
                editor = sharedPreferences.edit();
                editor.putBoolean(INTRO_SCREEN_CODE, true);
                editor.apply();
                goToMainActivity();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Canceled (RESULT_CANCELED)", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This is a no-op until sections are seeded and the intro has been shown. finish keeps the
     * splash out of the back stack.
     */
    private void goToMainActivity(){
        if(isSectionAdded && sharedPreferences.getBoolean(INTRO_SCREEN_CODE, false)) {
            Intent loadNewsNav = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(loadNewsNav);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // welcomeScreen is assigned only when the intro still had to be shown; otherwise this
            // call throws and the catch swallows the exception.
            welcomeScreen.onSaveInstanceState(outState);
        } catch (Exception e){
            // welcomeScreen may not be set up
        }
    }

    /**
     * Copies one Setting into shared preferences in the background, with a single apply at the
     * end.
     */
    class saveData extends AsyncTask<Setting, Void, Void>{
        @Override
        protected Void doInBackground(Setting... resposeBody) {
            Setting body = resposeBody[0];
            editor = sharedPreferences.edit();
            editor.putBoolean("settings_saved",true);
            editor.putInt("tab_size",body.getCategories().size());
            for (int i = 0; i < body.getCategories().size(); i++) {
                String temp = body.getCategories().get(i);
                // Each category string has the form "<id> <name>". For "12 World", id_ is 12 and
                // name is " World", because the substring starts at the space itself. A string
                // with no space makes indexOf return -1, and substring then throws.
                String name = temp.substring(temp.indexOf(" "), temp.length());
                int id_ = Integer.parseInt(temp.substring(0, temp.indexOf(" ")));
                editor.putString("tab_name_"+i,name);
                editor.putInt("tab_id_"+i,id_);
            }
            editor.putInt("section_size", body.getSections().size());
            // Keys join "section_", the index and the field name with no separator, giving for
            // example section_0title and section_0img; the category id is stored as a string.
            for (int i = 0; i< body.getSections().size(); i++){
                editor.putString("section_"+i+"title", body.getSections().get(i).getTitle());
                editor.putString("section_"+i+"img", body.getSections().get(i).getImage());
                editor.putString("section_"+i+"category", ""+body.getSections().get(i).getCategoryId());
                editor.putInt("section_"+i+"type", body.getSections().get(i).getType());
                editor.putInt("section_"+i+"count", body.getSections().get(i).getPostCount());
            }
            editor.putInt("app_version", body.getAppVersion());
            editor.apply();
            return null;
        }
    }

    /**
     * Positions 0 to 5 each pick a language host, and any other value falls back to the host for
     * 0.
     */
    private void selectUrl(int pos){
        switch (pos){
            case 0: Config.SITE_URL = "http://english.newsportal.example"; break;
            case 1: Config.SITE_URL = "http://hindi.newsportal.example"; break;
            case 2: Config.SITE_URL = "http://tamil.newsportal.example"; break;
            case 3: Config.SITE_URL = "http://telgu.newsportal.example"; break;
            case 4: Config.SITE_URL = "http://malayalam.newsportal.example"; break;
            case 5: Config.SITE_URL = "http://kannadam.newsportal.example"; break;
            default: Config.SITE_URL = "http://english.newsportal.example"; break;
        }
        ApiClient.BASE_URL = Config.SITE_URL + "/wp-json/";
        ApiClient.retrofit = null;
    }
}
