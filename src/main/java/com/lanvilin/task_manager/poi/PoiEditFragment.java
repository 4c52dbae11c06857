/*
 * Edits a point of interest: it either loads an existing one by id or prepares a new one at the
 * coordinates it was given. It shows the name, description, obstacle flag, category, field,
 * radius, coordinates and date, and lets the user pick the category, field and radius through
 * dialogs that call back into it. readExtras takes the arguments, and initControls binds the views
 * that initData then fills, so initData needs that order. savePoi checks that the name is filled
 * and unique, inserts or updates the database row, and offers DocumentChange records to
 * DocumentSync, including a second change that carries GeoJSON read back from the database. For a
 * new point, onBeforeAttache saves it first so that attachments have a uri to hang on.
 */
package com.lanvilin.task_manager.poi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.dialogs.ChooseAdapter;
import com.lanvilin.task_manager.dialogs.ChooseDialog;
import com.lanvilin.task_manager.dialogs.ChooseDialogAddListener;
import com.lanvilin.task_manager.fields.ChooseFieldsDialog;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.poi.POICategory;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.db.helper.entities.PoiDBHelper;
import com.alvorix.lanvilin.dialogs.DecimalInputDialog;
import com.alvorix.lanvilin.dialogs.DecimalInputDialogListener;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.fragments.attache.AttachmentListener;
import com.alvorix.lanvilin.fragments.attache.FileAttachmentFragment;
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper;
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * Implements the listener interfaces so that the category picker, the category add dialog, the
 * radius input dialog and the attachment fragment all report back here.
 */
