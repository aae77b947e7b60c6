package com.lorverio.launcher.marshmallow.core;

import android.content.Context;
import android.view.ViewGroup;

public class Ad {

    public static void loadBannerAd(Context context, ViewGroup container) {

        AdLoader.loadBannerAd(context, container);
    }

    public static void loadNativeAd(Context context, ViewGroup container, String nativeAdId) {

        AdLoader.loadNativeAd(context, container, nativeAdId);
    }

    public static void loadRectangleBannerAd(Context context, ViewGroup container) {

        AdLoader.loadRectangleBannerAd(context, container);
    }

    public static void loadInterstitialAd(Context context, String interstitialAdId) {

        AdLoader.loadInterstitialAd(context, interstitialAdId);
    }

    public static void loadInterstitialAd(Context context, String interstitialAdId, AdListener adListener) {

        AdLoader.loadInterstitialAd(context, interstitialAdId, adListener);
    }

    public static void showInterstitialAd(Context context, String interstitialAdId) {

        AdLoader.showInterstitialAd(context, interstitialAdId);
    }

    public static void loadCrossAd(Context context, ViewGroup container, String crossAdId) {

        AdLoader.loadCrossAd(context, container, crossAdId);
    }
}
