package com.fenteno.autocallrecorder.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.fenteno.autocallrecorder.R;

/**
 * Options menu for one list row. It forwards the chosen item index together with the row position.
 */
public class OptionDialogFragment extends DialogFragment {

    private int mPosition;

    private DialogItemsCallBack mDialogItemsCallBack;

    public interface DialogItemsCallBack {
        /**
         * where is the zero-based index into R.array.item_options. position is the caller's row
         * index, passed through unchanged.
         */
        void dialogItemsClick(int where,int position);
    }

    public OptionDialogFragment() {
    }

    /**
     * Callback and position live in fields, not in the arguments bundle, so only the instance
     * built here carries them.
     */
    public static OptionDialogFragment newInstance(DialogItemsCallBack dialogItemsCallBack, int position) {
        OptionDialogFragment optionDialogFragment = new OptionDialogFragment();
        optionDialogFragment.mDialogItemsCallBack = dialogItemsCallBack;
        optionDialogFragment.mPosition = position;
        return optionDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(R.array.item_options, new DialogInterface.OnClickListener() {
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