public class PoiEditFragment extends BaseFragment implements View.OnClickListener,
		ChooseDialogAddListener, PoiListener, DecimalInputDialogListener, AttachmentListener {

	private EditText etName;
	private CheckBox cbObstacle;
	private EditText etDescription;
	/**
	 * Selected category; when it is null, savePoi leaves the stored category id as it was.
	 */
	private POICategory categoryEntity;
	private TextView tvCategoryName;
	private TextView tvCategoryShortName;
	private TextView tvPoiDate;
	private LinearLayout llRadius;
	private TextView tvFieldName;
	/**
	 * Field that contains the point, or the one picked later; savePoi writes its id only when this
	 * is non-null.
	 */
	private FieldEntity fieldEntity;
	private ShortTextHelper shortTextHelper;
	/**
	 * In edit mode this is loaded by initData; for a new point savePoi creates it on the first
	 * save.
	 */
	private PointOfInterest poi;

	/**
	 * -1 means a new point; after the first successful save it holds the inserted row id, so later
	 * saves take the update path.
	 */
	private long poiId;
	private int entityTypeId;
	private double lat;
	private double lon;
	/**
	 * The tag holds the radius value that savePoi stores, and the text is only its display in user
	 * units.
	 */
	private TextView tvPoiRadius;
	private FileAttachmentFragment fileAttachmentFragment;
	private MultiPolygon poiGeometry;
	private TextView tvLat;
	private TextView tvLon;
	/**
	 * Filled only when the point lies in no field; these ids are offered in the field picker.
	 */
	private List<FieldEntity.WithDistance> nearestFieldEntitys;
	/**
	 * Non-null while the field picker is open, which is what isFieldSelectionMode reports.
	 */
	private ChooseFieldsDialog chooseFieldsDialog;
	/**
	 * Name as last loaded or saved; when the name is unchanged from this, the duplicate check in
	 * savePoi is skipped.
	 */
	private String editName = "";

	private ChooseDialog<CommonMaterialEntity> chooseDialog;

	/**
	 * Packs the arguments under the keys that readExtras reads; pass -1 as poiId to create a new
	 * point.
	 */
	public static PoiEditFragment newInstance(long poiId, int entityTypeId, double lat, double lon) {
		final PoiEditFragment fragment = new PoiEditFragment();
		// Supply input as an argument.
		final Bundle args = new Bundle();
		args.putLong("poi_id", poiId);
		args.putInt("entity_type_id", entityTypeId);
		args.putDouble("lat", lat);
		args.putDouble("lon", lon);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.poi_edit_fragment, null);
	}

	@Override
	protected boolean readExtras(Bundle extras) {
		if (extras != null) {
			// Missing keys fall back to -1, which selects the create path.
			poiId = extras.getLong("poi_id", -1);
			entityTypeId = extras.getInt("entity_type_id", -1);
			lat = extras.getDouble("lat");
			lon = extras.getDouble("lon");
			// Looks up the field that contains the point; for an existing point, initData later
			// replaces it through selectField.
			fieldEntity = DBHelper.FIELD_DB_HELPER.getFieldsInLocation(getActivity().getContentResolver(), lat, lon);

			if (fieldEntity == null){
				// Only when no field contains the point are nearby fields gathered, with -1 and
				// 300 passed as they are to the helper.
				nearestFieldEntitys = DBHelper.FIELD_DB_HELPER.getFieldsWithDistance(getActivity(), lat, lon, -1, 300);
			}

		} else {
			poiId = -1;
			entityTypeId = -1;
		}

		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("poi_id", poiId);
		outState.putLong("entity_type_id", entityTypeId);
		outState.putDouble("lat", lat);
		outState.putDouble("lon", lon);
	}

	@Override
	protected void initControls(View view) {
		etName = (EditText) view.findViewById(R.id.et_name);
		// Hints are translated at runtime from the layout's own text.
		etName.setHint(LocalizationUtilKt.translate(etName.getHint()));

		etDescription = (EditText) view.findViewById(R.id.et_desc);
		tvPoiRadius = (TextView) view.findViewById(R.id.tv_poi_radius);
		etDescription.setHint(LocalizationUtilKt.translate(etDescription.getHint()));
		llRadius = (LinearLayout) view.findViewById(R.id.ll_radius);
		// The attachment fragment is a static child in the layout; registering here routes
		// onBeforeAttache and onAttachmentListChange to this class.
		fileAttachmentFragment = (FileAttachmentFragment) getChildFragmentManager().findFragmentById(R.id.attache_fragment);
		fileAttachmentFragment.setAttachmentListener(this);

		llRadius.setOnClickListener(this);
		tvPoiDate = (TextView) view.findViewById(R.id.tv_poi_date);
		cbObstacle = (CheckBox) view.findViewById(R.id.cb_obstacle);

		View vCategory = view.findViewById(R.id.v_category);
		View vField = view.findViewById(R.id.v_field);

		tvCategoryName = (TextView) vCategory.findViewById(R.id.tv_name);
		tvFieldName = (TextView) vField.findViewById(R.id.tv_name);
		// The field label starts as a warning and is replaced once a field is found or picked.
		tvFieldName.setText(LocalizationUtilKt.translate(getString(R.string.no_field_warning_title)));
		tvCategoryShortName = (TextView) vCategory.findViewById(R.id.tv_short_name);
		// setCategory casts this background to GradientDrawable to tint it, so it must be set
		// before any setCategory call.
		tvCategoryShortName.setBackgroundResource(R.drawable.crop_shape);
		vCategory.findViewById(R.id.color_box).setVisibility(View.GONE);
		vField.findViewById(R.id.color_box).setVisibility(View.GONE);
		shortTextHelper = new ShortTextHelper();
		vCategory.setOnClickListener(this);
		vField.setOnClickListener(this);

		tvLat = (TextView) view.findViewById(R.id.tv_lat);
		tvLon = (TextView) view.findViewById(R.id.tv_lon);

		// Shows 0 until data or the dialog supplies a value; the tag stays null, so a save leaves
		// the radius unset.
		tvPoiRadius.setText(MetricConverter.getShortLength(getContext()).toUserSystemStr(0));

		EfTextUtils.addFilter(etName, new UnicodeBmpInputFilter());
		EfTextUtils.addFilter(etDescription, new UnicodeBmpInputFilter());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Edit path; the loaded entity is used without a null check.
		if (poiId != -1) {
			// Edit existing POI
			poi = DBHelper.POI_DB_HELPER.getEntity(getActivity().getContentResolver(), poiId);
			etName.setText(poi.getName());
			editName = poi.getName();
			etDescription.setText(poi.getDescription());
			cbObstacle.setChecked(poi.getIsObstacle());
			tvPoiRadius.setText(MetricConverter.getShortLength(getContext()).toUserSystemStr(poi.getRadius()));
			// The tag keeps the raw radius for the radius dialog's starting value and for savePoi.
			tvPoiRadius.setTag(poi.getRadius());
			setCategory(poi.getPoiCategoryId());
			// selectField also closes any open field picker and replaces fieldEntity with the
			// point's stored field.
			selectField(poi.getFieldId());
			if (poi.getPoint() != null) {
				// LatLng takes the coordinate's y as latitude and its x as longitude.
				LatLng currentLocation = new LatLng(poi.getPoint().getCoordinate().y, poi.getPoint().getCoordinate().x);
				tvLat.setText(String.valueOf(currentLocation.latitude));
				tvLon.setText(String.valueOf(currentLocation.longitude));
			}
			tvPoiDate.setText(lanviLinHelper.getShortDateFormat().format(new Date(poi.getDate())));
			// Attachments are keyed by the point's uri.
			fileAttachmentFragment.setFkUri(poi.getUri());

		} else {
			// Add new POI
			setCategory(-1);
			tvLat.setText(String.valueOf(lat));
			tvLon.setText(String.valueOf(lon));
			tvPoiDate.setText(lanviLinHelper.getShortDateFormat().format(Calendar.getInstance().getTime()));
			if(fieldEntity != null) {
				tvFieldName.setText(fieldEntity.getName());
			}

		}
	}

	/**
	 * Hides the radius row when the entity type's name equals "note" ignoring case; other types,
	 * or a type that is not found, leave it visible.
	 */
	private void showRadius(int entityTypeId) {
		EntityType entityType = EntityTypesDBHelper.getEntityTypeById(getActivity().getContentResolver(), entityTypeId);
		if (entityType != null && (entityType.getEntityTypeName().toLowerCase().equals("NOTE".toLowerCase()))) {
			llRadius.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the category by id and shows its name, its short text and its color. The color string
	 * is parsed as a color, for example "#D2B8D7" from onCategorySave. It then closes the category
	 * picker, so picking a category or adding a new one ends the choosing.
	 */
	public void setCategory(int id) {
		categoryEntity = DBHelper.POI_CATEGORY_DB_HELPER.getEntity(getActivity().getContentResolver(), id);

		GradientDrawable drawable = (GradientDrawable) tvCategoryShortName.getBackground();

		if (categoryEntity != null) {
			tvCategoryName.setText(categoryEntity.getName());
			tvCategoryShortName.setText(shortTextHelper.getShortText(categoryEntity.getName()));
			drawable.setColor(Color.parseColor(categoryEntity.getColor()));
		} else {
			tvCategoryName.setText(LocalizationUtilKt.translate(getString(R.string.group_no_data)));
			tvCategoryShortName.setText(shortTextHelper.getShortText(LocalizationUtilKt.translate(getString(R.string.group_no_data))));
			drawable.setColor(Color.WHITE);
		}

		if (chooseDialog != null) {
			chooseDialog.dismiss();
			chooseDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		// The category list is read fresh on each click.
		if (v.getId() == R.id.v_category) {
			List<POICategory> poiCategories = DBHelper.POI_CATEGORY_DB_HELPER.getEntityList(getActivity()
					.getContentResolver());
			chooseDialog = ChooseDialog.newInstance(getString(R.string.choose_group));
			chooseDialog.setChooseDialogAddListener(this);
			chooseDialog.setAdapter(new ChooseAdapter<>(getActivity(), poiCategories));
			chooseDialog.show(getActivity().getFragmentManager(), "CHOOSE_DIALOG");
		} else if (v.getId() == R.id.v_field) {

			// When the point is outside every field, the picker gets the nearby field ids; for
			// example, three nearby fields give an array of three ids. Otherwise it gets an empty
			// array.
			if(nearestFieldEntitys != null){
				long[] fIds = new long[nearestFieldEntitys.size()];

				for (int i = 0; i < nearestFieldEntitys.size();i++){
					fIds[i] = nearestFieldEntitys.get(i).getFoId();
				}

				chooseFieldsDialog = new ChooseFieldsDialog(getActivity(),fIds);
			} else {
				final long[] emptyArray = new long[0];
				chooseFieldsDialog = new ChooseFieldsDialog(getActivity(),emptyArray);
			}


			// The result of show is stored as the picker's alert dialog so that selectField can
			// dismiss it.
			chooseFieldsDialog.create();
			chooseFieldsDialog.setAlertDialog(chooseFieldsDialog.show());
		} else if (v.getId() == R.id.ll_radius) {
			// Stays 0 when the tag is null or not numeric, because the exception is caught and
			// ignored.
			double point = 0;
			try {
			point =	Double.parseDouble(tvPoiRadius.getTag().toString());
			} catch (Exception e){

			}

			// The accepted value arrives in onValueAccept.
			DecimalInputDialog decimalInputDialog = DecimalInputDialog.newInstance(point,getString(R.string.point_radius));
			decimalInputDialog.setDecimalInputDialogListener(PoiEditFragment.this);
			decimalInputDialog.show(getChildFragmentManager(), null);
		}
	}

	@Override
	public void onAddButtonClick() {
		// A saved category comes back through onCategorySave.
		PoiCategoryAddDialog poiCategoryAddDialog = PoiCategoryAddDialog.newInstance(0);
		poiCategoryAddDialog.setPoiCategoryListener(this);
		poiCategoryAddDialog.show(getActivity().getFragmentManager(), null);
	}

	/**
	 * Check map Point Name
	 * 
	 * @return if name is filled return true, else return false
	 */
	public boolean checkName() {
		// A name of only whitespace counts as empty.
		if (etName.getText().toString().trim().equals("")) {
			MessageToast.showToastError(getActivity(), getString(R.string.poi_err_enter_name));
			return false;
		} else
			return true;
	}

	/**
	 * The editor's Save: the form with the point and geometry it holds now.
	 */
	public boolean savePoi() {
		// Uses the coordinates from the arguments; in edit mode savePoi does not use them anyway.
		return savePoi(new LatLng(lat, lon), poiGeometry);
	}

	/**
	 * Save point interest
	 * 
	 * @return true if the point was saved
	 */
	public boolean savePoi(LatLng latLng, MultiPolygon poiGeometry) {
		// Any exception is logged and gives false, so callers only need to check the result.
		try {
			if (checkName()) {
				if (poiId == -1) {
					// Create
					if(PoiDBHelper.POI_DB_HELPER.isPoiNameExist(getActivity(),etName.getText().toString())){
						MessageToast.showToastError(getActivity(), getString(R.string.poi_name_reapeat_error));
						return false;
					}


					poi = new PointOfInterest();
					poi.setEntityTypeId(entityTypeId);
					poi.setDate(Calendar.getInstance().getTime().getTime());
					// Date and point are set only on creation; an existing point keeps its stored
					// location and the latLng argument is ignored.
					poi.setPoint(SpatialUtils.newPoint(latLng));


				} else {

					// When editing, the duplicate check runs only if the name differs from
					// editName and editName is not empty.
					if(!editName.isEmpty() && !editName.equals(etName.getText().toString())  && PoiDBHelper.POI_DB_HELPER.isPoiNameExist(getActivity(),etName.getText().toString())){
						MessageToast.showToastError(getActivity(), getString(R.string.poi_name_reapeat_error));
						return false;
					}

				}

				 // Snapshot taken before the form values are applied, so that endModification can
				 // describe what changed.
				 DocumentChange documentChange = DocumentChange.startModification(poi);



					poi.setName(etName.getText().toString());
					poi.setIsObstacle(cbObstacle.isChecked());
					poi.setDescription(etDescription.getText().toString());
					if (fieldEntity != null) {
						poi.setFieldId(fieldEntity.getFoId());
					}
					if (tvPoiRadius.getTag() != null) {
						// The radius is written only after it has been loaded or entered, since
						// the tag is null until then.
						poi.setRadius((double) tvPoiRadius.getTag());
					}
					if (categoryEntity != null) {
						poi.setPoiCategoryFoId(categoryEntity.getFoId());
					}

					// set mo data (field name, category name)
					poi.fillMoData(getActivity().getContentResolver());
					if (poiGeometry != null) {
						poi.setGeometry(poiGeometry);
					}

					// Create path: the creation change is offered before the insert, then the new
					// id is stored and the row is read back as GeoJSON so a follow-up change can
					// carry the point and geometry JSON.
					if (poiId == -1) {
						// create POI
						DocumentSync.INSTANCE.offer(DocumentChange.creation(poi));
						poiId = PoiDBHelper.POI_DB_HELPER.insert(getActivity().getContentResolver(), poi);
						// The row id is narrowed to int for the entity's id.
						poi.setFoId((int) poiId);

						PointOfInterest poiDB = PoiDBHelper.POI_DB_HELPER.getEntity(getActivity().getContentResolver(),
								lanviLinDBProvider.GeomFormat.GEO_JSON, poiId);

						if (poiDB != null) {
							documentChange = DocumentChange.startModification(poi);
							poi.setPointJson(poiDB.getPointJson());
							poi.setGeometryJson(poiDB.getGeometryJson());
							DocumentSync.INSTANCE.offer(documentChange.endModification(poi));

						}
						AppboyHelper.logEntityChange(getActivity(), "POI", "Add");

					} else {
						// Update path: the row is written first, then a change carrying the reread
						// GeoJSON is offered, and the form change started above is offered last.
						PoiDBHelper.POI_DB_HELPER.update(getActivity().getContentResolver(), poi);

						PointOfInterest poiDB = PoiDBHelper.POI_DB_HELPER.getEntity(getActivity().getContentResolver(),
								lanviLinDBProvider.GeomFormat.GEO_JSON, poiId);

						if (poiDB != null) {
							DocumentChange pointChange = DocumentChange.startModification(poi);
							poi.setPointJson(poiDB.getPointJson());
							poi.setGeometryJson(poiDB.getGeometryJson());
							DocumentSync.INSTANCE.offer(pointChange.endModification(poi));
						}

						// update POI
						DocumentSync.INSTANCE.offer(documentChange.endModification(poi));
						AppboyHelper.logEntityChange(getActivity(), "POI", "Update");

					}


			} else {
				return false;
			}
		} catch (Exception ex) {
			// Crash report
			CrashlyticsUtils.logThrowable(ex);
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void onCategorySave(String categoryName) {
		// Creates a category with a fixed default color, offers its creation, inserts it, then
		// selects it, which also closes the picker. Only DocumentProccessException is caught here.
		POICategory poiCategory;
		try {
			poiCategory = new POICategory();
			poiCategory.setName(categoryName);
			poiCategory.setColor("#D2B8D7");
			DocumentSync.INSTANCE.offer(DocumentChange.creation(poiCategory));

			poiCategory.setFoId((int) DBHelper.POI_CATEGORY_DB_HELPER.insert(getActivity().getContentResolver(),
					poiCategory));

			setCategory(poiCategory.getFoId());
		} catch (DocumentProccessException ex) {
			// Crash report
			CrashlyticsUtils.logThrowable(ex);
			ex.printStackTrace();
		}
	}

    @Override
    public void onLatLonAdd(double lat, double lon) {

    }

    @Override
    public void onMarkerClick(PointOfInterest poi) {

    }

	public boolean isFieldSelectionMode() {
		return chooseFieldsDialog != null;
	}

	/**
	 * Select field area in edit poi dialog
	 * 
	 * @param id
	 *            - field id
	 */
	public void selectField(int id) {
		// If the picker's filter is off, the pick closes it; if the filter is on, the id goes to
		// the picker and it stays open.
		if (chooseFieldsDialog != null){
			if (!chooseFieldsDialog.isFilterActive()) {
				if (chooseFieldsDialog != null) {
					chooseFieldsDialog.getAlertDialog().dismiss();
					chooseFieldsDialog = null;
				}
			} else
				chooseFieldsDialog.onSelect(id);

		}

		// The field is always looked up; the label changes only when it is found, but fieldEntity
		// can become null.
		fieldEntity = FieldDBHelper.FIELD_DB_HELPER.getEntity(getActivity().getContentResolver(), id);
		if(fieldEntity != null){
			tvFieldName.setText(fieldEntity.getName());
		}

	}

	/**
	 * Return the PointOfInterest entity
	 */
	public PointOfInterest getPoi() {

		return poi;
	}

	@Override
	public void onValueAccept(double value) {
		tvPoiRadius.setText(MetricConverter.getShortLength(getContext()).toUserSystemStr(value));
		tvPoiRadius.setTag(value);
	}

	public long getPoiId() {
		return poiId;
	}

	public void addPhoto(Activity activity) {
		// Passes true through to createFile as it stands.
		SaveFileHelper.createFile(activity, true);
		if (fileAttachmentFragment != null) {
			fileAttachmentFragment.updateAttachmentList();
		}
		// Syncs editName with the saved name so that a later save does not treat it as a duplicate
		// of itself.
		updateEditPoiName();
	}

	/**
	 * get the current state of the editable poi name
	 */
	public void updateEditPoiName() {
		if (poi != null) {
			editName = poi.getName();
		}
	}

	public void addPhotoFromGallery(Uri uri, Context context) {
		SaveFileHelper.addImageFromGallery(context, uri);
		if (fileAttachmentFragment != null) {
			fileAttachmentFragment.updateAttachmentList();
		}
		updateEditPoiName();
	}

	@Override
	public void onAttachmentListChange() {
		fileAttachmentFragment.updateAttachmentList();
	}

	@Override
	public boolean onBeforeAttache() {
		if (poiId == -1) {
			if (savePoi(new LatLng(lat, lon), poiGeometry)) {
				fileAttachmentFragment.setFkUri(poi.getUri());
				updateEditPoiName();
				return true;
			} else
				return false;
		}
		return true;
	}

	/**
	 * Update poi geometry data
	 */
	public void updateGeometry(MultiPolygon geometry) {
		// Changes only the entity in memory and does nothing before poi exists; savePoi replaces
		// the geometry only when its argument is non-null.
		if (poi != null)
			poi.setGeometry(geometry);
	}

	/**
	 * Setting -1 makes the next save take the create path.
	 */
	public void setPoiId(long poiId) {
		this.poiId = poiId;
	}

	public void setPoiGeometry(MultiPolygon poiGeometry) {
		this.poiGeometry = poiGeometry;
	}

}
