/*
 * Draws route passes on a Google Map as RouteMapOverlayItem lines, grouped by pass type and keyed
 * by pass index, and styles each line by whether its pass is current, requested or inactive.
 * Passes arrive through the listener methods addRouteMap and updateRouteMap or through the bulk
 * update methods, and each item is attached to the map when it is created. setCurrentPass and
 * setCurrentPassInternal restyle the old and new current passes and move marker visibility,
 * keeping currentPassType, currentPassIndex, requestedPassIndex and prevPass in step. A
 * camera-move listener flips markersVisibleForAllPasses at zoom 17.5 and reapplies marker
 * visibility across the stored passes.
 */
package com.lanvilin.gps_guidance.maps.model;

import android.content.Context;
import android.util.SparseArray;

import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder;
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.ui.IconGenerator;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.lanviLinSettings;

import java.util.HashMap;
import java.util.TreeMap;

public class RouteMapOverlay implements RouteMapBuilderListener {

	//When the map zoom level is more of or equal to {@code ZOOM_TO_SHOW_ALL_PASSES} - display markers for all passes
	private static final float ZOOM_TO_SHOW_ALL_PASSES = 17.5f;
	public static final double START_SEGMENT_FRACTION = 0.01;
	/**
	 * Derived so that the two fractions sum to one: 1 - 0.01 = 0.99.
	 */
	public static final double END_SEGMENT_FRACTION = 1-START_SEGMENT_FRACTION;
	public static final double MAX_DISTANCE_BETWEEN_PASS_MARKER = 2.5;
	private final int passColor;
	private final int passColorCurrent;
	private final int passColorInactive;
	private final int passColorUTurn;
	private final int passColorSingleLine;
	private final int passWidth;
	private final int passWidthCurrent;
	private final boolean hasMarkers;
	private final Double implementWidth;
	private final GoogleMap gMap;
	/**
	 * One SparseArray per pass type, keyed by pass index. A type's array is created when its first
	 * pass is added.
	 */
	private final HashMap<PassType, SparseArray<RouteMapOverlayItem>> passes =
			new HashMap<>();
	private final IconGenerator iconGenerator;

	private boolean hasSingleNavigationLines = false;
	private boolean markersVisibleForAllPasses;

	private RouteMapOverlayItem prevPass;
	/**
	 * Integer.MIN_VALUE means no pass, so lookups with it find nothing unless a pass actually has
	 * that index.
	 */
	private int requestedPassIndex = Integer.MIN_VALUE;
	private int currentPassIndex = Integer.MIN_VALUE;
	PassType currentPassType = PassType.INNER;

	private final Context context;

	public RouteMapOverlay(Context context, GoogleMap map,
						   int passColor, int passColorCurrent,
						   int passColorInactive, int passColorUTurn, int passColorSingleLine,
						   int passWidth, int passWidthCurrent,
						   boolean hasMarkers, double implementWidth) {

		this.context = context;
		this.gMap = map;
		this.passColor = passColor;
		this.passColorCurrent = passColorCurrent;
		this.passColorInactive = passColorInactive;
		this.passColorUTurn = passColorUTurn;
		this.passColorSingleLine = passColorSingleLine;
		this.passWidth = passWidth;
		this.passWidthCurrent = passWidthCurrent;
		this.hasMarkers = hasMarkers;
		this.implementWidth = implementWidth;
		// GoogleMap keeps a single camera-move listener, so this replaces any earlier one. The
		// direct call sets the zoom flag for the starting zoom while no passes are stored yet.
		gMap.setOnCameraMoveListener(() -> onCameraZoomChanged(gMap.getCameraPosition().zoom));
		onCameraZoomChanged(gMap.getCameraPosition().zoom);
		iconGenerator = new IconGenerator(context);
		iconGenerator.setTextAppearance(context, R.style.PassMarkerText);
	}

