/*
 * Builds an Android dialog that either collects a new field's name, description, crop and group,
 * or shows a stored field read-only. Whether a field-id argument is present chooses the mode:
 * newInstance always sets it, so such a dialog views that field, while a fragment without it opens
 * for entry. Read-only mode loads the field, its crop and its group through the DB helpers into
 * text views. Entry mode fills two spinners from the crop and group lists, each list headed by a "
 * - " row. Results go to the host activity through onFieldAdd, once checkInputData passes, or
 * through onFieldDelete.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.gps_guidance.view.custom.track.OnFieldEditListener;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.objects.response.CropEntity;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.alvorix.lanvilin.viewcomp.SpinnAdapter;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;

public class FieldInfoDialogFragment extends BaseDialogFragment {

    /**
     * Color swatch for the chosen crop: set to the crop's color, or to white when the placeholder
     * row is chosen in entry mode.
     */
    private View cropColor;

    private EditText etDescription;

    private EditText etName;

    private static final String ARG_FIELD_ID = "field_id";

    /**
     * Crops and groups behind the two spinners, where array index i matches spinner position i +
     * 1. They are loaded only in entry mode, so they stay null in read-only mode.
     */
    private CropEntity[] cropsArray;

    private HandbookCategoryEntity[] groupArray;

    private Spinner sCrop;

    private Spinner sGroup;

    /**
     * Host activity, set in onAttach; it receives the save and delete results.
     */
    private OnFieldEditListener listener;

    {
        cropsArray = null;
        groupArray = null;
    }

    /**
     * Storing the id under ARG_FIELD_ID makes onCreateDialog open in read-only mode for that
     * field.
     */
    public static FieldInfoDialogFragment newInstance(long fieldId) {
        FieldInfoDialogFragment frg = new FieldInfoDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_FIELD_ID, fieldId);
        frg.setArguments(args);
        return frg;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at once with a RuntimeException naming the activity class if the activity can't
        // receive the dialog's callbacks.
        if (activity instanceof OnFieldEditListener) {
            listener = (OnFieldEditListener) activity;
        } else {
            throw new RuntimeException(
                    String.format("%s must implement %s", activity.getClass().getSimpleName(),
                            OnFieldEditListener.class.getSimpleName())
            );
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Entry mode is chosen exactly when no field id was passed; e.g. newInstance(5) gives
        // editable false, while a fragment with no arguments gives true.
        final boolean editable =
                getArguments() == null || !getArguments().containsKey(ARG_FIELD_ID);
        // The -1 default only arises in entry mode, where fieldId is never read.
        long fieldId = getArguments() != null ? getArguments().getLong(ARG_FIELD_ID, -1) : -1;
        View view = getThemedLayoutInflater().inflate(R.layout.field_info_dialog_fragment, null);
        etName = (EditText) view.findViewById(R.id.et_name);
        TextView tvArea = (TextView) view.findViewById(R.id.tv_area);
        cropColor = view.findViewById(R.id.crop_color);
        sCrop = (Spinner) view.findViewById(R.id.s_crop);
        etDescription = (EditText) view.findViewById(R.id.description);
        sGroup = (Spinner) view.findViewById(R.id.s_group);
        // Read-only: shows the area row and blocks focus so the name and description can't be
        // edited.
        if (!editable) {
            view.findViewById(R.id.ll_area_info).setVisibility(View.VISIBLE);
            etName.setFocusable(false);
            etDescription.setFocusable(false);
            FieldEntity field =
                    DBHelper.FIELD_DB_HELPER.getEntity(getActivity().getContentResolver(), null,
                            fieldId);
            // If no field matches the id, every view keeps its layout default.
            if (field != null) {
                etName.setText(field.getName());
                tvArea.setText(
                        MetricConverter.getArea(getActivity()).toUserSystemStr(field.getArea()));
                // In read-only mode the spinners give way to plain text views for crop and group.
                sCrop.setVisibility(View.GONE);
                sGroup.setVisibility(View.GONE);
                TextView tvCrop = (TextView) view.findViewById(R.id.tv_crop);
                TextView tvGroup = (TextView) view.findViewById(R.id.tv_group);
                tvCrop.setVisibility(View.VISIBLE);
                tvGroup.setVisibility(View.VISIBLE);
                CropEntity crop = CropDBHelper.getCropByFoId(getActivity().getContentResolver(),
                        field.getCropId());
                HandbookCategoryEntity group =
                        HandbookCategoryDBHelper.getHandbookCategoryByFoId(getActivity()
                                .getContentResolver(), field.getGroupId());
                // A missing group shows "-", while a missing crop leaves the crop text and swatch
                // as laid out.
                tvGroup.setText(group == null ? "-" : group.getName());
                if (crop != null) {
                    tvCrop.setText(crop.getName());
                    cropColor.setBackgroundColor(crop.getColor());
                }
                etDescription.setText(field.getDescription());
            }
        } else {
            ArrayList<SpinnItem> dataCrops = new ArrayList<SpinnItem>();
            ArrayList<SpinnItem> dataGroups = new ArrayList<SpinnItem>();

            // Position 0 of each spinner is a " - " placeholder meaning no crop or group, so real
            // entries start at position 1.
            dataCrops.add(new SpinnItem(" - ", ""));
            dataGroups.add(new SpinnItem(" - ", ""));

            cropsArray = CropDBHelper.getCrops(getActivity().getContentResolver());

            groupArray = HandbookCategoryDBHelper.getHandbookCategoryList(
                    getActivity().getContentResolver(),
                    CategoryTypeHelper.CategoryTypeEnum.ORG_FIELD);

            for (CropEntity crop : cropsArray) {
                dataCrops.add(new SpinnItem(crop.getFoId(), crop.getName(), ""));
            }

            for (HandbookCategoryEntity group : groupArray) {
                dataGroups.add(new SpinnItem(group.getFoId(), group.getName(), ""));
            }

            SpinnAdapter adapterCrops =
                    new SpinnAdapter(getActivity(), R.layout.spinner_single_line,
                            R.id.spinner_single_text, dataCrops);
            // Converts the name field's pixel text size to density-independent units, e.g. 48 px
            // at density 3.0 gives 16.
            adapterCrops.setSelectedTextSize(etName.getTextSize() /
                    getResources().getDisplayMetrics().density);

            SpinnAdapter adapterGroups =
                    new SpinnAdapter(getActivity(), R.layout.spinner_single_line,
                            R.id.spinner_single_text, dataGroups);
            adapterGroups.setSelectedTextSize(etName.getTextSize() /
                    getResources().getDisplayMetrics().density);

            sGroup.setAdapter(adapterGroups);
            sCrop.setAdapter(adapterCrops);

            sCrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Looks up the crop whose FoId equals the reported item id, reselects it at i
                    // + 1 to skip the placeholder, and paints its color; an id of -1 resets the
                    // swatch to white.
                    if (id != -1 && cropsArray != null) {
                        for (int i = 0; i < cropsArray.length; i++) {
                            if (cropsArray[i].getFoId() == id) {
                                sCrop.setSelection(i + 1);
                                cropColor.setBackgroundColor(cropsArray[i].getColor());
                                break;
                            }
                        }
                    } else {
                        cropColor.setBackgroundColor(Color.WHITE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            sGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Matches the group by FoId and reselects it at i + 1; groups have no color to
                    // show.
                    if (id != -1 && cropsArray != null) {
                        for (int i = 0; i < groupArray.length; i++) {
                            if (groupArray[i].getFoId() == id) {
                                sGroup.setSelection(i + 1);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog);
        builder.setTitle(translate(R.string.field_info)).setView(view);

        // Entry mode offers Delete, which reports onFieldDelete, and Save. Read-only mode has only
        // a Cancel button, which closes the dialog.
        if (editable) {
            builder.setNegativeButton(translate(R.string.common_delete),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onFieldDelete();
                        }
                    }).setPositiveButton(translate(R.string.common_save), null);
        } else {
            builder.setPositiveButton(translate(R.string.common_cancel), null);
        }

        // Entry mode can't be closed by back or an outside touch, so only Save or Delete close it.
        setCancelable(!editable);
        Dialog dialog = builder.create();

        // The positive button's listener is replaced once the dialog is shown, because
        // AlertDialog's own button handler would dismiss the dialog even when validation fails.
        // Here dismiss() runs only after a successful save, or at once in read-only mode.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog d = (AlertDialog) dialog;
                Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editable) {
                            if (checkInputData()) {
                                // Subtracting 1 undoes the placeholder offset: the placeholder
                                // yields -1, which is passed on as -1 for no crop or group, and
                                // position 2 maps to cropsArray[1].
                                int position = sCrop.getSelectedItemPosition() - 1;
                                int groupPos = sGroup.getSelectedItemPosition() - 1;
                                listener.onFieldAdd(
                                        etName.getText().toString().trim(),
                                        etDescription.getText().toString().trim(),
                                        position == -1 || cropsArray.length == 0 ? -1 :
                                                cropsArray[position].getFoId(),
                                        groupPos == -1 || groupArray.length == 0 ? -1 :
                                                groupArray[groupPos].getFoId());
                                dismiss();
                            }
                        } else {
                            dismiss();
                        }
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * Checks if the entered data is valid.
     *
     * @return true if valid, otherwise false
     */
    protected boolean checkInputData() {
        // Rejects a name that is empty after trimming, then one the field DB helper reports as a
        // duplicate; each failure shows an error toast and returns false.
        if (etName.getText().toString().trim().length() == 0) {
            MessageToast.showToastError(getActivity(),
                    LocalizationUtilKt.translate(getString(R.string.select_measure_file_title)));
            return false;
        } else if (DBHelper.FIELD_DB_HELPER.isDuplicateFieldName(getActivity().getContentResolver(),
                etName.getText().toString().trim())) {
            MessageToast.showToastError(getActivity(),
                    LocalizationUtilKt.translate(getString(R.string.duplicate_field_name)));
            return false;
        }
        return true;
    }
}
