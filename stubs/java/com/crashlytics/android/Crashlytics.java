package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics: the crash reporting kit, which records nothing here.
 */
public class Crashlytics extends Kit {
}
