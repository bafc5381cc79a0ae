/*
 * Supplies one PostFragment per post id to a ViewPager, in the order of the id list, with the page
 * count equal to the list size.
 */
package com.valretia.kashmirlife.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valretia.kashmirlife.fragments.PostFragment;

import java.util.List;

public class PostViewPagerAdapter extends FragmentPagerAdapter {
    private List<Integer> postIds;

    public PostViewPagerAdapter(FragmentManager fm, List<Integer> postIds) {
        super(fm);
        this.postIds = postIds;
    }

    @Override
    public Fragment getItem(int position) {
        PostFragment fragment = new PostFragment();
        // The page is the fragment returned by newInstance for this position's id, not the local
        // instance it is called on.
        return fragment.newInstance(postIds.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The inherited PagerAdapter behaviour reports every page as unchanged, so pages already
        // created are not rebuilt when postIds changes.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return postIds.size();
    }
}
