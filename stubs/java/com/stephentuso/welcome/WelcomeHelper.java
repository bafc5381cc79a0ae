package com.stephentuso.welcome;

import android.os.Bundle;

/**
 * Stand-in for the welcome library's helper, of which the app only keeps the saved state: whether
 * the intro screen was started.
 */
public class WelcomeHelper {

    private static final String KEY_WELCOME_SCREEN_STARTED = "welcome_screen_started";

    private boolean welcomeScreenStarted;

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_WELCOME_SCREEN_STARTED, welcomeScreenStarted);
    }
}
