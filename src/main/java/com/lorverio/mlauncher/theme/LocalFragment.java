/*
 * Finds every activity that answers the "org.adw.launcher.THEMES" intent and lists one row per
 * match with its icon, label and package. Tapping a row starts IconPackThemeActivity with that
 * package and label, and the result goes to the hosting ThemeActivity under
 * START_ICONPACK_THEME_CODE.
 */
package com.lorverio.mlauncher.theme;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.launcher3.setting.MSettingItemInfo;
import com.android.launcher3.theme.IconPackListAdapter;
import com.android.launcher3.theme.ThemeActivity;
import com.lorverio.iconpack.my.IconPackThemeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed icon packs; a tap opens one, and an applied pack closes the theme shop.
 */
public class LocalFragment extends Fragment {

    public static LocalFragment newInstance() {
        return new LocalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PackageManager pm = getActivity().getPackageManager();
        // Final so the click listener can read it. Its order is the list order, so the click
        // position indexes it directly.
        final List<MSettingItemInfo> iconPacks = new ArrayList<MSettingItemInfo>();
        for (ResolveInfo ri : pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0)) {
            MSettingItemInfo info = new MSettingItemInfo();
            info.settingItemImage = ri.loadIcon(pm);
            info.settingItemText = ri.loadLabel(pm).toString();
            // The package is what IconPackThemeActivity later stores as the icon pack.
            info.iconPackPackageName = ri.activityInfo.packageName;
            info.settingItemDividerColor = Color.parseColor("#f0f0f0");
            iconPacks.add(info);
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new IconPackListAdapter(getActivity(), iconPacks));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MSettingItemInfo info = iconPacks.get(position);
                Intent intent = new Intent(getActivity(), IconPackThemeActivity.class);
                intent.putExtra("icon_pack_package_name", info.iconPackPackageName);
                intent.putExtra("iconPackName", info.settingItemText);
                // Started from the activity, not the fragment, so the result arrives in the
                // activity's onActivityResult with this request code untouched.
                getActivity().startActivityForResult(intent, ThemeActivity.START_ICONPACK_THEME_CODE);
            }
        });
        return listView;
    }
}
