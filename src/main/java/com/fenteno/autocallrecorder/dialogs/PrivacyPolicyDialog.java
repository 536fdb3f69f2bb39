/*
 * Builds the privacy policy alert from string resources each time the dialog is created, so it
 * comes back unchanged after recreation.
 */
package com.fenteno.autocallrecorder.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.fenteno.autocallrecorder.R;

/**
 * Shows the privacy policy. A framework DialogFragment, since the settings screen shows it through
 * the framework FragmentManager; OK closes it.
 */
public class PrivacyPolicyDialog extends DialogFragment {

    /**
     * The framework needs this empty public constructor to recreate the fragment after a turn;
     * newInstance therefore passes no state.
     */
    public PrivacyPolicyDialog() {
    }

    public static PrivacyPolicyDialog newInstance() {
        return new PrivacyPolicyDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.privacy_policy)
                .setMessage(R.string.privacy_policy_txt)
                .setPositiveButton(R.string.dialog_ok_btn, null)
                .create();
    }
}
