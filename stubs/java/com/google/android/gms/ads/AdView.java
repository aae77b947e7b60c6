// Stand-in for the mobile ads banner view: an empty FrameLayout that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private static final String TAG = "AdView";

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // Nothing is loaded, so the listener is never told of an ad and the banner stays hidden.
        Log.i(TAG, "loadAd request=" + adRequest);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
