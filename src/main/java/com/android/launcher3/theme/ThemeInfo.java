package com.android.launcher3.theme;

import android.graphics.drawable.Drawable;

/**
 * A theme: a fixed one with its image, or one from the online feed with its preview and icon URLs.
 */
public class ThemeInfo {
    public String themeName;
    public String packageName;
    public Drawable themeImage;
    private String themePreviewUrl;
    private String themeIconUrl;

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getThemePreviewUrl() {
        return themePreviewUrl;
    }

    public void setThemePreviewUrl(String themePreviewUrl) {
        this.themePreviewUrl = themePreviewUrl;
    }

    public String getThemeIconUrl() {
        return themeIconUrl;
    }

    public void setThemeIconUrl(String themeIconUrl) {
        this.themeIconUrl = themeIconUrl;
    }
}
