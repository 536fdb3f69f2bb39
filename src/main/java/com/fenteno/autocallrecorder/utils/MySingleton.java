/*
 * An eagerly created singleton that holds one shared interstitial ad in a static field.
 */
package com.fenteno.autocallrecorder.utils;

import android.content.Context;

import com.fenteno.autocallrecorder.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MySingleton {
    private static MySingleton ourInstance = new MySingleton();
    public static InterstitialAd mInterstitialAd;
    public static MySingleton getInstance() {
        return ourInstance;
    }

    private MySingleton() {


    }
    /**
     * Each call replaces the shared ad with a new one bound to context, sets the unit ID from
     * string resources and starts loading it; loadAd returns before the ad is ready.
     */
    public void initIntersTitial(Context context){
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.ad_unit_id_interst));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);


    }
}
