/*
 * Checks that the post pager opens at the index given in its launch intent, over the ids held in
 * MainApplication.post_id, and that the chosen page loads its post from the server TestSite.use
 * starts. A second launch with an out-of-range index checks the toast and the page it falls back
 * to.
 */
package com.valretia.kashmirlife;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostViewPagerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    @Test
    public void pagerShowsTheSecondPost() throws Exception {
        // post_id is static and outlives each activity, so it is cleared first; the pager then
        // holds exactly these three ids and reports a count of 3.
        MainApplication.post_id.clear();
        MainApplication.post_id.addAll(Arrays.asList(101, 102, 103));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostViewPagerActivity.class);
        intent.putExtra("index", 1);
        PostViewPagerActivity activity = Robolectric.buildActivity(PostViewPagerActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.postViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The page fragment is found by the tag form android:switcher:<pager id>:<position>, so
        // the suffix 1 must match the current item.
        final View page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.postViewPager + ":1").getView();
        // The title fills in only after the post arrives, so waitFor idles the main looper until
        // the text is non-empty and fails after ten seconds.
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) page.findViewById(R.id.postTitleView)).length() > 0;
            }
        });
        assertEquals("Houseboat owners count on the new valley",
                ((TextView) page.findViewById(R.id.postTitleView)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.postFeatImageView).getVisibility());

        // An index past the end stays on the first page.
        intent.putExtra("index", 3);
        activity = Robolectric.buildActivity(PostViewPagerActivity.class, intent).setup().get();
        assertEquals("Invalid Index", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.postViewPager)).getCurrentItem());
    }
}
