/*
 * Holds the four views of one wallpaper row, found once when the row is inflated so the adapter
 * can rebind them without repeated lookups.
 */
package com.lorverio.mlauncher.theme;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverio.launcher.marshmallow.R;

class WallpaperViewHolder extends RecyclerView.ViewHolder{

    ImageView mImageView;
    /**
     * Strip whose background the adapter tints from the thumbnail's palette.
     */
    View bgColor;
    TextView mWallpaperName;
    ImageView setWallpaperImage;

    public WallpaperViewHolder(View view){
        super(view);
        mImageView = (ImageView)view.findViewById(R.id.wallpaper_preview);
        bgColor = view.findViewById(R.id.wallpaper_bg_color);
        mWallpaperName = (TextView)view.findViewById(R.id.wallpaper_name);
        setWallpaperImage = (ImageView)view.findViewById(R.id.set_wallpaper_image);
    }
}
