package com.stephentuso.welcome;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.AnimRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the welcome library: what a {@link WelcomeActivity} shows, made with
 * {@link Builder}.
 */
public class WelcomeConfiguration {

    final List<BasicPage> pages;
    final Typeface titleTypeface;
    final Typeface descriptionTypeface;
    final Typeface headerTypeface;
    final boolean swipeToDismiss;
    final int exitAnimation;

    private WelcomeConfiguration(Builder builder) {
        pages = builder.pages;
        titleTypeface = builder.titleTypeface;
        descriptionTypeface = builder.descriptionTypeface;
        headerTypeface = builder.headerTypeface;
        swipeToDismiss = builder.swipeToDismiss;
        exitAnimation = builder.exitAnimation;
    }

    public static class Builder {

        private final Context context;
        private final List<BasicPage> pages = new ArrayList<>();
        private Typeface titleTypeface;
        private Typeface descriptionTypeface;
        private Typeface headerTypeface;
        private boolean swipeToDismiss;
        private int exitAnimation;

        public Builder(Context context) {
            this.context = context;
        }

        /** Asset path of the font for page titles. */
        public Builder defaultTitleTypefacePath(String path) {
            titleTypeface = Typeface.createFromAsset(context.getAssets(), path);
            return this;
        }

        /** Asset path of the font for page descriptions. */
        public Builder defaultDescriptionTypefacePath(String path) {
            descriptionTypeface = Typeface.createFromAsset(context.getAssets(), path);
            return this;
        }

        /** Asset path of the font for the bottom bar's buttons. */
        public Builder defaultHeaderTypefacePath(String path) {
            headerTypeface = Typeface.createFromAsset(context.getAssets(), path);
            return this;
        }

        /** Adds a page; pages are shown in the order they are added. */
        public Builder page(BasicPage page) {
            pages.add(page);
            return this;
        }

        /** When true, swiping past the last page completes the intro. */
        public Builder swipeToDismiss(boolean swipeToDismiss) {
            this.swipeToDismiss = swipeToDismiss;
            return this;
        }

        /** Animation played as the intro closes. */
        public Builder exitAnimation(@AnimRes int exitAnimation) {
            this.exitAnimation = exitAnimation;
            return this;
        }

        public WelcomeConfiguration build() {
            return new WelcomeConfiguration(this);
        }
    }
}
