/*
 * Robolectric tests of the recording screens reached from StartActivity: what Today and All show,
 * how the per-person screen opens and closes, what each row's options do, that options opened
 * before a turn still act on their row, and that reopening lists starts no new image threads. Rows
 * are inserted before start so the first load sees them. Every action is followed by idle, so
 * dialogs, loads and transactions have finished before anything is asserted.
 */
package com.fenteno.autocallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fenteno.autocallrecorder.db.AppDatabaseHandler;
import com.fenteno.autocallrecorder.utils.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class RecordingsTest extends AppTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void todayListsTodaysRowsNewestFirstWithRoundPhotos() throws Exception {
        // A 40x40 red PNG is served for the photo URI that insert gives every row, so a decoded
        // photo is red.
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://com.android.contacts/contacts/1/photo"), () -> new ByteArrayInputStream(png.toByteArray()));
        insert("Ann", today(), "09:15", "IN", "65");
        // Ben's row is from 2020, not today, so only Ann and Cid are expected.
        insert("Ben", "2020-01-01", "10:00", "IN", "7");
        insert("Cid", today(), "11:30", "OUT", "3725");
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.frag_today_rcv);
        assertEquals(2, list.getAdapter().getItemCount());
        // Newest first: Cid at 11:30 comes before Ann at 09:15.
        assertEquals("Cid", text(list, 0, R.id.frag_call_records_tv_title));
        assertEquals("11:30", text(list, 0, R.id.frag_call_records_tv_time));
        // 3725 s is 1 h 2 min 5 s, shown as 01:02:05; Ann's 65 s shows as 00:01:05.
        assertEquals("01:02:05", text(list, 0, R.id.frag_call_records_tv_duraion));
        assertEquals("Ann", text(list, 1, R.id.frag_call_records_tv_title));
        assertEquals("00:01:05", text(list, 1, R.id.frag_call_records_tv_duraion));
        // A shared constant state means the row shows that very drawable resource: OUT gives
        // ic_call_out and IN gives ic_call_in.
        assertSame(activity.getResources().getDrawable(R.drawable.ic_call_out).getConstantState(),
                icon(list, 0, R.id.frag_call_records_img_call_in_out).getConstantState());
        assertSame(activity.getResources().getDrawable(R.drawable.ic_call_in).getConstantState(),
                icon(list, 1, R.id.frag_call_records_img_call_in_out).getConstantState());

        // Picasso loads the photo on its own threads.
        Bitmap shown = null;
        // Picasso's threads run in real time, so the loop sleeps, then idles to apply their posted
        // results, for up to 20 s until the centre pixel is red.
        for (long end = System.currentTimeMillis() + 20000; shown == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle();
            Bitmap bitmap = ((BitmapDrawable) icon(list, 0, R.id.frag_call_records_img)).getBitmap();
            shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == Color.RED ? bitmap : null;
        }
        // The corner pixel lies outside the circle CircleTransform draws, so its alpha must be 0.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
    }

    @Test
    public void todayWithoutRowsHidesSpinnerAndList() throws Exception {
        // With only a past row, Today ends with neither the spinner nor the list visible.
        insert("Ben", "2020-01-01", "10:00", "IN", "7");
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.frag_today_rcv).getVisibility());
    }

    @Test
    public void allGroupsByNameAndOpensAPersonUntilBack() throws Exception {
        // Cid has three rows, Ben two and Ann one, inserted out of name order.
        insert("Cid", "2020-01-01", "08:00", "OUT", "3600");
        insert("Ann", "2020-01-02", "09:00", "IN", "30");
        insert("Ben", "2020-01-03", "10:00", "IN", "10");
        insert("Cid", "2020-01-04", "11:00", "IN", "60");
        insert("Ben", today(), "12:00", "OUT", "50");
        insert("Cid", today(), "13:00", "OUT", "5");
        start();
        openDrawerItem(1);
        RecyclerView all = (RecyclerView) activity.findViewById(R.id.frag_all_recording_rcv);
        // One row per name, in name order.
        assertEquals(3, all.getAdapter().getItemCount());
        assertEquals("Ann", text(all, 0, R.id.frag_all_call_records_tv_title));
        assertEquals("00:00:30", text(all, 0, R.id.frag_all_call_records_tv_duraion));
        assertEquals("Ben", text(all, 1, R.id.frag_all_call_records_tv_title));
        // Durations are summed per name: Ben's 10 + 50 = 60 s gives 00:01:00, and Cid's 3600 + 60
        // + 5 = 3665 s gives 01:01:05.
        assertEquals("00:01:00", text(all, 1, R.id.frag_all_call_records_tv_duraion));
        assertEquals("Cid", text(all, 2, R.id.frag_all_call_records_tv_title));
        assertEquals("01:01:05", text(all, 2, R.id.frag_all_call_records_tv_duraion));

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.nav_drawer);
        all.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        // The person screen takes the name as its title, reports its screen view and locks the
        // drawer closed.
        assertEquals("Cid", activity.getSupportActionBar().getTitle());
        assertEquals("Person All Calls Records Fragment", lastScreen());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(android.view.Gravity.START));
        RecyclerView person = (RecyclerView) activity.findViewById(R.id.frag_person_all_recording_rcv);
        // All three of Cid's rows, newest first, from 13:00 today down to 08:00 on the oldest
        // date.
        assertEquals(3, person.getAdapter().getItemCount());
        assertEquals("13:00", text(person, 0, R.id.frag_call_records_tv_time));
        assertEquals("08:00", text(person, 2, R.id.frag_call_records_tv_time));

        // The arrow goes back through homeBack, which the toolbar click calls only while it
        // carries the ENABLE_BACK tag.
        clickToolbarIcon();
        // Back on the list, onBackStackChanged has restored mTitle, reset the tag to DISABLE_BACK
        // and brought back the drawer icon.
        assertEquals("All recordings", activity.getSupportActionBar().getTitle());
        assertEquals(Constant.DISABLE_BACK, activity.findViewById(R.id.toolbar).getTag());
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon() instanceof DrawerArrowDrawable);
        all = (RecyclerView) activity.findViewById(R.id.frag_all_recording_rcv);
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals("Ann", activity.getSupportActionBar().getTitle());
        // The back key leaves the person screen just as the arrow did, and unlocks the drawer.
        activity.onBackPressed();
        idle();
        assertEquals("All recordings", activity.getSupportActionBar().getTitle());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(android.view.Gravity.START));
        // With no sub-screen left to pop, back reaches the default handling and the activity
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowOptionsPlayShareDeleteAndCall() throws Exception {
        File ann = insert("Ann", today(), "09:15", "IN", "65");
        File cid = insert("Cid", today(), "11:30", "OUT", "3725");
        start();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.frag_today_rcv);

        // Rows are newest first, so row 1 is Ann; option 0 plays her file as audio.
        choose(list, 1, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(ann), play.getData());
        assertEquals("audio/*", play.getType());

        // Option 1 shares through a chooser that wraps an ACTION_SEND carrying the file as its
        // stream.
        choose(list, 1, 1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(ann, new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));

        // Option 3 calls. Without the phone permissions it first makes a request with code 2;
        // after the grant, the same option starts the call.
        choose(list, 1, 3);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS);
        choose(list, 1, 3);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // 5553 is 555 plus the length of Ann, as insert builds it.
        assertEquals("tel:5553", call.getDataString());

        // Option 2 on row 0 deletes Cid: the file, the list row and the database row are all gone,
        // and Ann's row is untouched.
        choose(list, 0, 2);
        assertFalse(cid.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ann", text(list, 0, R.id.frag_call_records_tv_title));
        assertNull(path("Cid"));
        assertEquals(ann.getPath(), path("Ann"));
    }

    @Test
    public void rowOptionsStillActOnTheirRowAfterTurning() throws Exception {
        File ann = insert("Ann", today(), "09:15", "IN", "65");
        insert("Cid", today(), "11:30", "OUT", "3725");
        start();
        ((RecyclerView) activity.findViewById(R.id.frag_today_rcv)).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        rotate();
        // The title comes back from the value saved under TITLE.
        assertEquals("Today's recordings", activity.getSupportActionBar().getTitle());
        DialogFragment options = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(Constant.DIALOG);
        ((AlertDialog) options.getDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals(Uri.fromFile(ann), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void reopeningTheListsStartsNoMoreImageThreads() {
        start();
        openDrawerItem(1);
        int threads = picassoThreads();
        openDrawerItem(0);
        openDrawerItem(1);
        assertEquals(threads, picassoThreads());
    }

    private static int picassoThreads() {
        int count = 0;
        // getAllStackTraces is used only for its key set of live threads.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            count += thread.getName().startsWith("Picasso-") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void personRowOptionsPlayAndDelete() throws Exception {
        // Both rows are Ann's, so the person screen shows them newest first: row 1 is the
        // 2020-01-01 recording and row 0 the 2020-01-02 one.
        File first = insert("Ann", "2020-01-01", "08:00", "IN", "5");
        File second = insert("Ann", "2020-01-02", "09:00", "IN", "6");
        start();
        openDrawerItem(1);
        ((RecyclerView) activity.findViewById(R.id.frag_all_recording_rcv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.frag_person_all_recording_rcv);
        choose(list, 1, 0);
        assertEquals(Uri.fromFile(first), shadowOf(activity).getNextStartedActivity().getData());
        // Deleting row 0 removes the newer file and leaves exactly one database row, which points
        // at the first.
        choose(list, 0, 2);
        assertFalse(second.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(first.getPath(), path("Ann"));
    }

    /**
     * Clicks a row to open its options dialog, finds that dialog by the Constant.DIALOG tag, then
     * clicks the option at that index; idles after each step so the dialog exists and its action
     * has run.
     */
    private void choose(RecyclerView list, int row, int option) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        DialogFragment options = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(Constant.DIALOG);
        ((AlertDialog) options.getDialog()).getListView().performItemClick(null, option, option);
        idle();
    }

    private static android.graphics.drawable.Drawable icon(RecyclerView list, int row, int id) {
        return ((ImageView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getDrawable();
    }

    /** The FileName of the only row left under this name, or null when none is. */
    private static String path(String name) {
        SQLiteDatabase db = new AppDatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.rawQuery("Select FileName from MyRecordings where Name = ?", new String[]{name});
        // Needs both a first row and a count of exactly one, so two rows under the same name also
        // give null.
        String path = cursor.moveToFirst() && cursor.getCount() == 1 ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        return path;
    }
}
