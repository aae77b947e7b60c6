// Stand-in for the ad SDK's loader: loads nothing, logs what it is handed.
package com.lorverio.launcher.marshmallow.core;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public class AdLoader {

    private static final String TAG = "AdLoader";

    public static void loadBannerAd(Context context, ViewGroup container) {
        Log.i(TAG, "loadBannerAd container=" + container);
    }

    public static void loadNativeAd(Context context, ViewGroup container, String nativeAdId) {
        Log.i(TAG, "loadNativeAd id=" + nativeAdId + " container=" + container);
    }

    public static void loadRectangleBannerAd(Context context, ViewGroup container) {
        Log.i(TAG, "loadRectangleBannerAd container=" + container);
    }

    public static void loadInterstitialAd(Context context, String interstitialAdId) {
        Log.i(TAG, "loadInterstitialAd id=" + interstitialAdId);
    }

    public static void loadInterstitialAd(Context context, String interstitialAdId,
            AdListener adListener) {
        Log.i(TAG, "loadInterstitialAd id=" + interstitialAdId + " listener=" + adListener);
        // No ad is ever available, so report it the way a network with no fill would.
        if (adListener != null) {
            adListener.onAdError();
        }
    }

    public static void showInterstitialAd(Context context, String interstitialAdId) {
        Log.i(TAG, "showInterstitialAd id=" + interstitialAdId);
    }

    public static void loadCrossAd(Context context, ViewGroup container, String crossAdId) {
        Log.i(TAG, "loadCrossAd id=" + crossAdId + " container=" + container);
    }
}
