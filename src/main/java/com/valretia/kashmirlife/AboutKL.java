/*
 * Builds the app's own about screen: it fills a version label and wires each tappable view to an
 * outside destination, such as social profiles, the Play Store listing, a YouTube channel, a
 * new-contact screen, email, a share sheet and the website. onCreate binds the views, creates one
 * IntentUtil for all the listeners, then attaches the listeners. Most turn an IntentUtil-built
 * Intent into a startActivity call, and the website link passes a Uri to IntentUtil.open. Several
 * usernames come from Config constants, while the LinkedIn and Google+ ids and the contact details
 * are literals. The Facebook and LinkedIn Intents are built locally, and PackageManager checks
 * choose between an app deep link and a web fallback.
 */
package com.valretia.kashmirlife;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class AboutKL extends AppCompatActivity {

    private View facebook;
    private View twitter;
    private View store;
    private View youtube;
    private View googlePlus;
    private View linkedin;
    private View instagram;
    private View whatsapp;
    private View email;
    private View website;
    private View share;
    private View rate;
    private IntentUtil util;
    private TextView copyright;
    private TextView versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_kl);

        facebook = findViewById(R.id.facebook);
        twitter = findViewById(R.id.twitter);
        store = findViewById(R.id.google_play);
        youtube = findViewById(R.id.youtube);
        linkedin = findViewById(R.id.linkedin);
        googlePlus = findViewById(R.id.google_plus);
        instagram = findViewById(R.id.instagram);
        whatsapp = findViewById(R.id.whatsapp);
        email = findViewById(R.id.email);
        website = findViewById(R.id.website);
        share = findViewById(R.id.share);
        rate = findViewById(R.id.rate);
        // The two text views need casts because this findViewById call returns a plain View.
        copyright = (TextView) findViewById(R.id.copyright);
        versionName = (TextView) findViewById(R.id.version_name);

        // Created before any listener is attached, since every listener except the Facebook and
        // LinkedIn ones goes through util.
        util = new IntentUtil(this);

        versionName.setText("1.6");

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username comes from Config.FACEBOOK_USERNAME, and getFacebookIntent decides
                // between the app link and the web link.
                startActivity(getFacebookIntent(Config.FACEBOOK_USERNAME));
            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(util.openTwitter(Config.TWITTER_USERNAME));
            }
        });

        linkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getLinkedInIntent("examplestudio"));
            }
        });

        googlePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(util.openGooglePlus("100000000000000000000"));
            }
        });

        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store and rate buttons both open the Play Store page for this app's package,
                // so they do the same thing.
                startActivity(util.openPlayStoreAppPage("com.valretia.kashmirlife"));
            }
        });

        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The YouTube channel id comes from Config.CHANNEL_ID, and IntentUtil builds the
                // Intent that opens it.
                startActivity(util.openYoutubeChannel(Config.CHANNEL_ID));
            }
        });

        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(util.openInstagram(Config.INSTAGRAM_USERNAME));
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(util.openAddContact("Valley News", "+15550100002"));
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(util.sendEmail("contact@news.example", "", ""));
            }
        });

        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util.open(Uri.parse("http://news.example"));
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AboutKL.this is needed because a bare this inside the anonymous listener would
                // mean the listener. The second argument joins the about_kashmir_life string
                // resource, a blank line and the Play Store listing address for this package. The
                // first argument is a fixed promotional line.
                startActivity(util.shareThisApp("Remain updated with this amazing news app",
                        AboutKL.this.getResources().getString(R.string.about_kashmir_life)
                        + "\n\n https://play.google.com/store/apps/details?id=com.valretia.kashmirlife"));
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(util.openPlayStoreAppPage("com.valretia.kashmirlife"));
            }
        });
    }

    /**
     * Turns the URL from getFacebookPageURL into an ACTION_VIEW Intent. Which app opens it depends
     * on whether that URL is an fb deep link or an https page.
     */
    protected Intent getFacebookIntent(String faceBookApp) {
        Intent intentWrapper = new Intent(Intent.ACTION_VIEW);
        intentWrapper.setData(Uri.parse(getFacebookPageURL(faceBookApp)));
        return intentWrapper;
    }

    private Intent getLinkedInIntent(String company) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://company/" + company));
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        boolean noLinkedInApp = list.isEmpty();

        if (!noLinkedInApp) {
            //linked in app installed
            return intent;

        } else {
            //linked app not installed, open browser with linkedIn web page
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://www.linkedin.com/company/" + company));
            return intent;

        }
    }

    public String getFacebookPageURL(String id) {
        String FACEBOOK_URL = "https://www.facebook.com/" + id;
        String FACEBOOK_PAGE_ID = id;
        PackageManager packageManager = getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }
}
