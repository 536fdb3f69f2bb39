/*
 * Shows an explanation alert with a single OK button; pressing it requests, through
 * PermissionUtil, the next runtime permission group the app lacks. The dialog holds no state and
 * makes no request until OK is pressed. It is built on the framework DialogFragment, so it must be
 * shown with a framework fragment manager.
 */
package com.fenteno.autocallrecorder.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.fenteno.autocallrecorder.R;
import com.fenteno.autocallrecorder.utils.PermissionUtil;

public class PermissionDialog  extends DialogFragment {

    public PermissionDialog(){}

    public static PermissionDialog newInstance(){
        PermissionDialog permissionDialog = new PermissionDialog();
        return  permissionDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_permission_title)
                .setMessage(R.string.dialog_permission_message)
                .setPositiveButton(R.string.dialog_ok_btn,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                okDialogButton();
                            }
                        }
                )
                .create();
    }

    /**
     * Requests the first missing permission group in this order: contacts, calls, audio, storage,
     * and ends the loop. PermissionUtil's result handler asks for the groups after it.
     */
    public void okDialogButton() {

        // Each pass runs the same checks in the same order. The first group with a missing
        // permission is requested and break ends the loop, so at most one request is made per
        // press. With every permission granted, the passes request nothing.
        for (int i = 0; i < 3; i++) {
            // A group counts as missing if even one of its permissions is not granted. For
            // example, with contacts granted and only READ_PHONE_STATE denied, the calls group is
            // requested and audio and storage are not checked.
            if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED)) {
                PermissionUtil.permissionForContacts(getActivity());
                break;
            }
            if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED)
                    || (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.PROCESS_OUTGOING_CALLS)
                    != PackageManager.PERMISSION_GRANTED)) {
                PermissionUtil.permissionForCalls(getActivity());
                break;
            }
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) !=
                    PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.permissionForRecordAudio(getActivity());
                break;
            }
            if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    || (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                PermissionUtil.permissionForSDCard(getActivity());
                break;
            }
        }

    }
}
