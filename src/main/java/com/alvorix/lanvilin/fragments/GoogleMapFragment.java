/*
 * Shows a Google map with a location-follow button, a GPS status button and optional
 * point-of-interest overlays drawn from the database. The map view from the base class is placed
 * beneath this fragment's own overlay layout, and onViewCreated wires the buttons and observes an
 * activity-scoped GpsStatusViewModel. The map listeners are attached one second after onMapReady
 * and again after each onResume, and the stored 2D/3D choice is applied as camera tilt at the same
 * point. The fields locationLocked and the inherited lastShownLocation decide whether location
 * updates move the camera. A layers menu opens a popup in landscape or a bottom sheet in portrait,
 * and their callbacks change the map type, the POI overlays and the tilt.
 */
package com.alvorix.lanvilin.fragments;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsStatusDialogFragment;
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel;
import com.lanvilin.subscription.ui.OpenSubscriptionActivity;
import com.lanvilin.ui.extensions.ContextExtKt;
import com.lanvilin.ui.extensions.FragmentExtKt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase;
import com.alvorix.lanvilin.core.BaseActivity;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.enums.MapTileExtraType;
import com.alvorix.lanvilin.filters.map_settings_screen.MapAdvancedSettingsBottomSheetDialog;
import com.alvorix.lanvilin.filters.map_settings_screen.MapAdvancedSettingsPopup;
import com.alvorix.lanvilin.helper.SnackbarHelper;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.location.provider_check.CheckBtOn;
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnection;
import com.alvorix.lanvilin.location.provider_check.CheckGpsOn;
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.status_check.StatusCheck;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.utils.ActivityUtils;
import com.alvorix.lanvilin.utils.AnimUtilsKt;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.viewcomp.MapHelperLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The camera-idle, map-click and marker-click listeners are registered on the map in
 * setMapClickListener. Their bodies and the marker-drag bodies are empty in this class.
 */
