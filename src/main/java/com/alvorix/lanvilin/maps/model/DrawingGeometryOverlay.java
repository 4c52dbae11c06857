/*
 * Lets the user draw a polygon on a GoogleMap with markers. polygonBuilder holds the vertices, and
 * primaryMarkers mirrors them index by index. secondaryMarkers keeps one slot per vertex i for a
 * midpoint marker on the edge from vertex i to the next; a slot stays null until notifyChanged
 * creates its marker. Each edit updates the builder, the marker lists and bounds, then calls
 * notifyChanged, which redraws the shapes and reports count, length and area to the
 * DrawingListener. add(map) must come before adding points, and each user edit pushes its inverse
 * onto undoEntries.
 */
package com.alvorix.lanvilin.maps.model;

import android.content.Context;
import android.util.Log;

import com.lanvilin.gps_guidance.maps.model.PolygonBuilder;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvorix.lanvilin.maps.LatLngInterpolator;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.algorithm.CGAlgorithms;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class DrawingGeometryOverlay extends MarkerSelectorManager implements MapOverlay, MarkerSelectorManager.MarkerSelectorListener {

    /**
     * Names the operation that reverses an edit, not the edit itself: ADD re-inserts a removed
     * point, REMOVE deletes an added one, MOVE restores an old position.
     */
    private enum UndoType {
        ADD, REMOVE, MOVE
    }

    /**
     * One undo step: index is the vertex position, and point is the position to re-add or restore.
     */
    private class UndoEntry {

        public final UndoType undoType;
        public final int index;
        public final LatLng point;

        public UndoEntry(UndoType undoType, int index, LatLng point) {
            this.undoType = undoType;
            this.index = index;
            this.point = point;
        }
    }

    /**
     * Pairs the list a marker was found in with its index; a marker in neither list gives a null
     * list and index -1.
     */
    private class ListIdentification<T> {

        public final ArrayList<T> list;
        public final int index;

        public ListIdentification(ArrayList<T> list, int index) {
            this.list = list;
            this.index = index;
        }
    }

    /**
     * Receives the drawing state after each change, plus selection events whose rotation is
     * computed in onMarkerSelected.
     */
    public static interface DrawingListener {
        public void onDrawingChanged(int pointCount, double length, double area);

        public void onMarkerSelected(Marker marker, boolean primary, float markerRotationInDegrees);

        public void onMarkerDeselected(Marker marker);
    }

    /**
     * Evaluated at fraction 0.5 to place midpoint markers halfway along an edge.
     */
    private LatLngInterpolator.LinearFixed interpolator = new LatLngInterpolator.LinearFixed();

    private GoogleMap gMap;

    /**
     * Index i of primaryMarkers is vertex i of polygonBuilder. secondaryMarkers grows and shrinks
     * together with it, so both lists keep the same size, with nulls for midpoints not shown.
     */
    private ArrayList<Marker> primaryMarkers = new ArrayList<Marker>();
    private ArrayList<Marker> secondaryMarkers = new ArrayList<Marker>();

    private PolygonOptions polygonOptions;
    /**
     * Captured once so that every createOrUpdatePolygon call applies the configured width.
     */
    private float polygonOptionsStrokeWidth;
    private PolylineOptions dottedLineOptions;
    private MarkerOptions primaryMarkerOptions;
    private MarkerOptions secondaryMarkerOptions;

    private PolygonBuilder polygonBuilder = new PolygonBuilder();

    /**
     * Set only when notifyChanged sees exactly three vertices, and later edits keep that value.
     * onMarkerSelected uses it to turn the marker rotation towards one side of the edge.
     */
    private boolean pointsAreCounterClockWise;

    private Polygon polygon;
    private Polyline dottedLine;
    /**
     * Starts as EMPTY_BOUNDS. boundsAdd widens it on insertion, and boundsUpdate recomputes it
     * after removals and moves, since those can shrink it.
     */
    private LatLngBounds bounds = EMPTY_BOUNDS;

    private DrawingListener listener;

    /**
     * Used as a stack: edits append at the tail and undo polls from the tail.
     */
    private ArrayDeque<UndoEntry> undoEntries = new ArrayDeque<DrawingGeometryOverlay.UndoEntry>();

    public DrawingGeometryOverlay(Context context) {
        polygonOptions = MapOptionsFactory.newDrawingFieldPolygonOptions(context);
        polygonOptionsStrokeWidth = polygonOptions.getStrokeWidth();
        dottedLineOptions = MapOptionsFactory.newDrawingFieldDottedLineOptions(context);
        primaryMarkerOptions = MapOptionsFactory.newDrawingFieldPrimaryMarker();
        secondaryMarkerOptions = MapOptionsFactory.newDrawingFieldSecondaryMarker();
        // The selector's own listener slot is taken by this overlay, which is why the public
        // setListener for MarkerSelectorListener throws.
        super.setListener(this);
    }

    @Override
    public void add(GoogleMap map) {
        // Only stores the map; nothing is drawn until a point is added.
        gMap = map;
    }

    @Override
    public void remove() {
        // Takes markers, polygon and dotted line off the map, but the lists, the builder and the
        // undo history keep their contents.
        for (Marker marker: secondaryMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        for (Marker marker: primaryMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        if (polygon != null) {
            polygon.remove();
            polygon = null;
        }
        if (dottedLine != null) {
            dottedLine.remove();
            dottedLine = null;
        }
    }

    /**
     * Visibility is not tracked: the setter ignores its argument and isVisible reports true.
     */
    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public LatLngBounds getBounds() {
        return bounds;
    }

    @Override
    public void onCameraIdle() {

    }

    public void addMarker(LatLng point) {
        // Appends after the last vertex.
        addMarker(point, polygonBuilder.getLineSequence().size());
    }

    public void addMarker(LatLng point, int index) {
        addMarker(point, index, true);
    }

    /**
     * recordUndo is false when undo itself replays an edit, so undoing pushes no new entry.
     */
    private void addMarker(LatLng point, int index, boolean recordUndo) {
        // Without a map, checkAdded logs the call and it is dropped, leaving the builder and lists
        // untouched.
        if (checkAdded() == false) {
            return;
        }
        polygonBuilder.addPoint(index, point);
        boundsAdd(point);
        Marker marker = gMap.addMarker(primaryMarkerOptions.position(point));
        // Registers through super so that the override below, which treats its argument as a
        // dropped midpoint, is bypassed.
        super.addMarker(marker);
        int insertIndex = index;
        // an index past the end of the marker list is moved back by one
        if (primaryMarkers.size() >= 3 && primaryMarkers.size() < index) {
            // Example: with 4 markers and index 5, the marker goes in at 4, the end of the list.
            insertIndex = index - 1;
        }
        // remove the secondary marker of the edge that the new point splits
        if (secondaryMarkers.size() != 0) {
            removeAndNullMarker(secondaryMarkers, getPrevIndex(secondaryMarkers, insertIndex));
        }
        // Example: inserting at 2 among 4 vertices nulls slot 1 (edge 1 to 2). That slot and the
        // new null slot 2 then get fresh midpoints in notifyChanged. Inserting at 0 wraps to slot
        // 3, the closing edge.
        primaryMarkers.add(insertIndex, marker);
        secondaryMarkers.add(insertIndex, null);
        notifyChanged();
        if (recordUndo) {
            // Records REMOVE at the position the marker actually took, so undo deletes that same
            // marker.
            undoEntries.add(new UndoEntry(UndoType.REMOVE, insertIndex, point));
        }
        Log.d("addMarker", String.valueOf(index));
    }

    @Override
    public void addMarker(Marker marker) {
        int index = secondaryMarkers.indexOf(marker);
        if (index != -1) {
            removeAndNullMarker(secondaryMarkers, index);
            addMarker(marker.getPosition(), index + 1);
            deselect();
        }
    }

    public boolean isHasMap() {
        return gMap != null;
    }

    @Override
    public void removeMarker(Marker marker) {
        removeMarker(marker, true);
    }

    private void removeMarker(Marker marker, boolean recordUndo) {
        int index = primaryMarkers.indexOf(marker);
        if (index != -1) {
            if (recordUndo) {
                // Recorded before removal, so the ADD entry holds the original index and position.
                undoEntries.add(new UndoEntry(UndoType.ADD, index, marker.getPosition()));
            }
            removeMarker(primaryMarkers, index);
            // Order matters. The slot for the edge into the removed vertex is nulled while
            // secondaryMarkers still has its old size, then the slot for the outgoing edge is
            // dropped, keeping both lists the same length. Example: removing vertex 0 of 4 nulls
            // slot 3 and drops slot 0, and old slot 3 becomes the closing edge at slot 2.
            int prevIndex = getPrevIndex(secondaryMarkers, index);
            removeAndNullMarker(secondaryMarkers, prevIndex);
            removeMarker(secondaryMarkers, index);
            polygonBuilder.removePoint(index);
            boundsUpdate();
            notifyChanged();
            deselect();
        }
    }

    /**
     * Always clears the dotted preview line first, so a line left by markerMoving disappears on
     * every change; with zero or one vertex nothing new is drawn.
     */
    private void notifyChanged() {
        if (dottedLine != null) {
            dottedLine.remove();
            dottedLine = null;
        }
        switch (primaryMarkers.size()) {
        case 0:
        case 1:
            break;
        case 2:
            // Two vertices: a dotted line between them, no polygon and no midpoint markers.
            createOrUpdateDottedLine(polygonBuilder.getLineSequence());
            if (polygon != null) {
                polygon.remove();
                polygon = null;
            }
            for (int i = 0; i < secondaryMarkers.size(); i++) {
                removeAndNullMarker(secondaryMarkers, i);
            }
            break;
        case 3:
        default:
            if (primaryMarkers.size() == 3) {
                // The orientation is taken from the ring as it stands with three vertices.
                pointsAreCounterClockWise = CGAlgorithms.isCCW(new LatLngSequence(polygonBuilder.getRingSequence()).toCoordinateArray());
            }
            LatLngSequence geometry = polygonBuilder.getLineSequence();
            // Only null slots get new markers, so midpoints kept from earlier edits stay in place.
            // Slot i sits halfway between vertex i and vertex i + 1, with the last slot wrapping
            // to vertex 0.
            for (int i = 0; i < secondaryMarkers.size(); i++) {
                Marker marker = secondaryMarkers.get(i);
                if (marker == null) {
                    marker = gMap.addMarker(secondaryMarkerOptions.position(interpolator.evaluate(0.5f, geometry.get(i), geometry.get(getNextIndex(geometry, i)))));
                    super.addMarker(marker);
                    secondaryMarkers.set(i, marker);
                }
            }
            createOrUpdatePolygon(polygonOptionsStrokeWidth);
            break;
        }
        if (listener != null) {
            // The listener hears about every change, including ones that draw nothing.
            listener.onDrawingChanged(primaryMarkers.size(), polygonBuilder.getLength(), polygonBuilder.getArea());
        }
    }

    private void createOrUpdateDottedLine(List<LatLng> controlPoints) {
        if (dottedLine == null) {
            // The options object is shared across calls, so its point list is cleared before
            // refilling; otherwise points from the previous line would remain.
            dottedLineOptions.getPoints().clear();
            dottedLineOptions.addAll(controlPoints);
            dottedLine = gMap.addPolyline(dottedLineOptions);
        } else {
            dottedLine.setPoints(controlPoints);
        }
    }

    private void createOrUpdatePolygon(float strokeWidth) {
        if (polygon == null) {
            polygonOptions.strokeWidth(strokeWidth);
            // Reuses the shared options the same way as the dotted line.
            polygonOptions.getPoints().clear();
            polygonOptions.addAll(polygonBuilder.getRingSequence());
            polygon = gMap.addPolygon(polygonOptions);
        } else {
            polygon.setStrokeWidth(strokeWidth);
            polygon.setPoints(polygonBuilder.getRingSequence());
        }
    }

    /**
     * Primary markers are checked first.
     */
    private ListIdentification<Marker> identifyMarker(Marker marker) {
        int index;
        if ((index = primaryMarkers.indexOf(marker)) != -1) {
            return new ListIdentification<Marker>(primaryMarkers, index);
        } else if ((index = secondaryMarkers.indexOf(marker)) != -1) {
            return new ListIdentification<Marker>(secondaryMarkers, index);
        }
        return new ListIdentification<Marker>(null, -1);
    }

    /**
     * Wraps around: with size 4, index 0 gives 3. The list must not be empty, because a size of 0
     * makes the modulo throw ArithmeticException.
     */
    private int getPrevIndex(List array, int index) {
        return (index - 1 + array.size()) % array.size();
    }

    private int getNextIndex(List array, int index) {
        // Wraps around: with size 4, index 3 gives 0.
        return (index + 1) % array.size();
    }

    public void markerMoved(Marker marker) {
        markerMoved(marker, true);
    }

    public void markerMoved(Marker marker, boolean recordUndo) {
        ListIdentification<Marker> id = identifyMarker(marker);
        if (primaryMarkers == id.list) {
            if (recordUndo) {
                // The old position is read from the builder before setPoint overwrites it.
                undoEntries.add(new UndoEntry(UndoType.MOVE, id.index, polygonBuilder.getLineSequence().get(id.index)));
            }
            polygonBuilder.setPoint(id.index, marker.getPosition());
            boundsUpdate();
            // Both edges touching the vertex change, so their midpoint markers are dropped and
            // notifyChanged recreates them at the new midpoints.
            removeAndNullMarker(secondaryMarkers, getPrevIndex(secondaryMarkers, id.index));
            removeAndNullMarker(secondaryMarkers, id.index);
            notifyChanged();
        } else if (secondaryMarkers == id.list) {
            // Dropping a midpoint marker turns it into a new vertex between the edge's ends, at
            // position index + 1.
            int primaryIndex = id.index + 1;
            removeAndNullMarker(secondaryMarkers, id.index);
            addMarker(marker.getPosition(), primaryIndex);
        }
    }

    /**
     * Shows a drag preview: a dotted line from the point before the marker, through its current
     * position, to the point after it. For vertex i these are vertices i − 1 and i + 1; for the
     * midpoint of edge i they are the edge ends i and i + 1.
     */
    public void markerMoving(Marker marker) {
        ListIdentification<Marker> id = identifyMarker(marker);
        if (id.list != null) {
            LatLngSequence geometry = polygonBuilder.getLineSequence();
            int prevIndex, nextIndex;
            if (id.list == primaryMarkers) {
                prevIndex = getPrevIndex(primaryMarkers, id.index);
            } else {
                prevIndex = id.index;
            }
            nextIndex = getNextIndex(geometry, id.index);
            ArrayList<LatLng> pointsList = new ArrayList<LatLng>(3);
            pointsList.add(geometry.get(prevIndex));
            pointsList.add(marker.getPosition());
            pointsList.add(geometry.get(nextIndex));
            createOrUpdateDottedLine(pointsList);
        }
    }

    public boolean isReady() {
        return primaryMarkers.size() >= 3;
    }

    public PolygonBuilder getPolygonBuilder() {
        return polygonBuilder;
    }

    /**
     * Logs an IllegalStateException instead of throwing it, so callers simply return.
     */
    private boolean checkAdded() {
        if (gMap == null) {
            CrashlyticsUtils.logThrowable(new IllegalStateException("You should first add overlay to map"));
            return false;
        }
        return true;
    }

    /**
     * Drops the slot itself, shifting later indexes down by one; out-of-range indexes are ignored.
     */
    private void removeMarker(List<Marker> array, int index) {
        if (array != null && index >= 0 && index < array.size()) {
            Marker marker = array.remove(index);
            if (marker != null) {
                super.removeMarker(marker);
                marker.remove();
            }
        }
    }

    /**
     * Keeps the slot as null, so indexes in the parallel lists stay aligned.
     */
    private void removeAndNullMarker(List<Marker> array, int index) {
        if (array != null && index >= 0 && index < array.size()) {
            Marker marker = array.get(index);
            if (marker != null) {
                super.removeMarker(marker);
                marker.remove();
                array.set(index, null);
            }
        }
    }

    private void boundsAdd(LatLng point) {
        // Compares by reference with EMPTY_BOUNDS, so only that exact object counts as empty.
        if (bounds == EMPTY_BOUNDS) {
            bounds = new LatLngBounds(point, point);
        } else if (bounds.contains(point) == false) {
            bounds = bounds.including(point);
        }
    }

    private void boundsUpdate() {
        LatLngSequence geometry = polygonBuilder.getLineSequence();
        if (geometry.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point: geometry) {
                builder.include(point);
            }
            bounds = builder.build();
        } else {
            bounds = EMPTY_BOUNDS;
        }
    }

    @Override
    public void setListener(MarkerSelectorListener listener) {
        throw new RuntimeException("This listener is used for internal purposes, use DrawingMarkerSelectorListener listener instead");
    }

    public void setListener(DrawingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMarkerSelected(Marker marker) {
        if (listener != null) {
            ListIdentification<Marker> identification = identifyMarker(marker);
            if (identification.list != null) {
                LatLngSequence sequence = polygonBuilder.getLineSequence();
                int size = sequence.size();
                if (size < 3) {
                    listener.onMarkerSelected(marker, identification.list == primaryMarkers, 90);
                } else {
                    int prevIndex, nextIndex;
                    if (identification.list == primaryMarkers) {
                        prevIndex = getPrevIndex(sequence, identification.index);
                    } else {
                        prevIndex = identification.index;
                    }
                    nextIndex = getNextIndex(sequence, identification.index);
                    LatLng prevPoint, nextPoint;
                    prevPoint = sequence.get(prevIndex);
                    nextPoint = sequence.get(nextIndex);
                    float positiveAngleInDegrees;
                    if (pointsAreCounterClockWise) {
                        positiveAngleInDegrees = 90;
                    } else {
                        positiveAngleInDegrees = -90;
                    }
                    float bearing = (Utils.distanceBearingBetween(prevPoint, nextPoint)[1] + positiveAngleInDegrees) % 360;
                    listener.onMarkerSelected(marker, identification.list == primaryMarkers, bearing);
                }
            }
        }
    }

    @Override
    public void onMarkerDeselected(Marker marker) {
        if (listener != null) {
            listener.onMarkerDeselected(marker);
        }
    }

    /**
     * Walks vertex i, then the midpoint of edge i if shown, then vertex i + 1, wrapping to vertex
     * 0. With nothing selected it starts at vertex 0, which needs at least one vertex.
     */
    public void selectNext() {
        if (isSelected() == false) {
            select(primaryMarkers.get(0));
        } else {
            ListIdentification<Marker> identification = identifyMarker(getSelectedMarker());
            if (identification.list == primaryMarkers) {
                Marker marker = secondaryMarkers.get(identification.index);
                if (marker != null) {
                    select(marker);
                } else {
                    select(primaryMarkers.get(getNextIndex(primaryMarkers, identification.index)));
                }
            } else {
                select(primaryMarkers.get(getNextIndex(primaryMarkers, identification.index)));
            }
        }
    }

    /**
     * Mirrors selectNext. From vertex i it goes to the midpoint of edge i − 1 if shown, otherwise
     * to vertex i − 1; from the midpoint of edge i it goes back to vertex i.
     */
    public void selectPrev() {
        if (!isSelected()) {
            select(primaryMarkers.get(0));
        } else {
            ListIdentification<Marker> identification = identifyMarker(getSelectedMarker());
            if (identification.list == primaryMarkers) {
                Marker marker = secondaryMarkers.get(getPrevIndex(secondaryMarkers, identification.index));
                if (marker != null) {
                    select(marker);
                } else {
                    select(primaryMarkers.get(getPrevIndex(primaryMarkers, identification.index)));
                }
            } else {
                select(primaryMarkers.get(identification.index));
            }
        }
    }

    public void undo() {
        // Takes the most recent entry first; an empty history makes undo do nothing.
        UndoEntry undoEntry = undoEntries.pollLast();
        if (undoEntry == null) {
            return;
        }
        Marker marker;
        switch (undoEntry.undoType) {
        case ADD:
            // Replays with recordUndo false, so the step is not pushed again.
            addMarker(undoEntry.point, undoEntry.index, false);
            break;
        case REMOVE:
            removeMarker(primaryMarkers.get(undoEntry.index), false);
            break;
        case MOVE:
            marker = primaryMarkers.get(undoEntry.index);
            // Moving the map marker first lets markerMoved read the restored position and sync the
            // builder, bounds and midpoints.
            marker.setPosition(undoEntry.point);
            markerMoved(marker, false);
            deselect();
            break;
        default:
            break;
        }
    }
}
