/*
 * Fills a RecyclerView list of wallpapers, each row showing a thumbnail from the shared image
 * loader, a background tinted from that thumbnail's colours, and the wallpaper's name. Tapping the
 * thumbnail opens WallpaperPreviewActivity with the URL and the file base name cut from it.
 * Tapping the set icon, which is shown only for items flagged as downloaded, decodes the saved
 * file and installs it as the system wallpaper on a single worker thread. The outcome is then
 * reported on the UI thread, which is why the context given to the constructor must be an
 * Activity.
 */
package com.lorverio.mlauncher.theme;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.design.widget.Snackbar;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.lorverio.launcher.marshmallow.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WallpaperInfoAdapter extends RecyclerView.Adapter<WallpaperViewHolder>{

    /**
     * Used to inflate rows, read resources and start the preview screen; it is also cast to
     * Activity to post results back to the UI thread.
     */
    private Context mContext;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private List<WallpaperInfo> wallpaperList;
    /**
     * Private and never reassigned in this class, so every loaded thumbnail gets a palette pass.
     */
    private boolean usePalette = true;
    /**
     * One worker thread, so set-wallpaper requests from any rows run one at a time, in the order
     * they were tapped.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);

    /**
     * The list is kept by reference, so changes made to it later are seen by getItemCount and
     * onBindViewHolder.
     */
    public WallpaperInfoAdapter(Context context, List<WallpaperInfo> wallpaperList) {
        this.mContext = context;
        this.wallpaperList = wallpaperList;
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

    @Override
    public void onBindViewHolder(final WallpaperViewHolder holder, final int position) {
        final WallpaperInfo info = wallpaperList.get(position);
        final String wallpaperUrl = info.getWallpaperUrl();
        String wallpaperName = info.getWallpaperName();

        final String downloadedWallpaperName = wallpaperUrl.substring(wallpaperUrl.lastIndexOf("/")+1, wallpaperUrl.lastIndexOf("."));

        // Thumbnails are cached on disk only and decoded with power-of-two subsampling into
        // RGB_565, which uses half the bytes of ARGB_8888. Empty URIs and failed loads show
        // ic_empty.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(com.facebook.R.drawable.com_facebook_button_background)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The colour work starts only once the bitmap has finished loading.
        mImageLoader.displayImage(wallpaperUrl,holder.mImageView,options,new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (usePalette) {
                    // Palette analysis runs off the UI thread and calls back on it, so onGenerated
                    // may change the view's colour directly.
                    Palette.generateAsync(loadedImage, new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            // Fallback order is vibrant swatch, then muted swatch, then the app's
                            // title colour. Only the two swatch branches force the strip fully
                            // opaque with alpha 1.
                            Palette.Swatch wallSwatch = palette.getVibrantSwatch();
                            if(wallSwatch != null) {
                                holder.bgColor.setBackgroundColor(wallSwatch.getRgb());
                                holder.bgColor.setAlpha(1);
                            }else{
                                Palette.Swatch mutedSwatch = palette.getMutedSwatch();
                                if(mutedSwatch != null) {
                                    holder.bgColor.setBackgroundColor(mutedSwatch.getRgb());
                                    holder.bgColor.setAlpha(1);
                                }else{
                                    holder.bgColor.setBackgroundColor(mContext.getResources().getColor(R.color.title_color));
                                }
                            }
                        }
                    });
                }
            }
        });
        // These LayoutParams belong to a recycled view, and addRule only adds a rule, so each
        // branch also removes the rule that the other branch may have set for an earlier item.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.mWallpaperName.getLayoutParams();
        // Only downloaded items show the set icon; the name sits at the left beside it, or is
        // centred on its own when the icon is hidden.
        if(info.wallpaperDownloaded){
            holder.setWallpaperImage.setVisibility(View.VISIBLE);
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }else{
            holder.setWallpaperImage.setVisibility(View.GONE);
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // The params are set again so the view re-lays itself out with the changed rules.
        holder.mWallpaperName.setLayoutParams(params);
        holder.mWallpaperName.setText(wallpaperName);
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,WallpaperPreviewActivity.class);
                intent.putExtra("wallpaperUrl",wallpaperUrl);
                // The preview receives the base name without an extension and adds ".jpg" itself
                // when checking for or saving the file.
                intent.putExtra("wallpaperName",downloadedWallpaperName);
                mContext.startActivity(intent);
            }
        });
        holder.setWallpaperImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                        .title(mContext.getResources().getString(R.string.setting_wall_title))
                        .customView(R.layout.set_wallpaper_progress, false)
                        .theme(Theme.LIGHT);
                final MaterialDialog dialog = builder.build();
                // The progress wheel is part of the custom view, so it can only be looked up after
                // build().
                final ProgressWheel wheel = (ProgressWheel) dialog.findViewById(R.id.progress_wheel);
                wheel.setBarColor(mContext.getResources().getColor(R.color.title_color));
                wheel.spin();
                mImageThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean set = false;
                        try {
                            WallpaperManager wm = WallpaperManager.getInstance(mContext);
                            String wallpaperUrl = wallpaperList.get(position).wallpaperUrl;
                            // The preview screen saves every download as the base name plus
                            // ".jpg", whatever the URL's own extension, so ".../sunset.png" gives
                            // "sunset.jpg".
                            String downloadedWallpaperName = wallpaperUrl.substring(wallpaperUrl.lastIndexOf("/") + 1, wallpaperUrl.lastIndexOf(".")) + ".jpg";
                            String filePath = BitmapUtils.WALLPAPER_PATH + "/" + downloadedWallpaperName;
                            // decodeFile returns null rather than throwing when the file cannot be
                            // decoded. Only an exception thrown inside this block leaves set
                            // false.
                            Bitmap wallpaper = BitmapFactory.decodeFile(filePath);
                            wm.setBitmap(wallpaper);
                            set = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Copied into a final local so the UI-thread runnable can read it.
                        final boolean wallpaperSet = set;
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This runs on the UI thread because the dialog and the Snackbar
                                // may only be touched there.
                                wheel.stopSpinning();
                                dialog.dismiss();
                                Snackbar.make(holder.mImageView, mContext.getResources().getString(wallpaperSet ? R.string.setting_wall_success : R.string.setting_wall_failed), Snackbar.LENGTH_LONG).show();
                            }
                        });
                    }
                });
                // The task is queued before show(), but the worker's dismiss is posted to this
                // same UI thread, so it cannot run until this click handler has returned.
                dialog.show();
            }
        });
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent still supplies
        // the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.wallpaper_item_layout,parent,false);
        return new WallpaperViewHolder(view);
    }
}
