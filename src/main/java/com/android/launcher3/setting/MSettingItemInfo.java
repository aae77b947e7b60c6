package com.android.launcher3.setting;

import android.graphics.drawable.Drawable;

/**
 * One row of a settings or icon pack list.
 */
public class MSettingItemInfo {
    public Drawable settingItemImage;
    public String settingItemText;
    public int settingItemDividerColor;
    public String iconPackPackageName;
}
