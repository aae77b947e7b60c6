package com.android.launcher3;

import android.graphics.Bitmap;

/**
 * An item shown by the launcher: an application in all apps or a shortcut on the workspace.
 */
public class ItemInfo {
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_SHORTCUT = 1;

    public int itemType;
    public CharSequence title;
    public Bitmap iconBitmap;
}
