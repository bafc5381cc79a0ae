/*
 * Shows an about screen whose tappable views each launch an outside destination: social profiles,
 * a new-contact screen, an email composer and two web pages. onCreate looks up the views, creates
 * one IntentUtil, then attaches a click listener to each view. Most listeners get an Intent from
 * IntentUtil and pass it to startActivity, while the two web links hand a Uri to IntentUtil.open.
 * For Facebook and LinkedIn the activity builds the Intent itself, asking the PackageManager
 * whether to use an app deep link or a plain web address.
 */
package com.valretia.kashmirlife;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.List;

public class About extends AppCompatActivity {

    private View facebook;
    private View twitter;
    private View googlePlus;
    private View linkedin;
    private View instagram;
    private View whatsapp;
    private View email;
    private View website;
    /**
     * Clicking this view opens a different site from the one behind website.
     */
    private View parent;
    private IntentUtil util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        facebook = findViewById(R.id.facebook);
        twitter = findViewById(R.id.twitter);
        linkedin = findViewById(R.id.linkedin);
        googlePlus = findViewById(R.id.google_plus);
        instagram = findViewById(R.id.instagram);
        whatsapp = findViewById(R.id.whatsapp);
        email = findViewById(R.id.email);
        website = findViewById(R.id.website);
        parent = findViewById(R.id.parent);

        // One IntentUtil, built with this activity as its context, is shared by every listener
        // below.
        util = new IntentUtil(this);

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The catch takes any exception from building or starting the Intent, so a failed
                // tap leaves the screen as it was instead of ending the activity.
                try {
                    startActivity(getFacebookIntent("examplestudio"));
                } catch (Exception e) {
                    // ignored when no app can handle the link
                }
            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(util.openTwitter("examplestudio"));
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

        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(util.openInstagram("examplestudio"));
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(util.openAddContact("Example Studio", "+15550100001"));
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(util.sendEmail("contact@studio.example", "", ""));
            }
        });

        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web links do not call startActivity here; IntentUtil.open receives the Uri
                // and launches it.
                util.open(Uri.parse("http://studio.example"));
            }
        });

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util.open(Uri.parse("http://network.example"));
            }
        });

    }

    /**
     * Wraps the string from getFacebookPageURL in an ACTION_VIEW Intent, so the scheme that method
     * picks, fb or https, decides which app handles the tap.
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
