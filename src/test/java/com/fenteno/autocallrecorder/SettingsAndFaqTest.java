/*
 * Drives the main screen through its drawer to Settings and to the FAQ, and checks what each shows
 * and how each closes. Settings is a framework PreferenceFragment placed in the same container as
 * the support fragments, so the tests look in both fragment managers. The settings test goes in
 * order: change the file type, open and close the privacy dialog, leave by back, then re-enter and
 * leave by the toolbar icon. The FAQ test reads both help rows through the list adapter, rotates,
 * and checks that the rebuilt list is bound to the new activity.
 */
package com.fenteno.autocallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceFragment;
import android.support.v4.app.DialogFragment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenteno.autocallrecorder.dialogs.PrivacyPolicyDialog;
import com.fenteno.autocallrecorder.fragments.SettingFragment;
import com.fenteno.autocallrecorder.fragments.TodayRecordingFragment;
import com.fenteno.autocallrecorder.utils.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsAndFaqTest extends AppTestBase {

    @Test
    public void settingsShowTheFileTypeAndTermsThenBackAndArrowReturn() {
        start();
        openDrawerItem(2);
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.act_main_frm);
        assertTrue(settings instanceof SettingFragment);
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        assertEquals("Setting Fragment", lastScreen());
        // The support fragment under Settings is hidden rather than removed, which is what lets
        // back bring it straight back later.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.act_main_frm).isHidden());
        // The summary shows the current value of the preference, so before any choice it reads the
        // default.
        assertEquals("3GP", settings.findPreference("list_file_type").getSummary());

        ListView preferences = (ListView) settings.getView().findViewById(android.R.id.list);
        // Row 0 is the file-type list; row 1, used further down, opens the privacy dialog.
        preferences.performItemClick(null, 0, 0);
        idle();
        // Choosing row 1 of the list dialog picks AMR, and the summary must follow at once.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("AMR", settings.findPreference("list_file_type").getSummary());

        preferences.performItemClick(null, 1, 1);
        idle();
        PrivacyPolicyDialog policy = (PrivacyPolicyDialog) activity.getFragmentManager().findFragmentByTag("Dialog");
        assertTrue(policy.getDialog().isShowing());
        // The file-type list dialog is already closed, so only the privacy dialog may be showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ((android.support.v7.app.AlertDialog) policy.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(policy.isAdded());

        // The first back only leaves Settings: the hidden fragment shows again, the title and
        // toolbar tag are restored, and the activity keeps running.
        activity.onBackPressed();
        idle();
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.act_main_frm).isHidden());
        assertEquals("Today's recordings", activity.getSupportActionBar().getTitle());
        assertEquals(Constant.DISABLE_BACK, activity.findViewById(R.id.toolbar).getTag());
        assertFalse(activity.isFinishing());

        openDrawerItem(2);
        // The toolbar icon takes Settings out of the container entirely, so the next back has
        // nothing left to close and finishes the activity.
        clickToolbarIcon();
        assertNull(activity.getFragmentManager().findFragmentById(R.id.act_main_frm));
        assertEquals("Today's recordings", activity.getSupportActionBar().getTitle());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void faqListsBothQuestionsWithAnswersAndOkCloses() {
        start();
        openDrawerItem(3);
        // The FAQ is a support DialogFragment, unlike the privacy dialog, which sits in the
        // framework manager.
        DialogFragment faq = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        ListView questions = (ListView) faq.getDialog().findViewById(R.id.listView);
        // Exactly two questions: user data first, then playing video.
        assertEquals(2, questions.getAdapter().getCount());
        assertEquals(activity.getString(R.string.help_user_data_title), text(questions, 0, android.R.id.text1));
        assertEquals(activity.getString(R.string.help_user_data_txt), text(questions, 0, android.R.id.text2));
        assertEquals(activity.getString(R.string.help_play_video_title), text(questions, 1, android.R.id.text1));
        assertEquals(activity.getString(R.string.help_play_video_txt), text(questions, 1, android.R.id.text2));

        // Turned, the dialog lists through the new activity, not the one destroyed.
        rotate();
        // The fragment and its dialog are rebuilt by the rotation, so both are looked up again.
        faq = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        questions = (ListView) faq.getDialog().findViewById(R.id.listView);
        assertSame(activity, ((ArrayAdapter<?>) questions.getAdapter()).getContext());
        assertEquals(activity.getString(R.string.help_play_video_txt), text(questions, 1, android.R.id.text2));
        ((Button) faq.getDialog().findViewById(R.id.btn_hidden_frg_ok)).performClick();
        idle();
        assertFalse(faq.isAdded());
        assertSame(TodayRecordingFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.act_main_frm).getClass());
    }

    /**
     * Builds the row afresh through getView with no view to reuse, so the text can be read before
     * the list has been laid out; rows use the two-line ids text1 for the question and text2 for
     * the answer.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
