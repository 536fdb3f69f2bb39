/*
 * Holds string keys used elsewhere, plus helpers for recording durations. getDuration turns a
 * count of seconds into HH:MM:SS text. getTotalDur and getNumRecordings each open their own
 * database connection, query MyRecordings by Name and close it before returning the summed
 * Duration or the row count.
 */
package com.fenteno.autocallrecorder.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenteno.autocallrecorder.db.AppDatabaseHandler;

public class Constant {
    public static String FIRST_TIME = "first_time";
    public  static  String USER_NAME = "user";
    public static String DIALOG = "Options";
    public static  String ENABLE_BACK = "goBack";
    public static String DISABLE_BACK = "noBack";
    /**
     * Parses dur as whole seconds; a null or non-numeric value throws NumberFormatException to the
     * caller, because the parse sits outside the try. Example: for 3725, hours are 3725/3600=1,
     * minutes are (3725%3600)/60=2 and seconds are 3725%60=5, giving "01:02:05".
     */
    public static String getDuration(String dur){
        long timeInSeconds = Long.parseLong(dur);
        String myDur = null;
        try {
            long hours, minutes, seconds;
            if (timeInSeconds < 60) {
                seconds = timeInSeconds;
            } else {
                seconds = timeInSeconds % 60;
            }
            minutes = (timeInSeconds % 3600) / 60;
            // Hours are not wrapped at 24, so 360000 seconds gives "100:00:00".
            hours = timeInSeconds / 3600;
            String hoursString = convertIntIntoString(hours);
            String minuteString = convertIntIntoString(minutes);
            String secondString = convertIntIntoString(seconds);
            myDur = String.format("%s:%s:%s", hoursString, minuteString, secondString);
        }catch (Exception e){
            e.printStackTrace();
        }
        return myDur;

    }

    /**
     * Pads values below 10 with one leading zero, e.g. 7 becomes "07"; larger values are returned
     * unchanged.
     */
    private static String convertIntIntoString(long value){
        String convertedDate ;
        if (value < 10){
            convertedDate = "0";
            convertedDate +=String.valueOf(value);
        }else {
            convertedDate = String.valueOf(value);
        }
        return convertedDate;
    }




    /**
     * Returns the sum of the Duration column in seconds over all rows with this name, or 0 when
     * there are none. A Duration that isn't a number throws NumberFormatException to the caller.
     */
    public static long getTotalDur(String name, Context mContext) {
        long totalDur =0;
        AppDatabaseHandler dbHelper = new AppDatabaseHandler(mContext);
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // get Total duration
        Cursor cursorDuration = database.rawQuery("Select *from MyRecordings where Name = ?", new String[]{String.valueOf(name)});
        try {
            if (cursorDuration != null && (cursorDuration.getCount() > 0)) {
                cursorDuration.moveToFirst();
                for (int i = 0; i < cursorDuration.getCount(); i++) {
                    String duration = cursorDuration.getString(cursorDuration.getColumnIndex("Duration"));
                    totalDur += Long.parseLong(duration);
                    cursorDuration.moveToNext();
                }
            }
        } finally {
            // Closed before a bad Duration's exception reaches the caller, too.
            if (cursorDuration != null) {
                cursorDuration.close();
            }

            database.close();
        }
        return totalDur;

    }


    /**
     * Returns how many rows carry exactly this name, or 0 when there are none.
     */
    public static int getNumRecordings(String name, Context mContext) {
        int record =0;
        AppDatabaseHandler dbHelper = new AppDatabaseHandler(mContext);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursorAllNumbers = database.rawQuery("Select *from MyRecordings where Name = ?", new String[]{String.valueOf(name)});
        if (cursorAllNumbers != null && (cursorAllNumbers.getCount() > 0)) {
            record = cursorAllNumbers.getCount();
        }

        if (cursorAllNumbers != null) {
            cursorAllNumbers.close();
        }
        database.close();
        return record;
    }

}
