package com.synnapps.carouselview;

import android.view.View;

/**
 * Stand-in for the CarouselView library: builds the view shown on one carousel page.
 */
public interface ViewListener {

    /**
     * Returns the view for the page at position (0 to page count - 1). The view must have no
     * parent; the carousel attaches it.
     */
    View setViewForPosition(int position);
}
