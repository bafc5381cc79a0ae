package com.valretia.kashmirlife.others;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once the list is scrolled to within VISIBLE_THRESHOLD rows of its end.
 * A page is asked for once; the next request waits until the list has grown.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;
    private static final int NO_FOOTER_VIEW_TYPE = -1;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    private boolean loading = false;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // A trailing footer row (a loading view) is not content and is left out of the count.
        int footerViewType = getFooterViewType(NO_FOOTER_VIEW_TYPE);
        if (footerViewType != NO_FOOTER_VIEW_TYPE && totalItemCount > 0
                && view.getAdapter() != null
                && view.getAdapter().getItemViewType(totalItemCount - 1) == footerViewType) {
            totalItemCount--;
        }

        // The list shrank (cleared for a refresh): start over from the first page.
        if (totalItemCount < previousTotalItemCount) {
            resetState();
        }

        // The list grew, so the page asked for has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (!loading && totalItemCount > 0
                && lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            previousTotalItemCount = totalItemCount;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    /**
     * Forgets the pages asked for, for when the list is emptied and loaded again from page 1.
     */
    public void resetState() {
        currentPage = 1;
        previousTotalItemCount = 0;
        loading = false;
    }

    /**
     * The view type of a footer row the adapter shows at the end of the list, or
     * defaultNoFooterViewType when it shows none.
     */
    public int getFooterViewType(int defaultNoFooterViewType) {
        return defaultNoFooterViewType;
    }

    /**
     * Called with the number of the page to load next (the first page is 1) and the number of
     * rows the list holds.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
