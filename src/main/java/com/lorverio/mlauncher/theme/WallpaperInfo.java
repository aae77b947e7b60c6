/*
 * Holds one wallpaper's URL, display name and a downloaded flag, each through plain get/set pairs.
 */
package com.lorverio.mlauncher.theme;

public class WallpaperInfo {
    /**
     * Not set anywhere in this app.
     */
    public String downloadedWallpaperName;
    public String wallpaperUrl;
    public String wallpaperName;
    /**
     * Set by the fragment from whether a non-empty local copy was found when the feed was parsed.
     */
    public boolean wallpaperDownloaded;

    public void setWallpaperUrl(String url){
        wallpaperUrl = url;
    }
    public String getWallpaperUrl(){
        return wallpaperUrl;
    }
    public void setWallpaperName(String name){
        wallpaperName = name;
    }
    public String getWallpaperName(){
        return wallpaperName;
    }
    public void setWallpaperDownloaded(boolean download){
        wallpaperDownloaded = download;
    }
    public boolean getWallpaperDownloaded(){
        return wallpaperDownloaded;
    }

}
