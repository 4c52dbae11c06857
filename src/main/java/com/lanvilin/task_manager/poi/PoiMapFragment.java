/*
 * Shows points of interest on a Google map and lets the user place a new one. The arguments pick
 * one of three modes in onMapReady: a poi_id draws and centres on that stored POI, a lat/lon puts
 * a draggable marker there, and with neither every filtered POI is drawn, entering edit mode when
 * an entity type is set. In edit mode a map click, the coordinate dialog or the last GPS location
 * sets latLng. createMarker draws latLng as the single draggable addedMarker, and dragging it
 * updates latLng. The create button hands latLng and the entity type to PoiEditActivity.
 */
package com.lanvilin.task_manager.poi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.task_manager.dialogs.LatLonEditDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.fragments.FieldsGoogleMapFragment;
import com.alvorix.lanvilin.loader.POIClusterLoaderCallbacks;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.maps.model.utils.GeometryEditClickListener;
import com.alvorix.lanvilin.user_flow.UserFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiMapFragment extends FieldsGoogleMapFragment implements GoogleMap.OnMapLoadedCallback, View.OnClickListener, GeometryEditClickListener {
    /**
     * Bundle key for the edit flag; onCreate reads it only while editMode is still false.
     */
    private static final String EDIT_MODE = "edit_mode";

    private static final int POI_GEOMETRY_LOADER_ID = 100;

    /**
     * poiId, lat and lon use -1 for "not given"; together they choose the mode in onMapReady,
     * onMapClick and onCreateOptionsMenu.
     */
    private long poiId;
    private double lat;
    private double lon;
    private List<PointOfInterest> pois;
    private PointOfInterest poi;
    /**
     * While this is -1, a map click in browse mode places no marker.
     */
    private int entityTypeId = -1;

    private TextView tvLat;
    private TextView tvLon;

    private TextView tvCreatePoi;

    /**
     * Pending location of the new POI, set by setPoi and by drags and cleared by cancelEditMode.
     */
    private LatLng latLng;
    private Marker addedMarker;
    private Marker selectedMarker;
    private int selectedPoiId = -1;
    private LinearLayout llEnterCoordinates;
    private LinearLayout llPutPoiByLocation;
    private boolean editMode;
    /**
     * Set after one point is placed by map click or after the save panel is hidden; it blocks
     * further click placement until cancelEditMode.
     */
    private boolean alreadyAddPoint;
    /**
     * Set when onSaveInstanceState took addedMarker off the map, so that onResume can redraw it.
     */
    private boolean markerRemovedOnSave;
    /**
     * Circles are keyed by POI name, so POIs sharing a name share one entry.
     */
    private Map<String, Circle> circleMap;
    /**
     * Overlays are keyed by getFoId, or by poiId when added through setPoiGeometry.
     */
    private Map<Integer, MultiPolygonOverlay> poiGeometryMap;
    private POIClusterLoaderCallbacks poiClusterLoaderCallbacks;
    private PoiLoader poiLoader;
    private View header;

    @Override
    public void onMapLoaded() {
    }

    public static PoiMapFragment newInstance(long poiId) {
        PoiMapFragment poiMapFragment = new PoiMapFragment();
        Bundle extrasPoiId = new Bundle();
        extrasPoiId.putLong("poi_id", poiId);
        poiMapFragment.setArguments(extrasPoiId);
        return poiMapFragment;
    }

    public static PoiMapFragment newInstance(double lat, double lon, int entityTypeId) {
        PoiMapFragment poiMapFragment = new PoiMapFragment();
        Bundle extras = new Bundle();
        extras.putDouble("lat", lat);
        extras.putDouble("lon", lon);
        extras.putInt("entity_type_id", entityTypeId);
        poiMapFragment.setArguments(extras);
        return poiMapFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments take priority; saved state is read only when the fragment was created without
        // arguments.
        if (bundle == null) bundle = savedInstanceState;

        circleMap = new HashMap<>();

        if (bundle != null) {
            poiId = bundle.getLong("poi_id", -1);
            lat = bundle.getDouble("lat", -1);
            lon = bundle.getDouble("lon", -1);
            // A new instance has editMode false, so these keys are read; if setEditMode(true) ran
            // before onCreate, the bundle's entity type and edit flag are ignored.
            if (!editMode) {
                entityTypeId = bundle.getInt("entity_type_id", -1);
                editMode = bundle.getBoolean(EDIT_MODE, false);
            }
        } else {
            poiId = -1;
            lat = -1;
            lon = -1;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EDIT_MODE, editMode);
        if (latLng != null) {
            outState.putDouble("lat", latLng.latitude);
            outState.putDouble("lon", latLng.longitude);
        }
        outState.putInt("entity_type_id", entityTypeId);
        outState.putLong("poi_id", poiId);
        // The marker is removed from the map here and redrawn from latLng in onResume if this
        // instance is reused.
        if (addedMarker != null) {
            addedMarker.remove();
            markerRemovedOnSave = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the draggable marker when this instance comes back without being recreated.
        if (markerRemovedOnSave) {
            markerRemovedOnSave = false;
            updatePoi();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerStub.setLayoutResource(R.layout.lat_lng_panel);
        headerStub.setInflatedId(R.id.header);
        headerStub.inflate();
        // After inflation, visibility set through the stub applies to the inflated layout, so both
        // bars start hidden until setEditMode shows them.
        headerStub.setVisibility(View.GONE);
        header = view.findViewById(R.id.header);

        footerStub.setLayoutResource(R.layout.add_poi_bottom_layout);
        footerStub.setInflatedId(R.id.footer);
        footerStub.inflate();
        footerStub.setVisibility(View.GONE);

        // init coordinate bar
        tvLat = (TextView) view.findViewById(R.id.tv_latitude);
        tvLon = (TextView) view.findViewById(R.id.tv_longitude);

        // init add poi bar
        tvCreatePoi = (TextView) view.findViewById(R.id.tv_create_poi);
        llEnterCoordinates = (LinearLayout) view.findViewById(R.id.ll_enter_coordinate);
        llPutPoiByLocation = (LinearLayout) view.findViewById(R.id.ll_put_poi_by_location);

        // click listeners
        tvCreatePoi.setOnClickListener(this);
        llEnterCoordinates.setOnClickListener(this);
        llPutPoiByLocation.setOnClickListener(this);

        setToolbarOverlayed(true);

        // Used by the browse branch of onMapReady and by onMarkerClick to match markers back to
        // POIs.
        pois = DBHelper.POI_DB_HELPER.getPoiByFilter(getActivity());
        // Fields are revealed only when neither a specific POI nor a location was passed
        fieldGeometryLoaderCallbacks.setShouldRevealFields(poiId == -1 && lat == -1);
        // Restores edit mode after recreation and redraws the pending marker when a latitude was
        // saved.
        if (editMode) {
            setEditMode();
            if (lat != -1) {
                setPoi(new LatLng(lat, lon));
            }
        }
    }

    @Override
    protected void onMapReady(final GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Lets onMarkerDragEnd keep latLng in step with the draggable marker.
        googleMap.setOnMarkerDragListener(this);

        if (poiId != -1) {
            setLocationLocked(false);
            poi = DBHelper.POI_DB_HELPER.getEntity(getActivity().getContentResolver(), poiId);
            if (poi != null) {
                addMarker(poi, true);
            }
        } else if (lat != -1) {
            setLocationLocked(false);
            LatLng latLng = new LatLng(lat, lon);
            // A zero-size bounds around the point is the selection for this mode.
            selectionBounds = new LatLngBounds(latLng, latLng);
            setPoi(latLng);
        } else {
            for (PointOfInterest storedPoi : pois) {
                addMarker(storedPoi, false);
            }
            if (entityTypeId != -1) {
                setEditMode();
            }
        }
    }

    public void addMarker(final PointOfInterest poi, final boolean isMoveCamera) {
        if (poiGeometryMap == null) {
            poiGeometryMap = new HashMap<>();
        }

        // A POI without a point is skipped entirely, including its circle and geometry.
        if (poi.getPoint() == null) {
            return;
        }

        // If the selected marker has this POI's name, it and its circle are removed first, so
        // re-adding the POI does not leave a duplicate.
        if (selectedMarker != null) {
            if (selectedMarker.getTitle().equals(poi.getName())) {
                Circle circle = circleMap.get(selectedMarker.getTitle());
                if (circle != null) {
                    circle.remove();
                    circleMap.remove(selectedMarker.getTitle());
                }
                selectedMarker.remove();
                selectedMarker = null;
            }
        }

        // The stored coordinate keeps longitude in x and latitude in y.
        final LatLng latLng = new LatLng(poi.getPoint().getCoordinate().y, poi.getPoint().getCoordinate().x);
        // Drawing waits until the map is available; the shared lists are created lazily because
        // this can run before anything else filled them.
        getMapAsync((GoogleMap googleMap) -> {
            if (markers == null) {
                markers = new ArrayList<>();
            }
            if (markerCircleList == null) {
                markerCircleList = new ArrayList<>();
            }
            if (poiPolygonOverlay == null) {
                poiPolygonOverlay = new ArrayList<>();
            }
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(poi.getPoiPin(getActivity()))
                    .draggable(false)
                    .title(poi.getName());
            markers.add(googleMap.addMarker(markerOptions));

            // A radius of 0 means no circle, and a name already in circleMap gets no second
            // circle.
            if (poi.getRadius() != 0 && circleMap.get(poi.getName()) == null) {
                CircleOptions circleOptions = new CircleOptions().center(latLng)
                        .radius(poi.getRadius())  // In meters
                        .strokeColor(getResources().getColor(R.color.drawing_field_stroke))
                        .strokeWidth(2.5f)
                        .fillColor(getResources().getColor(R.color.edit_text_color));
                Circle circle = googleMap.addCircle(circleOptions);
                markerCircleList.add(circle);
                // mapping circles with markers
                circleMap.put(poi.getName(), circle);
            }

            if (poi.getGeometry() != null) {
                // An existing overlay for the same id is removed and replaced, so redrawing a POI
                // does not stack polygons.
                if (poiGeometryMap.get(poi.getFoId()) != null) {
                    poiGeometryMap.get(poi.getFoId()).remove();
                    poiGeometryMap.remove(Integer.valueOf(poi.getFoId()));
                }
                MultiPolygonOverlay polygonOverlay = new MultiPolygonOverlay(MapOptionsFactory.newDrawingFieldPolygonOptions(getActivity()).zIndex(10), poi.getGeometry());
                polygonOverlay.add(googleMap);
                poiPolygonOverlay.add(polygonOverlay);
                poiGeometryMap.put(poi.getFoId(), polygonOverlay);
            }

            // With geometry, the camera fits the polygon's bounds widened to include the point,
            // using an overlay built only for its bounds and never added to the map; without
            // geometry the bounds shrink to the single point.
            if (isMoveCamera) {
                if (poi.getGeometry() != null) {
                    MultiPolygonOverlay polygonOverlay = new MultiPolygonOverlay(MapOptionsFactory.newDrawingFieldPolygonOptions(getActivity()).zIndex(10), poi.getGeometry());
                    if (latLng != null) {
                        selectionBounds = polygonOverlay.getBounds().including(latLng);
                    }
                } else {
                    selectionBounds = new LatLngBounds(latLng, latLng);
                }
                centerOnSelection(false);
            }
        });

    }

    public List<PointOfInterest> getPois() {
        return pois;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        // In browse mode a click places one point only when an entity type is chosen; in the other
        // modes the click goes to the activity's onGeometryEdit.
        if ((lat == -1) && (poiId == -1)) {
            if (entityTypeId != -1 && !alreadyAddPoint) {
                setPoi(latLng);
                alreadyAddPoint = true;
            }
        } else {
            if (getActivity() instanceof GeometryEditClickListener) {
                ((GeometryEditClickListener) getActivity()).onGeometryEdit();
            }
        }
    }


    public void setPoi(LatLng latLng) {
        // Any exception is printed and swallowed, so a failed placement leaves the previous state
        // without crashing.
        try {
            if (addedMarker != null) {
                addedMarker.remove();
            }
            this.latLng = latLng;
            createMarker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createMarker() {
        // latLng is read when the map callback runs, not when this is called, so the latest value
        // is drawn; nothing is drawn if it is null by then.
        getMapAsync((GoogleMap googleMap) -> {
            if (latLng != null) {
                addedMarker = googleMap.addMarker(new MarkerOptions().
                        position(latLng).icon(PointOfInterest.getPinByEntityType(getActivity(), entityTypeId)).draggable(true));
                tvLat.setText(String.valueOf(latLng.latitude));
                tvLon.setText(String.valueOf(latLng.longitude));
                tvCreatePoi.setText(R.string.common_next);
            }
        });
    }

    public void updatePoi() {
        try {
            if (addedMarker != null) {
                addedMarker.remove();
            }
            // The old marker is removed even when latLng is null, which leaves no marker on the
            // map.
            if (latLng == null) {
                return;
            }
            createMarker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEditMode() {
        // Before onViewCreated the stubs are null and only the flag and field animation apply;
        // onViewCreated shows the bars later because editMode is set.
        if (headerStub != null) {
            headerStub.setVisibility(View.VISIBLE);
            footerStub.setVisibility(View.VISIBLE);
        }
        setLocationLocked(false);
        if (fieldGeometryLoaderCallbacks != null) {
            fieldGeometryLoaderCallbacks.animateToFieldBounds();
        }
        editMode = true;
    }

    public boolean getEditMode() {
        // This follows header visibility, not the editMode flag, so it returns false before the
        // view exists and after hideSavePanel even if editMode stays true.
        if (header != null) {
            return header.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public void cancelEditMode() {
        hideSavePanel();
        if (addedMarker != null) {
            addedMarker.remove();
            addedMarker = null;
        }
        // hideSavePanel has just set this to true; resetting it afterwards lets the next session
        // place a point by click, and the -1 values return onMapClick to browse mode.
        alreadyAddPoint = false;
        editMode = false;
        latLng = null;
        lat = -1;
        lon = -1;
        entityTypeId = -1;
        if (tvLat != null) {
            tvLat.setText("-");
            tvLon.setText("-");
        }
    }

    public void hideSavePanel() {
        entityTypeId = -1;
        if (headerStub != null) {
            headerStub.setVisibility(View.GONE);
            footerStub.setVisibility(View.GONE);
            // It blocks further map-click placement until cancelEditMode resets it.
            alreadyAddPoint = true;
            tvCreatePoi.setText(R.string.poi_tab_create_msg);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (getEditMode()) {
            // Returning false lets the map run its default marker-click handling during editing.
            return false;
        }
        // Markers are matched to POIs by name; with duplicate names the first POI in the list
        // wins.
        for (PointOfInterest poi : pois) {
            if (poi.getName().equals(marker.getTitle())) {
                // If the activity is not a PoiListener, the click is still consumed but nothing is
                // selected.
                if (getActivity() instanceof PoiListener) {
                    ((PoiListener) getActivity()).onMarkerClick(poi);
                    LatLng latLng = new LatLng(poi.getPoint().getCoordinate().y, poi.getPoint().getCoordinate().x);
                    selectionBounds = new LatLngBounds(latLng, latLng);
                    getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20));
                    selectedMarker = marker;
                    selectedPoiId = poi.getFoId();
                    return true;
                }
            }
        }
        return true;
    }

    public void deleteMarker() {
        if (selectedMarker == null) {
            return;
        }
        // The circle, the overlay found by the selected id and the marker are all taken off the
        // map.
        Circle circle = circleMap.get(selectedMarker.getTitle());
        if (circle != null) {
            circle.remove();
        }
        MultiPolygonOverlay polygonOverlay = poiGeometryMap.get(selectedPoiId);
        if (polygonOverlay != null) {
            polygonOverlay.remove();
        }
        selectedMarker.remove();
        selectedPoiId = -1;
    }

    public void setEntityType(int entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_enter_coordinate) {
            // The dialog opens empty when no point is placed yet; otherwise it is pre-filled with
            // the current point.
            if (latLng == null) {
                new LatLonEditDialog().show(getActivity().getFragmentManager(), null);
            } else {
                LatLonEditDialog dialog = LatLonEditDialog.newInstance(latLng.latitude, latLng.longitude);
                dialog.show(getActivity().getFragmentManager(), null);
            }
        } else if (v.getId() == R.id.tv_create_poi) {
            if (latLng != null) {
                Intent intent = new Intent(getActivity(), PoiEditActivity.class);
                intent.putExtra("lat", latLng.latitude);
                intent.putExtra("lon", latLng.longitude);
                intent.putExtra("entity_type_id", entityTypeId);
                // The save panel is hidden right after launch, which also blocks click placement
                // until cancelEditMode.
                getActivity().startActivityForResult(intent, 0);
                hideSavePanel();
            }
        } else if (v.getId() == R.id.ll_put_poi_by_location) {
            putPoiByLocation();
        }
    }

    public void putPoiByLocation() {
        // Nothing happens unless starting the POI recording returns true.
        if (UserFlow.startRecording(getActivity(), RecorderType.POI)) {
            getMapAsync((GoogleMap googleMap) -> {
                // Without a known location the user gets an error toast and no marker is placed.
                if (lastShownLocation == null) {
                    MessageToast.showToastError(getActivity(), getString(R.string.gps_status_check_gps_available_error));
                    return;
                }
                LatLng point = Utils.toLatLng(lastShownLocation);
                setPoi(point);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 20));
            });

        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Only addedMarker is draggable here, so this is the new POI's final position.
        latLng = marker.getPosition();
        tvLat.setText(String.valueOf(latLng.latitude));
        tvLon.setText(String.valueOf(latLng.longitude));
    }

    public void setAddedMarker(Marker addedMarker) {
        this.addedMarker = addedMarker;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(final boolean editMode) {
        this.editMode = editMode;
    }

    public void setPoiId(final long poiId) {
        this.poiId = poiId;
    }

    public void removeGeometry() {
        if (poiGeometryMap != null) {
            for (Map.Entry<Integer, MultiPolygonOverlay> entry : poiGeometryMap.entrySet()) {
                entry.getValue().remove();
            }
            // Nulling the map makes addMarker and setPoiGeometry create a fresh one on next use.
            poiGeometryMap = null;
        }
    }

    public void setPoiGeometry(MultiPolygonOverlay polygonOverlay) {
        if (poiGeometryMap == null) {
            poiGeometryMap = new HashMap<>();
        }
        // The key is the current poiId cast to int, so removeGeometry can clear this overlay with
        // the rest.
        poiGeometryMap.put((int) poiId, polygonOverlay);
    }

    @Override
    public void onGeometryEdit() {

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The layers menu is shown only in browse mode, when no POI id or location was passed.
        setMenuLayersVisible(poiId == -1 && lat == -1);
    }

    @Override
    public void contentChanged() {
        // Markers are cleared and the list reloaded; onMapReady then redraws for the current mode
        // and registers the drag listener again, while without a map only the list is refreshed.
        removeMarkers();

        pois = DBHelper.POI_DB_HELPER.getPoiByFilter(getActivity());
        GoogleMap map = getMap();
        if (map == null) {
            return;
        }
        onMapReady(getMap());
    }
}
