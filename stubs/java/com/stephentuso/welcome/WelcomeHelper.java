package com.stephentuso.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the welcome library: starts a {@link WelcomeActivity} for a result and remembers
 * across a recreation that it already did, so the intro is not started twice.
 */
public class WelcomeHelper {

    private static final String KEY_WELCOME_SCREEN_STARTED = "welcome_screen_started";

    private final Activity activity;
    private final Class<? extends WelcomeActivity> welcomeActivityClass;
    private boolean welcomeScreenStarted;

    public WelcomeHelper(Activity activity, Class<? extends WelcomeActivity> welcomeActivityClass) {
        this.activity = activity;
        this.welcomeActivityClass = welcomeActivityClass;
    }

    /**
     * Starts the welcome activity with requestCode unless savedInstanceState shows it was already
     * started. Returns whether it was started now.
     */
    public boolean show(Bundle savedInstanceState, int requestCode) {
        welcomeScreenStarted = savedInstanceState != null
                && savedInstanceState.getBoolean(KEY_WELCOME_SCREEN_STARTED, false);
        if (welcomeScreenStarted) {
            return false;
        }
        activity.startActivityForResult(new Intent(activity, welcomeActivityClass), requestCode);
        welcomeScreenStarted = true;
        return true;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_WELCOME_SCREEN_STARTED, welcomeScreenStarted);
    }
}
