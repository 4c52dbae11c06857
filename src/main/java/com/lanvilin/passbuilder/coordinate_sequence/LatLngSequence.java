/*
 * Adapts a list of LatLng points so that JTS geometry code can read and write it as a
 * two-dimensional coordinate sequence, while other code can still use it as an ordinary List.
 * Longitude maps to JTS X and latitude maps to Y. Each Coordinate handed out is built fresh from
 * the stored LatLng, so changing a returned Coordinate leaves the sequence unchanged. List
 * operations go straight to the wrapped list, except set and remove, which first move an index
 * equal to the size down by one.
 */
package com.lanvilin.passbuilder.coordinate_sequence;

import com.lanvilin.passbuilder.util.SpatialUtils;
import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Container for points of route mapped to Coordinate
 */

public class LatLngSequence implements CoordinateSequence, List<LatLng> {

    /**
     * Contains LatLng objects that used for creating coordinate sequence.
     */
    private List<LatLng> wrappedList;

    public LatLngSequence() {
        wrappedList = new ArrayList<LatLng>();
    }

    /**
     * The given list is kept without copying, so later changes to it show up in this sequence and
     * the other way round; subSequence relies on this to give a live view.
     */
    public LatLngSequence(List<LatLng> wrappedList) {
        this.wrappedList = wrappedList;
    }

    @Override
    public int getDimension() {
        //- 2 (x,y) must be the first two coordinates
        return 2;
    }

    @Override
    public Coordinate getCoordinate(int index) {
        LatLng latLng = get(index);
        return SpatialUtils.toCoordinate(latLng);
    }

    /**
     * getCoordinate already builds a new Coordinate on every call, so its result can be returned
     * as the copy.
     */
    @Override
    public Coordinate getCoordinateCopy(int index) {
        return getCoordinate(index);
    }

    /**
     * Only x and y of the caller's Coordinate are overwritten; its z keeps whatever value it held.
     */
    @Override
    public void getCoordinate(int index, Coordinate coord) {
        LatLng latLng = get(index);
        coord.x = latLng.longitude;
        coord.y = latLng.latitude;
    }

    @Override
    public double getX(int index) {
        return get(index).longitude;
    }

    @Override
    public double getY(int index) {
        return get(index).latitude;
    }

    /**
     * Only two ordinates are stored, so Z or any other index gives NaN rather than throwing.
     */
    @Override
    public double getOrdinate(int index, int ordinateIndex) {
        double result;
        switch (ordinateIndex) {
            case CoordinateSequence.X:
                result = get(index).longitude;
                break;
            case CoordinateSequence.Y:
                result = get(index).latitude;
                break;
            default:
                result = Double.NaN;
        }

        return result;
    }

    /**
     * LatLng is immutable, so changing one ordinate replaces the whole point and carries the other
     * ordinate over from the old one. A null slot, as left by LatLngSequenceFactory.create(size,
     * dimension), supplies 0.0 instead; for example, setting X to 10 on an empty slot stores
     * LatLng(0.0, 10).
     */
    @Override
    public void setOrdinate(int index, int ordinateIndex, double value) {
        LatLng old = get(index);
        switch (ordinateIndex) {
            case CoordinateSequence.X:
                set(index, new LatLng(old != null ? old.latitude : 0.0, value));
                break;
            case CoordinateSequence.Y:
                set(index, new LatLng(value, old != null ? old.longitude : 0.0));
                break;
            // Ordinate indexes other than X and Y are ignored without error.
            default:
        }

    }

    @Override
    public Coordinate[] toCoordinateArray() {
        Coordinate[] coordinates = new Coordinate[size()];
        int i = 0;
        for (LatLng latLng : this) {
            coordinates[i++] = SpatialUtils.toCoordinate(latLng);
        }
        return coordinates;
    }

    /**
     * The envelope passed in is grown in place and returned, so callers can chain on it or ignore
     * the result.
     */
    @Override
    public Envelope expandEnvelope(Envelope env) {

        for (LatLng latLng : this) {
            env.expandToInclude(SpatialUtils.toCoordinate(latLng));
        }

        return env;
    }

    /**
     * The shallow clone would share wrappedList, so it gets its own ArrayList copy. Adding or
     * removing points then affects only one side, while the immutable LatLng elements stay shared.
     */
    @Override
    public Object clone() {
        Object clone;
        try {
            clone = super.clone();
            ((LatLngSequence) clone).wrappedList = new ArrayList<>(wrappedList);
        } catch (CloneNotSupportedException e) {
            //should never get here
            clone = null;
        }
        return clone;
    }

    @Override
    public void add(int location, LatLng object) {
        wrappedList.add(location, object);
    }

    @Override
    public boolean add(LatLng object) {
        return wrappedList.add(object);
    }

    @Override
    public boolean addAll(int location, Collection<? extends LatLng> collection) {
        return wrappedList.addAll(location, collection);
    }

    @Override
    public boolean addAll(Collection<? extends LatLng> collection) {
        return wrappedList.addAll(collection);
    }

    @Override
    public void clear() {
        wrappedList.clear();
    }

    @Override
    public boolean contains(Object object) {
        return wrappedList.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return wrappedList.containsAll(collection);
    }

    /**
     * Equality and hashCode are those of the wrapped list, so a sequence equals any List that
     * holds the same points in the same order.
     */
    @Override
    public boolean equals(Object object) {
        return wrappedList.equals(object);
    }

    @Override
    public LatLng get(int location) {
        return wrappedList.get(location);
    }


    @Override
    public int hashCode() {
        return wrappedList.hashCode();
    }

    @Override
    public int indexOf(Object object) {
        return wrappedList.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return wrappedList.isEmpty();
    }

    @Override
    public Iterator<LatLng> iterator() {
        return wrappedList.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return wrappedList.lastIndexOf(object);
    }

    @Override
    public ListIterator<LatLng> listIterator() {
        return wrappedList.listIterator();
    }

    @Override
    public ListIterator<LatLng> listIterator(int location) {
        return wrappedList.listIterator(location);
    }

    /**
     * Because of getCorrectIndex, remove(size()) removes the last point instead of throwing; with
     * three points, remove(3) removes index 2.
     */
    @Override
    public LatLng remove(int location) {
        return wrappedList.remove(getCorrectIndex(location));
    }

    @Override
    public boolean remove(Object object) {
        return wrappedList.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return wrappedList.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return wrappedList.retainAll(collection);
    }

    /**
     * set(size(), p) overwrites the last point rather than failing; other out-of-range indexes
     * still throw from the wrapped list.
     */
    @Override
    public LatLng set(int location, LatLng object) {
        return wrappedList.set(getCorrectIndex(location), object);
    }

    /**
     * Only an index exactly equal to the size is shifted, to size - 1; every other value passes
     * through unchanged. On an empty list, 0 becomes -1, which the wrapped list rejects.
     */
    private int getCorrectIndex(int location) {
        int index = location;
        if (wrappedList.size() == location) {
            index = location - 1;
        }
        return index;
    }

    @Override
    public int size() {
        return wrappedList.size();
    }

    @Override
    public List<LatLng> subList(int start, int end) {
        return wrappedList.subList(start, end);
    }


    /**
     * The new sequence wraps a subList view, so writes through it reach this sequence. Structural
     * changes made to this sequence afterwards invalidate the view.
     */
    public LatLngSequence subSequence(int start, int end) {
        return new LatLngSequence(subList(start, end));
    }


    @Override
    public Object[] toArray() {
        return wrappedList.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return wrappedList.toArray(array);
    }

}
