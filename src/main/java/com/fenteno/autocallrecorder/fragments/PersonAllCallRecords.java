/*
 * Shows all recordings for one name, passed as the argument and loaded by
 * PersionAllRecordingAsynTask into a RecyclerView. Tapping a row opens OptionDialogFragment with
 * this fragment as target. The chosen option comes back through dialogItemsClick, which plays,
 * shares, deletes or calls for that row. The fragment also handles the host's back and home-back
 * events and turns the toolbar into a back arrow.
 */
package com.fenteno.autocallrecorder.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenteno.autocallrecorder.R;
import com.fenteno.autocallrecorder.activities.StartActivity;
import com.fenteno.autocallrecorder.adapters.RecentRecordingAdapter;
import com.fenteno.autocallrecorder.db.AppDatabaseHandler;
import com.fenteno.autocallrecorder.dialogs.OptionDialogFragment;
import com.fenteno.autocallrecorder.models.CallDetailes;
import com.fenteno.autocallrecorder.tasks.PersionAllRecordingAsynTask;
import com.fenteno.autocallrecorder.utils.Constant;
import com.fenteno.autocallrecorder.utils.MyActionbar;
import com.fenteno.autocallrecorder.utils.MyApplication;
import com.fenteno.autocallrecorder.utils.MySingleton;
import com.fenteno.autocallrecorder.utils.PermissionUtil;

import java.io.File;
import java.util.List;

public class PersonAllCallRecords extends Fragment implements PersionAllRecordingAsynTask.AsynTaskResult,
        StartActivity.OnBackPressedListener, OptionDialogFragment.DialogItemsCallBack {

    /**
     * Kept so doBack can cancel a load that is still running.
     */
    private AsyncTask mPersonRecordingsAsynTask;
    /**
     * The same list object the adapter displays; deleteRecording removes from it so row positions
     * stay in step with the adapter.
     */
    private List<CallDetailes> mCallDetailes;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecentRecordingAdapter mAdapter;
    private ProgressBar mProgressBar;

    public PersonAllCallRecords() {
    }

    /**
     * The name is stored under Constant.USER_NAME and read back twice in onActivityCreated: as the
     * task's argument and for MyActionbar.enableHomeBack.
     */
    public static PersonAllCallRecords newInstance(String name) {
        Bundle b = new Bundle();
        PersonAllCallRecords personAllCallRecords = new PersonAllCallRecords();
        b.putString(Constant.USER_NAME, name);
        personAllCallRecords.setArguments(b);
        return personAllCallRecords;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            ((StartActivity) context).setOnBackPressedListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_person_all_call_records, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // initViews runs first so the views are ready when the result callback uses them.
        mPersonRecordingsAsynTask = new PersionAllRecordingAsynTask(getActivity(), this)
                .execute(getArguments().getString(Constant.USER_NAME));

        MyActionbar.enableHomeBack(((StartActivity) getActivity()).getSupportActionBar()
                , getArguments().getString(Constant.USER_NAME));

        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        toolbar.setTag(Constant.ENABLE_BACK);
        // The interstitial is a shared static field; it is shown only when it exists and has
        // finished loading, and otherwise nothing happens.
        if (MySingleton.mInterstitialAd != null) {
            if (MySingleton.mInterstitialAd.isLoaded()) {
                MySingleton.mInterstitialAd.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getInstance().trackScreenView("Person All Calls Records Fragment");
    }

    /**
     * As in the all-recordings list, the progress bar always hides and the list becomes visible
     * only for a non-empty result. The adapter is built even for null or empty input.
     */
    @Override
    public void asynTaskResult(List<CallDetailes> callDetailesList) {
        mProgressBar.setVisibility(View.GONE);
        if (callDetailesList != null && callDetailesList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mCallDetailes = callDetailesList;
        mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new RecentRecordingAdapter(mCallDetailes, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.SetOnItemClickListener(new RecentRecordingAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Passing this fragment makes it the dialog's target, so the tapped position comes
                // back as the second argument of dialogItemsClick.
                OptionDialogFragment.newInstance(PersonAllCallRecords.this, position)
                        .show(getActivity().getSupportFragmentManager(), Constant.DIALOG);

            }
        });
    }

    @Override
    public boolean doBack() {
        // Cancels a load still running, then pops one back-stack entry and reports the press as
        // handled; with an empty back stack it returns false.
        if (mPersonRecordingsAsynTask != null) {
            if (mPersonRecordingsAsynTask.getStatus() == AsyncTask.Status.RUNNING) {
                mPersonRecordingsAsynTask.cancel(true);
            }
        }
        int count = getActivity().getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void homeBack() {
        // Pops one entry without checking the back-stack count; with an empty stack the pop does
        // nothing.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the activity or other fragments, so only
        // menu_settings items show while this fragment is up.
        menu.clear();
        inflater.inflate(R.menu.menu_settings, menu);
    }


    private void initViews() {
        mProgressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.frag_person_all_recording_rcv);
    }

    @Override
    public void dialogItemsClick(int where, int position) {
        // where is the option index from item_options: 0 plays, 1 shares, 2 deletes and 3 calls
        // the row's number, and other values are ignored. For example, where 2 with position 5
        // deletes the file of the sixth row.
        switch (where) {
            case 0:
                playRecording(mCallDetailes.get(position).getFileName());
                break;
            case 1:
                shareRecording(mCallDetailes.get(position).getFileName());
                break;
            case 2:
                deleteRecording(mCallDetailes.get(position).getFileName(),position);
                break;
            case 3:
                callTo(mCallDetailes.get(position).getNumber());
                break;
            default:
                break;
        }
    }

    private void playRecording(String fName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(fName);
        intent.setDataAndType(Uri.fromFile(file), "audio/*");
        getActivity().startActivity(intent);
    }

    private void shareRecording(String fName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        // The stream is a file-scheme URI built by prefixing the path, and the chooser lets the
        // user pick the target app.
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + fName));
        getActivity().startActivity(Intent.createChooser(share, "Share Recording"));
    }

    private void deleteRecording(String fileName, int position) {
        File file = new File(fileName);
        // The file is deleted first. Only if that succeeds are the database rows, the list entry
        // and the adapter row removed, so a failed delete leaves all three as they were.
        if (file.delete()) {
            AppDatabaseHandler dbHelper = new AppDatabaseHandler(getActivity());
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            // Removes every MyRecordings row whose FileName equals the path, not just one.
            sqLiteDatabase.delete("MyRecordings", "FileName = ?", new String[]{fileName});
            sqLiteDatabase.close();
            // The list removal comes before notifyItemRemoved so the adapter sees the shorter
            // list; later rows shift down by one position.
            mCallDetailes.remove(position);
            mAdapter.notifyItemRemoved(position);
        }
    }

    private void callTo(String number) {

        // All three call permissions must be granted. If any is missing, permissions are requested
        // and no call is placed, so the user has to pick the option again after granting.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.PROCESS_OUTGOING_CALLS)
                == PackageManager.PERMISSION_GRANTED) {
            // ACTION_CALL places the call directly rather than opening the dialer.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            getActivity().startActivity(intent);
        } else {
            PermissionUtil.requestCallPermissions(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards every result unchanged, with the host activity, to
        // PermissionUtil.requestedPermissionsResults.
        PermissionUtil.requestedPermissionsResults(requestCode, permissions, grantResults, getActivity());
    }
}
