/*
 * Shows one wallpaper full screen with pinch-zoom, and lets the user download it as a JPEG, apply
 * it as the system wallpaper, or leave. The URL and base name arrive as intent extras, and whether
 * "<name>.jpg" already exists decides whether the download or the apply button is shown. The image
 * is loaded larger than the screen and kept in the wallpaper field. Download and apply both use
 * that in-memory bitmap and run one at a time on a single worker thread behind a progress dialog.
 * Each reports its result through a Snackbar posted back to the UI thread.
 */
package com.lorverio.mlauncher.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lorverio.launcher.marshmallow.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class WallpaperPreviewActivity extends AppCompatActivity{

    private static final String TAG = "WallpaperPreviewActivity";
    private String path;
    private String wallpaperName;
    private PhotoView wallpaperImage;
    private FloatingActionButton fabDownload;
    private FloatingActionButton fabBack;
    private FloatingActionButton fabApply;
    /**
     * Menus are revealed one after another in setupView, each 150 ms after the one before; only
     * menuDown is added.
     */
    private List<FloatingActionMenu> menus = new ArrayList<FloatingActionMenu>();
    /**
     * Created while the activity is being constructed on the main thread, so delayed posts run on
     * the UI thread.
     */
    private Handler mUiHandler = new Handler();
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set only in the loader's completion callback, so it stays null until loading has succeeded.
     */
    private Bitmap wallpaper;
    private int imageWidth;
    private int imageHeight;
    /**
     * Written on the worker thread in downloadWallpaper and read afterwards in the runnable that
     * the worker posts to the UI thread.
     */
    private boolean wallpaperDownloaded;
    private PhotoViewAttacher mAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_preview_layout);

        Intent intent = getIntent();
        path = intent.getStringExtra("wallpaperUrl");
        wallpaperName = intent.getStringExtra("wallpaperName");

        // The extension is added here because the adapter passes the name without one.
        if(BitmapUtils.isWallpaperExists(wallpaperName + ".jpg")){
            wallpaperDownloaded = true;
        }else {
            wallpaperDownloaded = false;
        }
        setupView();
    }

    private void setupView() {
        WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        int width = size.x;
        int height = size.y;
        // The target size is 1.5 × screen width by 2 × screen height, so a 1080×1920 screen asks
        // for 1620×3840, using integer division.
        imageWidth = width*3/2;
        imageHeight = height*2;
        ImageSize imageSize = new ImageSize(imageWidth,imageHeight);

        wallpaperImage = (PhotoView)findViewById(R.id.wallpaper_preview);
        // No memory or disk caching is requested for this larger decode.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(com.facebook.R.drawable.com_facebook_button_background)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // loadImage decodes without a target view, so the listener shows and stores the bitmap by
        // hand. No failure callback is overridden, so wallpaper stays null if loading fails.
        imageLoader.loadImage(path, imageSize, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                wallpaperImage.setImageBitmap(loadedImage);
                wallpaper = loadedImage;
            }
        });

        // The attacher adds pinch-zoom and pan to the view; FIT_XY stretches the image to the
        // view's bounds at base scale.
        mAttacher = new PhotoViewAttacher(wallpaperImage);
        mAttacher.setScaleType(ImageView.ScaleType.FIT_XY);

        FloatingActionMenu menuDown = (FloatingActionMenu)findViewById(R.id.menu_down);

        menus.add(menuDown);

        // Hidden without animation first so that the delayed showMenuButton(true) can animate it
        // in, the first one after 400 ms.
        menuDown.hideMenuButton(false);

        int delay = 400;
        for(final FloatingActionMenu menu : menus) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menu.showMenuButton(true);
                }
            },delay);
            delay += 150;
        }
        fabDownload = (FloatingActionButton)findViewById(R.id.fab_download);
        fabApply = (FloatingActionButton)findViewById(R.id.fab_apply);
        fabBack = (FloatingActionButton)findViewById(R.id.fab_back);
        // Exactly one of download and apply is visible, chosen by whether the file existed when
        // the screen opened.
        if(wallpaperDownloaded){
            fabDownload.setVisibility(View.GONE);
            fabApply.setVisibility(View.VISIBLE);
        }else{
            fabDownload.setVisibility(View.VISIBLE);
            fabApply.setVisibility(View.GONE);
        }

        fabDownload.setOnClickListener(clickListener);
        fabApply.setOnClickListener(clickListener);
        fabBack.setOnClickListener(clickListener);

    }

    /**
     * One listener serves all three buttons and tells them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.fab_download:
                    downloadWallpaper();
                    break;
                case R.id.fab_apply:
                    setWallpaper();
                    break;
                case R.id.fab_back:
                    WallpaperPreviewActivity.this.finish();
            }
        }
    };
    /**
     * Applies the in-memory bitmap from the loader, not the saved file.
     */
    private void setWallpaper() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.setting_wall_title))
                .customView(R.layout.set_wallpaper_progress, false)
                .theme(Theme.LIGHT);
        final MaterialDialog dialog = builder.build();
        final ProgressWheel wheel = (ProgressWheel) dialog.findViewById(R.id.progress_wheel);
        wheel.setBarColor(getResources().getColor(R.color.title_color));
        wheel.spin();
        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                boolean set = false;
                try {
                    WallpaperManager wm = WallpaperManager.getInstance(WallpaperPreviewActivity.this);
                    // Any exception thrown here leaves set false, so the failure message is shown.
                    wm.setBitmap(wallpaper);
                    set = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean wallpaperSet = set;
                WallpaperPreviewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wheel.stopSpinning();
                        dialog.dismiss();
                        Snackbar.make(wallpaperImage, getResources().getString(wallpaperSet ? R.string.setting_wall_success : R.string.setting_wall_failed), Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        });
        dialog.show();
    }

    private void downloadWallpaper() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.downloading_wall_title))
                .customView(R.layout.set_wallpaper_progress, false)
                .theme(Theme.LIGHT);
        final MaterialDialog dialog = builder.build();
        final ProgressWheel wheel = (ProgressWheel) dialog.findViewById(R.id.progress_wheel);
        wheel.setBarColor(getResources().getColor(R.color.title_color));
        wheel.spin();
        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Saved under name + ".jpg", the same name that onCreate and the list check
                    // for.
                    saveFile(wallpaper,wallpaperName + ".jpg");
                    wallpaperDownloaded = true;
                } catch (Exception e) {
                    wallpaperDownloaded = false;
                    e.printStackTrace();
                }
                WallpaperPreviewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    wheel.stopSpinning();
                    dialog.dismiss();
                    // On success the download button is swapped for apply, so the saved wallpaper
                    // can be set at once; on failure the download button stays.
                    if(wallpaperDownloaded){
                        fabDownload.setVisibility(View.GONE);
                        fabApply.setVisibility(View.VISIBLE);
                        fabApply.setOnClickListener(clickListener);
                        Snackbar.make(wallpaperImage, getResources().getString(R.string.download_wallpaper_success), Snackbar.LENGTH_LONG).show();
                    }else{
                        fabDownload.setVisibility(View.VISIBLE);
                        fabApply.setVisibility(View.GONE);
                        Snackbar.make(wallpaperImage, getResources().getString(R.string.download_wallpaper_failed), Snackbar.LENGTH_LONG).show();
                    }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * 保存文件
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {

        File imageFile = new File(BitmapUtils.WALLPAPER_PATH + fileName);
        File parent = imageFile.getParentFile();
        // Missing folders are created first. mkdirs' result is not checked, so a failure surfaces
        // as an IOException when the stream opens, and the download is reported as failed.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The FileOutputStream below also creates the file if it is absent, and overwrites an
        // existing one from the start.
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(imageFile));
        try {
            // Writes JPEG at quality 80 of 100. A null bitmap throws here, and the catch then
            // deletes the file and rethrows.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (Exception e) {
            // Nothing or only part was written: drop the file, or later opens would count it as
            // downloaded.
            imageFile.delete();
            throw e;
        } finally {
            // The stream is closed whether or not compression succeeded.
            bos.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the field lets the bitmap be freed, but a task still running on the worker
        // thread keeps using the value it already read; the worker ends once its tasks are done.
        wallpaper = null;
        mImageThreadPool.shutdown();
    }
}
