/*
 * Checks that the links on the About and AboutKL screens start the expected intents. The test
 * builds each activity with Robolectric, taps a view by id and reads back the intent that the tap
 * started. Web links are compared by their data URI, the contact button by its insert action and
 * phone extra, the email button by its SENDTO mailto URI, and the share button by a chooser that
 * wraps a plain-text send. The About values are fixed literals, while AboutKL's social links are
 * built from Config constants.
 */
package com.valretia.kashmirlife;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    /** Taps the view and returns the intent it started. */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Takes the oldest recorded start off the shadow's queue; a tap that started nothing gives
        // null, and the caller's getter then throws.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachLinkStartsItsIntentWithWebFallbacks() {
        // setup() runs create, start and resume, so the views exist and their click listeners are
        // attached.
        Activity about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("https://www.facebook.com/examplestudio", tap(about, R.id.facebook).getDataString());
        assertEquals("https://twitter.com/examplestudio", tap(about, R.id.twitter).getDataString());
        assertEquals("http://www.linkedin.com/company/examplestudio", tap(about, R.id.linkedin).getDataString());
        assertEquals("https://plus.google.com/100000000000000000000", tap(about, R.id.google_plus).getDataString());
        assertEquals("http://instagram.com/examplestudio", tap(about, R.id.instagram).getDataString());
        // This button opens an insert-contact screen with the number as an extra instead of
        // opening a link.
        Intent contact = tap(about, R.id.whatsapp);
        // The same tap helper is reused because it returns the whole intent, not only its data.
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("+15550100001", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        Intent email = tap(about, R.id.email);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:contact@studio.example", email.getDataString());
        assertEquals("http://studio.example", tap(about, R.id.website).getDataString());
        assertEquals("http://network.example", tap(about, R.id.parent).getDataString());

        Activity aboutKl = Robolectric.buildActivity(AboutKL.class).setup().get();
        assertEquals("https://www.facebook.com/" + Config.FACEBOOK_USERNAME, tap(aboutKl, R.id.facebook).getDataString());
        assertEquals("https://twitter.com/" + Config.TWITTER_USERNAME, tap(aboutKl, R.id.twitter).getDataString());
        assertEquals("http://instagram.com/" + Config.INSTAGRAM_USERNAME, tap(aboutKl, R.id.instagram).getDataString());
        // The store button and the rate button point at the same listing for this package.
        assertEquals("https://play.google.com/store/apps/details?id=com.valretia.kashmirlife",
                tap(aboutKl, R.id.google_play).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.valretia.kashmirlife",
                tap(aboutKl, R.id.rate).getDataString());
        assertEquals("https://www.youtube.com/channel/" + Config.CHANNEL_ID, tap(aboutKl, R.id.youtube).getDataString());
        assertEquals("+15550100002", tap(aboutKl, R.id.whatsapp).getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("mailto:contact@news.example", tap(aboutKl, R.id.email).getDataString());
        assertEquals("http://news.example", tap(aboutKl, R.id.website).getDataString());
        // Share is wrapped in a chooser, so the real send intent is read back from EXTRA_INTENT.
        Intent share = tap(aboutKl, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text is the about string, two line breaks, a space and then the store link.
        assertEquals(aboutKl.getString(R.string.about_kashmir_life)
                        + "\n\n https://play.google.com/store/apps/details?id=com.valretia.kashmirlife",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
