/*
 * Reads the wallpaper folder once in onCreate, turns each .jpg file into a downloaded
 * WallpaperInfo with a file URI and a name, and shows them in a two-column grid through
 * WallpaperInfoAdapter.
 */
package com.lorverio.mlauncher.theme;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded wallpapers, the .jpg files under WALLPAPER_PATH, in a two-column grid.
 */
public class LocalWallpaperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();
        // Null when the folder is missing or unreadable, which leaves the grid empty. The order of
        // files is not defined.
        File[] files = new File(BitmapUtils.WALLPAPER_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // The match is case-sensitive, so "SEA.JPG" is skipped.
                if (name.endsWith(".jpg")) {
                    WallpaperInfo info = new WallpaperInfo();
                    info.setWallpaperUrl(Uri.fromFile(file).toString());
                    // Strips the extension, so "sea.jpg" is named "sea".
                    info.setWallpaperName(name.substring(0, name.length() - ".jpg".length()));
                    info.setWallpaperDownloaded(true);
                    wallpapers.add(info);
                }
            }
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new WallpaperInfoAdapter(this, wallpapers));
        setContentView(recyclerView);
    }
}
