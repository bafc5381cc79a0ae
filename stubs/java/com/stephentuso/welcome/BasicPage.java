package com.stephentuso.welcome;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

/**
 * Stand-in for the welcome library: one intro page with an image, a title, a description and a
 * background colour.
 */
public class BasicPage {

    final int drawableRes;
    final String title;
    final String description;
    int backgroundColorRes = android.R.color.white;

    public BasicPage(@DrawableRes int drawableRes, String title, String description) {
        this.drawableRes = drawableRes;
        this.title = title;
        this.description = description;
    }

    public BasicPage background(@ColorRes int colorRes) {
        this.backgroundColorRes = colorRes;
        return this;
    }
}
