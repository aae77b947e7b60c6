package com.lorverio.launcher.marshmallow.core;

public abstract class AdListener {

    /**
     * Called when an ad is loaded successfully.
     */
    public void onAdLoaded() {
    }

    /**
     * Called when an ad request failed.
     */
    public void onAdError() {
    }

    /**
     * Called when an ad is clicked.
     */
    public void onAdClicked() {
    }

    /**
     * Called when an ad is opened.
     */
    public void onAdOpened() {
    }

    /**
     * Called when an ad is closed.
     */
    public void onAdClosed() {
    }
}
