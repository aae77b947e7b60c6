package host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the system wallpaper service, registered for every run (the start and all tests) in
 * robolectric.properties. Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class
 * (android.app.wallpaper.WallpaperDescription) that SDK 35 lacks, so WallpaperManager cannot even be set up.
 * This one keeps a copy of the bitmap handed to setBitmap as the system wallpaper and hands it back from getBitmap();
 * like the system service, which writes the image out, it throws when handed no bitmap.
 * Robolectric runs no resetter of a shadow named in the config, so a test that needs no wallpaper calls reset().
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
    private static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = bitmap.copy(bitmap.getConfig(), false);
        return 1;
    }

    @Implementation
    protected Bitmap getBitmap() {
        return wallpaper;
    }

    /** Clears the system wallpaper. */
    public static void reset() {
        wallpaper = null;
    }
}
