/*
 * Offers a list of actions for one item and reports the chosen index back to the fragment that
 * opened it. The caller fragment and the item position are stored at creation and read back in
 * onCreateDialog. When a list entry is tapped, both are passed together to dialogItemsClick.
 */
package com.fenteno.autocallrecorder.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.fenteno.autocallrecorder.R;

public class OptionDialogFragment extends DialogFragment {

    private static final String POSITION = "position";

    private int mPosition;

    private DialogItemsCallBack mDialogItemsCallBack;

    /**
     * Implemented by the opening fragment: where is the zero-based index into the item_options
     * array, and position is the value given to newInstance.
     */
    public interface DialogItemsCallBack {
        void dialogItemsClick(int where,int position);
    }

    public OptionDialogFragment() {
    }

    /**
     * The callback, a fragment, is kept as the target fragment and the position in the arguments
     * bundle, so a dialog made again after a configuration change still carries them.
     */
    public static OptionDialogFragment newInstance(DialogItemsCallBack dialogItemsCallBack, int position) {
        OptionDialogFragment optionDialogFragment = new OptionDialogFragment();
        optionDialogFragment.setTargetFragment((Fragment) dialogItemsCallBack, 0);
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        optionDialogFragment.setArguments(args);
        return optionDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast throws ClassCastException if the target fragment does not implement
        // DialogItemsCallBack.
        mDialogItemsCallBack = (DialogItemsCallBack) getTargetFragment();
        mPosition = getArguments().getInt(POSITION);
        return new AlertDialog.Builder(getActivity())
                .setItems(R.array.item_options, new DialogInterface.OnClickListener() {
                    // Tapping a list entry also closes the dialog, as AlertDialog list items do by
                    // default.
                    public void onClick(DialogInterface dialog, int which) {
                        mDialogItemsCallBack.dialogItemsClick(which,mPosition);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dismiss();
                    }
                })
                .create();
    }
}
