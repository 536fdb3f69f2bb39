// Stand-in for Google Mobile Ads' full-screen ad, which no registry here serves. There is no ad
// server, so it never loads and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // Fixed false; the real ad reports true once a load succeeds.
        return false;
    }

    public void show() {
    }
}
