/*
 * Turns raw touches on a RecyclerView into row clicks. onInterceptTouchEvent passes each event to
 * a GestureDetector, and when the detector reports a finished single tap over a child view, it
 * looks up that child's adapter position and calls onClick. Long presses are caught inside the
 * detector's own onLongPress callback. No event is ever claimed, so scrolling and the rows' own
 * touch handling go on as usual.
 */
package com.valretia.kashmirlife.others;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps and long presses on the rows of a RecyclerView with the row's adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes onTouchEvent return true on the up event of a tap, which is
                // what signals a click below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is found from the press point, because a long press is reported without
                // its view.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // A row that is being removed or is not yet bound has no adapter position and
                    // is skipped.
                    if (position != RecyclerView.NO_POSITION) {
                        clickListener.onLongClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Only a completed single tap on a row counts as a click; scrolls and flings do not.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onClick(child, position);
            }
        }
        // False leaves every event to the RecyclerView and its rows, so this listener only
        // watches.
        return false;
    }

    /**
     * Not reached, because interception is never claimed.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
