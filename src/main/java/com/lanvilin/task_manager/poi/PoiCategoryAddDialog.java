/*
 * A DialogFragment that builds a plain AlertDialog around one single-line text field, with its
 * title and button labels passed through translate. newInstance puts the category id into the
 * fragment arguments. The listener comes only from setPoiCategoryListener, so it has to be set on
 * the instance before the user presses save. Cancel has no handler and just closes the dialog.
 */
package com.lanvilin.task_manager.poi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.dialogs.ChooseDialogAddListener;
import com.alvorix.lanvilin.R;

/**
 * Asks for the name of a new POI category and hands it to the listener. An empty name saves nothing.
 */
public class PoiCategoryAddDialog extends DialogFragment {
    /**
     * Argument key that newInstance writes the category id under.
     */
    private static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";

    private ChooseDialogAddListener poiCategoryListener;

    public static PoiCategoryAddDialog newInstance(int categoryId) {
        PoiCategoryAddDialog dialog = new PoiCategoryAddDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_ID, categoryId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText etName = new EditText(getActivity());
        etName.setSingleLine(true);
        return new AlertDialog.Builder(getActivity())
                .setTitle(LocalizationUtilKt.translate(getString(R.string.group)))
                .setView(etName)
                .setPositiveButton(LocalizationUtilKt.translate(getString(R.string.save)), (dialog, which) -> {
                    // Trimming turns a name made only of spaces into an empty one, which the check
                    // below refuses; "  Barns " is saved as "Barns".
                    String name = etName.getText().toString().trim();
                    // With no listener set, a valid name is dropped without any message.
                    if (poiCategoryListener != null && !TextUtils.isEmpty(name)) {
                        poiCategoryListener.onCategorySave(name);
                    }
                })
                .setNegativeButton(LocalizationUtilKt.translate(getString(R.string.cancel)), null)
                .create();
    }

    public void setPoiCategoryListener(ChooseDialogAddListener poiCategoryListener) {
        this.poiCategoryListener = poiCategoryListener;
    }
}
