/*
 * Lists workers from the local database in a RecyclerView backed by WorkersAdapter.
 * newInstance(boolean) stores a flag in the arguments, and readExtras reads it back. That flag
 * decides whether only-saved workers or all saved workers are loaded. initControls must run before
 * initData, because initData uses the recycler and group views it finds. Scroll and swipe-refresh
 * hooks are wired only when the host context implements the matching interfaces.
 */
package com.lanvilin.task_manager.workers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.RefreshLayoutListener;
import com.lanvilin.task_manager.utils.ScrollListenerUtil;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.objects.response.WorkerEntity;

import java.util.Arrays;
import java.util.List;

/**
 * Fragment that shows a list of saved workers to choose from.
 */
public class ChooseWorkerFragment extends BaseFragment {


    private List<WorkerEntity> workerEntityList;
    private RecyclerView recyclerView;
    private ScrollListenerUtil verticalScrollListener;

    private View group;
    private TextView tvGroup;
    /**
     * This flag is read only in initData, so hideGroup must be called before that runs to take
     * effect.
     */
    private boolean hideGroup;

    /**
     * The same key is used for the arguments bundle and for the saved instance state.
     */
    private static final String ONLY_CREATE_WORKER = "ONLY_CREATE_WORKER";

    private boolean showOnlyCreateWorker;

    public static ChooseWorkerFragment newInstance(boolean showOnlyCreateWorker) {

        Bundle args = new Bundle();
        args.putBoolean(ONLY_CREATE_WORKER, showOnlyCreateWorker);

        ChooseWorkerFragment frg = new ChooseWorkerFragment();
        frg.setArguments(args);
        return frg;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host does not implement the interface, the listener stays null and initControls
        // adds no scroll listener.
        if (context instanceof ScrollListenerUtil.VerticalScrollListener) {
            verticalScrollListener = new ScrollListenerUtil((ScrollListenerUtil.VerticalScrollListener) context);
        }
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            // An absent key yields false, which selects the broader saved-workers query.
            showOnlyCreateWorker = extras.getBoolean(ONLY_CREATE_WORKER);
        }
        return true;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ONLY_CREATE_WORKER, showOnlyCreateWorker);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no root, so the layout's own root params are not resolved against the
        // container.
        return inflater.inflate(R.layout.choose_worker_fragment, null);
    }

    @Override
    protected void initControls(View view) {
        group = view.findViewById(R.id.worker_group);
        tvGroup = (TextView) group.findViewById(R.id.tv_group_row);
        tvGroup.setText(LocalizationUtilKt.translate(getString(R.string.choose_worker)));
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_workers);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (verticalScrollListener != null) {
            recyclerView.addOnScrollListener(verticalScrollListener);
        }

        // The swipe-refresh layout is handed to the activity only when it implements
        // RefreshLayoutListener.
        if (getActivity() instanceof RefreshLayoutListener) {
            ((RefreshLayoutListener) getActivity()).addSwipeRefreshLayout(((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout)));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Arrays.asList wraps the array from the helper in a fixed-size list.
        workerEntityList = Arrays.asList(showOnlyCreateWorker ? WorkerDBHelper.getOnlySavedWorkers(getActivity().getContentResolver()) : WorkerDBHelper.getSavedWorkers(getActivity().getContentResolver()));

        recyclerView.setAdapter(new WorkersAdapter(getActivity(), workerEntityList));
        // The group header shows unless hideGroup was called earlier.
        group.setVisibility(hideGroup ? View.GONE : View.VISIBLE);
    }

    /**
     * Always reloads with getOnlySavedWorkers, whatever showOnlyCreateWorker holds, and leaves the
     * group visibility as it is.
     */
    public void updateUserList() {
        workerEntityList = Arrays.asList(WorkerDBHelper.getOnlySavedWorkers(getActivity().getContentResolver()));
        recyclerView.setAdapter(new WorkersAdapter(getActivity(), workerEntityList));
    }


    public ChooseWorkerFragment() {

    }

    /**
     * No arguments are set here, so showOnlyCreateWorker stays false.
     */
    public static ChooseWorkerFragment newInstance() {
        return new ChooseWorkerFragment();
    }


    public void hideGroup() {
        hideGroup = true;
    }

}
