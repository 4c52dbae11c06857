/*
 * Lets the user create or edit a field record: its name, description, area, crop and group, plus
 * an optional polygon geometry supplied by the host. The host passes the field id through
 * newInstance, and the fragment loads the stored field and its related crop and group into the
 * form. The host then pushes geometry through setPolygonBuilder, and its save, delete and edit
 * requests are handled by tryToSaveField, deleteField and checkForLinkedGeometry. Saving validates
 * the input, then either inserts a new row or updates the existing entity and queues a document
 * change for sync. Results go back to the host activity through FieldEditFragmentCallbacks.
 */
package com.lanvilin.task_manager.fields;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.domain.entity.layer.FieldLayerData;
import com.lanvilin.gps_guidance.maps.model.PolygonBuilder;
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryWarningView;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.crop.ChooseCropDialog;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.lanvilin.task_manager.prescription_map.PrescriptionMapDialogKt;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.fragments.FieldEditGoogleMapFragment;
import com.alvorix.lanvilin.objects.response.CropEntity;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.Polygon;

import java.util.List;

import kotlin.Lazy;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.koin.java.KoinJavaComponent;

/**
 * Click handling for the crop and group rows is done by the fragment itself, which is why it
 * implements View.OnClickListener.
 */
public class FieldEditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds -1 when no id was passed; this value selects the create path in initData and is used
     * as-is for the headland lookup.
     */
    private int fieldId;
    /**
     * Passed through unchanged to the host's onStartEditField once any linked geometry has been
     * dealt with.
     */
    public enum EditMeasureMode {
        GPS_MEASURE, MANUAL_MEASURE
    }

    /**
     * Resolved lazily from Koin on the first getValue(), so the view model is not created until
     * initData or checkForLinkedGeometry needs it.
     */
    private Lazy<FieldEditFragmentViewModel> fieldEditFragmentViewModel = KoinJavaComponent.inject(FieldEditFragmentViewModel.class);

    /**
     * Stays null while creating a new field until saveField inserts the row and reloads it; its
     * null state decides between the insert and update paths.
     */
    private FieldEntity field;
    private CropEntity cropEntity;
    private HandbookCategoryEntity categoryEntity;
    private ChooseCropDialog chooseCropDialog;
    private InvalidFieldGeometryWarningView invalidFieldGeometryWarningView;

    private TextView tvFieldUnit;
    private EditText etFieldArea;
    private TextView tvCropShortName;
    private TextView tvCropName;
    private EditText etFieldName;
    private EditText etFieldInfo;
    private TextView tvGroupName;
    private TextView tvGroupShortName;
    private FieldEditFragmentCallbacks callbacks;
    private PolygonBuilder polygonBuilder;
    private String fieldName = "";
    /**
     * Last area shown in the user's unit system, starting at 0; it is both the change guard in
     * setCalculatedArea and the reference for the 10% tolerance check.
     */
    private double prevFieldArea;
    /**
     * Reset at the start of every saveField and set only when an exception escapes, so
     * tryToSaveField can report the outcome of the save it just ran.
     */
    private boolean saveFailed;

    private ShortTextHelper shortTextHelper;

    /**
     * The id is stored under the same key and with the same -1 default that readExtras uses, so
     * both must change together.
     */
    public static FieldEditFragment newInstance(int fieldId) {
        FieldEditFragment f = new FieldEditFragment();
        final Bundle extras = new Bundle();
        extras.putInt("EXTRA_FIELD_ID", fieldId);
        f.setArguments(extras);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FieldEditFragmentCallbacks.
        if (context instanceof FieldEditFragmentCallbacks) {
            callbacks = (FieldEditFragmentCallbacks) context;
        } else {
            throw new RuntimeException(String.format("%s must implement %s", context.getClass().getSimpleName(),
                    FieldEditFragmentCallbacks.class.getSimpleName()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout params from the container are not
        // applied to the root.
        return inflater.inflate(R.layout.field_edit_fragment, null);
    }

    @Override
    protected void initControls(View view) {
        invalidFieldGeometryWarningView = view.findViewById(R.id.invalid_geometry_warning);

        etFieldName = view.findViewById(R.id.et_field_name);
        etFieldInfo = view.findViewById(R.id.et_field_info);
        etFieldArea = view.findViewById(R.id.et_field_area);
        tvFieldUnit = view.findViewById(R.id.tv_field_unit);

        TextInputLayout tilFieldArea = view.findViewById(R.id.til_field_area);
        TextInputLayout tilFieldName = view.findViewById(R.id.til_field_name);
        TextInputLayout tilFieldInfo = view.findViewById(R.id.til_field_info);

        tilFieldArea.setHint(LocalizationUtilKt.translate(getString(R.string.area)));
        tilFieldName.setHint(LocalizationUtilKt.translate(getString(R.string.field_name)));
        tilFieldInfo.setHint(LocalizationUtilKt.translate(getString(R.string.additional_info)));

        View vCrop = view.findViewById(R.id.v_crop);
        tvCropShortName = vCrop.findViewById(R.id.tv_short_name);
        tvCropShortName.setBackgroundResource(R.drawable.task_materials_background);
        tvCropName = vCrop.findViewById(R.id.tv_name);
        vCrop.setOnClickListener(this);

        View vGroup = view.findViewById(R.id.v_group);
        tvGroupShortName = vGroup.findViewById(R.id.tv_short_name);
        tvGroupShortName.setBackgroundResource(R.drawable.task_materials_background);
        tvGroupName = vGroup.findViewById(R.id.tv_name);
        vGroup.setOnClickListener(this);

        shortTextHelper = new ShortTextHelper();

        // Both free-text inputs get a UnicodeBmpInputFilter added to whatever filters they already
        // have.
        EfTextUtils.addFilter(etFieldName, new UnicodeBmpInputFilter());
        EfTextUtils.addFilter(etFieldInfo, new UnicodeBmpInputFilter());
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            // A missing key also yields -1, which is treated the same as no arguments at all.
            fieldId = extras.getInt("EXTRA_FIELD_ID", -1);
        } else {
            fieldId = -1;
        }
        // Returns true in every case, including a missing bundle.
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvFieldUnit.setText(MetricConverter.getArea(getActivity()).getUnit());
        if (fieldId != -1) {
            // When the id matches no row, field stays null and none of the form or crop and group
            // rows are filled.
            field = DBHelper.FIELD_DB_HELPER.getEntity(getActivity().getContentResolver(), fieldId);
            if (field != null) {
                invalidFieldGeometryWarningView.setVisibility(getGeometryWarningVisibility(field));
                etFieldName.setText(field.getName());
                fieldName = new String(field.getName());
                etFieldInfo.setText(field.getDescription());
                setCalculatedArea(field.getArea());
                setCrop(field.getCropId());
                setGroup(field.getGroupId());
                // Starts loading the map layers linked to the field; checkForLinkedGeometry later
                // reads the result from the view model's LiveData.
                fieldEditFragmentViewModel.getValue().fetchFieldLayerDataList(field.getFoId());
            }
        } else {
            setCrop(-1);
            setGroup(-1);
        }
    }

    /**
     * Shows the warning only when the stored validation status is INVALID; any other status hides
     * it.
     */
    private int getGeometryWarningVisibility(FieldEntity field) {
        if (field.getGeometryValidationStatus() == FieldEntity.GeometryValidationStatus.INVALID)
            return View.VISIBLE;

        return View.GONE;
    }

    /**
     * Same warning, decided from the freshly built polygon's own validity check rather than the
     * stored status.
     */
    private int getGeometryWarningVisibility(Polygon fieldPolygon) {
        if (!fieldPolygon.isValid())
            return View.VISIBLE;

        return View.GONE;
    }

    private void setCalculatedArea(double area) {
        // Converts the area into the user's unit system before it is compared or shown.
        final double newArea = MetricConverter.getArea(getActivity()).toUserSystem(area);

        // The text is rewritten only when the converted value changes, so repeated geometry
        // updates with the same area keep the user's edit. Because prevFieldArea starts at 0, a
        // first area of exactly 0 leaves the input untouched.
        if (prevFieldArea != newArea) {
            prevFieldArea = newArea;
            // Commas from the locale format become dots, so the text matches what checkInputData
            // and parseArea expect.
            etFieldArea.setText(lanviLinHelper.floatFormat.format(prevFieldArea).replace(',', '.'));
        }
    }

    /**
     * Looks the crop up by its id; when there is no match, or the crop's id is -1, the row shows
     * the translated no-data text on a neutral color and the host is not notified.
     */
    public void setCrop(int id) {
        cropEntity = CropDBHelper.getCropByFoId(getActivity().getContentResolver(), id);

        if (cropEntity != null && cropEntity.getFoId() != -1) {
            tvCropName.setText(cropEntity.getName());

            // mutate() gives this view its own drawable state, so recoloring it does not also
            // recolor other views that share the background resource.
            GradientDrawable drawable = (GradientDrawable) tvCropShortName.getBackground().mutate();

            tvCropShortName.setText(shortTextHelper.getShortText(cropEntity.getName()));
            drawable.setColor(cropEntity.getColor());

            // Only a real crop reaches the host, which gets the crop's color.
            callbacks.onSetCrop(cropEntity.getColor());
        } else {
            tvCropName.setText(LocalizationUtilKt.translate(getString(R.string.culture_no_data)));
            tvCropShortName.setText(shortTextHelper.getShortText(LocalizationUtilKt.translate(getString(R.string.culture_no_data))));

            GradientDrawable drawable = (GradientDrawable) tvCropShortName.getBackground().mutate();
            drawable.setColor(getResources().getColor(R.color.sidebar_active_item_background_light));
        }
    }

    /**
     * Unlike setCrop, the badge color here is always the neutral one, whether or not a category
     * was found.
     */
    public void setGroup(int id) {
        categoryEntity = HandbookCategoryDBHelper.getHandbookCategoryByFoId(getActivity().getContentResolver(), id);

        if (categoryEntity != null) {
            tvGroupName.setText(categoryEntity.getName());
            tvGroupShortName.setText(shortTextHelper.getShortText(categoryEntity.getName()));
        } else {
            tvGroupName.setText(LocalizationUtilKt.translate(getString(R.string.group_no_data)));
            tvGroupShortName.setText(shortTextHelper.getShortText(LocalizationUtilKt.translate(getString(R.string.group_no_data))));
        }

        GradientDrawable drawable = (GradientDrawable) tvGroupShortName.getBackground().mutate();
        drawable.setColor(getResources().getColor(R.color.sidebar_active_item_background_light));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_crop) {
            // The same dialog class serves both rows, with true for the crop row and false for the
            // group row. The instance is kept so the host can reach it through
            // getChooseCropDialog.
            chooseCropDialog = new ChooseCropDialog(getActivity(), true);
            chooseCropDialog.create();
            chooseCropDialog.setAlertDialog(chooseCropDialog.show());
        } else if (v.getId() == R.id.v_group) {
            chooseCropDialog = new ChooseCropDialog(getActivity(), false);
            chooseCropDialog.create();
            chooseCropDialog.setAlertDialog(chooseCropDialog.show());
        }
    }

    public ChooseCropDialog getChooseCropDialog() {
        return chooseCropDialog;
    }

    /**
     * Returns false without saving when there is neither a stored field nor a polygon, or when
     * validation fails. When the area is outside the tolerance, checkInputData returns false and
     * the save happens later from the dialog's OK button, so the caller sees false even though a
     * save follows.
     */
    public boolean tryToSaveField() {
        if ((field != null || polygonBuilder != null) && checkInputData()) {
                saveField();
                return !saveFailed;
        }
        return false;
    }

    /**
     * Returns true when there is no field to delete. It returns false only when queuing the
     * deletion document throws, and by then the database delete has already run.
     */
    public boolean deleteField() {
        if (field != null) {
            try {
                FieldDBHelper.FIELD_DB_HELPER.deleteField(getActivity().getContentResolver(), field);
                DocumentSync.INSTANCE.offer(DocumentChange.deletion(field));
            } catch (DocumentProccessException ex) {
                CrashlyticsUtils.logThrowable(ex);
                return false;
            }
        }
        return true;
    }

    protected void saveField() {
        saveFailed = false;
        try {
            // Parses the area text from the user's units back into stored units; a parse failure
            // here is caught below and marks the save as failed.
            double area = MetricConverter.getArea(getActivity()).fromUserSystem(etFieldArea.getText().toString());
            if (field == null) {
                // The insert returns the new row id, which is used to reload the full entity and
                // is what the host receives in onFieldSaved.
                long fieldId = FieldDBHelper.insert(getActivity().getContentResolver(),
                        etFieldName.getText().toString().trim(),
                        etFieldInfo.getText().toString().trim(),
                        cropEntity == null ? -1 : cropEntity.getFoId(),
                        FieldEntity.GeometrySource.MANUAL,
                        polygonBuilder, categoryEntity != null ? categoryEntity.getFoId() :
                                -1, area);
                field = DBHelper.FIELD_DB_HELPER.getEntity(getActivity().getContentResolver(), fieldId);

                if (cropEntity != null) {
                    DBHelper.FIELD_DB_HELPER.checkForInsertCropHistory(getActivity(), field.getFoId(), cropEntity.getFoId());
                }

                callbacks.onFieldSaved(fieldId);
            } else {
                // The modification is opened before any setter runs, so the document change can
                // compare the prior state with the state passed to endModification.
                final DocumentChange documentChange = DocumentChange.startModification(field);

                field.setName(etFieldName.getText().toString().trim());
                field.setDescription(etFieldInfo.getText().toString().trim());
                field.setArea(area);
                field.setStatus(2);

                // Crop and group are overwritten only when one is selected; otherwise the stored
                // values are kept.
                if (cropEntity != null) {
                    field.setCropId(cropEntity.getFoId());
                    field.setCropUri(cropEntity.getUri());
                }

                if (categoryEntity != null) {
                    field.setGroupId(categoryEntity.getFoId());
                    field.setGroupUri(categoryEntity.getUri());
                }
                DBHelper.FIELD_DB_HELPER.update(getActivity().getContentResolver(), field);
                // Entity data is refilled from the content resolver after the update and before
                // endModification, so the queued change carries the refreshed values.
                field.fillMoData(getActivity().getContentResolver());
                documentChange.endModification(field);
                DocumentSync.INSTANCE.offer(documentChange);

                AppboyHelper.logEntityChange(getActivity(), "Field", "Update");
                // Geometry is written after the document change is queued and may receive a null
                // builder when the user never re-measured.
                FieldDBHelper.updateFieldGeometry(getActivity().getContentResolver(), field, FieldEntity.GeometrySource.MANUAL, polygonBuilder);

                if (cropEntity != null) {
                    DBHelper.FIELD_DB_HELPER.checkForInsertCropHistory(getActivity(), field.getFoId(), cropEntity .getFoId());
                }
                // Unlike the insert path, the host is given the entity's FO id here rather than a
                // row id.
                callbacks.onFieldSaved(field.getFoId());
            }
        } catch (Exception ex) {
            saveFailed = true;
            LOG.e(LOGTAG, ex.getMessage(), ex);
        }
    }

    public FieldEntity getField() {
        return field;
    }

    protected boolean checkInputData() {
        // Shadows the fieldName member; only this trimmed local is validated.
        final String fieldName = etFieldName.getText().toString().trim();
        if (fieldName.length() == 0) {
            MessageToast.showToastError(getActivity(), LocalizationUtilKt.translate(getString(R.string.select_measure_file_title)));
        } else if ((field != null && fieldName.equals(field.getName()))
                || !DBHelper.FIELD_DB_HELPER.isDuplicateFieldName(getActivity().getContentResolver(), fieldName)) {
            if (DBHelper.FIELD_DB_HELPER.isDuplicateFieldName(
                        getActivity().getContentResolver(),
                        fieldName
                )
                    && !fieldName.equals(field.getName())) {
                MessageToast.showToastError(getActivity(), LocalizationUtilKt.translate(getString(R.string.duplicate_field_name)));
            } else {

                // Accepts a comma as the decimal separator by swapping it for a dot before
                // parsing.
                String area = etFieldArea.getText().toString().replace(",", ".");
                // Empty, unparsable and zero areas all fail here, because parseArea maps a parse
                // error to 0.
                if (TextUtils.isEmpty(area) || parseArea(area) == 0) {
                    MessageToast.showToastError(getActivity(), LocalizationUtilKt.translate(getString(R.string.field_area_err)));
                } else {
                    double inputArea = parseArea(area);
                    // Ask for confirmation when the entered area differs from the calculated one by more than 10%
                    double percentage = (prevFieldArea / 10);
                    if (inputArea > prevFieldArea + percentage ||
                            prevFieldArea - percentage > inputArea) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(LocalizationUtilKt.translate(getString(R.string.common_warning)))
                                .setMessage(LocalizationUtilKt.translate(getString(R.string.area_persent_warning)))
                                .setCancelable(false)
                                .setPositiveButton(LocalizationUtilKt.translate(getString(R.string.common_ok)),
                                        (dialog, id) -> saveField())
                                .setNegativeButton(LocalizationUtilKt.translate(getString(R.string.common_cancel)), null);
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        return true;
                    }
                }
            }
        } else {
            MessageToast.showToastError(getActivity(), LocalizationUtilKt.translate(getString(R.string.duplicate_field_name)));
        }
        return false;
    }

    /**
     * Yields 0 for text Double.valueOf cannot parse, which lets the caller treat bad input the
     * same as a zero area.
     */
    private static double parseArea(String area) {
        try {
            return Double.valueOf(area);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * Before geometry editing starts, the user must confirm when the field has headlands or loaded
     * map layers. Confirming deletes the headlands and then notifies the host; cancelling does
     * nothing.
     */
    public void checkForLinkedGeometry(EditMeasureMode editMeasureMode) {
        boolean hasHeadlands = !DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getFieldHeadLandByFieldId(requireContext().getContentResolver(), fieldId).isEmpty();
        // Reads whatever fetchFieldLayerDataList has delivered so far; a null value before loading
        // finishes counts as having no layers.
        List<FieldLayerData> fieldMapLayerList = fieldEditFragmentViewModel.getValue().getFieldLayerDataList().getValue();
        boolean hasFieldMapLayers = fieldMapLayerList != null && !fieldMapLayerList.isEmpty();

        if (hasHeadlands || hasFieldMapLayers) {
            PrescriptionMapDialogKt.showEditFieldWillCollapsePrescriptionMapDialog(this,
                    () -> {
                        if (hasHeadlands)
                            fieldEditFragmentViewModel.getValue().deleteAllHeadLands(fieldId);

                        callbacks.onStartEditField(editMeasureMode);

                        // Both lambdas return null to satisfy the Kotlin function types expected
                        // by the dialog helper.
                        return null;
                    }, () -> null
            );
        } else {
            callbacks.onStartEditField(editMeasureMode);
        }
    }

    /**
     * Needs initControls to have run, since it updates the warning view and the area input. It
     * also makes tryToSaveField's precondition hold for a new field.
     */
    public void setPolygonBuilder(PolygonBuilder polygonBuilder) {
        this.polygonBuilder = polygonBuilder;
        invalidFieldGeometryWarningView.setVisibility(getGeometryWarningVisibility(polygonBuilder.getFieldPolygon()));
        setCalculatedArea(polygonBuilder.getArea());
    }

    /**
     * Implemented by the host activity and captured in onAttach.
     */
    public interface FieldEditFragmentCallbacks {
        void onSetCrop(int color);

        void onStartEditField(EditMeasureMode editMeasureMode);

        /**
         * Receives the insert's row id for a new field and the FO id for an edited one.
         */
        void onFieldSaved(long fieldID);
    }
}