	@Override
	public void addRouteMap(PassType passType, RouteMapEntity pass) {

		/*
		  Single navigation lines are not displayed
		 */
		if (passType == PassType.SINGLE_NAVIGATION) {
			return;
		}
		
		// The item may carry markers only if markers are enabled and the pass type is neither
		// ADDITIONAL nor U_TURN.
		RouteMapOverlayItem item = new RouteMapOverlayItem(context, pass, passColor, passColorCurrent,
				passColorInactive, passColorUTurn, passColorSingleLine, passWidth, passWidthCurrent,
				hasMarkers && passType != PassType.ADDITIONAL && passType != PassType.U_TURN,
				iconGenerator, implementWidth);
		item.add(gMap);
		
		// A pass is active when its type matches the current type, or when it is ADDITIONAL while
		// the current type is HEADLAND.
		boolean isActive = passType == currentPassType ||
				(currentPassType == PassType.HEADLAND && passType == PassType.ADDITIONAL);

		// Active INNER or HEADLAND passes keep DEFAULT. Every inactive pass gets an INACTIVE
		// variant that matches its type.
		PassStyle passStyle = PassStyle.DEFAULT;
		if (isActive) {
			if (passType == PassType.ADDITIONAL) {
				passStyle = PassStyle.ADDITIONAL;
			} else if (passType == PassType.U_TURN) {
				passStyle = PassStyle.U_TURN;
			} else if (passType == PassType.U_TURN_MANUAL) {
				passStyle = PassStyle.U_TURN_MANUAL;
			}
		} else {
			if (passType == PassType.ADDITIONAL) {
				passStyle = PassStyle.INACTIVE_ADDITIONAL;
			} else if (passType == PassType.U_TURN) {
				passStyle = PassStyle.INACTIVE_U_TURN;
			} else if (passType == PassType.U_TURN_MANUAL) {
				passStyle = PassStyle.INACTIVE_U_TURN_MANUAL;
			} else {
				passStyle = PassStyle.INACTIVE;
			}
		}

		if (passType == PassType.SINGLE_NAVIGATION) {
			passStyle = PassStyle.SINGLE_LINE;
		}

		item.setPassStyle(passStyle);
		// Markers show only when zoomed in, and only for an active pass or an INNER pass while a
		// U_TURN is current. ADDITIONAL and U_TURN passes never show markers here.
		boolean areMarkersVisible = markersVisibleForAllPasses &&
				(isActive || (currentPassType == PassType.U_TURN
						&& passType == PassType.INNER)) &&
				passType != PassType.ADDITIONAL && passType != PassType.U_TURN;

		item.setMarkersVisible(areMarkersVisible);
		if (!passes.containsKey(passType) || passes.get(passType) == null) {
			passes.put(passType, new SparseArray<>());
		}
		passes.get(passType).put(pass.getPassIndex(), item);

		updateIfHasSingleNavigationLines();
	}

	private void updateIfHasSingleNavigationLines() {
		// The flag can only be switched on here. It never falls back to false.
		hasSingleNavigationLines |= passes.containsKey(PassType.SINGLE_NAVIGATION) &&
				passes.get(PassType.SINGLE_NAVIGATION) != null &&
				passes.get(PassType.SINGLE_NAVIGATION).size() > 0;
	}
	
	@Override
	public void updateRouteMap(PassType passType, int indexInPassesList, RouteMapEntity pass) {
		// Types without a stored array are ignored. An unknown pass index is added as a new item,
		// and a known one is refreshed through updatePass.
		if (!passes.containsKey(passType) || passes.get(passType) == null) {
			return;
		}
		
		SparseArray<RouteMapOverlayItem> passesByType = passes.get(passType);
		if (passesByType == null) {
			return;
		}

		if (passesByType.indexOfKey(pass.getPassIndex()) < 0) {
			addRouteMap(passType, pass);
		} else {
			RouteMapOverlayItem overlayItem = passesByType.get(pass.getPassIndex());
			overlayItem.updatePass();
		}
	}

	@Override
	public void clearCurrentPass() {
		RouteMapOverlayItem currentPassOverlayItem;
		// prevPass, the last pass styled as current or requested, takes precedence over looking up
		// the current index. Only the index is reset, and the current type stays.
		if (prevPass != null) {
			currentPassOverlayItem = prevPass;
		} else if (passes.get(currentPassType) != null &&
				passes.get(currentPassType).get(currentPassIndex) != null) {
			currentPassOverlayItem = passes.get(currentPassType).get(currentPassIndex);
		} else {
			return;
		}
		currentPassOverlayItem.setPassStyle(PassStyle.DEFAULT);
		currentPassIndex = Integer.MIN_VALUE;
	}

