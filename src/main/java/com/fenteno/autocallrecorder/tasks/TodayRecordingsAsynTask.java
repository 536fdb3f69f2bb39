/*
 * Loads the recordings whose Date equals today's date on a background thread, highest ID first,
 * and passes them as CallDetailes to a callback on the UI thread. getRecentRecordings builds
 * today's date text, queries by it and maps each row, turning Duration seconds into HH:MM:SS
 * through Constant.getDuration.
 */
package com.fenteno.autocallrecorder.tasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.fenteno.autocallrecorder.db.AppDatabaseHandler;
import com.fenteno.autocallrecorder.models.CallDetailes;
import com.fenteno.autocallrecorder.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodayRecordingsAsynTask extends AsyncTask<Void,Void,List<CallDetailes>> {
    private AsynTaskResult mAsynTaskResult;
    private Context mContext;

    public interface AsynTaskResult{
        void asynTaskResult(List<CallDetailes> list);
    }


    public TodayRecordingsAsynTask(Context context, AsynTaskResult asynTaskResult){
        try {
            this.mContext = context;
            this.mAsynTaskResult = asynTaskResult;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected List<CallDetailes> doInBackground(Void... voids) {

        // getRecentRecordings returns only rows whose Date is today.
        return getRecentRecordings();
    }

    @Override
    protected void onPostExecute(List<CallDetailes> callDetailes) {
        super.onPostExecute(callDetailes);
        // Runs on the UI thread with a list that is never null, but may be empty or cut short by a
        // failure.
        mAsynTaskResult.asynTaskResult(callDetailes);
    }


   private ArrayList<CallDetailes> getRecentRecordings(){
       ArrayList<CallDetailes> arrayList = new ArrayList<>();
       SQLiteDatabase database = null;
       Cursor cursor = null;
       try {
           AppDatabaseHandler dbHelper = new AppDatabaseHandler(mContext);
           database = dbHelper.getWritableDatabase();
           Calendar calender = Calendar.getInstance();
           // Today is taken from the device's default time zone and written as yyyy-MM-dd. A row
           // matches only if its Date text uses exactly this format, since the comparison is plain
           // string equality.
           SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
           String currentDate = simpleDateFormat.format(calender.getTime());
           // The formatted date is placed in the SQL text between single quotes, so it must match
           // the stored text exactly, including zero padding.
           cursor = database.rawQuery("Select *from MyRecordings where Date ='" + currentDate + "' ORDER BY ID DESC", null);
           if (cursor != null && (cursor.getCount() > 0)) {
               cursor.moveToFirst();
               for (int i = 0; i < cursor.getCount(); i++) {
                   CallDetailes callDetailes = new CallDetailes(cursor.getString(cursor.getColumnIndex("CallingTime")), Constant.getDuration(cursor.getString(cursor.getColumnIndex("Duration"))), cursor.getString(cursor.getColumnIndex("Date")), cursor.getString(cursor.getColumnIndex("CallType")),
                           cursor.getString(cursor.getColumnIndex("FileName")), cursor.getInt(cursor.getColumnIndex("isPhoneContact")), cursor.getString(cursor.getColumnIndex("Name")), cursor.getString(cursor.getColumnIndex("Number")), cursor.getString(cursor.getColumnIndex("Image")));
                   arrayList.add(callDetailes);
                   cursor.moveToNext();
               }
           }
       }catch (Exception e){
           e.printStackTrace();
       } finally {
           // Closed on failure too, so neither the cursor nor the database stays open.
           if (cursor != null) {
               cursor.close();
           }
           if (database != null) {
               database.close();
           }
       }
       return arrayList;
   }

}
