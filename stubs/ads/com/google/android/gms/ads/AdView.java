// Stand-in for the ad service's banner view: there is no ad server here, so no ad ever loads
// and the listener's onAdLoaded is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Drops the listener, where the real AdView keeps it and calls its methods on ad events.
     */
    public void setAdListener(AdListener listener) {
    }
}
