package com.fenteno.autocallrecorder.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LoadAd {

    /**
     * Resizes the ad container first, then requests an ad with no targeting options.
     */
    public static void load(final Activity activity,final AdView adView){
        // adjust the ad container size
        ADI.adjustAdContainer(activity);

        // Load the Google Ad
        AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
    }

}
