/*
 * Builds a dialog where the user picks area, length and speed units and saves them as the
 * converter settings record. onCreateDialog loads the settings row with id 1 and fills each
 * spinner through fillSpinner, which lists units from MeasureUnitDBHelper, keeps the allowed codes
 * and preselects the stored or default unit. On Save, onClick reads the chosen ids back, inserts
 * or updates the record, offers the change to DocumentSync, reloads MetricConverter and notifies
 * an optional listener; it relies on the fields onCreateDialog sets.
 */
package com.alvorix.lanvilin.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.converter.ConverterSettings;
import com.alvorix.lanvilin.db.entity.converter.ConverterSettingsDBHelper;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.objects.response.MeasureUnit;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.viewcomp.SpinnAdapter;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.lanvilin.sync.document.DocumentChange;

@Deprecated
public class UnitsSettingDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {

    /**
     * Per-type whitelists of unit codes; fillSpinner drops any unit whose code is not in the set
     * for its type.
     */
    private static final Set<String> allowedAreaCodes = new HashSet<>(Arrays.asList("ac","ha"));
    private static final Set<String> allowedLengthCodes = new HashSet<>(Arrays.asList("ft","m"));
    private static final Set<String> allowedSpeedCodes = new HashSet<>(Arrays.asList("km/h","mhp"));

    private ConverterSettings converterSettings;
    private AlertDialog alertDialog;

    private Spinner sArea;
    private Spinner sLength;
    private Spinner sWeigh;
    private Spinner sSpeed;
    private Spinner sVolume;

    private SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getThemedLayoutInflater().inflate(R.layout.units_seting_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(v);
        builder.setTitle(getString(R.string.unit_of_measure));
        builder.setCancelable(true);
        builder.setPositiveButton(LocalizationUtilKt.translate(getString(R.string.common_save)), this);
        builder.setNegativeButton(LocalizationUtilKt.translate(getString(R.string.common_cancel)), null);

        // May be null when no row exists; onClick then creates and inserts a new record instead of
        // updating.
        converterSettings = ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER.getEntity(getActivity().getContentResolver(), 1L);

        alertDialog = builder.create();

        sArea = (Spinner) v.findViewById(R.id.s_unit_area);

        sLength = (Spinner) v.findViewById(R.id.s_unit_length);
        sWeigh = (Spinner) v.findViewById(R.id.s_unit_weigh);
        sSpeed = (Spinner) v.findViewById(R.id.s_unit_speed);
        sVolume = (Spinner) v.findViewById(R.id.s_unit_volume);

        if (converterSettings != null) {
            fillSpinner(sArea, MeasureUnitType.AREA, converterSettings.getAreaMUId());
            fillSpinner(sLength, MeasureUnitType.LENGTH, converterSettings.getLengthMUId());
            fillSpinner(sSpeed, MeasureUnitType.SPEED, converterSettings.getSpeedTMUId());
        } else {
            // -1 means no stored choice, so fillSpinner falls back to the type's default measure
            // code.
            fillSpinner(sArea, MeasureUnitType.AREA, -1);
            fillSpinner(sLength, MeasureUnitType.LENGTH, -1);
            fillSpinner(sSpeed, MeasureUnitType.SPEED, -1);
        }
        return alertDialog;
    }

