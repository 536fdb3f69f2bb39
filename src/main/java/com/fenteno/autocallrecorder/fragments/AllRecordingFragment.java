/*
 * Lists every recording in a RecyclerView filled by AllRecordingsAsyncTask, and on a tap replaces
 * itself with the per-person list for that entry's name. The fragment registers as the host
 * activity's back-press listener on attach and starts the task once its view exists. If the task
 * is still running when back is pressed, it is cancelled.
 */
package com.fenteno.autocallrecorder.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenteno.autocallrecorder.R;
import com.fenteno.autocallrecorder.activities.StartActivity;
import com.fenteno.autocallrecorder.adapters.AllRecordingsAdapter;
import com.fenteno.autocallrecorder.models.AllRecordingsDetailes;
import com.fenteno.autocallrecorder.tasks.AllRecordingsAsyncTask;
import com.fenteno.autocallrecorder.utils.MyApplication;

import java.util.List;

public class AllRecordingFragment extends Fragment implements AllRecordingsAsyncTask.AsynTaskAllRecordingsResult, StartActivity.OnBackPressedListener {

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private AllRecordingsAdapter mAdapter;
    private List<AllRecordingsDetailes> mAllRecordingsDetailes;
    private ProgressBar mProgressBar;
    /**
     * Kept so doBack can cancel the load; it stays null until onActivityCreated.
     */
    private AsyncTask mAsyncTask;

    public AllRecordingFragment() {
    }

    public static AllRecordingFragment newInstance() {
        AllRecordingFragment allRecordingFragment = new AllRecordingFragment();
        return allRecordingFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes any Activity host is StartActivity; any other host type throws
        // ClassCastException here.
        if (context instanceof Activity) {
            ((StartActivity) context).setOnBackPressedListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_recording, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because getView is non-null only after onCreateView has
        // returned.
        initViews();
        mAsyncTask = new AllRecordingsAsyncTask(getActivity(), this).execute();

    }

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getInstance().trackScreenView("All Recording Fragment");
    }

    /**
     * Receives the task's list and always hides the progress bar. The list view is made visible
     * only for a non-empty result, so a null or empty list leaves it as the layout set it; the
     * adapter is still built in that case.
     */
    @Override
    public void asynTaskResult(List<AllRecordingsDetailes> allRecordingsDetailes) {
        mProgressBar.setVisibility(View.GONE);
        mAllRecordingsDetailes = allRecordingsDetailes;
        if (allRecordingsDetailes != null && allRecordingsDetailes.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new AllRecordingsAdapter(mAllRecordingsDetailes, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.SetOnItemClickListener(new AllRecordingsAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                ((DrawerLayout) getActivity().findViewById(R.id.nav_drawer)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // popBackStack is queued before the replace transaction, so the top entry, if any,
                // is removed before the per-person screen is pushed on top.
                getActivity().getSupportFragmentManager().popBackStack();

                // The name at the tapped position becomes the new fragment's argument; for
                // example, a tap on row 2 passes the name of entry 2. This works because
                // mAllRecordingsDetailes is the same list the adapter shows, so positions line up.
                getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                        .replace(R.id.act_main_frm, PersonAllCallRecords.newInstance(mAllRecordingsDetailes.get(position).getName())).commit();

            }
        });
    }

    @Override
    public boolean doBack() {

        // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask does not run
        // onPostExecute.
        if (mAsyncTask != null) {
            if (mAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                mAsyncTask.cancel(true);
            }
        }
        // Returns false in every case, unlike PersonAllCallRecords, which reports the press as
        // handled after popping.
        return false;
    }

    @Override
    public void homeBack() {

    }

    private void initViews() {
        mProgressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.frag_all_recording_rcv);
    }
}
