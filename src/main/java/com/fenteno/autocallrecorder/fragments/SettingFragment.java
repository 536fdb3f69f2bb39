/*
 * Builds the settings screen from a preference XML resource inside StartActivity, registers itself
 * as the activity's back-press listener and switches the toolbar to a back arrow. onCreate loads
 * the preferences, then initViews looks up the file-type and terms list preferences by key,
 * listenerOnPrefrences attaches their listeners, and getSummary shows the stored file type. That
 * order matters because the listeners and the summary use the fields initViews fills. Picking a
 * file type writes the chosen string into its summary, while tapping the terms entry closes its
 * list dialog and opens a privacy policy dialog instead.
 */
package com.fenteno.autocallrecorder.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;

import com.fenteno.autocallrecorder.R;
import com.fenteno.autocallrecorder.activities.StartActivity;
import com.fenteno.autocallrecorder.db.AppDatabaseHandler;
import com.fenteno.autocallrecorder.dialogs.PrivacyPolicyDialog;
import com.fenteno.autocallrecorder.utils.Constant;
import com.fenteno.autocallrecorder.utils.MyActionbar;
import com.fenteno.autocallrecorder.utils.MyApplication;

public class SettingFragment extends PreferenceFragment implements StartActivity.OnBackPressedListener {

    private ListPreference mListPreferenceFileType;
    private ListPreference mListPreferenceTerm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called, so the settings menu
        // would not appear.
        setHasOptionsMenu(true);
        addPreferencesFromResource(R.xml.preference);
        ((StartActivity) getActivity()).setOnBackPressedListener(this);
        MyActionbar.enableHomeBack(((StartActivity) getActivity()).getSupportActionBar(), getString(R.string.action_settings));
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        toolbar.setTag(Constant.ENABLE_BACK);
        initViews();
        listenerOnPrefrences();
        getSummary();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the activity or earlier fragments, so only the
        // settings menu items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_settings, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Setting Fragment");
    }

    @Override
    public boolean doBack() {
        int count = getFragmentManager().getBackStackEntryCount();
        if (count == 1) {
            getFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void homeBack() {
        getFragmentManager().popBackStack();
    }


    private void initViews() {
        //Filetype
        mListPreferenceFileType = (ListPreference) getPreferenceManager().findPreference("list_file_type");

        //Term and Condition
        mListPreferenceTerm = (ListPreference) getPreferenceManager().findPreference("list_term");
    }

    private void listenerOnPrefrences() {
        //Term and Conditions
        mListPreferenceTerm.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    // Preference.performClick shows the list dialog before calling this listener,
                    // so the dialog already exists and is dismissed in favour of the privacy
                    // policy dialog; any exception here is only printed. Returning false leaves
                    // the click unconsumed.
                    mListPreferenceTerm.getDialog().dismiss();
                    PrivacyPolicyDialog.newInstance().show(getFragmentManager(), getString(R.string.dialog));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        mListPreferenceFileType.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the entry value of the chosen item; returning true lets the
                // preference store it, so the summary and the stored value stay in step.
                String str = (String) newValue;
                preference.setSummary(str);
                return true;
            }
        });

    }

    /**
     * Returns true when the AdminPass table has at least one row with PID 1. Each call opens its
     * own helper and writable database, and closes both the cursor and the database before
     * returning.
     */
    protected boolean IsUpdatePassword() {
        boolean exists = false;
        AppDatabaseHandler dbHelper = new AppDatabaseHandler(getActivity());
        SQLiteDatabase db = dbHelper.getWritableDatabase();


        Cursor cursor = db.rawQuery("Select *from AdminPass where PID =1 ", null);
        if (cursor.getCount() > 0)
            exists = true;

        if (cursor != null)
            cursor.close();
        db.close();
        return exists;
    }

    private void getSummary() {
        try {
            // Reads the same key the list preference stores under, falling back to "3GP" when
            // nothing has been saved yet.
            String fileType = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("list_file_type", "3GP");
            mListPreferenceFileType.setSummary(fileType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
