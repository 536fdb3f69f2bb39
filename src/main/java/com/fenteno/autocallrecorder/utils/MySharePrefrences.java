/*
 * Keeps two yes/no flags and two counters, each in its own private preferences file named after
 * its key. The flags read true until neverInstallApp or neverRateApp stores false. The counters
 * read 0 until a caller stores a value, and the increase methods write the given count as is
 * rather than adding to the stored one, so callers must read, add and write back themselves.
 */
package com.fenteno.autocallrecorder.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharePrefrences {
   /**
    * Each key string also serves as the name of the preferences file that holds it.
    */
   private static String IS_TO_INSTALL = "is_to_install";
    private  static  String IS_TO_SHOW_RATING = "is_to_show_rating";
    private static String COUNT_RATE="count_rate";
    private static String COUNT_APP_INSTALL = "count_app_install";



    public static boolean isToAppInstall(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(IS_TO_INSTALL,Context.MODE_PRIVATE);
        // Reads true when nothing has been stored yet.
        boolean isNeedToAppInstallLater = sharedPreferences.getBoolean(IS_TO_INSTALL,true);
        return  isNeedToAppInstallLater;
    }

    public static boolean isToRateAppNow(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(IS_TO_SHOW_RATING,Context.MODE_PRIVATE);
        boolean isNeedRateApp = sharedPreferences.getBoolean(IS_TO_SHOW_RATING,true);
        return  isNeedRateApp;
    }

    public static int numberOfCountRate(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(COUNT_RATE,Context.MODE_PRIVATE);
        int count_rate = sharedPreferences.getInt(COUNT_RATE,0);
        return  count_rate;
    }

    public static int numberOfCountAppInstall(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(COUNT_APP_INSTALL,Context.MODE_PRIVATE);
        int count_app_install = sharedPreferences.getInt(COUNT_APP_INSTALL,0);
        return  count_app_install;
    }
    public static void neverInstallApp(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(IS_TO_INSTALL,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_TO_INSTALL,false);
        // commit writes to disk on the calling thread and returns whether it succeeded; the result
        // is ignored here.
        editor.commit();

    }

    public static void neverRateApp(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(IS_TO_SHOW_RATING,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_TO_SHOW_RATING,false);
        editor.commit();

    }

    /**
     * Overwrites the stored count with count, so passing numberOfCountRate(context) + 1 advances
     * it by one.
     */
    public static void increaseAppOpenCountRate(Context context,int count ){
        SharedPreferences sharedPreferences = context.getSharedPreferences(COUNT_RATE,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(COUNT_RATE,count);
        editor.commit();

    }

        /**
         * Works like increaseAppOpenCountRate, but for the COUNT_APP_INSTALL counter in its own
         * file.
         */
        public static void increaseAppOpenCountAppInstall(Context context,int count ){
        SharedPreferences sharedPreferences = context.getSharedPreferences(COUNT_APP_INSTALL,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(COUNT_APP_INSTALL,count);
        editor.commit();

    }


}
