/*
 * Lets the user build a point, line or area measurement from draggable markers on a GoogleMap,
 * keeping the drawn overlay and an info panel in step with them. The markers list is the geometry:
 * each add, delete or drag calls updateLines to redraw the polyline or polygon from marker
 * positions, then updatePanelInfo to push the derived values to the panel. selectedMarkerIndex
 * tracks one highlighted marker for editing, with -1 meaning none; addMarker, deleteMarker and the
 * next/prev methods read and move it. The drag listener is registered on the map when the manager
 * is constructed, and lanviLinHelper computes the measurements from the marker positions.
 */
package com.alvorix.lanvilin.maps.measure;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.enums.EMapMeasurement;
import com.alvorix.lanvilin.managers.CustomManager;
import com.alvorix.lanvilin.mapadditionals.MapMeasurePanelInfo;

import java.util.ArrayList;
import java.util.List;

public class MapMeasureManager extends CustomManager {

	/**
	 * Called from updateLines after each redraw, so it fires on every point change.
	 */
	public interface MeasureManagerListener {
		public void onChangePoints(MapMeasureManager manager);
	}

	/**
	 * Creates the panel only once; a call made while the panel exists does nothing. The new panel
	 * is filled immediately with the current values.
	 */
	public void showPanelInfo(Activity activity) {
		if (measurePanel == null) {
			measurePanel = new MapMeasurePanelInfo(activity, getMeasurementType(), layoutId);
			measurePanel.show();
			updatePanelInfo();
		}
	}

	/**
	 * A measurement counts as running exactly while the panel exists.
	 */
	public boolean isMeasureRun() {
		return measurePanel != null;
	}

	public void hidePanelInfo() {
		if (measurePanel != null) {
			measurePanel.hide();
			measurePanel = null;
		}
	}

	private GoogleMap map;
	private MeasureManagerListener listener;
	private MapMeasurePanelInfo measurePanel;
	private final EMapMeasurement type;
	private final boolean isGPS;
	private final boolean isRuler;

	private List<Marker> markers;
	private Polyline polyline;
	private Polygon polygon;

	/**
	 * Accumulates every position that is added or dragged to; getBounds builds from it.
	 */
	private LatLngBounds.Builder boundBuilder;

	/**
	 * Edited geometry id, -1 by default; this class only stores it for callers.
	 */
	private int editGeometry = -1;

	/**
	 * Index into markers of the highlighted marker, or -1 when none is highlighted.
	 */
	private int selectedMarkerIndex;
	
	private int layoutId;

	public MapMeasureManager(GoogleMap map, EMapMeasurement type, boolean isGPS, boolean isRuler) {
		this.map = map;
		this.isGPS = isGPS;
		this.isRuler = isRuler;
		this.type = type;
		this.layoutId = R.layout.mapmeasureparams;
		initData();
	}
	
	public MapMeasureManager(GoogleMap map, EMapMeasurement type, boolean isGPS, boolean isRuler, int layout_id) {
		this.map = map;
		this.isGPS = isGPS;
		this.isRuler = isRuler;
		this.type = type;
		this.layoutId = layout_id;
		initData();
	}

