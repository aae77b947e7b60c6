/*
 * On startup, initialises the app-wide core first and then the ad SDK, passing it the text of the
 * asset file json.txt. The asset is read fully into memory and handed over as one string.
 */
package com.android.launcher3;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.duapps.ad.base.DuAdNetwork;
import com.lorverio.launcher.marshmallow.core.Application;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class LauncherApplication extends MultiDexApplication {

    public void onCreate() {
        super.onCreate();
        Application.init(this);

        DuAdNetwork.init(this, getConfigJSON(getApplicationContext()));
    }

    private String getConfigJSON(Context context) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        BufferedInputStream bis = null;
        try {
            // Reads the asset in 4096-byte chunks; if it is missing or a read fails, the error is
            // logged and whatever was read so far, possibly nothing, is returned.
            InputStream is = context.getAssets().open("json.txt");
            bis = new BufferedInputStream(is);
            byte[] b = new byte[4096];
            int len ;
            while ((len = bis.read(b)) > 0) {
                os.write(b, 0, len);
            }
        } catch (IOException e) {
            Log.e("", "IOException :" + e.getMessage());
        } finally {
            closeQuietly(bis);
        }
        // Bytes are decoded with the platform default charset.
        return os.toString();
    }

    /**
     * Null is skipped and close failures are ignored, so cleanup in the finally block cannot
     * throw.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignore) {

        }
    }
}
