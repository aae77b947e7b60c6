/*
 * Binds a shared ThemeInfo list to grid cells, each showing the theme's image and name. The list
 * is held by reference and read on every call, so its current contents decide both the count and
 * each cell.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverio.launcher.marshmallow.R;

import java.util.List;

/**
 * 主题列表适配器
 */
public class ThemeGridAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<ThemeInfo> themeList;
	
	public ThemeGridAdapter(Context context, List<ThemeInfo> arrayList) {
		mContext = context;
		themeList = arrayList;
	}

	@Override
	public int getCount() {
		return themeList.size();
	}

	@Override
	public Object getItem(int position) {
		return themeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than identifying a
		// theme.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeInfo info = themeList.get(position);
		if (convertView == null) {
			// A recycled cell skips inflation but still has its image and name reset below, so no
			// values remain from an earlier position.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.theme_icon_grid_adapter, null);
		}
		ImageView themeImage = (ImageView) convertView.findViewById(R.id.theme_grid_image);
		TextView themeText = (TextView) convertView.findViewById(R.id.theme_grid_name);
		themeImage.setImageDrawable(info.themeImage);
		themeText.setText(info.themeName);
		return convertView;
	}

}
