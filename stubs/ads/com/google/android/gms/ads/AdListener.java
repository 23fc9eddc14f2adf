// Stand-in for the ad service's listener: the screens override these; no ad calls them here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