	@Override
	public void setCurrentPass(PassType passType, int indexInList, int passIndex) {
		if (!passes.containsKey(passType) || passes.get(passType) == null) {
			return;
		}

		SparseArray<RouteMapOverlayItem> passesByType = passes.get(passType);

		// With autosteer on and a non-U_TURN pass, the previously requested pass goes back to
		// DEFAULT and loses its markers unless zoomed in. The new pass is then styled REQUESTED,
		// but when single navigation lines were seen it is styled CURRENT straight away.
		boolean hasAutoSteerEnabled = lanviLinSettings.isAutosteerEnabled();

		// apply requested if autosteer enabled, except for U_TURN
		if (hasAutoSteerEnabled && passType != PassType.U_TURN) {
			// if new request or type changed
			if (requestedPassIndex != currentPassIndex || currentPassType != passType) {
				// prev requested to default
				RouteMapOverlayItem passByType = passesByType.get(requestedPassIndex);
				if (passByType != null) {
					passByType.setPassStyle(PassStyle.DEFAULT);
					if (hasMarkers && !markersVisibleForAllPasses) {
						passByType.setMarkersVisible(false);
					}
				}
			}
			setCurrentPassInternal(passType, passIndex, !hasSingleNavigationLines);
			requestedPassIndex = passIndex;
		}

		// if not the same pass or type
		if (currentPassIndex != passIndex || currentPassType != passType) {
			setCurrentPassInternal(passType, passIndex, false);
		}
	}

	private void setCurrentPassInternal(PassType passType, int passIndex, boolean isRequested) {
		if (passes.get(passType) == null) {
			return;
		}

		RouteMapOverlayItem pass, prevCurrentPass = null;

		if (passes.get(currentPassType) != null
				&& passes.get(currentPassType).get(currentPassIndex) != null) {
			// The old current pass is reset only when its index differs. A change of type alone
			// does not trigger this.
			if (currentPassIndex != passIndex) {
				prevCurrentPass = passes.get(currentPassType).get(currentPassIndex);
				prevCurrentPass.setPassStyle(PassStyle.DEFAULT);
				// For implements wider than 2.5, the old current pass keeps its markers and the
				// markers of the last styled pass are hidden.
				if (hasMarkers && !markersVisibleForAllPasses && implementWidth > 2.5) {
					prevCurrentPass.setMarkersVisible(true);
					if (prevPass != null) {
						prevPass.setMarkersVisible(false);
					}
				}
			}
		}

		// For implements narrower than 2.5, the last styled pass loses its marker. The new pass
		// gets fresh markers through addMarkers below.
		if (implementWidth < 2.5) {
			if (prevPass != null) {
				prevPass.removeMarker();
			}
		}

		pass = null;
		if (passes.get(passType) != null) {
			pass = passes.get(passType).get(passIndex);
		}

		if (pass != null) {
			PassStyle passStyle = PassStyle.CURRENT;
			if (isRequested) {
				passStyle = PassStyle.REQUESTED;
			} else if (passType == PassType.U_TURN) {
				passStyle = PassStyle.CURRENT_U_TURN;
			}
			pass.setPassStyle(passStyle);

			if (hasMarkers && !markersVisibleForAllPasses &&
					passType != PassType.ADDITIONAL && implementWidth > 2.5) {
				pass.setMarkersVisible(true);
			} else {
				if (implementWidth < 2.5) {
					pass.addMarkers(gMap, passIndex);
				}
				pass.setMarkersVisible(true);
			}
			prevPass = pass;
		}

		// A requested pass does not become current. When the type changes, markers are hidden for
		// the old type and shown for the new one only if zoomed in, markers are enabled, the type
		// is not ADDITIONAL and the implement is wider than 2.5.
		if (!isRequested && pass != null) {
			currentPassIndex = passIndex;
			if (currentPassType != passType) {
				updateMarkersVisibility(currentPassType, false);
				updateMarkersVisibility(passType,
						hasMarkers && markersVisibleForAllPasses
						&& passType != PassType.ADDITIONAL && implementWidth > 2.5);
			}
			currentPassType = passType;
		}
	}

	private void updateMarkersVisibility(PassType type, boolean visible) {
		SparseArray<RouteMapOverlayItem> passesByType = passes.get(type);
		if (passesByType == null) {
			return;
		}

		for (int i = 0; i < passesByType.size(); i++) {
			int keyAt = passesByType.keyAt(i);
			RouteMapOverlayItem pass = passesByType.get(keyAt);
			pass.setMarkersVisible(visible);
		}
	}

