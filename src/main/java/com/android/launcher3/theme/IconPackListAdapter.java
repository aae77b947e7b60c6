/*
 * Binds a list of MSettingItemInfo entries to list rows, each showing the entry's drawable, its
 * text and a divider tinted with its color. The list is kept by reference, so any change the owner
 * makes to it shows up in the next getCount and getView calls.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.setting.MSettingItemInfo;
import com.lorverio.launcher.marshmallow.R;

import java.util.List;

/**
 * 图标包列表的适配器
 */
public class IconPackListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<MSettingItemInfo> iconPackList;
	
	public IconPackListAdapter(Context context, List<MSettingItemInfo> iconPackList) {
		mContext = context;
		this.iconPackList = iconPackList;
	}
	
	@Override
	public int getCount() {
		return iconPackList.size();
	}

	@Override
	public Object getItem(int position) {
		return iconPackList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id only stays tied to the same entry while the
		// list order does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MSettingItemInfo item = iconPackList.get(position);
		if (convertView == null) {
			// A recycled row is not re-inflated, but its three child views are looked up and
			// refilled on every call, so nothing carries over from the position it showed before.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.icon_pack_list_adapter, null);
		}
		ImageView iconImage = (ImageView) convertView.findViewById(R.id.icon_pack_icon);
		TextView iconName = (TextView) convertView.findViewById(R.id.icon_pack_name);
		View divider = convertView.findViewById(R.id.divider);
		iconImage.setBackgroundDrawable(item.settingItemImage);
		iconName.setText(item.settingItemText);
		divider.setBackgroundColor(item.settingItemDividerColor);
		return convertView;
	}

}
