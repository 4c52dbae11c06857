/*
 * Decides which sibling views the map container depends on and keeps the map clear of the space
 * they occupy. While dependencies are being checked, it looks up the map fragment once, requests
 * the map asynchronously and keeps it, and caches the controls and overlay subviews it later
 * needs. The insets it supplies to InsetBehavior grow at the top for the toolbar and, in portrait
 * only, for the track status view. At the bottom they take the larger of the bottom widget and
 * bottom toolbar heights. A separate padding calculation measures the top navigation, a collapsed
 * or hidden recent-tracks sheet and the overlay content.
 */
package com.lanvilin.gps_guidance.view.custom.behavior;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.lanvilin.gps_guidance.ui.map.RecordTrackMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alvorix.lanvilin.R;

import java.util.List;

public class RecordTrackMapInsetBehavior extends InsetBehavior<View> {

    private final FragmentActivity activity;
    private final int googleLogoMargin;

    public RecordTrackMapInsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The behavior must be created with an AppCompatActivity as its context; any other context
        // makes this cast throw.
        activity = (AppCompatActivity) context;
        googleLogoMargin = context.getResources().getDimensionPixelSize(R.dimen.map_controls_margin);
    }

    private GoogleMap gMap;
    private RecordTrackMapFragment mapFragment;
    private final Rect mapPadding = new Rect();
    private View googleLogo;

    private View btnLocation;
    private View trackStatus;
    private View topNav;
    private View bottomWidget;
    private View newTrackParamsContent;
    private int logC = 0;

    /**
     * CoordinatorLayout calls this for every sibling and repeatedly, so each controls container
     * check refreshes the cached subviews.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (mapFragment == null) {
            mapFragment = (RecordTrackMapFragment) activity.getSupportFragmentManager().
                    findFragmentById(R.id.mapfragment);
            if (mapFragment != null) {
                // The map arrives later through the callback, so gMap stays null until the map is
                // ready.
                mapFragment.getMapAsync(googleMap -> gMap = googleMap);
            }
        }
        if (googleLogo == null) {
            // The search runs through the child's hierarchy and is retried on each call while
            // nothing has been found.
            googleLogo = child.findViewWithTag("GoogleWatermark");
        }

        if (dependency.getId() == R.id.controls_container) {
            btnLocation = dependency.findViewById(R.id.btn_location);
            trackStatus = dependency.findViewById(R.id.track_status);
            topNav = dependency.findViewById(R.id.top_nav_widget);
            bottomWidget = dependency.findViewById(R.id.bottom_fragment);
            // The controls container counts as a dependency only if it holds at least one of the
            // four expected views.
            return (btnLocation != null || trackStatus != null || topNav != null || bottomWidget != null);
        } else if (dependency.getId() == R.id.overlay_content) {
            newTrackParamsContent = dependency.findViewById(R.id.content);
            return newTrackParamsContent != null;
        } else {
            return dependency.getId() == R.id.toolbar_container
                    || dependency.getId() == R.id.bottom_toolbar
                    || dependency.getId() == R.id.container_recent_tracks;
        }
    }

    /**
     * Only top and bottom are reset; the left and right padding are never written.
     */
    private void calculateMapPadding(CoordinatorLayout parent, View child) {
        mapPadding.top = 0;
        mapPadding.bottom = 0;
        // Only views for which layoutDependsOn returned true are listed, so when overlay_content
        // appears here, newTrackParamsContent has already been set from it.
        List<View> dependencies = parent.getDependencies(child);
        for (View dependency : dependencies) {
            switch (dependency.getId()) {
                case R.id.controls_container:
                    if (topNav != null && topNav.isShown()) {
                        // Taking the maximum means the largest qualifying height wins rather than
                        // heights adding up.
                        mapPadding.top = Math.max(mapPadding.top, topNav.getHeight());
                    }
                    break;
                case R.id.container_recent_tracks:
                    // An empty recent-tracks container adds no padding, and a sheet in any other
                    // state, such as expanded, adds none either.
                    if (((ViewGroup) dependency).getChildCount() != 0) {
                        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(dependency);
                        switch (bottomSheetBehavior.getState()) {
                            case BottomSheetBehavior.STATE_COLLAPSED:
                            case BottomSheetBehavior.STATE_HIDDEN:
                                mapPadding.bottom = Math.max(mapPadding.bottom, bottomSheetBehavior.getPeekHeight());
                                break;
                        }
                    }
                    break;
                case R.id.overlay_content:
                    if (newTrackParamsContent.isShown()) {
                        mapPadding.bottom = Math.max(mapPadding.bottom, newTrackParamsContent.getHeight());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void calculateInsets(CoordinatorLayout parent, View child, Rect insetsRect) {
        // Resetting top and bottom keeps values from an earlier pass from accumulating through the
        // += steps below.
        insetsRect.top = 0;
        insetsRect.bottom = 0;
        List<View> dependencies = parent.getDependencies(child);
        for (View dependency : dependencies) {
            switch (dependency.getId()) {
                case R.id.controls_container:
                    Resources res = activity.getResources();
                    int orientation = res.getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT &&
                            trackStatus != null && trackStatus.isShown()) {
                        // Top insets add up: a track status bottom of 80 and a toolbar bottom of
                        // 150 give a top inset of 230.
                        insetsRect.top += trackStatus.getBottom();
                    }
                    if (bottomWidget != null && bottomWidget.isShown()) {
                        // Bottom insets take the maximum, so a 120 px widget and a 96 px toolbar
                        // give 120.
                        insetsRect.bottom = Math.max(insetsRect.bottom, bottomWidget.getHeight());
                    }
                    break;
                case R.id.toolbar_container:
                    if (dependency.isShown()) {
                        insetsRect.top += dependency.getBottom();
                    }
                    break;
                case R.id.bottom_toolbar:
                    if (dependency.isShown()) {
                        insetsRect.bottom = Math.max(insetsRect.bottom, dependency.getHeight());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
