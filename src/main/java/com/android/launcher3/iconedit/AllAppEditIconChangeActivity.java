/*
 * Receives the app's flattened component name and current icon bitmap as intent extras and shows
 * the icon above a button that opens ChooseDefaultIconsActivity for a result. When an icon comes
 * back, it is stored as the component's custom icon in the shared icon cache, shown, and returned
 * as RESULT_OK.
 */
package com.android.launcher3.iconedit;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.LauncherAppState;
import com.lorverio.launcher.marshmallow.R;

import java.io.IOException;

/**
 * Changes an app's icon: shows its current icon and opens the default icon chooser; the chosen
 * icon becomes the app's custom icon.
 */
public class AllAppEditIconChangeActivity extends Activity {
    private static final String TAG = "AllAppEditIconChange";
    private static final int REQUEST_DEFAULT_ICON = 1;

    /**
     * Parsed from the "componentName" extra, e.g. "com.example.mail/com.example.mail.Main". It is
     * the key under which the chosen icon is stored.
     */
    private ComponentName mComponentName;
    private ImageView mIconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mComponentName = ComponentName.unflattenFromString(getIntent().getStringExtra("componentName"));
        mIconView = new ImageView(this);
        mIconView.setImageBitmap(getIntent().getParcelableExtra("data"));
        TextView chooseDefault = new TextView(this);
        chooseDefault.setText(R.string.choose_default_icon);
        chooseDefault.setPadding(32, 32, 32, 32);
        chooseDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AllAppEditIconChangeActivity.this, ChooseDefaultIconsActivity.class),
                        REQUEST_DEFAULT_ICON);
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(mIconView);
        layout.addView(chooseDefault);
        setContentView(layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser, another request code or a missing intent leaves the editor open and
        // its result unset.
        if (requestCode != REQUEST_DEFAULT_ICON || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap icon = data.getParcelableExtra("data");
        try {
            // Sets the application context before the shared instance is asked for the icon cache,
            // the same order IconPackThemeActivity uses.
            LauncherAppState.setApplicationContext(this);
            LauncherAppState.getInstance().getIconCache().setCustomIcon(mComponentName, icon);
        } catch (IOException e) {
            Log.e(TAG, "Can't keep the icon of " + mComponentName, e);
            // If storing fails, the editor stays open with no result set, and the old icon stays
            // shown.
            return;
        }
        // The icon view is updated and the result set only after the cache has accepted the icon.
        mIconView.setImageBitmap(icon);
        setResult(RESULT_OK);
        finish();
    }
}
