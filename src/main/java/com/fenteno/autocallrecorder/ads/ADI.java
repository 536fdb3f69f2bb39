/*
 * Sets the ad container frame's height to a banner size in pixels: 90 dp on large or extra-large
 * screens and 50 dp otherwise, scaled by display density.
 */
package com.fenteno.autocallrecorder.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenteno.autocallrecorder.R;

public class ADI {

    public static void adjustAdContainer(Activity activity) {
        // get current window metrics
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        AdsSet adsSet = new AdsSet();
        FrameLayout adContainer = (FrameLayout) activity.findViewById(R.id.frmAdContainer);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
        if (adsSet.isLargeScreen(activity)) {
            // With density 2.0 this gives 180 px here, or 100 px in the other branch.
            params.height = (int) (90 * metrics.density);
        } else {
            params.height = (int) (50 * metrics.density);
        }
    }

}
