/*
 * Shows a fixed-layout dialog that invites the user to install another app from the store, with
 * the title taken from the arguments bundle. Each of its three controls ends the dialog after one
 * MySharePrefrences call. Cancel passes 1 to increaseAppOpenCountAppInstall. The download button
 * opens the store page and calls neverInstallApp. Ticking the checkbox calls neverInstallApp
 * without opening anything.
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
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fenteno.autocallrecorder.R;
import com.fenteno.autocallrecorder.utils.MySharePrefrences;

public class AppInstallDialog extends DialogFragment {

    private static String APP_TITLE = "app_title",
            APP_MSSG = "app_mssg";

    public AppInstallDialog() {
    }

    /**
     * The title and message go into the arguments bundle rather than fields, so they survive the
     * system recreating the fragment.
     */
    public static AppInstallDialog newInstance(String title, String mssg) {
        AppInstallDialog appInstallDialog = new AppInstallDialog();
        Bundle b = new Bundle();
        b.putString(APP_TITLE, title);
        b.putString(APP_MSSG, mssg);

        appInstallDialog.setArguments(b);
        return appInstallDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // The left-icon feature is requested before setContentView because window features must be
        // set before content is added; the icon drawable is applied afterwards.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.frag_app_install_dialog);
        dialog.setTitle(getArguments().getString(APP_TITLE));
        dialog.setCancelable(false);
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_vd);
        dialog.show();

        // In this layout, the view with the delete id serves as the download button.
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_hidden_frg_cancel),
                btnDownloads = (Button) dialog.findViewById(R.id.btn_hidden_frg_delete);
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox);

        listenerOnButtons(btnCancel, btnDownloads, checkBox);
        return dialog;
    }

    private void listenerOnButtons(Button btnCancel, Button btnDownloads, CheckBox checkBox) {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySharePrefrences.increaseAppOpenCountAppInstall(getActivity(), 1);
                dismiss();
            }
        });

        btnDownloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = "com.fenteno.viddownloaderfb";
                // The market scheme is tried first. If no activity can handle it, startActivity
                // throws ActivityNotFoundException and the same package is opened as a web page
                // instead. If that fallback also throws, the exception escapes and the preference
                // and dismiss calls below do not run.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + appPackageName)));
                }

                MySharePrefrences.neverInstallApp(getActivity());
                dismiss();
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the change to checked acts; since that also dismisses the dialog, there is
                // no later uncheck to handle.
                if (isChecked) {
                    MySharePrefrences.neverInstallApp(getActivity());
                    dismiss();
                }
            }
        });
    }
}
