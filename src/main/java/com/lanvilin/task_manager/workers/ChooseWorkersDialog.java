/*
 * An AlertDialog builder whose content is a searchable list of every worker, loaded once when the
 * builder is constructed. The SearchView placed in the search panel calls search with the typed
 * text. search filters the cached list and swaps in a new WorkersAdapter. The built AlertDialog is
 * kept through setAlertDialog so callers can fetch it later.
 */
package com.lanvilin.task_manager.workers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.core.search.SearchView;
import com.lanvilin.task_manager.tasks.AlertDialogHandler;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.objects.response.WorkerEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseWorkersDialog extends AlertDialog.Builder implements View.OnClickListener, SearchListener, AlertDialogHandler {

    private RecyclerView recyclerView;
    private LinearLayout llSearchContainer;
    private WorkersAdapter workersAdapter;
    /**
     * This is the full, unfiltered list and the source for every search; it is never reloaded
     * after construction.
     */
    private List<WorkerEntity> workerEntities;
    private Activity activity;
    private AlertDialog alertDialog;

    public ChooseWorkersDialog(final Activity activity) {
        super(activity);
        this.activity = activity;
        final View view = activity.getLayoutInflater().inflate(R.layout.choose_workers, null);
        llSearchContainer = (LinearLayout) view.findViewById(R.id.ll_search_panel_holder);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_workers);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        SearchView searchView = new SearchView(activity, this, activity.getString(R.string.choose_co_worker));
        llSearchContainer.addView(searchView.getView());

        workerEntities = Arrays.asList(WorkerDBHelper.getWorkers(activity.getContentResolver()));
        workersAdapter = new WorkersAdapter(activity, workerEntities);
        recyclerView.setAdapter(workersAdapter);
        setCancelable(true);
        setView(view);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void search(String searchString) {
        // An empty query restores the full list.
        if (!searchString.equals("")) {
            List<WorkerEntity> workerEntityList = new ArrayList<>();
            for (WorkerEntity entity : workerEntities) {
                // The match is a case-insensitive substring match. For example, "an" matches
                // "Ivan" and "Anna".
                if (entity.getName().toLowerCase().contains(searchString.toLowerCase()))
                    workerEntityList.add(entity);
            }
            // Each search creates a fresh adapter, so a filter id set earlier through
            // setSelectedFilterId applies only to the adapter that was current at that time.
            workersAdapter = new WorkersAdapter(activity, workerEntityList);
            recyclerView.setAdapter(workersAdapter);
        } else {
            workersAdapter = new WorkersAdapter(activity, workerEntities);

            recyclerView.setAdapter(workersAdapter);
        }
    }

    @Override
    public void startSearch() {

    }

    @Override
    public void endSearch() {

    }

    @Override
    public void refreshList() {

    }

    @Override
    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    /**
     * Stores the dialog created from this builder so getAlertDialog can return it; until then it
     * returns null.
     */
    @Override
    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    public void setSelectedFilterId(int selectedFilterId) {
        // Forwards to whichever adapter is current, which the next search call replaces.
        workersAdapter.setSelectedFilterId(selectedFilterId);
    }
}
