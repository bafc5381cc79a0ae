package com.stephentuso.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the welcome library's helper: starts the intro screen for a result, once, and keeps
 * in the saved state whether it was started.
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

    /** Starts the intro for requestCode unless the state the activity was restored from says it was started. */
    public void show(Bundle savedInstanceState, int requestCode) {
        welcomeScreenStarted = savedInstanceState != null
                && savedInstanceState.getBoolean(KEY_WELCOME_SCREEN_STARTED, false);
        if (!welcomeScreenStarted) {
            welcomeScreenStarted = true;
            activity.startActivityForResult(new Intent(activity, welcomeActivityClass), requestCode);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_WELCOME_SCREEN_STARTED, welcomeScreenStarted);
    }
}
