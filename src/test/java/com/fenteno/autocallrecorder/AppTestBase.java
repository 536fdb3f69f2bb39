/*
 * Shared Robolectric setup. Every AsyncTask goes to a paused executor, so loads run only when
 * idle() drains it together with the main looper. start and rotate drive the controller and keep
 * activity pointing at the live instance. insert writes MyRecordings rows with a real empty file,
 * so play, share and delete have something to act on. The other helpers click drawer items and the
 * toolbar icon, grant permissions and read shown text and the last reported screen name.
 */
package com.fenteno.autocallrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenteno.autocallrecorder.activities.StartActivity;
import com.fenteno.autocallrecorder.db.AppDatabaseHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/**
 * Starts StartActivity as the app does, with the screens' loads held until idle() runs them, and
 * fills MyRecordings through the app's own database helper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final PausedExecutorService background = new PausedExecutorService();
    protected ActivityController<StartActivity> controller;
    protected StartActivity activity;

    @Before
    public void holdLoads() {
        // Runs before each test and so before start; tasks created during onCreate already go to
        // the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    protected StartActivity start() {
        // setup() takes the activity through create, start and resume with no saved state, so the
        // fresh-start branch runs.
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Turns the device: the activity is destroyed and made again from its saved state. */
    protected void rotate() {
        // recreate saves state, destroys and rebuilds the activity, so the field is refreshed;
        // views looked up earlier belong to the old instance.
        controller.recreate();
        activity = controller.get();
        idle();
    }

    /** Runs the pending loads, then a second of the main thread, which lets animations end. */
    protected void idle() {
        // Repeats until a pass runs no task, because a finished load posts work to the main thread
        // that can start further loads.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static String today() {
        // Written in yyyy-MM-dd form; rows inserted with this date are the ones the Today list
        // shows.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Adds a recording with a real file; returns the file. */
    protected static File insert(String name, String date, String time, String type, String seconds) throws IOException {
        // Name, date and time make the file name, so each row gets its own file; Ann, 2020-01-01
        // and 08:00 give Ann2020-01-0108:00.3gp.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + date + time + ".3gp");
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("FileName", file.getPath());
        // 555 plus the name's length, so Ann gives 5553, the number RecordingsTest expects in the
        // call intent.
        values.put("Number", "555" + name.length());
        values.put("Date", date);
        values.put("CallingTime", time);
        values.put("CallType", type);
        values.put("Duration", seconds);
        values.put("isPhoneContact", 1);
        // Every row points at the same contact photo URI, which a test can back with an image.
        values.put("Image", "content://com.android.contacts/contacts/1/photo");
        // Each insert opens and closes its own connection, so the rows are stored before the
        // activity starts and loads them.
        SQLiteDatabase db = new AppDatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insert("MyRecordings", null, values);
        db.close();
        return file;
    }

    protected void openDrawerItem(int position) {
        ListView list = (ListView) activity.findViewById(R.id.nav_list);
        // performItemClick needs a view, so the adapter builds one for that position; the position
        // also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    protected void clickToolbarIcon() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Every ImageButton child is clicked; the toolbar's navigation icon is one.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The screen name of the last screen view sent through the analytics stand-in. */
    protected static String lastScreen() {
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
        // Takes the newest log entry under that tag and keeps the text after the first "&cd=" up
        // to the next comma or closing brace; this fails when nothing has been logged.
        String hit = hits.get(hits.size() - 1).msg;
        return hit.substring(hit.indexOf("&cd=") + 4).split("[,}]")[0];
    }

    protected static String text(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so only rows
        // on screen can be read.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }
}
