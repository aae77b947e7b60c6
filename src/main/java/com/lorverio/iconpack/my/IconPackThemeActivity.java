/*
 * Shows an icon pack's icon and name with an Apply button. getIconPackPackageName chooses the
 * pack: the "icon_pack_package_name" extra here, or a subclass override such as
 * DefaultThemeActivity's null. Apply stores the pack in the shared icon cache, broadcasts
 * SET_ICONPACK_ACTION and finishes with RESULT_OK for the activity that started it.
 */
package com.lorverio.iconpack.my;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.config.ProviderConfig;
import com.lorverio.launcher.marshmallow.R;

/**
 * An icon pack with its name and icon; Apply makes it the launcher's icon pack, tells the
 * launcher and finishes with RESULT_OK.
 */
public class IconPackThemeActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView icon = new ImageView(this);
        TextView name = new TextView(this);
        String iconPack = getIconPackPackageName();
        try {
            // A null pack shows this app's own icon; otherwise the pack package's icon is shown.
            icon.setImageDrawable(iconPack == null ? getApplicationInfo().loadIcon(getPackageManager())
                    : getPackageManager().getApplicationIcon(iconPack));
        } catch (PackageManager.NameNotFoundException e) {
            // The pack is no longer installed, so a blank icon stands in.
            icon.setImageResource(R.drawable.ic_empty);
        }
        // The display name comes from the caller's "iconPackName" extra; the default theme uses a
        // string resource instead.
        name.setText(iconPack == null ? getString(R.string.default_theme) : getIntent().getStringExtra("iconPackName"));
        Button apply = new Button(this);
        apply.setText(R.string.apply);
        apply.setOnClickListener(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(icon);
        layout.addView(name);
        layout.addView(apply);
        setContentView(layout);
    }

    /** The pack to apply; null for the apps' own icons. */
    protected String getIconPackPackageName() {
        return getIntent().getStringExtra("icon_pack_package_name");
    }

    @Override
    public void onClick(View v) {
        LauncherAppState.setApplicationContext(this);
        // Is called again rather than cached, so an override decides what Apply stores. A null
        // value clears the pack.
        LauncherAppState.getInstance().getIconCache().setIconPack(getIconPackPackageName());
        // Sent after the cache is updated, so receivers read the new pack.
        sendBroadcast(new Intent(ProviderConfig.SET_ICONPACK_ACTION));
        setResult(RESULT_OK);
        finish();
    }
}
