/*
 * Runs once at app start and copies saved preferences into static Config fields, so every screen
 * sees the chosen site, theme and night mode. It then sets up fonts, crash reporting, ads and push
 * notifications. When a push notification is opened, its additional data decides which screen
 * starts, and the static load flags are cleared first. The static lists and flags are shared state
 * that other classes read and write. The private helpers read tab and section lists from the same
 * preferences and point ApiClient at a chosen site, so they need sharedPreferences, which onCreate
 * assigns.
 */
package com.valretia.kashmirlife;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.widget.Toast;

import com.valretia.kashmirlife.models.settings.SectionsItem;
import com.valretia.kashmirlife.network.ApiClient;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MainApplication extends MultiDexApplication {
    SharedPreferences sharedPreferences;
    /**
     * Static lists live for the whole process and are shared by every screen, not per activity.
     */
    public static List<Integer> post_id = new ArrayList<>();
    public static List<SectionsItem> sections = new ArrayList<>();
    /**
     * Per-session load flags, all set back to false by resetSession().
     */
    public static boolean isFirstPostLoaded = false;
    public static boolean isViewPagerLoaded = false;
    public static boolean isMainFragmentLoaded = false;
    public static boolean isSimpleHomeWithSliderLoaded = false;

    @Override
    public void onCreate() {
        super.onCreate();

        sharedPreferences = getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE);

        // When nothing is saved, the defaults are index 0, theme 0 and night mode off, and
        // SITE_URL keeps its current Config value.
        Config.DEF_SITE = sharedPreferences.getInt("site_url_index", 0);
        Config.DEF_THEME = sharedPreferences.getInt("arg_theme_color", 0);
        Config.nightModeOn = sharedPreferences.getBoolean("night_mode", false);
        Config.SITE_URL = sharedPreferences.getString("demo_site_url", Config.SITE_URL);

        // TEMP_THEME starts equal to the saved theme.
        Config.TEMP_THEME = Config.DEF_THEME;

        AppCompatDelegate.getDefaultNightMode();

        // Sets one asset font as the app-wide default, and the fontPath attribute lets a layout
        // give a single view a different font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/DefaultFont.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        Fabric.with(this, new Crashlytics());

        // The ads SDK app id comes from a string resource.
        MobileAds.initialize(this, getResources().getString(R.string.admob));

        // A notification that arrives while the app is in front is still shown as a system
        // notification. Devices with notifications turned off are unsubscribed.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult result) {
                        // The flags are cleared before routing, so the screen this starts loads
                        // fresh content instead of trusting flags from an earlier session.
                        resetSession();
                        OSNotificationAction.ActionType actionType = result.action.type;
                        final JSONObject additionalData = result.notification.payload.additionalData;
                        // Without additional data nothing is started, and only the action log
                        // below can run.
                        if (additionalData != null) {
                            String type;
                            type = additionalData.optString("type");

                            // optString returns an empty string for a missing "type", which falls
                            // to the default toast.
                            switch (type) {
                                case "post":
                                    // optInt gives 0 when "value" is missing, so DetailActivity
                                    // receives post id 0.
                                    int postID = additionalData.optInt("value");
                                    Log.i("OneSignalExample", "customkey set with value: " + postID);
                                    Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                                    intent.putExtra("ARG_POSTID", postID);
                                    // NEW_TASK is needed because the activity is started from the
                                    // application context rather than an activity.
                                    // REORDER_TO_FRONT brings a running DetailActivity forward
                                    // instead of stacking another one.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                    break;
                                case "web":
                                    String link = additionalData.optString("value");
                                    Intent chromeIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                                    chromeIntent.putExtra("URL", link);
                                    chromeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The first attempt restricts the intent to one package, and
                                    // the catch below retries with no package set.
                                    chromeIntent.setPackage("com.android.chrome");
                                    try {
                                        startActivity(chromeIntent);
                                    } catch (ActivityNotFoundException ex) {
                                        // Chrome browser presumably not installed so allow user to choose instead
                                        chromeIntent.setPackage(null);
                                        startActivity(chromeIntent);
                                    }
                                    break;
                                case "message":
                                    String title = additionalData.optString("title");
                                    String msg = additionalData.optString("message");
                                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                                    mainIntent.putExtra("title", title);
                                    mainIntent.putExtra("message", msg);
                                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(mainIntent);
                                    break;
                                default:
                                    Toast.makeText(getApplicationContext(), "None Selected", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                        // This runs whatever the type was, and it logs only when a notification
                        // button was pressed.
                        if (actionType == OSNotificationAction.ActionType.ActionTaken)
                            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
                    }
                })
                .init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Rebuilds the tab lists, starting with the resource-named first tab with id 0 and then the
     * saved pairs. For example, tab_size 2 gives three entries: the first tab, then
     * tab_name_0/tab_id_0 and tab_name_1/tab_id_1. Missing names become "NULL" and missing ids
     * become 0.
     */
    private void fetchTabs() {
        int count = sharedPreferences.getInt("tab_size", 0);
        Log.e("TabSize", "Count: " + count);
        // Both lists are cleared first, so repeated calls don't pile up tabs and the names stay
        // index-aligned with the ids.
        Config.tab_ids.clear();
        Config.tab_names.clear();
        Config.tab_names.add(getResources().getString(R.string.first_tab_name));
        Config.tab_ids.add(0);
        for (int i = 0; i < count; i++) {
            Config.tab_names.add(sharedPreferences.getString("tab_name_" + i, "NULL"));
            Config.tab_ids.add(sharedPreferences.getInt("tab_id_" + i, 0));
        }
    }

    /**
     * Appends saved sections to the static list without clearing it. The keys join the index and
     * the field name with no separator, for example "section_0title".
     */
    private void fetchSections() {

        int count = sharedPreferences.getInt("section_size", 0);

        for (int i = 0; i < count; i++) {
            SectionsItem sectionsItem = new SectionsItem();
            sectionsItem.setTitle(sharedPreferences.getString("section_" + i + "title", "Example Title"));
            sectionsItem.setImage(sharedPreferences.getString("section_" + i + "img", "Example Title"));
            sectionsItem.setType(sharedPreferences.getInt("section_" + i + "type", 0));
            sectionsItem.setPostCount(sharedPreferences.getInt("section_" + i + "count", 0));
            sectionsItem.setCategoryId(Integer.parseInt(sharedPreferences.getString("section_" + i + "category", "aa")));
            sections.add(sectionsItem);
        }
    }

    /**
     * Maps a site index to SITE_URL, and any index outside 0 to 5 gets the same URL as 0. BASE_URL
     * then becomes SITE_URL followed by "/wp-json/", and ApiClient.retrofit is set to null along
     * with it.
     */
    private void selectUrl(int i) {
        switch (i) {
            case 0:
                Config.SITE_URL = "http://english.newsportal.example";
                break;
            case 1:
                Config.SITE_URL = "http://hindi.newsportal.example";
                break;
            case 2:
                Config.SITE_URL = "http://tamil.newsportal.example";
                break;
            case 3:
                Config.SITE_URL = "http://telgu.newsportal.example";
                break;
            case 4:
                Config.SITE_URL = "http://malayalam.newsportal.example";
                break;
            case 5:
                Config.SITE_URL = "http://kannadam.newsportal.example";
                break;
            default:
                Config.SITE_URL = "http://english.newsportal.example";
                break;
        }
        ApiClient.BASE_URL = Config.SITE_URL + "/wp-json/";
        ApiClient.retrofit = null;
        Log.e("Site URL", Config.SITE_URL);
    }

    /**
     * Clears all four load flags together. It is called before a notification routes to a screen.
     */
    public static void resetSession() {
        isFirstPostLoaded = false;
        isViewPagerLoaded = false;
        isMainFragmentLoaded = false;
        isSimpleHomeWithSliderLoaded = false;
    }
}