	public void setPassConfirmed(PassType passType, int indexInPassesList) {
		// Makes the pass current with the CURRENT style directly, skipping the autosteer and
		// requested-pass logic.
		setCurrentPassInternal(passType, indexInPassesList, false);
	}

	public void update(AbstractRouteMapBuilder routeMapBuilder) {
		// Missing INNER passes are added only if an INNER array already exists. The builder's
		// current index then becomes the current pass.
		for (int i = 0; i < routeMapBuilder.getRouteMap().size(); i++) {
			RouteMapEntity pass = routeMapBuilder.getRouteMap().get(i);
			if (passes.get(PassType.INNER) != null
					&& passes.get(PassType.INNER).indexOfKey(pass.getPassIndex()) < 0) {
				addRouteMap(PassType.INNER, pass);
			}
		}
		setCurrentPass(PassType.INNER, -1, routeMapBuilder.getCurrentPassIndex());
	}

	public void setCurrentPassType(PassType passType) {
		this.currentPassType = passType;
	}

	public void update(HashMap<PassType, TreeMap<Integer, RouteMapEntity>> passes, PassType currentPassType) {
		this.currentPassType = currentPassType;
		// A null map removes every drawn pass. SINGLE_NAVIGATION entries only set the flag, and
		// every other type is merged through updateByType.
		if (passes == null) {
			remove();
			return;
		}

		if (implementWidth < 2.5 ){
			if (prevPass != null){
				prevPass.removeMarker();
			}
		}

		for (PassType key : PassType.getEntries()) {
			if (!passes.containsKey(key)) {
				continue;
			}
			if (key == PassType.SINGLE_NAVIGATION) {
				hasSingleNavigationLines = true;
				continue;
			}
			updateByType(key, passes);
		}
	}
	
	private void updateByType(PassType passTypeKey,
			HashMap<PassType, TreeMap<Integer, RouteMapEntity>> passes) {
		TreeMap<Integer, RouteMapEntity> passesByType = passes.get(passTypeKey);
		// A missing or empty map for this type removes every drawn pass of that type.
		if (passesByType == null || passesByType.isEmpty() || passesByType.firstEntry() == null
				|| passesByType.lastEntry() == null) {
			removeByType(passTypeKey);
			return;
		}
		
		int from = passesByType.firstEntry().getKey();
		int to = passesByType.lastEntry().getKey();
		
		// Every key from the first to the last is visited and gaps are skipped. Only indices not
		// yet drawn are added, and existing items are not refreshed here.
		for (int i = from; i <= to; ++i) {
			RouteMapEntity pass = passesByType.get(i);
			if (pass == null) {
				continue;
			}
			
			if (this.passes.get(passTypeKey) == null || this.passes.get(passTypeKey).indexOfKey(i) < 0) {
				addRouteMap(passTypeKey, pass);
			}
		}
	}

	public void remove() {
		// Items are detached and their arrays emptied, but the type keys stay in passes.
		for (PassType key : passes.keySet()) {
			removeByType(key);
		}
	}

	public void removeByType(PassType key) {
		SparseArray<RouteMapOverlayItem> passesByType = passes.get(key);

		if (passesByType == null) {
			return;
		}
		for (int i = 0; i < passesByType.size(); i++) {
			RouteMapOverlayItem pass = passesByType.valueAt(i);
			pass.remove();
		}
		passesByType.clear();
	}

	private void onCameraZoomChanged(float zoom) {
		// Acts only when zoom crosses 17.5. At zoom 18, every pass of the current type shows
		// markers. Back at zoom 17, only the current index keeps them. Passes of other types
		// always have markers hidden.
		boolean visible = zoom >= ZOOM_TO_SHOW_ALL_PASSES;
		if (markersVisibleForAllPasses != visible) {
			for (PassType typeKey : passes.keySet()) {
				SparseArray<RouteMapOverlayItem> passByType = passes.get(typeKey);
				if (passByType == null) {
					continue;
				}

				for (int i = 0; i < passByType.size(); i++) {
					int keyAt = passByType.keyAt(i);
					RouteMapOverlayItem pass = passByType.get(keyAt);
					pass.setMarkersVisible(
							(currentPassType == typeKey) && (visible || keyAt == currentPassIndex));
				}
			}
			markersVisibleForAllPasses = visible;
		}
	}
}
