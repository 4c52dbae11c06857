/*
 * Builds a field-picker AlertDialog that shows fields in an expandable list, with a search box
 * that can be toggled and, when no field ids are passed in, a filter bar. The constructor inflates
 * the layout, chooses how the FieldsLoader is created, chooses who receives selections, and
 * installs the first adapter with every group expanded. Typing, choosing a filter and cancelling a
 * filter each build a new FieldsExpandableList, swap it in and expand all groups again, instead of
 * updating the current adapter. The built AlertDialog is held only through setAlertDialog and
 * getAlertDialog.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.helpers.ExpandableListHelper;
import com.lanvilin.task_manager.tasks.AlertDialogHandler;
import com.lanvilin.task_manager.tasks.task_edit.view.TaskEditFragmentN;
import com.lanvilin.task_manager.utils.BaseFilterView;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FieldGroup;
import com.alvorix.lanvilin.helphandler.DisplayHelper;

public class ChooseFieldsDialog extends AlertDialog.Builder implements View.OnClickListener, SearchListener, SelectListener, BaseFilterView.FilterCancelListener, AlertDialogHandler {
    private AlertDialog alertDialog;
    private AppCompatImageView ivSearchClear;
    private TextView tvChooseHeader;
    private EditText etSearchView;
    // flag to detect searching/not searching mode
    private boolean searchFlag;
    private ExpandableListView expandableListView;
    private FieldsLoader fieldsLoader;
    private SelectListener fieldsListListener;
    private FieldsExpandableList fieldsExpandableList;
    private FieldFilterView fieldFilterView;
    private Activity activity;

    {
        // Instance initializers run before the constructor body, so searchFlag is false when the
        // constructor picks the icon, and the dialog opens showing the search icon.
        searchFlag = false;
    }

    /**
     * Initialize dialog without a field map layer listener
     */
    public ChooseFieldsDialog(Activity activity, long[] showFields) {
        // Passes isFieldMapLayer as false and the fragment as null. Selections then go to the
        // activity if it implements SelectListener, and otherwise no listener is used.
        this(activity, showFields, false, null);
    }

    public ChooseFieldsDialog(Activity activity, long[] showFields, boolean isFieldMapLayer, TaskEditFragmentN frag) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = activity.getLayoutInflater();

        // The view is inflated with a null root because it becomes the dialog content through
        // setView at the end of the constructor.
        View view = inflater.inflate(R.layout.choose_fields, null);

        expandableListView = (ExpandableListView) view.findViewById(R.id.elv);
        ivSearchClear = (AppCompatImageView) view.findViewById(R.id.search_clear);
        etSearchView = (EditText) view.findViewById(R.id.search_view);
        tvChooseHeader = (TextView) view.findViewById(R.id.tv_choose_header);
        ivSearchClear.setImageResource(searchFlag ? R.drawable.ic_close_48px : R.drawable.ic_search_48px);
        ivSearchClear.setColorFilter(activity.getResources().getColor(R.color.tm_green));

        ivSearchClear.setOnClickListener(this);
        etSearchView.addTextChangedListener(textWatcher);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int windowWidth = displaymetrics.widthPixels;
        // Places the group expand indicator near the right edge of the window, using the window
        // width minus two offsets converted by DisplayHelper.
        expandableListView.setIndicatorBoundsRelative(windowWidth - DisplayHelper.getDipsFromPixel(activity.getResources(), 110), windowWidth - DisplayHelper.getDipsFromPixel(activity.getResources(), 40));

        // An empty showFields means all fields, grouped by the saved "group_field" preference,
        // which defaults to grouping by crop. A non-empty array limits the loader to those ids,
        // and the filter bar is then left out.
        if (showFields.length == 0) {
            fieldsLoader = new FieldsLoader(activity, lanviLinSettings.getPref("group_field", FieldGroup.BY_CROP.name()));
        } else {
            fieldsLoader = new FieldsLoader(activity, showFields);
        }

        // When isFieldMapLayer is true, frag becomes the listener even if it is null. Otherwise
        // the activity is used only if it implements SelectListener, and the adapter receives null
        // in every other case.
        if (activity instanceof SelectListener && !isFieldMapLayer) {
            fieldsListListener = (SelectListener) activity;
        }
        if (isFieldMapLayer){
            fieldsListListener = frag;
        }

        fieldsExpandableList = new FieldsExpandableList(activity, fieldsLoader, fieldsListListener);
        expandableListView.setAdapter(fieldsExpandableList);
        // expandGroup is called after setAdapter, because expanding groups needs the adapter's
        // groups in place.
        for (int i = 0; i < fieldsLoader.getGroupSize(); i++) {
            expandableListView.expandGroup(i);
        }

        setCancelable(true);
        if (showFields.length == 0) {
            // The filter bar exists only in the all-fields mode. In the other mode fieldFilterView
            // stays null, which isFilterActive checks for.
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
            fieldFilterView = new FieldFilterView(activity);
            linearLayout.addView(fieldFilterView.getView());
            // The dialog registers itself for both callbacks, so filter changes arrive in search
            // and onSelect, and cancelling the filter arrives in onFilterCancel.
            fieldFilterView.setSearchListener(this);
            fieldFilterView.setFilterCancelListener(this);
        }
        setView(view);
    }

    /**
     * Handle search text input
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {}
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each text change runs a search on the shared loader, then replaces the adapter and
            // expands its groups again.
            fieldsLoader.search(s.toString());
            fieldsExpandableList = new FieldsExpandableList(activity, fieldsLoader, fieldsListListener);
            expandableListView.setAdapter(fieldsExpandableList);
            for (int i = 0; i < fieldsLoader.getGroupSize(); i++) {
                expandableListView.expandGroup(i);
            }
            // clearSearch runs only after the adapter for the empty text has been built. This
            // happens when the user deletes all the text and when onClick empties the box on
            // leaving search mode.
            if (s.toString().equals("")) {
                fieldsLoader.clearSearch();
            }
        }
    };

    public void onClick(View v) {
        // Toggles between header mode and search mode. Leaving search mode empties the text, which
        // makes the watcher rebuild the full list.
        searchFlag = !searchFlag;
        ivSearchClear.setImageResource(searchFlag ? R.drawable.ic_close_48px : R.drawable.ic_search_48px);
        tvChooseHeader.setVisibility(searchFlag ? View.GONE : View.VISIBLE);
        etSearchView.setVisibility(searchFlag ? View.VISIBLE : View.GONE);
        if (!searchFlag) {
            etSearchView.setText("");
        }
        if (searchFlag) {
            // The Handler is bound to the looper of the click thread. After 200 ms it sends a
            // synthetic down and up at the top-left corner of the now visible search box, which
            // the EditText handles like a tap.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etSearchView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    etSearchView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }, 200);
        } else {
            // On leaving search mode, the soft keyboard tied to the search box's window is hidden.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearchView.getWindowToken(), 0);
        }

    }

    @Override
    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    @Override
    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void search(String searchString) {
        // Builds the list from a new FieldsLoader(activity) and does not read searchString.
        fieldsExpandableList = new FieldsExpandableList(activity, new FieldsLoader(activity), fieldsListListener);
        expandableListView.setAdapter(fieldsExpandableList);
        ExpandableListHelper.expandAllRow(expandableListView);
    }

    /**
     * These listener callbacks do nothing in this dialog.
     */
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
    public void activateSelect() {
    }

    @Override
    public void onSelect(int id) {
        // Needs fieldFilterView, so it is valid only for a dialog built with an empty showFields.
        // The filter is set to id before the new FieldsLoader is created.
        fieldFilterView.updateFilter();
        fieldFilterView.onFilterChange();
        fieldFilterView.setFilter(id);
        fieldsExpandableList = new FieldsExpandableList(activity, new FieldsLoader(activity), fieldsListListener);
        expandableListView.setAdapter(fieldsExpandableList);
        ExpandableListHelper.expandAllRow(expandableListView);
    }

    @Override
    public void onFilterCancel() {
        fieldsExpandableList = new FieldsExpandableList(activity, new FieldsLoader(activity), fieldsListListener);
        expandableListView.setAdapter(fieldsExpandableList);
        ExpandableListHelper.expandAllRow(expandableListView);
    }

    public boolean isFilterActive() {
        // Returns false whenever the filter bar was not created.
        return fieldFilterView!= null && fieldFilterView.isFilterActive();
    }

    public void setSelectedFilterId(long filterId) {
        // Applies only to the adapter installed at call time. Any later search, filter change or
        // filter cancel installs a new adapter that does not receive this id.
        fieldsExpandableList.setSelectedFilterId(filterId);
    }
}
