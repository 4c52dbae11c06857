/*
 * Lets the user draw or edit a field outline on a Google map: each tap adds a vertex through a
 * DrawingGeometryOverlay, which reports selection changes, point count, perimeter and area back
 * through the DrawingListener methods. A header with perimeter and area and a bottom toolbar with
 * undo, add, delete, previous and next are inflated from view stubs once the map is ready and the
 * fragment is not in preview mode. A selected vertex is replaced on screen by a larger rotated pin
 * that the MapHelperLayout drags, with hit testing and finger offset computed here.
 * setMultiPolygonForEdit feeds an existing geometry through the same tap path, one point per idle
 * pass when it has more than 100 points, and also draws it as a filled outline. Preview mode
 * forces static mode and hides map controls.
 */
package com.alvorix.lanvilin.fragments;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.helper.MenuLocalizer;
import com.alvorix.lanvilin.helper.ToolbarHelper;
import com.alvorix.lanvilin.maps.model.DrawingGeometryOverlay;
import com.alvorix.lanvilin.viewcomp.MapHelperLayout;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.util.Arrays;

public class GoogleMapEditGeometry extends GoogleMapFragment implements Toolbar.OnMenuItemClickListener,
        DrawingGeometryOverlay.DrawingListener, MapHelperLayout.DragController {
    /**
     * Geometries with more coordinates than this, counted after the closing point is dropped, are
     * loaded one point per idle pass in setMultiPolygonForEdit.
     */
    public static final int MAX_SMALL_GEOMETRY_COORDINATES_QUANTITY = 100;

    protected DrawingGeometryOverlay drawingGeometryOverlay;
    private Toolbar bottomToolbar;
    /**
     * Positions 1 and 2 are add and delete, matching disableBottomToolbarAddDelete; each row of
     * the state table addresses items by the same positions.
     */
    private MenuItem[] bottomMenuItems;
    private Marker dragMarker;
    // Enabled state of the bottom menu items by point count; null leaves the item unchanged
    private final static Boolean[][] bottomMenuItemsState = {
            {false, null, null, false, false}, // No points
            {false, null, null, true, false},  // One point
            {true, null, null, true, true}  // Two or more points
    };
    private TextView tvPerimeter;
    private TextView tvArea;
    private View header;
    /**
     * Reused to rotate the drag hit area in onMarkerSelected.
     */
    private Matrix matrix = new Matrix();
    /**
     * Read from the arguments in onCreate and replaced by the saved value when there is one;
     * setMultiPolygonForEdit sets it true.
     */
    protected boolean editMode;
    protected boolean previewMode = false;
    private boolean isMenuLayersVisible = true;
    /**
     * Used both as the argument key in newInstance and as a saved-state key.
     */
    private static String MENU_LAYERS_VISIBLE = "MENU_LAYERS_VISIBLE";
    private static String IS_EDIT_MODE = "IS_EDIT_MODE";
    /**
     * Becomes true once a loaded geometry has been fully fed in and its outline polygon added.
     */
    private boolean isGeometryLoadFinish;
    /**
     * Setting this true stops an idle-time load at its next step; the handler then resets it to
     * false.
     */
    public boolean cancelGeometryLoad;
    private MessageQueue.IdleHandler idleHandler;
    /**
     * Queue of the thread that initialised this class, shared by every instance; its idle handlers
     * run when that thread's looper has no pending messages.
     */
    private static MessageQueue mq = Looper.myQueue();

    /**
     * Unlike removeDO, this also takes the overlay's shapes off the map before dropping the
     * reference.
     */
    public void clearDrawingGeometryOverlay() {
        if (drawingGeometryOverlay == null) {
            return;
        }
        drawingGeometryOverlay.deselect();
        drawingGeometryOverlay.remove();
        drawingGeometryOverlay = null;
    }


    public static GoogleMapEditGeometry newInstance(boolean isMenuLayersVisible) {
        GoogleMapEditGeometry fragment = new GoogleMapEditGeometry();
        Bundle args = new Bundle();
        args.putBoolean(MENU_LAYERS_VISIBLE, isMenuLayersVisible);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the toolbar already exists its hierarchy state is applied directly, and its entry
        // is removed from the saved view state so the normal view restoration does not apply it as
        // well.
        if (savedInstanceState != null) {
            SparseArray<Parcelable> viewState = savedInstanceState.getSparseParcelableArray("android:view_state");
            if (bottomToolbar != null) {
                bottomToolbar.restoreHierarchyState(viewState);
            }
            if (viewState != null) {
                viewState.remove(R.id.toolbar);
            }
        }
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            isMenuLayersVisible = arguments.getBoolean(MENU_LAYERS_VISIBLE);
            editMode = arguments.getBoolean(IS_EDIT_MODE);
            // The saved value takes precedence over the argument value.
            if (savedInstanceState != null) editMode = savedInstanceState.getBoolean(IS_EDIT_MODE);
            if (editMode) {
                showToolbars(true);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // In static mode the click is consumed without reaching the overlay; otherwise the overlay
        // decides whether it is handled.
        return staticMode || drawingGeometryOverlay.onMarkerClick(marker);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarOverlayed(true);
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
        // In preview mode no header, toolbar or drawing overlay is created.
        if (previewMode) return;

        // Header and toolbar were already inflated
        if (tvPerimeter != null) return;

        // The stubs come from the parent class; the inflated IDs set here are what the
        // findViewById calls below depend on.
        headerStub.setLayoutResource(R.layout.geometry_edit_info_bar);
        headerStub.setInflatedId(R.id.header);
        headerStub.inflate();
        header = getView().findViewById(R.id.header);
        tvPerimeter = (TextView) getView().findViewById(R.id.tv_perimeter);
        tvArea = (TextView) getView().findViewById(R.id.tv_area);

        footerStub.setLayoutResource(R.layout.toolbar_transparent);
        footerStub.setInflatedId(R.id.toolbar);
        footerStub.inflate();
        bottomToolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        bottomToolbar.inflateMenu(R.menu.draw_field);
        bottomToolbar.setOnMenuItemClickListener(this);

        ToolbarHelper.distributeMenuItemsEvenly(bottomToolbar);

        Menu menu = bottomToolbar.getMenu();
        MenuLocalizer.localizeMenu(menu);
        bottomMenuItems = new MenuItem[menu.size()];
        for (int i = 0; i < bottomMenuItems.length; i++)
            bottomMenuItems[i] = menu.getItem(i);

        // Needs the map, which is why onMapReady is where this method is called.
        GoogleMap map = getMap();
        createDrawingOverlay(map);
    }

    public void showToolbars(boolean isShow) {

        // Each view is null-checked because the stubs and toolbar may not exist yet; hiding also
        // takes the overlay off the map, and the next map tap adds it back.
        if (footerStub != null) footerStub.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (bottomToolbar != null) bottomToolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (headerStub != null) headerStub.setVisibility(isShow ? View.VISIBLE : View.GONE);

        if (!isShow && drawingGeometryOverlay != null) drawingGeometryOverlay.remove();
    }

    private void createDrawingOverlay(GoogleMap map) {
        // An existing overlay is kept; the zero call sets the readouts to dashes and the menu to
        // the no-points row.
        if (drawingGeometryOverlay != null) return;
        drawingGeometryOverlay = new DrawingGeometryOverlay(getActivity());
        drawingGeometryOverlay.add(map);
        drawingGeometryOverlay.setListener(this);
        onDrawingChanged(0, 0.0, 0.0);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // After undo, add and delete stay disabled until a vertex is selected again; returning
        // false reports the click as not consumed.
        switch (item.getItemId()) {
            case R.id.menu_undo:
                drawingGeometryOverlay.undo();
                disableBottomToolbarAddDelete();
                break;
            case R.id.menu_add:
                drawingGeometryOverlay.addMarker(drawingGeometryOverlay.getSelectedMarker());
                break;
            case R.id.menu_delete:
                drawingGeometryOverlay.removeMarker(drawingGeometryOverlay.getSelectedMarker());
                break;
            case R.id.menu_prev:
                drawingGeometryOverlay.selectPrev();
                break;
            case R.id.menu_next:
                drawingGeometryOverlay.selectNext();
                break;
        }

        return false;
    }

    @Override
    public void setMapPadding(int top, int bottom) {
        // Outside preview mode the bottom padding is at least the toolbar height: a 168 px toolbar
        // with 40 px requested gives 168.
        super.setMapPadding(top, previewMode || bottomToolbar == null ? bottom : Math.max(bottomToolbar.getHeight(), bottom));
    }

    @Override
    public void setStaticModeEnabled(boolean staticModeEnabled) {
        // Preview mode always forces static mode, whatever is requested.
        super.setStaticModeEnabled(previewMode || staticModeEnabled);
    }

    /**
     * Hit area of the drag pin in screen pixels, relative to the pin's anchor and already rotated;
     * built in onMarkerSelected.
     */
    private RectF dragBounds;
    /**
     * Offset from the touch point to the marker's screen position, kept for the whole drag so the
     * marker does not jump under the finger.
     */
    private int dragDx, dragDy;

    @Override
    public boolean shouldStartDrag(float x, float y) {
        Marker marker = drawingGeometryOverlay.getSelectedMarker();
        // A drag starts only when a vertex is selected, the map is ready and the touch falls
        // inside the pin's hit area moved to the marker's current screen point.
        if (marker != null && isMapReady()) {
            GoogleMap map = getMap();
            Projection p = map.getProjection();
            Point currentPoint = p.toScreenLocation(marker.getPosition());
            dragDx = currentPoint.x - (int) x;
            dragDy = currentPoint.y - (int) y;

            RectF hitRect = new RectF(dragBounds);
            hitRect.offset(currentPoint.x, currentPoint.y);
            return hitRect.contains(x, y);
        }
        return false;
    }

    @Override
    public void onDrag(float x, float y) {
        Marker marker = drawingGeometryOverlay.getSelectedMarker();
        if (marker == null || !isMapReady()) return;
        GoogleMap map = getMap();
        Projection p = map.getProjection();
        Point newPoint = new Point((int) x, (int) y);
        // Applies the offset recorded at drag start: a marker at (300,500) touched at (290,520)
        // gives (10,-20), so a finger at (400,600) places it at (410,580).
        newPoint.offset(dragDx, dragDy);
        LatLng newPosition = p.fromScreenLocation(newPoint);
        // The visible pin and the hidden vertex marker move together and the overlay is told of
        // each move; markerMoved follows in onDragFinished.
        dragMarker.setPosition(newPosition);
        marker.setPosition(newPosition);
        drawingGeometryOverlay.markerMoving(marker);
    }

    @Override
    public void onDragFinished() {
        Marker marker = drawingGeometryOverlay.getSelectedMarker();
        if (marker != null) {
            drawingGeometryOverlay.markerMoved(marker);
            // selectionBounds belongs to the parent class and is refreshed after each finished
            // move and each added point.
            selectionBounds = drawingGeometryOverlay.getBounds();
        }
    }

    @Override
    public void onMarkerSelected(Marker marker, boolean isFirst, float markerRotation) {
        // The vertex marker is hidden while the larger drag pin is shown in its place, rotated 90
        // degrees less than the rotation the overlay gives.
        marker.setVisible(false);
        setLocationLocked(false);
        float rotate = markerRotation - 90f;
        float anchorU = 0.0f;
        float anchorV = 0.5f;

        Drawable d = getResources().getDrawable(R.drawable.ic_pin_drop_large_n);
        // The hit area follows the pin: the icon rectangle is shifted so its anchor (left edge,
        // vertical middle) is the origin, rotated about it and replaced by its bounding box, so a
        // 48x48 icon at 90 degrees turns (0,-24,48,24) into (-24,0,24,48).
        dragBounds = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        dragBounds.offset(-dragBounds.width() * anchorU, -dragBounds.height() * anchorV);
        matrix.setRotate(rotate, 0, 0);
        matrix.mapRect(dragBounds);

        // The pin is created once and reused for later selections.
        if (dragMarker == null) {
            dragMarker = getMap().addMarker(new MarkerOptions()
                .anchor(0f,0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_drop_large_n))
                .position(marker.getPosition())
                .rotation(rotate));
        } else {
            dragMarker.setPosition(marker.getPosition());
            dragMarker.setRotation(rotate);
            dragMarker.setVisible(true);
        }

        // This fragment acts as the drag controller for the helper layout until onMarkerDeselected
        // stops the drag.
        mapHelper.startDrag(this);

        // For the first vertex the delete item is offered and add is hidden; for any other vertex
        // add is offered and delete is hidden.
        if (isFirst) {
            bottomMenuItems[2].setEnabled(true);
            bottomMenuItems[2].setVisible(true);
            bottomMenuItems[1].setVisible(false);
        } else {
            bottomMenuItems[1].setEnabled(true);
            bottomMenuItems[1].setVisible(true);
            bottomMenuItems[2].setVisible(false);
        }
    }

    @Override
    public void onMarkerDeselected(Marker marker) {
        // Reverses onMarkerSelected: dragging stops, the pin is hidden, the vertex shown again and
        // add and delete disabled.
        mapHelper.stopDrag();
        if (dragMarker != null) dragMarker.setVisible(false);
        marker.setVisible(true);
        disableBottomToolbarAddDelete();
    }

    @Override
    public void onDrawingChanged(int numMarkers, double perimeter, double area) {
        // Nothing is updated in preview mode or before the header has been inflated.
        if (previewMode || tvPerimeter == null || tvArea == null) return;

        // A zero value shows a dash placeholder; any other value is formatted by MetricConverter
        // for the user's unit system.
        tvPerimeter.setText(perimeter == 0.0 ? getString(R.string.dash_dash) : MetricConverter.getLength(getActivity()).toUserSystemStr(perimeter));
        tvArea.setText(area == 0.0 ? getString(R.string.dash_dash) : MetricConverter.getArea(getActivity()).toUserSystemStr(area));

        // Counts above two share the last row, so 7 markers pick row min(7, 2) = 2; null entries
        // leave an item unchanged, and add and delete are disabled afterwards anyway because only
        // a selection enables them.
        Boolean[] menuState = bottomMenuItemsState[Math.min(numMarkers, bottomMenuItemsState.length - 1)];
        for (int i = 0; i < menuState.length; i++) {
            Boolean shouldEnabled = menuState[i];
            if (shouldEnabled != null) {
                bottomMenuItems[i].setEnabled(shouldEnabled);
            }
        }

        disableBottomToolbarAddDelete();
    }

    private void disableBottomToolbarAddDelete() {
        bottomMenuItems[1].setEnabled(false); //Add
        bottomMenuItems[2].setEnabled(false); //Delete
    }

    @Override
    public void onMapClick(LatLng point) {
        // The overlay is first put back on the map if it was taken off, or created if missing, so
        // points fed in by setMultiPolygonForEdit also find an overlay.
        if (drawingGeometryOverlay == null || !drawingGeometryOverlay.isHasMap()) {
            GoogleMap map = getMap();
            if (map != null) {
                if (drawingGeometryOverlay != null) drawingGeometryOverlay.add(map);
                else createDrawingOverlay(map);
            }
        }
        // In preview or static mode a tap adds nothing.
        if (previewMode || staticMode) return;
        // With a vertex selected, a tap only clears the selection; a point is added only when
        // nothing is selected.
        if (drawingGeometryOverlay.isSelected()) {
            drawingGeometryOverlay.deselect();
        } else {
            setLocationLocked(false);
            drawingGeometryOverlay.addMarker(point);
            selectionBounds = drawingGeometryOverlay.getBounds();
        }
    }

    @Override
    public void setMapControlsVisible(boolean mapControlsVisible) {
        super.setMapControlsVisible(previewMode ? false : mapControlsVisible);
    }

    @Override
    public void onBottomSheetSlide(float offset) {
        if (header == null) return;
        if (previewMode) return;
        // Any selected vertex is deselected as soon as the sheet moves.
        if (drawingGeometryOverlay != null && drawingGeometryOverlay.isSelected()) {
            drawingGeometryOverlay.deselect();
        }
        // Header and toolbar fade with the sheet: offset 0 keeps them opaque, 0.25 gives alpha
        // 0.75 and 1 makes them invisible.
        header.setAlpha(1 - offset);
        bottomToolbar.setAlpha(1 - offset);
    }

    public DrawingGeometryOverlay getDrawingGeometryOverlay() {
        return drawingGeometryOverlay;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The layers item is added through the parent only when enabled and not already in the
        // menu, so repeated menu creation does not duplicate it.
        if(isMenuLayersVisible) {
            boolean isHasMenuLayers = false;
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                int id = item.getItemId();
                if (id == R.id.menu_layers) {
                    isHasMenuLayers = true;
                    break;
                }
            }
            if (!isHasMenuLayers) {
                super.onCreateOptionsMenu(menu, menuInflater);
                setMenuLayersVisible(isMenuLayersVisible);
            }
        }
    }


    public void setMultiPolygonForEdit(MultiPolygon multiPolygon) {
        if (multiPolygon == null) return;
        if (drawingGeometryOverlay == null) {
            createDrawingOverlay(getMap());
        }
        // getCoordinates returns the coordinates of every ring of every polygon in order, and only
        // the last is compared with the first; one square ring of five coordinates thus becomes
        // four vertices.
        final Coordinate[] allCoordinates = multiPolygon.getCoordinates();
        // The closing coordinate of the ring repeats the first one and is not an extra vertex.
        final Coordinate[] coordinates = allCoordinates.length > 1
                && allCoordinates[0].equals2D(allCoordinates[allCoordinates.length - 1])
                ? Arrays.copyOf(allCoordinates, allCoordinates.length - 1) : allCoordinates;
        // Besides the editable vertices, the points are collected into a separate filled polygon
        // with a black outline drawn straight on the map.
        final PolygonOptions polyOptions = new PolygonOptions();

        // For example 150 coordinates take the idle path, while 80 are added at once.
        if (coordinates.length > MAX_SMALL_GEOMETRY_COORDINATES_QUANTITY) {
            final String loadGeometryPercent = getString(R.string.geometry_loading);
            MessageToast.showToastInfo(getActivity(), loadGeometryPercent);
            // Large geometries are added one point per idle pass of the message queue
            mq.addIdleHandler(new MessageQueue.IdleHandler() {
                // Index of the next coordinate, kept by the handler instance between idle passes.
                private int i;
                @Override
                public boolean queueIdle() {
                    // Returning false unregisters the handler; the flag is reset so a later load
                    // is not cancelled immediately.
                    if(cancelGeometryLoad){
                        i = coordinates.length;
                        cancelGeometryLoad = false;
                        return false;
                    }
                    Coordinate coordinate = coordinates[i++];
                    // The coordinates hold longitude in x and latitude in y, hence the swapped
                    // order for LatLng.
                    LatLng latLng = new LatLng(coordinate.y, coordinate.x);
                    // Each coordinate takes the same path as a user tap, so it becomes a vertex
                    // only when neither preview nor static mode is on.
                    onMapClick(new LatLng(coordinate.y, coordinate.x));
                    polyOptions.add(latLng);
                    isGeometryLoadFinish = i == coordinates.length;
                    // After the last point the outline polygon is drawn, a completion toast is
                    // shown and the handler is removed.
                    if (i == coordinates.length) {
                        polyOptions.strokeColor(Color.BLACK);
                        polyOptions.strokeWidth(3f);
                        polyOptions.fillColor(getResources().getColor(R.color.geometry_fill_color));
                        getMap().addPolygon(polyOptions);
                        MessageToast.showToastInfo(getActivity(), getString(R.string.geometry_loading_finish));
                        return false;
                    }
                    return i < coordinates.length;
                }
            });
        } else {
            LatLng latLng;
            // When the map is not ready nothing is added here, though editMode is still set below.
            if ((isMapReady())) {
                for (Coordinate coordinate : coordinates) {
                    latLng = new LatLng(coordinate.y, coordinate.x);
                    onMapClick(new LatLng(coordinate.y, coordinate.x));
                    polyOptions.add(latLng);
                }
                polyOptions.strokeColor(Color.BLACK);
                polyOptions.strokeWidth(3f);
                polyOptions.fillColor(getResources().getColor(R.color.geometry_fill_color));
                getMap().addPolygon(polyOptions);
                isGeometryLoadFinish = true;
            }
        }
        editMode = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(MENU_LAYERS_VISIBLE, isMenuLayersVisible);
        // Read back in onCreate, where it takes precedence over the argument.
        outState.putBoolean(IS_EDIT_MODE, editMode);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public void removeDO() {
        // Clears the selection and drops the reference but leaves the overlay's shapes on the map;
        // the next map tap creates a new overlay.
        if (drawingGeometryOverlay == null) return;
        drawingGeometryOverlay.deselect();
        drawingGeometryOverlay = null;
    }

    @Override
    protected void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Runs the deferred preview-mode setup now that the map exists, then passes the map on to
        // the activity if it implements OnMapReadyCallback.
        setPreviewMode(previewMode);
        if (getActivity() instanceof OnMapReadyCallback) {
            ((OnMapReadyCallback) getActivity()).onMapReady(googleMap);
        }
    }

    public boolean isGeometryLoadFinish() {
        return isGeometryLoadFinish;
    }

    /**
     * Called before the edited geometry is saved: a subclass keeps what it needs of the drawing and
     * answers whether saving may go on. The plain editor keeps nothing.
     */
    public boolean tryToSaveFieldGeometry() {
        return true;
    }
}
