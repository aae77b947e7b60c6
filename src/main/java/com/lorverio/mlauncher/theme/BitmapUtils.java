/*
 * Provides a connectivity check and the wallpaper folder on external storage, where a wallpaper
 * exists when a file of that name is present.
 */
package com.lorverio.mlauncher.theme;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

/**
 * Network state and the folder that downloaded wallpapers are saved in.
 */
public class BitmapUtils {
    /**
     * Evaluated once, at class load. The trailing slash lets a bare file name be appended, e.g.
     * "sea.jpg".
     */
    public static final String WALLPAPER_PATH = Environment.getExternalStorageDirectory().getPath() + "/MLauncher/wallpaper/";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWallpaperExists(String fileName) {
        return new File(WALLPAPER_PATH + fileName).exists();
    }
}
