// Stand-in for the DU ad network entry point: parses the placement config and logs it, loads nothing.
package com.duapps.ad.base;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class DuAdNetwork {

    private static final String TAG = "DuAdNetwork";

    /**
     * Expects {"<kind>":[{"pid":"...","fbids":[...]}, ...], ...}: every top-level key names a kind
     * of placement and holds an array of placements.
     */
    public static void init(Context context, String configJson) {
        try {
            JSONObject config = new JSONObject(configJson);
            Iterator<String> kinds = config.keys();
            while (kinds.hasNext()) {
                String kind = kinds.next();
                JSONArray placements = config.getJSONArray(kind);
                for (int i = 0; i < placements.length(); i++) {
                    JSONObject placement = placements.getJSONObject(i);
                    Log.i(TAG, "placement kind=" + kind + " pid=" + placement.getString("pid")
                            + " fbids=" + placement.optJSONArray("fbids"));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad ad config: " + e.getMessage());
        }
    }
}
