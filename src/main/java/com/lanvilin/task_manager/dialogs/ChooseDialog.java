/*
 * Shows a titled, searchable pick list of handbook entities in an AlertDialog built by a
 * DialogFragment. The caller must pass a ChooseAdapter to setAdapter before calling setSelectedId
 * or setSelectListener, since both use it; the adapter's list becomes the full set that searches
 * filter. Each search replaces the RecyclerView's adapter with a new ChooseAdapter over the
 * matching entities. The new adapter carries over the badge flag, the select listener and the
 * selected id, so selection keeps working while the list is filtered. An optional add listener
 * shows a "new" entry, and dismissal is forwarded to an optional listener.
 */
package com.lanvilin.task_manager.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.core.search.SearchView;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;

import java.util.ArrayList;
import java.util.List;

public class ChooseDialog<T extends CommonHandbookEntity> extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument key for the title, stored by newInstance and read in onCreateDialog.
     */
    private static final String TITLE = "title";
    public static final String CHOOSE_DIALOG = "CHOOSE_DIALOG";

    private AlertDialog alertDialog;

    private List<T> entities;
    private LinearLayout llSearchContainer;
    private RecyclerView recyclerView;
    private ChooseAdapter adapter;
    private TextView tvNewGroup;
    private ChooseDialogAddListener chooseDialogAddListener;
    private DialogInterface.OnDismissListener dismissListener;
    private SelectListener selectListener;
    /**
     * Boxed so that null means no selection was given; withSelection copies it into filtered
     * adapters only when it is set.
     */
    private Integer selectedId;

    private boolean isAddNoDataItem;

    public static ChooseDialog newInstance(String title) {
        ChooseDialog newInstance = new ChooseDialog<>();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        newInstance.setArguments(bundle);
        return newInstance;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to an empty title when no arguments were set.
        String title = "";
        if(getArguments() != null) {
           title= getArguments().getString(TITLE);
        }
        View dialogLayout = getThemedLayoutInflater().inflate(R.layout.choose_dialog, null);
        llSearchContainer = (LinearLayout) dialogLayout.findViewById(R.id.ll_search_panel_holder);
        recyclerView = (RecyclerView) dialogLayout.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Uses the adapter given through setAdapter, which must already have been called for the
        // list to show anything.
        recyclerView.setAdapter(adapter);

        // The search panel is given this dialog and the title, and query text is handled in search
        // below.
        SearchView searchLayoutView = new SearchView(getActivity(), this, title);
        llSearchContainer.addView(searchLayoutView.getView());

        tvNewGroup = (TextView) dialogLayout.findViewById(R.id.tv_new_group);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog);

        // The "new" entry is made visible and clickable only when an add listener was set before
        // the dialog was created.
        if (chooseDialogAddListener != null) {
            tvNewGroup.setVisibility(View.VISIBLE);
            tvNewGroup.setOnClickListener(this);
        }

        setCancelable(true);
        dialogBuilder.setView(dialogLayout);
        setAlertDialog(dialogBuilder.create());
        return alertDialog;
    }

    public void setAdapter(ChooseAdapter adapter) {
        this.adapter = adapter;
        // Keeps the unfiltered list, so each search filters the full set rather than a previous
        // result.
        entities = adapter.getChooseList();
    }

    @Override
    public void onClick(View v) {
        if (chooseDialogAddListener != null) {
            chooseDialogAddListener.onAddButtonClick();
        }
    }


    @Override
    public void search(String searchString) {
        // Matching is a case-insensitive substring test on the name, so "ma" matches "Maize". An
        // empty query restores the full list in a new adapter.
        if (!searchString.equals("")) {
            List<T> list = new ArrayList<>();
            for (T entity : entities) {
                if (entity.getName().toLowerCase().contains(searchString.toLowerCase())) {
                    list.add(entity);
                }
            }

            // A fresh adapter is built for each query. The adapter held in the field is never
            // replaced, so isHideRound is always read from the original.
            recyclerView.setAdapter(withSelection(new ChooseAdapter<>(getActivity(), list, adapter.isHideRound())));
        }else {
            recyclerView.setAdapter(withSelection(new ChooseAdapter<>(getActivity(), entities, adapter.isHideRound())));
        }
    }

    private ChooseAdapter withSelection(ChooseAdapter searchAdapter) {
        if (selectListener != null) {
            searchAdapter.setSelectListener(selectListener);
        }
        if (selectedId != null) {
            searchAdapter.setSelectedFilterId(selectedId);
        }
        return searchAdapter;
    }


    @Override
    public void startSearch() {

    }

    @Override
    public void endSearch() {

    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    public void setChooseDialogAddListener(ChooseDialogAddListener chooseDialogAddListener) {
        this.chooseDialogAddListener = chooseDialogAddListener;
    }

    /**
     * Stored for later filtered adapters and pushed into the current one; this needs setAdapter to
     * have been called first.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        adapter.setSelectedFilterId(selectedId);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null){
            dismissListener.onDismiss(dialog);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause closes the dialog.
        dismiss();
    }

    public void setSelectListener(SelectListener listener){
        selectListener = listener;
        // Also pushed to the current adapter, so taps made before any search reach the listener.
        adapter.setSelectListener(listener);
    }

    public void setAddNoDataItem(boolean addNoDataItem) {
        isAddNoDataItem = addNoDataItem;
    }
}
