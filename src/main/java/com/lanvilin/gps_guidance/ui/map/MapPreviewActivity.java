/*
 * Deprecated map preview that shows a task's fields and tracks in immersive full screen. onCreate
 * reads a task id and caption from the intent, wires an ObjectViewerHandler and the
 * MapControlsFragment, then requests the map. onMapReady attaches the controls and loads the
 * task's objects unless the id is -1. Location updates flow to the controls between onResume and
 * onPause, and load progress shows or hides the info strip. Many of the control and location
 * callbacks it implements are empty.
 */
package com.lanvilin.gps_guidance.ui.map;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.gps_guidance.listeners.TrackLoadListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.fragments.BaseGoogleMapFragment;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.maps.objectviewer.ObjectViewerHandler;

@Deprecated
public class MapPreviewActivity extends BaseToolBarActivity
        implements MapControlsFragment.MapControlsCallbacks, GoogleMap.OnCameraIdleListener, TrackLoadListener, OnMapReadyCallback, LocationListener {
    public static final String EXTRA_TASK_ID = "task_id";
    public static final String MAP_CAPTION = "MAP_CAPTION";

    private ObjectViewerHandler objectViewerHandler;
    private MapControlsFragment mapControlsFragment;
    /**
     * Stays 0 when the intent has no extras. Only the value -1 skips loading in onMapReady.
     */
    private int taskId;
    private LinearLayout llTracksInfo;
    private TextView tvMapCaption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.map_preview, null));

        BaseGoogleMapFragment mapFragment = (BaseGoogleMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapfragment);
        objectViewerHandler = new ObjectViewerHandler(MapPreviewActivity.this);
        objectViewerHandler.setTrackLoadListener(this);
        mapControlsFragment = (MapControlsFragment) getSupportFragmentManager().findFragmentById(R.id.map_controls);
        // The preview starts with the map not locked to the current location.
        mapControlsFragment.setLocationLocked(false);
        this.llTracksInfo = (LinearLayout) findViewById(R.id.ll_tracks_info);
        tvMapCaption = (TextView) findViewById(R.id.tv_map_message);

        setImmersiveEnabled(true);
        hideFloatingActions();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getInt(EXTRA_TASK_ID, -1);
            String caption = bundle.getString(MAP_CAPTION, "");
            // An empty or missing caption keeps the activity's default title.
            if (!caption.equals("")) {
                setTitle(caption);
            }
        }

        // Loading happens in onMapReady, after the map is available.
        mapFragment.getMapAsync(MapPreviewActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeUpdates in onPause, so this listener is registered only while the
        // activity is resumed.
        LocationService.requestUpdates(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocationService.removeUpdates(this, this);
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mapControlsFragment.attachMap(googleMap);
        googleMap.setOnCameraIdleListener(this);
        if (taskId != -1) {
            // The three other filters are passed as -1. The handler's callback is given the
            // already-ready map directly rather than waiting for it again.
            objectViewerHandler.loadObjectFieldsTracksOnMap(taskId, -1, -1, -1,
                    callback -> callback.onMapReady(googleMap));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mapControlsFragment.onLocationChanged(location);
    }

    @Override
    public void onPassesMoved(int passMovement) {

    }

    @Override
    public void onCameraIdle() {
        mapControlsFragment.onCameraIdle();
    }

    @Override
    public void onLocationDisplaced(LatLng sourceLatLng, LatLng targetLatLng) {

    }

    @Override
    public void onLoadTrackChange(int messageId) {
        // Shows the info strip with the progress message, given as a string resource id, until
        // onLoadTrackFinish hides it.
        this.llTracksInfo.setVisibility(View.VISIBLE);
        tvMapCaption.setText(messageId);
    }

    @Override public void onLoadTrackFinish() {
        this.llTracksInfo.setVisibility(View.GONE);
    }

    public void setImmersiveEnabled(final boolean enabled) {
        final int flags;
        // Sticky immersive mode hides the navigation and status bars. Swiping brings them back
        // only briefly.
        if (enabled) {
            flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = View.SYSTEM_UI_FLAG_VISIBLE;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Implement, pass and recording controls have no effect in this preview.
     */
    @Override public void setImplementEnabled(boolean enable) {}

    @Override public boolean onPassesToLocation() { return false; }

    @Override public boolean onReturnToPassClicked() { return false; }

    @Override public void onAdjustModeStarted() {}

    @Override public void onAdjustModeFinished(boolean applyPassAdjust) {}

    @Override public void switchImplement() {}

    @Override public void onContinueRecording() {}

    /**
     * The old LocationListener callbacks are not used. Only position changes matter here.
     */
    @Override public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override public void onProviderEnabled(String provider) {}

    @Override public void onProviderDisabled(String provider) {}
}
