/*
 * Gives every RecyclerView item the same inset on all four sides, read once from a dimension
 * resource.
 */
package com.lorverio.mlauncher.theme;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same offset, a dimension resource, on every side of each item.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private final int mItemOffset;

    public ItemOffsetDecoration(Context context, int itemOffsetId) {
        // Converted to whole pixels once, not on every layout.
        mItemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adjacent items end up two offsets apart, one from each item.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