    /**
     * Fills one spinner for a unit type and selects the unit whose FoId equals selectedItem, or
     * the type's default unit when selectedItem is -1. If no listed unit matches, setSelection is
     * never called.
     */
    private void fillSpinner(Spinner spinner, MeasureUnitType measureUnitType, int selectedItem) {
        ArrayList<SpinnItem> dataOperation = new ArrayList<>();
        List<MeasureUnit> measureUnits;

        if(measureUnitType.equals(MeasureUnitType.AREA)) {
            measureUnits = MeasureUnitDBHelper.getSq_mConverterUnit(getActivity().getContentResolver());
        }
        else {
            measureUnits = MeasureUnitDBHelper.getAvailableConverterUnit(getActivity().getContentResolver(),measureUnitType);
        }


        // An empty query result falls back to the type's default units, so the spinner is only
        // empty if those are empty too.
        if(measureUnits.size()==0) {
            measureUnits = MeasureUnitDBHelper.getDefaultConverterUnit(getActivity().getContentResolver(),measureUnitType);
        }

        Set<String> allowedCodes = null;
        switch (measureUnitType) {
            case AREA:
                allowedCodes = allowedAreaCodes;
                break;
            case LENGTH:
                allowedCodes = allowedLengthCodes;
                break;
            case SPEED:
                allowedCodes = allowedSpeedCodes;
                break;
        }

        List<MeasureUnit> allowedUnits = new ArrayList<>();
        // For any type other than AREA, LENGTH and SPEED the switch leaves allowedCodes null and
        // every loaded unit is kept.
        if (allowedCodes == null) {
            allowedUnits.addAll(measureUnits);
        } else {
            for (MeasureUnit unit : measureUnits) {
                if(allowedCodes.contains(unit.getCode())) {
                    allowedUnits.add(unit);
                }
            }
        }

        // Each item carries the unit FoId as its id, which getIdEntityBySpinner returns on save;
        // positions match allowedUnits because both lists share one order.
        for (MeasureUnit entity:allowedUnits) {
            dataOperation.add(new SpinnItem(entity.getFoId(), LocalizationUtilKt.translate(entity.getCode())));
        }
        SpinnAdapter operationAdapter =
                new SpinnAdapter(getActivity(), R.layout.spinner_single_line, R.id.spinner_single_text, dataOperation);
        spinner.setAdapter(operationAdapter);

        // Example: with no stored setting selectedItem is -1; if the default-code lookup finds a
        // unit with FoId 7, the loop below selects its position. A null lookup leaves -1, so no
        // position matches.
        if(selectedItem==-1)
        {
            MeasureUnit measureUnit = MeasureUnitDBHelper.getTaskMeasureUnitByCode(getActivity().getContentResolver(),measureUnitType.getDefMeasure());
            if(measureUnit!=null) {
                selectedItem = measureUnit.getFoId();
            }
        }
        for (int i = 0; i< allowedUnits.size(); i++) {
            if(allowedUnits.get(i).getFoId() == selectedItem)
            {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Returns the id of the selected SpinnItem, or -1 when the spinner has no selection, such as
     * with an empty adapter.
     */
    private int getIdEntityBySpinner(Spinner spinner)
    {
        SpinnItem mo = (SpinnItem) spinner.getSelectedItem();
        if(mo!=null)
        {
            return mo.getId();
        }
        return -1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            boolean isNew = false;
            if (converterSettings == null) {
                isNew = true;
                converterSettings = new ConverterSettings();
            }
            // Started before the setters so the modification covers every field they change; it is
            // only ended and offered on the update path, while a new record is sent as a creation.
            DocumentChange documentChange = DocumentChange.startModification(converterSettings);
            converterSettings.setFieldAreaMUId(getIdEntityBySpinner(sArea));
            converterSettings.setSpeedTMUId(getIdEntityBySpinner(sSpeed));
            // Weight and volume are written only when their spinner has an adapter; onCreateDialog
            // fills neither, so the record keeps its existing weight and volume ids.
            if (sWeigh.getAdapter() != null) converterSettings.setWeighTMUId(getIdEntityBySpinner(sWeigh));
            converterSettings.setLengthMUId(getIdEntityBySpinner(sLength));
            if (sVolume.getAdapter() != null) converterSettings.setVolumeMUId(getIdEntityBySpinner(sVolume));
            converterSettings.fillMoData(getActivity().getContentResolver());
            if (isNew) {
                ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER.insert(getActivity().getContentResolver(), converterSettings);
                DocumentSync.INSTANCE.offer(DocumentChange.creation(converterSettings));
            } else {
                ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER.update(getActivity().getContentResolver(), converterSettings);
                documentChange.endModification(converterSettings);
                DocumentSync.INSTANCE.offer(documentChange);
            }
            // Runs after the insert or update so the reload sees the saved record; changeFlag is
            // toggled to mark that units changed.
            MetricConverter.reloadConverter(getActivity());
            MetricConverter.changeFlag = !MetricConverter.changeFlag;
            dismiss();
            // The listener receives a null SharedPreferences with the key unit_of_measure, so it
            // must not use the preferences argument.
            if(onSharedPreferenceChangeListener != null) {
                onSharedPreferenceChangeListener.onSharedPreferenceChanged(null,"unit_of_measure");
            }
        } catch (Exception ex) {
            // Any exception during save is logged and not rethrown, so the listener is not
            // notified if the failure came before it.
            CrashlyticsUtils.logThrowable(ex);
        }
    }

    public void setOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        this.onSharedPreferenceChangeListener = onSharedPreferenceChangeListener;
    }
}
