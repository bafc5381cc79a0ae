/*
 * Adds an equal margin, the pixel size of a dimension resource, on all four sides of every
 * RecyclerView item, so two neighbouring items end up twice that margin apart.
 */
package com.valretia.kashmirlife;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same gap, read from a dimension resource, on every side of each item.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int itemOffset;

    public ItemOffsetDecoration(Context context, @DimenRes int itemOffsetId) {
        // Converted to whole pixels once here, so every item gets the same offset.
        itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
