// Stand-in for the ad service's listener (not served here): the stand-in ads never load, so
// these are never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
