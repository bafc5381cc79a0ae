package com.valretia.kashmirlife;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Builds the intents of the About screens: social pages (in their app when it is installed),
 * adding a contact, email, the store page, the YouTube channel and sharing the app.
 */
public class IntentUtil {

    private Context context;

    public IntentUtil(Context context) {
        this.context = context;
    }

    /**
     * The Twitter app's profile of user when the app is installed, else the profile web page.
     */
    public Intent openTwitter(String user) {
        if (isAppInstalled("com.twitter.android")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + user));
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + user));
    }

    public Intent openGooglePlus(String id) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/" + id));
    }

    /**
     * The Instagram app's profile of user when the app is installed, else the profile web page.
     */
    public Intent openInstagram(String user) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + user));
        if (isAppInstalled("com.instagram.android")) {
            intent.setPackage("com.instagram.android");
            return intent;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + user));
    }

    /**
     * Opens the contacts app's new-contact form filled with name and phone.
     */
    public Intent openAddContact(String name, String phone) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        return intent;
    }

    public Intent sendEmail(String to, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * The store app's page of packageName when the store is installed, else its web page.
     */
    public Intent openPlayStoreAppPage(String packageName) {
        if (isAppInstalled("com.android.vending")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
    }

    public Intent openYoutubeChannel(String channelId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/" + channelId));
    }

    /**
     * A chooser to send subject and text as plain text.
     */
    public Intent shareThisApp(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(intent, subject);
    }

    /**
     * Opens the web page uri in a browser.
     */
    public void open(Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private boolean isAppInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
