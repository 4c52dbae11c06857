/*
 * Builder for a cancelable dialog listing FloatingMenuData items under a header. Each constructor
 * first runs init, which inflates the list layout and sets it as the dialog view. It then attaches
 * a TypesSelectorAdapter to that list, optionally with an explicit selection listener. Buttons and
 * the selected filter id are configured on the builder before the caller creates the dialog, and
 * the resulting AlertDialog can be kept through setAlertDialog.
 */
package com.lanvilin.task_manager.dialogs.types_selector;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.alvorix.lanvilin.R;

public class TypesSelectorDialog extends AlertDialog.Builder {

    private Activity activity;

    private ListView listView;
    private TextView tvListHeader;

    private FloatingMenuLoader floatingMenuLoader;

    private AlertDialog alertDialog;

    private TypesSelectorAdapter typesSelectorAdapter;

    public TypesSelectorDialog(Activity activity, FloatingMenuLoader floatingMenuLoader, String header) {
        super(activity);
        // init must run first because it assigns listView, which the adapter is attached to next.
        init(activity, floatingMenuLoader, header);

        typesSelectorAdapter = new TypesSelectorAdapter(activity, floatingMenuLoader);
        listView.setAdapter(typesSelectorAdapter);
    }

    public TypesSelectorDialog(Activity activity, FloatingMenuLoader floatingMenuLoader, String header, TypesSelectorListener typesSelectorListener) {
        super(activity);
        init(activity, floatingMenuLoader, header);

        typesSelectorAdapter = new TypesSelectorAdapter(activity, floatingMenuLoader);
        // Set before the list gets the adapter, so clicks on the first rows shown already go to
        // this listener.
        typesSelectorAdapter.setTypesSelectorListener(typesSelectorListener);
        listView.setAdapter(typesSelectorAdapter);
    }

    private void init(Activity activity, FloatingMenuLoader floatingMenuLoader, String header) {
        this.activity = activity;

        LayoutInflater inflater = activity.getLayoutInflater();

        View view = inflater.inflate(R.layout.list, null);

        listView = view.findViewById(R.id.lv_list);

        tvListHeader = view.findViewById(R.id.tv_list_header);
        // The header view is made visible explicitly before its text is set.
        tvListHeader.setVisibility(View.VISIBLE);
        tvListHeader.setText(header);

        this.floatingMenuLoader = floatingMenuLoader;

        setCancelable(true);
        setView(view);
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    /**
     * No click listener is given, so the button only closes the dialog.
     */
    public void addNegativeBtn() {
        setNegativeButton(LocalizationUtilKt.translate(activity.getString(R.string.common_cancel)), null);
    }

    /**
     * Pressing OK reports the loader's first item, and only when the activity implements
     * TypesSelectorListener. The listener given to the constructor is not used here.
     */
    public void addPositiveBtn() {
        setPositiveButton(LocalizationUtilKt.translate(activity.getString(R.string.common_ok)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (activity instanceof TypesSelectorListener) {
                    ((TypesSelectorListener) activity).onTypesSelect(floatingMenuLoader.getItem(0));
                }
            }
        });
    }

    /**
     * Call before the dialog is shown, since the adapter does not redraw rows already displayed.
     */
    public void setSelectedFilterId(int selectedFilterId) {
        typesSelectorAdapter.setSelectedFilterId(selectedFilterId);
    }
}
