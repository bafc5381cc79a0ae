package com.valretia.kashmirlife;

import android.support.v7.app.AppCompatActivity;

/**
 * Sign-in screen offered before commenting. Signing in is not available, so it shows nothing.
 */
public class Authentication extends AppCompatActivity {
}
