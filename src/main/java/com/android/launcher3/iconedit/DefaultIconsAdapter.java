/*
 * Adapts a flat list of GridItem to a sticky-header grid. Each cell is a square ImageView of the
 * item's bitmap, and each header is a TextView with the item's category. The item's section number
 * is its header id, so items of one section must sit next to each other in the list to share a
 * header.
 */
package com.android.launcher3.iconedit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverio.iconpack.my.GridItem;
import com.lorverio.launcher.marshmallow.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * The icons of the default icon chooser, a header for each section.
 */
public class DefaultIconsAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private final Context mContext;
    private final List<GridItem> mItems;

    public DefaultIconsAdapter(Context context, List<GridItem> items, StickyGridHeadersGridView gridView) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A header is not counted as an item, so the count is the number of icons only.
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is offered; only new cells get the square app_icon_size
        // layout.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            int size = mContext.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        imageView.setImageBitmap(mItems.get(position).itemBitmap);
        return imageView;
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive items with the same section value fall under one header.
        return mItems.get(position).section;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header = (TextView) convertView;
        if (header == null) {
            header = new TextView(mContext);
            header.setPadding(16, 16, 16, 16);
        }
        // The header text comes from the item at the given position, so any item of a section
        // yields that section's header.
        header.setText(mItems.get(position).category);
        return header;
    }
}
