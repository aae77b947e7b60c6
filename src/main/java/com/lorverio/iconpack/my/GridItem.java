package com.lorverio.iconpack.my;

import android.graphics.Bitmap;

/**
 * An icon in the default icon chooser, under the header of its section.
 */
public class GridItem {
    public Bitmap itemBitmap;
    public String category;
    public int section;

    public GridItem(Bitmap itemBitmap, String category, int section) {
        this.itemBitmap = itemBitmap;
        this.category = category;
        this.section = section;
    }
}
