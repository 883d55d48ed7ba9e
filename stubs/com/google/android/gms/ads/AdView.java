// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: a plain view that
// loads no ad, so the banner's place shows only its layout background.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing, unlike the SDK's AdView, which requests and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
