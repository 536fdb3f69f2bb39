/*
 * Reports whether the activity's screen size bucket is large or extra-large, which ADI uses to
 * choose the banner height.
 */
package com.fenteno.autocallrecorder.ads;

import android.app.Activity;
import android.content.res.Configuration;

public class AdsSet {

    boolean isLargeScreen(Activity activity) {

        boolean status = false;

        // The mask keeps only the size bits of screenLayout, which also packs other layout flags.
        if ((activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_SMALL) {
            status = false;
        } else if ((activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            status = false;
        } else if ((activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE) {
            status = true;
        } else if ((activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            status = true;
        }
        // Any bucket other than the four checked, such as undefined, falls through and stays
        // false.
        return status;

    }

}
