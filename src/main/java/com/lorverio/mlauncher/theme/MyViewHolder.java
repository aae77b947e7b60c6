/*
 * Looks up a theme card's preview image and name once when the holder is made, so binding does not
 * search the view tree again.
 */
package com.lorverio.mlauncher.theme;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverio.launcher.marshmallow.R;

/**
 * Caches the child views of one theme card.
 */
class MyViewHolder extends RecyclerView.ViewHolder {

    ImageView mThemePreviewImage;
    TextView mThemeName;

    public MyViewHolder(View view) {
        super(view);
        // Null if the inflated card lacks this id.
        mThemePreviewImage = (ImageView) view.findViewById(R.id.theme_preview_image);
        mThemeName = (TextView) view.findViewById(R.id.theme_name);
    }
}