public class GoogleMapFragment extends BaseGoogleMapFragment implements
        MapHelperLayout.OnSwipeListener,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener,
        MapTileFilterListener,
        GoogleMap.OnMarkerDragListener, OpenSubscriptionActivity {

	/**
	 * The key under which setMapType stores the chosen map type in the default shared preferences.
	 */
	public static final String PREF_MAP_TYPE = "map_type";
	/**
	 * The Bundle key for locationLocked. onSaveInstanceState writes it and onViewCreated reads it
	 * back.
	 */
	private static final String SAVED_STATE_LOCATION_LOCKED = "location_locked";
	/**
	 * The minimum gap in milliseconds between two accepted clicks on the layers menu item.
	 */
	private static final long CLICK_INTERVAL = 600;
	/**
	 * The delay in milliseconds before setMapClickListener attaches the listeners and notifies
	 * onMapReadyListener.
	 */
	public static final long MAP_CALLBACK_DELAY = 1000;

	/**
	 * addPois creates these three lists on first use and refills them on each call. removeMarkers
	 * takes their shapes off the map but leaves the lists filled.
	 */
	protected List<Marker> markers;
	protected List<Circle> markerCircleList;
	protected List<MultiPolygonOverlay> poiPolygonOverlay;

	protected RelativeLayout overlayContent;
	/**
	 * Only centerOnSelection reads this field. It does nothing while the field is null.
	 */
	protected LatLngBounds selectionBounds;
	protected boolean staticMode;
	/**
	 * While true, each shown-location change animates the camera to the new position. A swipe or a
	 * FAB press without a ready location service clears it.
	 */
	protected boolean locationLocked;
	protected Location currentLocation;
	protected MapHelperLayout mapHelper;
	protected FloatingActionButton fabLocation;
	protected ViewStub headerStub;
	protected View headerView;
	protected ViewStub footerStub;
	protected View footerView;

	/**
	 * The top margin applied to both map controls by setControlMarginTop. setToolbarOverlayed
	 * skips reapplying it while it is 0.
	 */
	private int controlMarginTop = 0;

	/**
	 * This flag is read only in onCreateOptionsMenu, so a change takes effect the next time the
	 * menu is built.
	 */
	private boolean hideMenuLayers;
	private MenuItem menuLayers;
	private long lastClickTime;
	private OnMapReadyListener onMapReadyListener;
	/**
	 * Selects a camera tilt of 90 when true and 0 when false. It is loaded from the "map_2d_3d"
	 * preference and changed by onPerspectiveChange.
	 */
	private boolean is3D;
    protected TextView btnGpsStatusProviderText;

    protected View btnGpsStatus;
    protected ViewAnimator btnGpsStatusIconAnimator;
    protected TextView btnGpsStatusText;
    private GpsStatusViewModel gpsStatusViewModel;
    protected View subscriptionViewFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, and menuLayers stays null.
        setHasOptionsMenu(true);

        // Getting value of 3d/2d setting
        is3D = PreferenceManager
                .getDefaultSharedPreferences(requireContext())
                .getBoolean("map_2d_3d", false);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.google_map_fragment, container, false);
		// Index 0 makes the base map view the first child, so the controls in the inflated layout
		// draw on top of it.
		view.addView(super.onCreateView(inflater, container, savedInstanceState), 0);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-registers the map listeners when returning to the fragment, but only once the map
		// object exists. Otherwise onMapReady does it later.
		if (getMap() != null) {
			setMapClickListener(getMap());
		}

        // gpsStatusViewModel is assigned in onViewCreated, which runs before onResume.
        gpsStatusViewModel.reconnectLocationListener(requireActivity(), this);
        gpsStatusViewModel.updateProviderName();
        gpsStatusViewModel.updateShortProviderName();
	}

	/**
	 * Removes the previous overlays, queries the POIs for the current filter, and then adds one
	 * marker per POI that has a point. A circle is added when the radius is nonzero, and a polygon
	 * overlay when the POI has a geometry. A POI without a point is skipped entirely, even if it
	 * has a geometry.
	 */
	protected void addPois(final GoogleMap googleMap) {
		if (googleMap == null) {
			return;
		}
		removeMarkers();
		List<PointOfInterest> pois = DBHelper.POI_DB_HELPER.getPoiByFilter(getActivity());
		if (markers == null) {
			markers = new ArrayList<>();
		}
		if (markerCircleList == null) {
			markerCircleList = new ArrayList<>();
		}
		if (poiPolygonOverlay == null) {
			poiPolygonOverlay = new ArrayList<>();
		}
		markers.clear();
		markerCircleList.clear();
		poiPolygonOverlay.clear();
		for (PointOfInterest pointOfInterest : pois) {
			if (pointOfInterest.getPoint() != null) {
				// The coordinate's y is used as latitude and x as longitude, because LatLng takes
				// latitude first.
				LatLng currentLocation = new LatLng(pointOfInterest.getPoint().getCoordinate().y, pointOfInterest.getPoint().getCoordinate().x);
				markers.add(googleMap.addMarker(new MarkerOptions().position(currentLocation)
						.icon(PointOfInterest.getPinByEntityType(getActivity(), pointOfInterest.getEntityTypeId()))
						.draggable(false)
						.title(pointOfInterest.getName())));
				// A radius of 0 means no circle is drawn. Circle radii are in metres.
				if (pointOfInterest.getRadius() != 0) {
					CircleOptions circleOptions = new CircleOptions().center(currentLocation)
							.radius(pointOfInterest.getRadius())
							.strokeColor(getResources().getColor(R.color.drawing_field_stroke))
							.strokeWidth(2.5f)
							.fillColor(getResources().getColor(R.color.edit_text_color));
					markerCircleList.add(googleMap.addCircle(circleOptions));
				}
				if (pointOfInterest.getGeometry() != null) {
					// A z-index of 10 draws the POI polygons above map shapes left at the default
					// z-index.
					MultiPolygonOverlay poiGeometry = new MultiPolygonOverlay(MapOptionsFactory.newDrawingFieldPolygonOptions(getActivity()).zIndex(10.0f), pointOfInterest.getGeometry());
					poiPolygonOverlay.add(poiGeometry);
					poiGeometry.add(googleMap);
				}
			}
		}
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so every fragment of that activity gets the
        // same instance.
        gpsStatusViewModel = new ViewModelProvider(requireActivity()).get(GpsStatusViewModel.class);
        mapHelper = view.findViewById(R.id.map_helper_layout);
        mapHelper.setOnSwipeListener(this);
        headerStub = view.findViewById(R.id.header);
        footerStub = view.findViewById(R.id.footer);
        subscriptionViewFragment = view.findViewById(R.id.cl_subscription);

        // headerView and footerView stay null until a ViewStub is inflated. The listener tells the
        // two stubs apart by identity.
        ViewStub.OnInflateListener inflateListener = (stub, inflated) -> {
            if (stub == headerStub)
                headerView = inflated;
            else if (stub == footerStub)
                footerView = inflated;
        };
        headerStub.setOnInflateListener(inflateListener);
        footerStub.setOnInflateListener(inflateListener);

        overlayContent = view.findViewById(R.id.overlay_content);
        fabLocation = view.findViewById(R.id.fab_location);
        fabLocation.setOnClickListener(v -> {
            // Without location permission the click does nothing. With a ready service it locks.
            // Otherwise it unlocks and waits for a reportable provider problem.
            if (((BaseActivity) getActivity()).isLocationPermissionGranted()) {
                if (LocationService.isReady()) {
                    setLocationLocked(true);
                } else {
                    setLocationLocked(false);

                    // Maps each status check class to the status codes worth reporting. For
                    // example, CheckDeviceConnection reports both IN_PROGRESS and ERROR, while
                    // CheckWaitForFix reports only IN_PROGRESS.
                    HashMap<Class<? extends StatusCheck>, List<StatusCode>> eventsToShow = new HashMap<>();
                    eventsToShow.put(CheckGpsOn.class, Collections.singletonList(StatusCode.ERROR));
                    eventsToShow.put(CheckBtOn.class, Collections.singletonList(StatusCode.ERROR));
                    eventsToShow.put(CheckDeviceConnection.class, Arrays.asList(StatusCode.IN_PROGRESS, StatusCode.ERROR));
                    eventsToShow.put(CheckWaitForFix.class, Collections.singletonList(StatusCode.IN_PROGRESS));

                    // take(1) shows a snackbar for only the first matching event that has a
                    // non-null description. bindToLifecycle ends the subscription with the
                    // fragment's lifecycle. The events are moved to the main thread because the
                    // snackbar touches views, and stream errors are logged.
                    LocationService
                            .getProviderStatusCheckManager()
                            .getStatusChangedEventObserver()
                            .filter(statusChangedEvent -> eventsToShow.containsKey(statusChangedEvent.check.getClass())
                                    && eventsToShow.get(statusChangedEvent.check.getClass()).contains(statusChangedEvent.statusCode))
                            .filter(statusChangedEvent -> statusChangedEvent.statusDescription != null)
                            .filter(statusChangedEvent -> statusChangedEvent.statusDescription.getDescription(getActivity()) != null)
                            .take(1)
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    statusChangedEvent -> SnackbarHelper.makeGpsStatusSnackbar(getActivity(), statusChangedEvent).show(),
                                    CrashlyticsUtils::logThrowable
                            );
                }
            }
        });

        // Restoring through the setter also re-tints the FAB, and it moves the camera if a
        // location has already been shown.
        if (savedInstanceState != null)
            setLocationLocked(locationLocked = savedInstanceState.getBoolean(SAVED_STATE_LOCATION_LOCKED));

        btnGpsStatus = view.findViewById(R.id.btn_gps_status);
        btnGpsStatus.setOnClickListener(v -> new GpsStatusDialogFragment()
                .show(getActivity().getSupportFragmentManager(), null));
        btnGpsStatusIconAnimator = view.findViewById(R.id.btn_gps_status_icon);
        btnGpsStatusText = view.findViewById(R.id.btn_gps_status_text);
        btnGpsStatusProviderText = view.findViewById(R.id.btn_gps_provider_text);

        // The fix-quality level is drawn on the animator child at the READY ordinal. This relies
        // on the animator's children being ordered like the StatusCode constants.
        gpsStatusViewModel.getFixQualityLiveData().observe(getViewLifecycleOwner(),
                fixQuality -> ((ImageView) btnGpsStatusIconAnimator
                        .getChildAt(StatusCode.READY.ordinal()))
                        .setImageLevel(Utils.getFixQualityLevel(fixQuality)));

        // statusIcon is the index of the child to show. IN_PROGRESS greys both texts, and any
        // other status uses the dark colours.
        gpsStatusViewModel.getStatusIcon().observe(getViewLifecycleOwner(), statusIcon -> {
            btnGpsStatusIconAnimator.setDisplayedChild(statusIcon);
            if (statusIcon == StatusCode.IN_PROGRESS.ordinal()) {
                btnGpsStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorSelriVelInactive));
                btnGpsStatusProviderText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorSelriVelInactive));
            } else {
                btnGpsStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
                btnGpsStatusProviderText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_52));
            }
        });

        gpsStatusViewModel.getStatusDetail()
                .observe(getViewLifecycleOwner(), statusDetail -> btnGpsStatusText.setText(statusDetail));

        // A null provider name hides the provider line instead of showing empty text.
        gpsStatusViewModel.getProviderName().observe(getViewLifecycleOwner(), providerName -> {
            if (providerName != null) {
                btnGpsStatusProviderText.setText(providerName);
                btnGpsStatusProviderText.setVisibility(View.VISIBLE);
            } else
                btnGpsStatusProviderText.setVisibility(View.GONE);
        });
    }



	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(SAVED_STATE_LOCATION_LOCKED, locationLocked);
	}

	@Override
	public void onSwipe(MotionEvent e1, MotionEvent e2) {
		// A user pan ends follow mode, so the next location update does not pull the camera back.
		setLocationLocked(false);
	}

	public boolean isLocationLocked() {
		return locationLocked;
	}

	public void setLocationLocked(boolean locationLocked) {
		this.locationLocked = locationLocked;
		if (fabLocation != null) {
			// A color of 0 is a transparent filter, which leaves the icon untinted.
			fabLocation.setColorFilter(locationLocked ? getResources().getColor(R.color.map_controls_locked) : 0);
		}
		// The zoom is three quarters of the map's maximum. For example, a maximum of 21 gives
		// 15.75.
		if (locationLocked && lastShownLocation != null) {
			getMapAsync(googleMap -> {
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Utils.toLatLng(lastShownLocation), googleMap.getMaxZoomLevel() * 0.75f));
			});
		}
	}

	@Override
	public void onCameraIdle() {

	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false lets the map apply its default marker-click behaviour.
		return false;
	}

	@Override
	public void onShownLocationChanged(Location location) {
		// center on current location
		if (locationLocked && isMapReady()) {
			getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(Utils.toLatLng(location), getMap().getMaxZoomLevel() * 0.75f));
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_map_layers, menu);
		menuLayers = menu.findItem(R.id.menu_layers);
		menuLayers.setVisible(!hideMenuLayers);
		ActivityUtils.translateMenu(menu);
	}

	public void hideMenuLayers(boolean hide) {
		hideMenuLayers = hide;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		long currentTime = System.currentTimeMillis();
		// Clicks closer together than CLICK_INTERVAL fall through to super. For example, accepted
		// clicks at 1000 ms and 1400 ms are 400 ms apart, so the second is dropped. lastClickTime
		// changes only when the layers item is handled.
		if (currentTime - lastClickTime > CLICK_INTERVAL) {
			switch (item.getItemId()) {
				case R.id.menu_layers:
					if (ContextExtKt.isLandscape(requireContext())) {
						// The popup is anchored to the menu item's view and shifted up by the
						// action bar height.
						MapAdvancedSettingsPopup mapTileFilter = new MapAdvancedSettingsPopup(getActivity().findViewById(R.id.menu_layers), getActivity());
						mapTileFilter.setMapTileFilterListener(this);
						mapTileFilter.showDropDown(0, -(int) (getActivity().getResources().getDimension(R.dimen.actionbar_height)));
					} else {
                        MapAdvancedSettingsBottomSheetDialog mapAdvancedSettingsBottomSheetDialog = new MapAdvancedSettingsBottomSheetDialog();
                        // The tag passed here keeps a second bottom sheet from stacking on one
                        // already shown.
                        FragmentExtKt.showIfNotPresent(mapAdvancedSettingsBottomSheetDialog, getChildFragmentManager(),
                                "MapAdvancedSettingsBottomSheetDialog");
						mapAdvancedSettingsBottomSheetDialog.setMapTileFilterListener(this);
					}
					lastClickTime = currentTime;
					return super.onOptionsItemSelected(item);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	public void setMapType(int mapType) {
		// Before the map is ready, the call neither changes the map nor saves the preference.
		if (isMapReady()) {
			getMap().setMapType(mapType);
			PreferenceManager.getDefaultSharedPreferences(getActivity())
					.edit()
					.putInt(PREF_MAP_TYPE, mapType)
					.apply();
		}
	}

	public void isShowGpsStatusButton(boolean isNeedShow){
		if(btnGpsStatus == null){
			return;
		}
		btnGpsStatus.setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
	}
	public void setStaticModeEnabled(boolean enabled) {
		// The staticMode flag and the unlock apply only while the fragment is resumed. The gesture
		// toggles are always queued until the map is ready.
		if (isResumed()) {
			staticMode = enabled;
			if (enabled) {
				setLocationLocked(false);
			}
		}
		getMapAsync(googleMap -> {
			UiSettings uiSettings = googleMap.getUiSettings();
			uiSettings.setScrollGesturesEnabled(!enabled);
			uiSettings.setZoomGesturesEnabled(!enabled);
		});
	}

	public void setMapPadding(int top, int bottom) {
		// A request made while paused or before the map is ready is dropped, not deferred.
		if (isResumed() && isMapReady()) {
			getMap().setPadding(0, top, 0, bottom);
		}
	}

	public void centerOnSelection(boolean animate) {
		if (isResumed() && isMapReady() && selectionBounds != null) {
			// The dp16_24 dimension, in pixels, is kept as a margin around the selection bounds
			// when fitting the camera.
			int selectionPadding = getResources().getDimensionPixelSize(R.dimen.dp16_24);
			if (animate) {
				getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(selectionBounds, selectionPadding));
			} else {
				getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(selectionBounds, selectionPadding));
			}
		}
	}

	public void setMapControlsVisible(final boolean visible) {
		if (fabLocation != null) {
			if (visible) {
				fabLocation.show();
			} else {
				fabLocation.hide();
			}
		}
        if (btnGpsStatus != null) {
            if (visible) {
                AnimUtilsKt.animBtnRoundIn(btnGpsStatus);
            } else {

                AnimUtilsKt.animBtnRoundOut(btnGpsStatus);
            }
        }
	}

	public void setMapControlsPaddingTop(int top) {
		controlMarginTop = top;
		setControlMarginTop();
	}

	public void setControlMarginTop() {
		// This method also touches btnGpsStatus. It relies on both views having been found
		// together in onViewCreated.
		if (fabLocation != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fabLocation.getLayoutParams();
            RelativeLayout.LayoutParams paramsStatus = (RelativeLayout.LayoutParams) btnGpsStatus.getLayoutParams();
			params.topMargin = controlMarginTop;
            paramsStatus.topMargin = controlMarginTop;
			fabLocation.setLayoutParams(params);
            btnGpsStatus.setLayoutParams(paramsStatus);
			fabLocation.refreshDrawableState();
		}
	}

	public void setToolbarOverlayed(boolean overlayed) {
		// The top padding equals the action bar height when overlaid and 0 otherwise. The map
		// receives the same value at both top and bottom.
		int padding = overlayed ? BaseActivity.getActionBarHeight(getActivity()) : 0;
		overlayContent.setPadding(0, padding, 0, 0);
		getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap gMap) {
				gMap.setPadding(0, padding, 0, padding);
				if (controlMarginTop != 0) {
					setControlMarginTop();
					// Sends a click at 0,0 through onMapClick. That method is empty in this class,
					// so only an overriding implementation reacts.
					onMapClick(new LatLng(0, 0));
				}
			}
		});
	}

	public void onBottomSheetSlide(float slideOffset) {

	}

	@Override
	protected void onMapReady(GoogleMap googleMap) {
		super.onMapReady(googleMap);
		setMapClickListener(googleMap);
	}

	private void setMapClickListener(final GoogleMap googleMap) {
		// A Handler with no looper argument posts to the current thread's looper. The listeners
		// and onMapReadyListener are notified once per call, so they run after onMapReady and
		// again after each resume that finds a map.
		Handler handler = new Handler();
		handler.postDelayed(() -> {
			googleMap.setOnCameraIdleListener(this);
			googleMap.setOnMapClickListener(this);
			googleMap.setOnMarkerClickListener(this);
			if (onMapReadyListener != null) {
				onMapReadyListener.onMapReady(googleMap);
			}
		}, MAP_CALLBACK_DELAY);
		// The tilt is applied at once, without the one-second delay that the listeners wait for.
		Utils.animateCameraTilt(googleMap, is3D ? 90f : 0f);
	}

	@Override
	public void onTileTypeChange(int mapType) {
		setMapType(mapType);
	}

	@Override
	public void onExtraTileChange(MapTileExtraType mapTileExtraType, boolean isShow) {
		// Only the POI extra is handled here. Every extra type is also forwarded to the activity
		// if the activity implements MapTileFilterListener.
		if (mapTileExtraType.equals(MapTileExtraType.POI)) {
			if (isShow) {
				getMapAsync(this::addPois);
			} else {
				removeMarkers();
			}
		}
		if (getActivity() instanceof MapTileFilterListener) {
			((MapTileFilterListener) getActivity()).onExtraTileChange(mapTileExtraType, isShow);
		}
	}

	@Override
	public void onPerspectiveChange(boolean is3D) {
		// Storing the choice lets later setMapClickListener calls reapply the same tilt.
		this.is3D = is3D;
		Utils.animateCameraTilt(getMap(), is3D ? 90f : 0f);
	}

	/**
	 * Only removes the shapes from the map. The lists keep their stale entries until addPois
	 * clears them.
	 */
	protected void removeMarkers() {
		if (markers != null) {
			for (Marker marker : markers) {
				marker.remove();
			}
		}
		if (markerCircleList != null) {
			for (Circle circle : markerCircleList) {
				circle.remove();
			}
		}
		if (poiPolygonOverlay != null) {
			for (MultiPolygonOverlay polygonOverlay : poiPolygonOverlay) {
				polygonOverlay.remove();
			}
		}
	}

	@Override
	public void onMarkerDragStart(Marker marker) {

	}

	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public void onMarkerDragEnd(Marker marker) {

	}

	public void setMenuLayersVisible(boolean isVisible) {
		// This is valid only after onCreateOptionsMenu has set menuLayers.
		menuLayers.setVisible(isVisible);
	}

	public void setOnMapReadyListener(OnMapReadyListener onMapReadyListener) {
		this.onMapReadyListener = onMapReadyListener;
	}

	@Override
	public void openSubscriptionActivity() {
		ActiveFeaturesManagerBase.openSubscriptionActivity(getActivity(), true);
	}
}
