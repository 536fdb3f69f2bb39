/*
 * Both methods only set the given action bar's title; neither changes the home or back button.
 */
package com.fenteno.autocallrecorder.utils;

import android.support.v7.app.ActionBar;

public class MyActionbar {

    public static void enableHomeBack(ActionBar actionBar, String title){
        actionBar.setTitle(title);
    }


    public static void disableHomeback(ActionBar actionBar, String title){
        actionBar.setTitle(title);
    }
}
