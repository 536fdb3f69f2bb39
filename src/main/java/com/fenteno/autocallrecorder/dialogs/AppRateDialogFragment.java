/*
 * Shows a two-button prompt asking the user to rate this app, and both buttons close the dialog.
 * Rate now opens this app's own store listing and then calls neverRateApp. Remind later passes 1
 * to increaseAppOpenCountRate.
 */
package com.fenteno.autocallrecorder.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import com.fenteno.autocallrecorder.R;
import com.fenteno.autocallrecorder.utils.MySharePrefrences;

public class AppRateDialogFragment extends DialogFragment {

    private static String MESSAGE = "message";

    public AppRateDialogFragment() {
    }

    public static AppRateDialogFragment newInstance() {
        AppRateDialogFragment appRateDialogFragment = new AppRateDialogFragment();
        return appRateDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.frag_dialog_app_rate);
        dialog.show();

        // Rate now is bound to the cancel-id view and remind later to the delete-id view of the
        // button layout.
        Button btnRateNow = (Button) dialog.findViewById(R.id.btn_hidden_frg_cancel),
                btnRemindLater = (Button) dialog.findViewById(R.id.btn_hidden_frg_delete);

        listenerOnButtons(btnRateNow, btnRemindLater);
        return dialog;
    }

    private void listenerOnButtons(Button btnRateNow, Button btnRemindLater) {

        btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name comes from the running activity, so the link points at
                // whichever app hosts this dialog.
                String appPackageName = getActivity().getPackageName();
                // The market scheme is tried first, and the web URL is used if no store app
                // handles it; an exception from the fallback skips neverRateApp and dismiss.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + appPackageName)));
                }
                MySharePrefrences.neverRateApp(getActivity());
                dismiss();
            }
        });
        btnRemindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySharePrefrences.increaseAppOpenCountRate(getActivity(), 1);
                dismiss();
            }
        });
    }
}
