/*
 * Answers a home-screen request to create a shortcut that opens the launcher straight to its
 * all-apps view, and refuses when one already exists. onCreate checks the launcher's favorites
 * provider through allAppShortcutExists, then either shows a toast and cancels or returns the
 * shortcut's name, icon and launch intent as the result. The activity shows no screen and finishes
 * at once.
 */
package com.lorverio.mlauncher.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.android.launcher3.Launcher;
import com.lorverio.launcher.marshmallow.R;

public class AllAppShortcutActivity extends Activity {

    private static final String TAG = "AllAppShortcutActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String action = intent.getAction();
        // Only a create-shortcut request gets a result; any other action just finishes.
        if (action.equals(Intent.ACTION_CREATE_SHORTCUT)) {
            // Cancelling here keeps a second all-apps shortcut off the home screen.
            if(allAppShortcutExists(this))
            {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.all_app_button_exist), Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
            } else {
                Intent shortcutIntent = new Intent();
                Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.all_apps_button_icon);
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setClass(this, Launcher.class);
                // The flag travels inside the launch intent, so each tap on the shortcut starts
                // Launcher with it set.
                launchIntent.putExtra("toallapp", true);

                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.allapp));
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
                setResult(RESULT_OK, shortcutIntent);
            }
        }

        // Called on every path, so the activity never stays on screen.
        finish();

    }

    public static boolean allAppShortcutExists(Context context) {
        String url = "content://com.lorverio.launcher.marshmallow.settings/favorites?notify=false";
        try {

            // The resource name is bound as an argument, so only rows whose iconResource matches
            // it exactly are returned.
            String selection = " iconResource= ? ";
            String resourceName = "com.lorverio.launcher.marshmallow:drawable/all_apps_button_icon";
            Uri contentUri = Uri.parse(url);
            Cursor cursor = context.getContentResolver().query(contentUri,
                    null,
                    selection,
                    new String[] { resourceName },
                    null);
            // One matching favorites row is enough to count as existing.
            boolean found = cursor != null && cursor.moveToNext();
            if (cursor != null) {
                cursor.close();
            }
            if (found) {
                return true;
            }
        } catch (Exception e) {
            // Any query failure, such as an unreachable provider, is treated as no shortcut.
            return false;
        }
        return false;
    }
}
