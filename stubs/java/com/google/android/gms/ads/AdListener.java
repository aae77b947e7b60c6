// Stand-in for the mobile ads listener: callbacks default to doing nothing.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
