/*
 * Binds ThemeInfo entries to grid cells, each showing a theme name and a preview image. Images
 * load through the shared ImageLoader singleton, with a stub shown while loading and a fallback
 * drawable for an empty or failing URL. Tapping a preview opens the theme's store page, first
 * through the store app's own activity and then through any handler for the URL. A static helper
 * also renders a Drawable into a Bitmap at its intrinsic size.
 */
package com.lorverio.mlauncher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.theme.ThemeInfo;
import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorverio.launcher.marshmallow.R;

import java.util.List;

public class ThemeInfoAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private Context mContext;
    private List<ThemeInfo> themeInfoList;
    private RequestQueue mQueue;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * The list is held by reference, so getItemCount and onBindViewHolder read whatever it holds
     * when called.
     */
    public ThemeInfoAdapter(Context c,RequestQueue queue,List<ThemeInfo> list){
        mContext = c;
        themeInfoList = list;
        mQueue = queue;
    }
    @Override
    public int getItemCount() {
        return themeInfoList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,int pos){
        final ThemeInfo info = themeInfoList.get(pos);
        String previewUrl =info.getThemePreviewUrl();
        info.getThemeIconUrl();
        // The options are rebuilt on every bind; images are kept on disk but not in memory, and
        // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, so a 400x600 preview takes
        // about 480 KB instead of 960 KB.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(com.facebook.R.drawable.com_facebook_button_background)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mImageLoader.displayImage(previewUrl, holder.mThemePreviewImage, options, new SimpleImageLoadingListener());


        holder.mThemeName.setText(info.themeName);
        holder.mThemePreviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The referrer is appended as a query parameter; for a package name a.b.c the
                // result is ...details?id=a.b.c&referrer=utm_source%3DMLauncherPro.
                String referrer= "&referrer=utm_source%3DMLauncherPro";
                String url = "https://play.google.com/store/apps/details?id=" + info.packageName + referrer;
                try { // See if Google Play is present
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Naming the store's activity explicitly makes startActivity throw if that app
                    // is absent, which sends control to the fallback below.
                    intent.setComponent(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"));
                    mContext.startActivity(intent);
                } catch (Exception ex) {
                    // The implicit intent lets any app that handles the URL open it; if none can,
                    // the second exception is swallowed and the tap does nothing.
                    try { // Regular browser
                        mContext.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    catch (Exception e) {
                        // Oh, well... forgettaboutit
                    }
                }
            }

        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup group,int viewType){
        // Inflating with attachToRoot false lets the RecyclerView add the cell itself while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.theme_theme_fragment_item,group,false);
        return new MyViewHolder(view);

    }

    /**
     * Draws the drawable into a new bitmap sized to its intrinsic width and height, using
     * ARGB_8888 when it is not fully opaque and RGB_565 when it is. createBitmap rejects
     * non-positive sizes, so drawables that report no intrinsic size (-1) cannot be converted.
     */
    public static Bitmap DrawableToBitmap(Drawable drawable){

        Rect bounds = drawable.getBounds();
        int oldLeft = bounds.left,oldTop = bounds.top,oldRight = bounds.right,oldBottom = bounds.bottom;
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth,
                intrinsicHeight, drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 :
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        // The original bounds are restored so the drawable still draws where it did before the
        // call.
        drawable.setBounds(oldLeft,oldTop,oldRight,oldBottom);
        return bitmap;
    }


}
