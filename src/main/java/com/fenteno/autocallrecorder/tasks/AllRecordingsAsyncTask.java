/*
 * Builds one summary entry per distinct caller name from the MyRecordings table on a background
 * thread and hands the list to a callback on the UI thread. getAllRecordings walks the rows sorted
 * by Name. For the first row of each name it asks Constant for that name's row count and summed
 * duration, then jumps the cursor past the rest of that name's rows.
 */
package com.fenteno.autocallrecorder.tasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.fenteno.autocallrecorder.db.AppDatabaseHandler;
import com.fenteno.autocallrecorder.models.AllRecordingsDetailes;
import com.fenteno.autocallrecorder.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class AllRecordingsAsyncTask extends AsyncTask<Void,Void, List<AllRecordingsDetailes>> {
    private AsynTaskAllRecordingsResult mAsynTaskAllRecordingsResult;
    private Context mContext;


    /**
     * Receives the finished list in onPostExecute; when the table has no rows it gets an empty
     * list, not null.
     */
    public interface AsynTaskAllRecordingsResult{
        void asynTaskResult(List<AllRecordingsDetailes> list);
    }


    public AllRecordingsAsyncTask(Context context, AsynTaskAllRecordingsResult asynTaskAllRecordingsResult){
        this.mAsynTaskAllRecordingsResult =asynTaskAllRecordingsResult;
        mContext = context;
    }

    @Override
    protected List<AllRecordingsDetailes> doInBackground(Void... voids) {
        return getAllRecordings();
    }

    @Override
    protected void onPostExecute(List<AllRecordingsDetailes> allRecordingsDetailes) {
        super.onPostExecute(allRecordingsDetailes);
        mAsynTaskAllRecordingsResult.asynTaskResult(allRecordingsDetailes);
    }


    private ArrayList<AllRecordingsDetailes> getAllRecordings(){

        AppDatabaseHandler dbHelper = new AppDatabaseHandler(mContext);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ArrayList<AllRecordingsDetailes> arrayList = new ArrayList<>();
        Cursor cursor = database.rawQuery("Select *from MyRecordings  ORDER BY Name ASC", null);
        if (cursor != null && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            int newPosition =0;
            for (int i = 0; i < cursor.getCount(); i++) {
               try {
                   // After the last name's rows, the jump lands on position getCount(), past the
                   // end, and this check ends the loop early. E.g. for rows A, A, B: A jumps to 2,
                   // then B jumps to 3, which equals the count.
                   if ((cursor.getPosition()) == (cursor.getCount())) {
                       System.out.println("Exit");
                       break;
                   } else {
                       String name = cursor.getString(cursor.getColumnIndex("Name"));
                       // Each of these two calls opens and closes its own database connection and
                       // queries this name again.
                       int repeatedNumber = Constant.getNumRecordings(name, mContext);
                       long totalDur = Constant.getTotalDur(name, mContext);
                       // The image comes from the name's first row in sort order, and the shown
                       // duration is the name's total formatted as HH:MM:SS.
                       AllRecordingsDetailes allRecordingsDetailes = new AllRecordingsDetailes(name, cursor.getString(cursor.getColumnIndex("Image")),
                               Constant.getDuration(Long.toString(totalDur)));
                               arrayList.add(allRecordingsDetailes);
                       // rows are sorted by name, so jump past all rows of this name
                       newPosition = newPosition+repeatedNumber;
                       cursor.moveToPosition(newPosition);
                       }
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
             }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
         return arrayList;
    }


}
