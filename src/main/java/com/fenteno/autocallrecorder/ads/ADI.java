package com.fenteno.autocallrecorder.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenteno.autocallrecorder.R;

public class ADI {

    /**
     * The ad container height is 90dp on large screens and 50dp otherwise, scaled by density. With
     * density 2.0 this gives 180px or 100px. The layout must contain frmAdContainer with margin
     * layout params.
     */
    public static void adjustAdContainer(Activity activity) {
        // get current window metrics
        DisplayMetrics srMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(srMetrics);

        AdsSet util = new AdsSet();
        FrameLayout asView = (FrameLayout) activity.findViewById(R.id.frmAdContainer);
        ViewGroup.MarginLayoutParams sParams = (ViewGroup.MarginLayoutParams) asView.getLayoutParams();
        float h;
        if (util.isLargeScreen(activity)) {
            h = 90 * srMetrics.density;
            sParams.height = (int) h;
        } else {
            h = 50 * srMetrics.density;
            sParams.height = (int) h;
        }
    }

}
