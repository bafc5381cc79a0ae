/*
 * Shows a four-page swipeable intro screen using the WelcomeActivity library, which takes its
 * pages, fonts and exit behavior from the configuration returned by configuration(). Each page
 * pairs an image, a title, a description and a background color.
 */
package com.valretia.kashmirlife;

import android.os.Bundle;

import com.stephentuso.welcome.BasicPage;
import com.stephentuso.welcome.WelcomeActivity;
import com.stephentuso.welcome.WelcomeConfiguration;

public class IntroActivity extends WelcomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected WelcomeConfiguration configuration() {
        // Each page is a BasicPage, and the pages are shown in the order they are added here. The
        // three font paths point to one asset font, so titles, descriptions and headers all match
        // the app font that MainApplication sets through Calligraphy.
        return new WelcomeConfiguration.Builder(this)
                .defaultTitleTypefacePath("fonts/DefaultFont.ttf")
                .defaultDescriptionTypefacePath("fonts/DefaultFont.ttf")
                .defaultHeaderTypefacePath("fonts/DefaultFont.ttf")
                .page(new BasicPage(R.mipmap.ic_launcher,
                        "Northwind Android Appp",
                        "A flexible native approach to target your mobile audience")
                        .background(R.color.md_deep_purple_500)
                )
                .page(new BasicPage(R.drawable.ic_categories, "WordPress V2 API", "The App uses the WordPress V2 API to power it. ")
                        .background(R.color.md_indigo_500)
                )
                .page(new BasicPage(R.drawable.ic_favorite, "Post Styles", "Beautiful eye catching post styles to focus on the content you want. ")
                        .background(R.color.md_deep_orange_A700)
                )
                .page(new BasicPage(R.drawable.ic_home, "WordPress Plugin", "Style your homescreen from your WordPress dashboard. No need to touch the code.")
                        .background(R.color.md_orange_A700)
                )

                .swipeToDismiss(true)
                .exitAnimation(android.R.anim.fade_out)
                .build();
    }
}
