/*
 * Checks the start screen: the first fragment and title, the banner height by screen size, the
 * chain of runtime permission requests, drawer and back handling, cancelling a load on back, and
 * the count-driven rate and install prompts. Permission results are fed to the activity by hand
 * and the requests it makes are read from the Robolectric shadow. The prompt tests set the open
 * counters in shared preferences before calling start(), and each start() counts as one more
 * launch, so the preset decides which start brings the prompt.
 */
package com.fenteno.autocallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenteno.autocallrecorder.activities.GoogleOnePlusButton;
import com.fenteno.autocallrecorder.activities.StartActivity;
import com.fenteno.autocallrecorder.dialogs.AppInstallDialog;
import com.fenteno.autocallrecorder.dialogs.AppRateDialogFragment;
import com.fenteno.autocallrecorder.fragments.AllRecordingFragment;
import com.fenteno.autocallrecorder.fragments.TodayRecordingFragment;
import com.fenteno.autocallrecorder.utils.MySharePrefrences;
import com.fenteno.autocallrecorder.utils.MySingleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class StartActivityTest extends AppTestBase {

    /**
     * Requested together under code 2, so a single denial among them fails the whole group.
     */
    private static final String[] TELEPHONY = {Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS};

    @Test
    public void startShowsTodayUnderToolbarWithBannerAndInterstitial() {
        // Cleared so the assertion below proves start() makes a new interstitial; the ad stub
        // never loads, so isLoaded stays false.
        MySingleton.mInterstitialAd = null;
        start();
        assertEquals("Today's recordings", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.act_main_frm) instanceof TodayRecordingFragment);
        assertNotNull(activity.findViewById(R.id.nav_drawer));
        float density = activity.getResources().getDisplayMetrics().density;
        // 50 dp as pixels, truncated to int: at density 2.0 that is 100.
        assertEquals((int) (50 * density), activity.findViewById(R.id.frmAdContainer).getLayoutParams().height);
        assertFalse(MySingleton.mInterstitialAd.isLoaded());
        assertEquals("Today Recording Fragment", lastScreen());
    }

    @Test
    @Config(qualifiers = "large")
    public void bannerIsTallerOnLargeScreens() {
        start();
        float density = activity.getResources().getDisplayMetrics().density;
        // Large screens get 90 dp, so at density 1.5 the height is 135.
        assertEquals((int) (90 * density), activity.findViewById(R.id.frmAdContainer).getLayoutParams().height);
    }

    @Test
    public void permissionsAreAskedThenChainedThroughTheActivity() {
        start();
        // The first dialog is the framework DialogFragment explaining the permissions; its
        // positive button starts the chain.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("Dialog");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity shadow = shadowOf(activity);
        // Contacts alone is asked first; the next group waits for its answer.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);

        // The shadow only records requests, so each answer is handed to the activity directly.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Contacts permission granted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(2, TELEPHONY, new int[]{0, 0, 0});
        // Each grant moves to the next code: 1 contacts, 2 telephony, 3 audio, 4 storage.
        assertEquals(3, shadow.getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        assertEquals(4, shadow.getLastRequestedPermission().requestCode);
        // The names array is empty yet the toast still appears, so for code 4 the activity goes by
        // the grant results alone.
        activity.onRequestPermissionsResult(4, new String[]{}, new int[]{0, 0});
        assertEquals("Storage permission granted", ShadowToast.getTextOfLatestToast());

        // Denying one of the three telephony permissions shows a snackbar instead of moving on;
        // idle lets it appear.
        activity.onRequestPermissionsResult(2, TELEPHONY,
                new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        idle();
        TextView snackbar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.permission_telephony__not_granted), snackbar.getText().toString());
        Button enable = (Button) activity.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Enable", enable.getText().toString());
        // Enable asks for the same group again under code 2.
        enable.performClick();
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);

        // Groups already held are passed over: the chain goes on to the first one missing.
        grant(TELEPHONY);
        grant(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        // Telephony and audio are held, so the answer to contacts jumps from 1 straight to 4.
        assertEquals(4, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void drawerOpensScreensAndBackClosesItFirst() {
        start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.nav_drawer);
        clickToolbarIcon();
        // Nothing draws here, so the drawer's slide is ended by hand once its time has passed.
        drawer.computeScroll();
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back closes the drawer and does not finish the activity.
        activity.onBackPressed();
        idle();
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // Drawer rows: 0 Today, 1 All recordings, 2 Settings, 3 FAQ, 4 the +1 screen.
        openDrawerItem(1);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.act_main_frm) instanceof AllRecordingFragment);
        assertEquals("All recordings", activity.getSupportActionBar().getTitle());
        assertEquals("All Recording Fragment", lastScreen());
        openDrawerItem(0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.act_main_frm) instanceof TodayRecordingFragment);
        assertEquals("Today Recording Fragment", lastScreen());
        // From Today with the drawer closed, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCancelsALoadStillRunning() throws Exception {
        // A recording dated today gives the Today list something to load.
        insert("Ann", today(), "09:00", "IN", "5");
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Back comes before the looper runs, so the load is still in progress; afterwards the
        // spinner stays and the list stays hidden, showing its result was never applied.
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.frag_today_rcv).getVisibility());
    }

    @Test
    public void ratePromptFromFifthStartUntilRated() {
        // Preset to 3, so the first start here brings no prompt and the second, the fifth overall,
        // does.
        MySharePrefrences.increaseAppOpenCountRate(RuntimeEnvironment.getApplication(), 3);
        start();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Dialog"));
        start();
        AppRateDialogFragment rate = (AppRateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        // This button puts the rate counter back to 1 instead of ending the prompt, so raising the
        // counter brings it back.
        rate.getDialog().findViewById(R.id.btn_hidden_frg_delete).performClick();
        assertEquals(1, MySharePrefrences.numberOfCountRate(activity));

        MySharePrefrences.increaseAppOpenCountRate(activity, 4);
        start();
        rate = (AppRateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        // This button opens the app's store page; after it, raising the counter again no longer
        // brings the rate prompt.
        rate.getDialog().findViewById(R.id.btn_hidden_frg_cancel).performClick();
        assertEquals("market://details?id=com.fenteno.autocallrecorder",
                shadowOf(activity).getNextStartedActivity().getDataString());
        MySharePrefrences.increaseAppOpenCountRate(activity, 4);
        start();
        // Another prompt may hold the tag, so only the type is checked.
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("Dialog") instanceof AppRateDialogFragment);
    }

    @Test
    public void installPromptFromThirdStartUntilTurnedOff() {
        // Preset to 2, so the first start here is the third and shows the install prompt.
        MySharePrefrences.increaseAppOpenCountAppInstall(RuntimeEnvironment.getApplication(), 2);
        start();
        AppInstallDialog install = (AppInstallDialog) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertEquals("Video downloader", shadowOf(install.getDialog()).getTitle());
        // Cancel puts the install counter back to 1, and the prompt returns once it is raised
        // again.
        install.getDialog().findViewById(R.id.btn_hidden_frg_cancel).performClick();
        assertEquals(1, MySharePrefrences.numberOfCountAppInstall(activity));

        MySharePrefrences.increaseAppOpenCountAppInstall(activity, 2);
        start();
        install = (AppInstallDialog) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        // This button opens the other app's store page and turns the prompt off, so the next start
        // shows no dialog.
        install.getDialog().findViewById(R.id.btn_hidden_frg_delete).performClick();
        assertEquals("market://details?id=com.fenteno.viddownloaderfb",
                shadowOf(activity).getNextStartedActivity().getDataString());
        start();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Dialog"));
    }

    @Test
    public void installPromptCheckboxTurnsItOff() {
        MySharePrefrences.increaseAppOpenCountAppInstall(RuntimeEnvironment.getApplication(), 2);
        start();
        AppInstallDialog install = (AppInstallDialog) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        ((CheckBox) install.getDialog().findViewById(R.id.checkbox)).setChecked(true);
        assertFalse(MySharePrefrences.isToAppInstall(activity));
    }

    @Test
    public void plusOneScreenInitializesTheButtonAndCloses() {
        start();
        openDrawerItem(4);
        // The +1 screen is a separate activity, so it is built from the intent the drawer
        // recorded.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        GoogleOnePlusButton plusOne = Robolectric.buildActivity(GoogleOnePlusButton.class, intent).setup().get();
        plusOne.findViewById(R.id.plus_one_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(plusOne).getNextStartedActivityForResult();
        assertEquals("https://play.google.com/store/apps/details?id=com.fenteno.callrecorder", started.intent.getDataString());
        // The button opens the store page with request code 0.
        assertEquals(0, started.requestCode);
        plusOne.findViewById(R.id.btn_hidden_frg_delete).performClick();
        // This button closes the +1 screen.
        assertTrue(plusOne.isFinishing());
    }
}
