/*
 * Builds one settings row per screen from three parallel arrays, shows the rows in a ListView
 * through IconPackListAdapter, and starts the screen whose row is tapped. The row position is the
 * shared index into all three arrays.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.launcher3.setting.MSettingItemInfo;
import com.android.launcher3.theme.IconPackListAdapter;
import com.android.launcher3.theme.ThemeActivity;
import com.android.launcher3.theme.ThemeActivityOld;
import com.lorverio.launcher.marshmallow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's settings: a row per screen, and a tap opens it.
 */
public class SettingsActivity extends Activity {
    /**
     * Parallel to TITLES and IMAGES. The loop runs over SCREENS.length, so the other two arrays
     * need at least as many entries, in the same order.
     */
    private static final Class<?>[] SCREENS = {ThemeActivity.class, ThemeActivityOld.class};
    private static final int[] TITLES = {R.string.theme_shop, R.string.icon_themes};
    private static final int[] IMAGES = {R.drawable.mlauncher_theme_colorful, R.drawable.mlauncher_theme_modern};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<MSettingItemInfo> items = new ArrayList<MSettingItemInfo>();
        // Rows are added in array order, and this order is what lets the click position index
        // SCREENS.
        for (int i = 0; i < SCREENS.length; i++) {
            MSettingItemInfo item = new MSettingItemInfo();
            item.settingItemImage = getResources().getDrawable(IMAGES[i]);
            item.settingItemText = getString(TITLES[i]);
            item.settingItemDividerColor = Color.parseColor("#f0f0f0");
            items.add(item);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new IconPackListAdapter(this, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens ThemeActivity and position 1 opens ThemeActivityOld.
                startActivity(new Intent(SettingsActivity.this, SCREENS[position]));
            }
        });
        setContentView(listView);
    }
}
