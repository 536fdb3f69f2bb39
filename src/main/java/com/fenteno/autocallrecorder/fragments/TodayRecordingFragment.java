/*
 * Shows today's call recordings in a list. onActivityCreated finds the progress bar and
 * RecyclerView, then starts TodayRecordingsAsynTask, which reports back through asynTaskResult
 * with the loaded CallDetailes list. That result replaces mCallDetailes and gets a new adapter.
 * Tapping a row opens OptionDialogFragment with the row position, and the dialog calls back
 * dialogItemsClick, which plays, shares, deletes or dials that entry. The fragment registers as
 * StartActivity's back-press listener in onAttach and cancels a still-running load on back; every
 * dialog action indexes into mCallDetailes, so it must already be filled by asynTaskResult.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenteno.autocallrecorder.R;
import com.fenteno.autocallrecorder.activities.StartActivity;
import com.fenteno.autocallrecorder.adapters.RecentRecordingAdapter;
import com.fenteno.autocallrecorder.db.AppDatabaseHandler;
import com.fenteno.autocallrecorder.dialogs.OptionDialogFragment;
import com.fenteno.autocallrecorder.models.CallDetailes;
import com.fenteno.autocallrecorder.tasks.TodayRecordingsAsynTask;
import com.fenteno.autocallrecorder.utils.Constant;
import com.fenteno.autocallrecorder.utils.MyApplication;
import com.fenteno.autocallrecorder.utils.PermissionUtil;

import java.io.File;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class TodayRecordingFragment extends Fragment implements TodayRecordingsAsynTask.AsynTaskResult, StartActivity.OnBackPressedListener, OptionDialogFragment.DialogItemsCallBack {
    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private List<CallDetailes> mCallDetailes;
    private RecentRecordingAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private AsyncTask mTodayRecordingsAsynTask;

    public TodayRecordingFragment() {
        // Required empty public constructor
    }

    public static TodayRecordingFragment newInstance() {
        TodayRecordingFragment fragment = new TodayRecordingFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only Activity contexts are cast, and the cast further assumes the host is StartActivity.
        if (context instanceof Activity) {
            ((StartActivity) context).setOnBackPressedListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_today_recording, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // execute() returns the task itself, which is kept so doBack can cancel it; initViews must
        // run first because the result callback uses mProgressBar and mRecyclerView.
        mTodayRecordingsAsynTask = new TodayRecordingsAsynTask(getActivity(), this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Today Recording Fragment");
    }

    @Override
    public void asynTaskResult(List<CallDetailes> callDetailesList) {
        mProgressBar.setVisibility(View.GONE);
        // The list is made visible only for a non-empty result; on null or empty its visibility is
        // left as the layout set it, although the adapter is still built below.
        if (callDetailesList != null && callDetailesList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mCallDetailes = callDetailesList;
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, so item removals skip
        // a full relayout.
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new RecentRecordingAdapter(mCallDetailes, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.SetOnItemClickListener(new RecentRecordingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row position is passed to the dialog and comes back as position in
                // dialogItemsClick.
                OptionDialogFragment.newInstance(TodayRecordingFragment.this, position)
                        .show(getActivity().getSupportFragmentManager(), Constant.DIALOG);

            }
        });
    }

    @Override
    public boolean doBack() {
        // cancel(true) may interrupt the running load; returning false still lets the activity
        // carry out its normal back handling.
        if (mTodayRecordingsAsynTask != null && mTodayRecordingsAsynTask.getStatus() ==
                AsyncTask.Status.RUNNING) {
            mTodayRecordingsAsynTask.cancel(true);
        }
        return false;
    }

    @Override
    public void homeBack() {

    }

    private void initViews() {
        // getView() is only non-null after onCreateView, which is why this runs from
        // onActivityCreated.
        mProgressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.frag_today_rcv);
    }

    @Override
    public void dialogItemsClick(int where, int position) {
        // where is the chosen dialog option: 0 plays, 1 shares, 2 deletes, 3 dials; any other
        // value is ignored. For example, choosing delete on row 4 arrives as (2, 4) and deletes
        // mCallDetailes.get(4).
        switch (where) {
            case 0:
                playRecording(mCallDetailes.get(position).getFileName());
                break;
            case 1:
                shareRecording(mCallDetailes.get(position).getFileName());
                break;
            case 2:
                deleteRecording(mCallDetailes.get(position).getFileName(), position);
                break;
            case 3:
                callTo(mCallDetailes.get(position).getNumber());
                break;
        }
    }

    private void playRecording(String fName) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        File file = new File(fName);
        intent.setDataAndType(Uri.fromFile(file), "audio/*");
        getActivity().startActivity(intent);
    }

    private void shareRecording(String fName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + fName));
        getActivity().startActivity(Intent.createChooser(share, "Share Recording"));
    }


    /**
     * The database row and list entry are removed only if the file delete succeeds; on failure
     * nothing changes. The list removal must precede notifyItemRemoved so the adapter's count and
     * the position agree.
     */
    private void deleteRecording(String fileName, int position) {
        File file = new File(fileName);
        boolean deleted = file.delete();
        if (deleted) {
            String qry = "Delete from MyRecordings where FileName = ?";
            AppDatabaseHandler dbHelper = new AppDatabaseHandler(getActivity());
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.execSQL(qry, new Object[]{fileName});
            database.close();
            mCallDetailes.remove(position);
            mAdapter.notifyItemRemoved(position);
        }
    }

    private void callTo(String number) {
        // All three permissions must be granted; if any is missing the call is not placed and
        // permissions are requested instead, so the user must pick call again after granting.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.PROCESS_OUTGOING_CALLS) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            getActivity().startActivity(intent);
        } else {
            PermissionUtil.requestCallPermissions(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded to PermissionUtil together with the host activity.
        PermissionUtil.requestedPermissionsResults(requestCode, permissions, grantResults, getActivity());
    }
}