	private void initData() {
		boundBuilder = LatLngBounds.builder();
		markers = new ArrayList<Marker>();
		selectedMarkerIndex = -1;

		// Replaces any drag listener previously set on the map.
		map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

			@Override
			public void onMarkerDragStart(Marker marker) {
			}

			@Override
			public void onMarkerDragEnd(Marker marker) {
				// For lines and areas, the dragged marker becomes the selected one; POINT mode
				// keeps no selection.
				if (type != EMapMeasurement.POINT) {
					unfocusedMarker(selectedMarkerIndex);
					int id = markers.indexOf(marker);
					if (id >= 0) {
						selectedMarkerIndex = id;
						focusedMarker(selectedMarkerIndex);
					}
				}
				boundBuilder.include(marker.getPosition());
				updateLines();
				updatePanelInfo();
			}

			@Override
			public void onMarkerDrag(Marker marker) {
			}
		});
	}

	public EMapMeasurement getMeasurementType() {
		return type;
	}

	public boolean isGPS() {
		return isGPS;
	}

	public boolean isRuler() {
		return isRuler;
	}

	/**
	 * Each position goes through addMarker with editGeometry false, so points are appended in
	 * order; a null or empty list is ignored.
	 */
	public void addMarkers(List<LatLng> list) {
		if(list != null && list.size() > 0){
			for(LatLng pos: list){
				boundBuilder.include(pos);
				addMarker(pos, false);
			}
		}
	}
	
	public void addMarker(LatLng latlon, boolean editGeometry) {
		boundBuilder.include(latlon);
		// While a marker is selected, a call only clears the selection and adds nothing, though
		// the bounds are still extended; the next call adds the point.
		if (isIndexInRange(selectedMarkerIndex)) {
			cleanSelectedMarker();
			return;
		} else {
			if (type == EMapMeasurement.POINT) {
				// POINT mode keeps a single marker, so any existing ones are removed from the map
				// first.
				if(markers.size() > 0){
					for(Marker m: markers){
						m.remove();
					}
					markers.clear();
				}

				MarkerOptions options = new MarkerOptions().draggable(true).position(latlon).icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble));

				Marker m = map.addMarker(options);

				markers.add(m);
			} else {

				MarkerOptions options = new MarkerOptions().draggable(true).position(latlon).icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble));

				Marker m = map.addMarker(options);

				// a closed geometry being edited gets new points right after the first one
				if (editGeometry && markers.size() > 0 && markers.get(0).getPosition().latitude == markers.get(markers.size() - 1).getPosition().latitude
						&& markers.get(0).getPosition().longitude == markers.get(markers.size() - 1).getPosition().longitude) {
					markers.add(1, m);
				} else
					markers.add(m);
			}
		}
		updateLines();
		updatePanelInfo();
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public int getMarkersCount() {
		return markers.size();
	}

	public ArrayList<LatLng> getPositions() {
		ArrayList<LatLng> list = new ArrayList<LatLng>(markers.size());
		for (Marker marker : markers) {
			list.add(marker.getPosition());
		}
		return list;
	}

	private void updatePanelInfo() {
		if (measurePanel != null) {

			// For AREA, param1 and param2 are area and perimeter; for LINE, path length and the
			// straight first-to-last distance; for POINT, the latitude and longitude of the last
			// marker, or null with no marker.
			switch (getMeasurementType()) {
				case AREA:
					measurePanel.setParam1(getArea());
					measurePanel.setParam2(getPerimeter());
					break;
				case LINE:
					measurePanel.setParam1(getLength());
					measurePanel.setParam2(getDirectLength());
					break;
				case POINT:
					LatLng latlon = getLastPoint();
					if (latlon != null) {
						measurePanel.setParam1((float) latlon.latitude);
						measurePanel.setParam2((float) latlon.longitude);
					} else {
						measurePanel.setParam1(null);
						measurePanel.setParam2(null);
					}
					break;
			}
		}
	}

	private void updateLines() {
		// The old overlays are removed before drawing so only one shape is shown; with fewer than
		// two markers nothing new is drawn.
		if (polyline != null) {
			polyline.remove();
		}
		if (polygon != null) {
			polygon.remove();
		}
		if (markers.size() > 1) {
			switch (type) {
				case LINE:
					PolylineOptions polyline_options = new PolylineOptions().addAll(this.toLatLng()).color(0xFFFF0000).width(3);
					polyline = map.addPolyline(polyline_options);
					break;
				case AREA:
					PolygonOptions polygon_options = new PolygonOptions().addAll(this.toLatLng()).strokeColor(0xFFFF0000).strokeWidth(3);
					
					polygon = map.addPolygon(polygon_options);
					break;
			}
		}
		if (listener != null) {
			listener.onChangePoints(this);
		}
	}

	public void clean() {
		if (polyline != null) {
			polyline.remove();
			polyline = null;
		}
		if (polygon != null) {
			polygon.remove();
			polygon = null;
		}
		for (int i = 0; i < markers.size(); i++) {
			markers.get(i).remove();
		}
		markers.clear();
		updatePanelInfo();
	}

	public int getEditGeometryId() {
		return editGeometry;
	}

	public void setEditGeometryId(int id) {
		editGeometry = id;
	}

	public List<LatLng> toLatLng() {
		List<LatLng> result = new ArrayList<LatLng>();
		for (int i = 0; i < markers.size(); i++) {
			result.add(markers.get(i).getPosition());
		}
		return result;
	}

	public float getPerimeter() {
		return lanviLinHelper.getPerimeter(this.toLatLng());
	}

	public float getArea() {
		return lanviLinHelper.getArea(toLatLng());
	}

	public float getLength() {
		return lanviLinHelper.getLength(toLatLng());
	}

	public LatLng getLastPoint() {
		return (markers.size() > 0) ? (markers.get(markers.size() - 1).getPosition()) : null;
	}

	/**
	 * Returns the straight distance between the first and last markers via gps2m, or 0 with fewer
	 * than two markers.
	 */
	public float getDirectLength() {
		if (markers.size() < 2)
			return 0;

		return lanviLinHelper.gps2m(markers.get(0).getPosition(), markers.get(markers.size() - 1).getPosition());
	}

	public LatLngBounds getBounds() {
		// LatLngBounds.Builder.build throws IllegalStateException when no point has been included;
		// that case returns null.
		try {
		return boundBuilder.build();
		} catch(Exception e) { return null; }
	}

	/**
	 * Returns true to consume clicks on this manager's markers; returning false lets the map
	 * handle markers it doesn't own.
	 */
	public boolean onMarkerClick(Marker marker) {
		int id = markers.indexOf(marker);
		if (id >= 0) {
			if (type != EMapMeasurement.POINT) {
				unfocusedMarker(selectedMarkerIndex);
				selectedMarkerIndex = id;
				focusedMarker(selectedMarkerIndex);
			}
			return true;
		}
		return false;
	}

	private boolean isIndexInRange(int index) {
		// With an empty list, size-1 is -1, so every index is out of range.
		return index >= 0 && index <= markers.size() - 1;
	}

	/**
	 * Wraps around: from the last index or from -1, the next index is 0. On an empty list it
	 * returns 0, which focusedMarker then ignores.
	 */
	private int getNextIndex(int index) {
		int result = 0;
		if (isIndexInRange(index + 1)) {
			result = index + 1;
		}
		return result;
	}

	/**
	 * Wraps the other way: from 0 or from -1 it goes to the last index. On an empty list it
	 * returns -1.
	 */
	private int getPrevIndex(int index) {
		int result = markers.size() - 1;
		if (isIndexInRange(index - 1)) {
			result = index - 1;
		}
		return result;
	}

	private void focusedMarker(int index) {
		if (isIndexInRange(index)) {
			markers.get(index).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.bubble_selected));
		}
	}

	private void unfocusedMarker(int index) {
		if (isIndexInRange(index)) {
			markers.get(index).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.bubble));
		}
	}

	public boolean deleteMarker() {
		if (isIndexInRange(selectedMarkerIndex)) {

			markers.get(selectedMarkerIndex).remove();
			// remove(int) shifts the later markers down, so the same index now points at the
			// following marker.
			markers.remove(selectedMarkerIndex);

			// Example: with three markers, removing index 2 leaves two, so the selection wraps to
			// 0; removing the only marker gives -1.
			if (!isIndexInRange(selectedMarkerIndex)) {
				selectedMarkerIndex = markers.isEmpty() ? -1 : 0;
			}
			focusedMarker(selectedMarkerIndex);
			updateLines();
			updatePanelInfo();
			return true;
		}
		return false;
	}

	public boolean isMarkerSelected() {
		return isIndexInRange(selectedMarkerIndex);
	}

	public void deleteLastMarker() {

		// Any selection is cleared first, so the removed last marker can't stay highlighted by
		// index.
		cleanSelectedMarker();
		int lastIndex = markers.size() - 1;
		if (lastIndex >= 0) {
			markers.get(lastIndex).remove();
			markers.remove(lastIndex);
			updateLines();
			updatePanelInfo();
		}
	}

	public void nextMarker() {
		unfocusedMarker(selectedMarkerIndex);
		selectedMarkerIndex = getNextIndex(selectedMarkerIndex);
		focusedMarker(selectedMarkerIndex);
	}

	public void prevMarker() {
		unfocusedMarker(selectedMarkerIndex);
		selectedMarkerIndex = getPrevIndex(selectedMarkerIndex);
		focusedMarker(selectedMarkerIndex);
	}

	private void cleanSelectedMarker() {
		unfocusedMarker(selectedMarkerIndex);
		selectedMarkerIndex = -1;
	}

	public MapMeasurePanelInfo getPanel() {
		return measurePanel;
	}
}
