package com.valretia.kashmirlife;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.valretia.kashmirlife.others.LocaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App-wide settings. The non-final statics are filled from the saved preferences by
 * MainApplication at start and changed by the screens that pick a site, theme or night mode.
 */
public class Config {

    /** Base URL of the WordPress site, without a trailing slash. */
    public static String SITE_URL = "http://english.newsportal.example";

    /** Name of the shared preferences file every screen reads its settings from. */
    public static final String DEF_SHAREF_PREF = "kashmirlife_settings";

    /** Index of the chosen site / language in R.array.language_locale; -1 when none is picked. */
    public static int DEF_SITE = 0;

    /** Index into themes of the chosen theme. */
    public static int DEF_THEME = 0;

    /** Theme picked on the theme screen, applied once the app restarts. */
    public static int TEMP_THEME = 0;

    public static boolean nightModeOn = false;

    /** Home tabs: category ids and, at the same index, their names. */
    public static List<Integer> tab_ids = new ArrayList<>();
    public static List<String> tab_names = new ArrayList<>();

    /** The selectable themes, in the order of ThemeChangeActivity.colors500. */
    public static final int[] themes = {
            R.style.AppTheme, R.style.AppTheme_Red, R.style.AppTheme_Pink, R.style.AppTheme_Purple,
            R.style.AppTheme_DeepPurple, R.style.AppTheme_Indigo, R.style.AppTheme_Blue,
            R.style.AppTheme_LightBlue, R.style.AppTheme_Cyan, R.style.AppTheme_Teal,
            R.style.AppTheme_Green, R.style.AppTheme_LightGreen, R.style.AppTheme_Lime,
            R.style.AppTheme_Yellow, R.style.AppTheme_Amber, R.style.AppTheme_Orange,
            R.style.AppTheme_DeepOrange, R.style.AppTheme_Brown, R.style.AppTheme_Grey,
            R.style.AppTheme_BlueGrey};

    /** Ads are off: no ad unit is set up. */
    public static final boolean ENABLE_ADS = false;

    /**
     * Suffix WordPress adds to a resized image's name, e.g. "a.jpg" becomes "a-300x200.jpg".
     */
    public static final String MEDIUM_IMAGE_SIZE = "-300x200";

    public static final String FACEBOOK_USERNAME = "newsportal.example";
    public static final String TWITTER_USERNAME = "newsportal_example";
    public static final String INSTAGRAM_USERNAME = "newsportal.example";

    /** The YouTube channel whose playlists the app shows. */
    public static final String CHANNEL_ID = "UCnewsportalExample00001";

    /** The playlist shown as the "Latest Videos" row. */
    public static final String PLAYLIST_ID = "PLnewsportalLatestVideos";

    /** YouTube Data API endpoints, full URLs. */
    public static String API_BASE_URL = "https://www.googleapis.com/youtube/v3/playlistItems";
    public static String LIST_OF_PLAYLIST = "https://www.googleapis.com/youtube/v3/playlists";
    public static String YT_SEARCH = "https://www.googleapis.com/youtube/v3/search";

    /**
     * Lays the app's views out right to left when the chosen site's language is written that way,
     * left to right otherwise. An unset site (-1) counts as the first one.
     */
    public static void switchLayoutDirection(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        String[] locales = resources.getStringArray(R.array.language_locale);
        Locale locale = LocaleUtils.transform(locales[DEF_SITE < 0 ? 0 : DEF_SITE]);
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
