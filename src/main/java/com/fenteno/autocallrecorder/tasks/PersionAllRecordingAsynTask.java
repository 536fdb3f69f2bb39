/*
 * Loads every recording for one name from MyRecordings on a background thread, highest ID first,
 * and passes them to a callback on the UI thread. getPersonRecordings maps each row to a
 * CallDetailes and turns the stored Duration seconds into HH:MM:SS through Constant.getDuration.
 */
package com.fenteno.autocallrecorder.tasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.fenteno.autocallrecorder.db.AppDatabaseHandler;
import com.fenteno.autocallrecorder.models.CallDetailes;
import com.fenteno.autocallrecorder.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class PersionAllRecordingAsynTask extends AsyncTask<String,Void,List<CallDetailes>> {
    private AsynTaskResult mAsynTaskResult;
    private Context mContext;

    public interface AsynTaskResult{
        void asynTaskResult(List<CallDetailes> list);
    }


    public PersionAllRecordingAsynTask(Context context, AsynTaskResult asynTaskResult){
        try {
            this.mContext = context;
            this.mAsynTaskResult = asynTaskResult;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected List<CallDetailes> doInBackground(String... strings) {
        // The name is the first execute() argument; calling execute() with no argument throws
        // ArrayIndexOutOfBoundsException here.
        String name = strings[0];
        return getPersonRecordings(name);
    }

    @Override
    protected void onPostExecute(List<CallDetailes> callDetailes) {
        super.onPostExecute(callDetailes);
        // Runs on the UI thread; the list is never null, but it may be empty or only partly filled
        // after a failure.
        mAsynTaskResult.asynTaskResult(callDetailes);
    }


    private ArrayList<CallDetailes> getPersonRecordings(String name){
        ArrayList<CallDetailes> arrayList = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            AppDatabaseHandler dbHelper = new AppDatabaseHandler(mContext);
            database = dbHelper.getWritableDatabase();
            // The name is bound as a query parameter, and String.valueOf turns a null name into
            // the text "null" instead of failing.
            cursor = database.rawQuery("Select *from MyRecordings where Name=? ORDER BY ID DESC",
                    new String[]{String.valueOf(name)});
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
