/*
 * Presents a list of LatLng values as a two-dimensional JTS coordinate sequence, so geometry code
 * can read and write map points without copying them into Coordinate arrays. Every List method
 * forwards to the wrapped list. The CoordinateSequence methods read through get and write through
 * set, mapping x to longitude and y to latitude. Reads build Coordinates on the fly, and an
 * ordinate write replaces the whole LatLng at that index. remove(int) and set accept an index
 * equal to the size and act on the last element instead.
 */
package com.alvorix.lanvilin.spatial;

import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class LatLngSequence implements CoordinateSequence, List<LatLng> {

    /**
     * Backing storage; every read and write of the sequence goes through this list.
     */
    private List<LatLng> wrappedList;

    public LatLngSequence() {
        wrappedList = new ArrayList<>();
    }

    /**
     * Wraps the given list without copying it, so later changes through either reference are
     * visible through the other.
     */
    public LatLngSequence(List<LatLng> wrappedList) {
        this.wrappedList = wrappedList;
    }

    @Override
    public int getDimension() {
        // Only x and y are held; there is no z or measure ordinate.
        return 2;
    }

    @Override
    public Coordinate getCoordinate(int i) {
        LatLng latLng = get(i);
        return SpatialUtils.toCoordinate(latLng);
    }

    @Override
    public Coordinate getCoordinateCopy(int i) {
        return getCoordinate(i);
    }

    @Override
    public void getCoordinate(int i, Coordinate coordinate) {
        // Fills the caller's Coordinate in place: x gets the longitude and y the latitude, and its
        // z is left untouched.
        LatLng latLng = get(i);
        coordinate.x = latLng.longitude;
        coordinate.y = latLng.latitude;
    }

    @Override
    public double getX(int i) {
        return get(i).longitude;
    }

    @Override
    public double getY(int i) {
        return get(i).latitude;
    }

    @Override
    public double getOrdinate(int index, int ordinateIndex) {
        // Ordinate 0 is longitude and 1 is latitude; any other index, including a z request,
        // yields NaN rather than throwing.
        switch (ordinateIndex) {
            case 0:
                return get(index).longitude;
            case 1:
                return get(index).latitude;
            default:
                return Double.NaN;
        }
    }

    @Override
    public void setOrdinate(int index, int ordinateIndex, double value) {
        // LatLng has no setters, so the point is rebuilt with one ordinate changed and stored
        // through set. A null element, as left by LatLngSequenceFactory.create(size, dimension),
        // contributes 0 for the other ordinate: setting ordinate 1 to 45 on a null slot stores
        // LatLng(45, 0).
        LatLng old = get(index);
        switch (ordinateIndex) {
            case 0:
                set(index, new LatLng(old != null ? old.latitude : 0d,value));
                break;
            case 1:
                set(index, new LatLng(value,old != null ? old.longitude : 0d));
                break;
            // Any other ordinate index is ignored and the element stays as it was.
            default:
        }
    }

    @Override
    public Coordinate[] toCoordinateArray() {
        // The array length comes from size and is filled in iteration order, so index i matches
        // getCoordinate(i).
        Coordinate[] coordinates = new Coordinate[size()];
        int i = 0;
        for (LatLng latLng : this) {
            coordinates[i++] = SpatialUtils.toCoordinate(latLng);
        }
        return coordinates;
    }

    @Override
    public Envelope expandEnvelope(Envelope envelope) {
        // Grows the given envelope in place with each point and returns that same object.
        for (LatLng latLng : this) {
            envelope.expandToInclude(SpatialUtils.toCoordinate(latLng));
        }
        return envelope;
    }

    @Override
    public Object clone() {
        // The clone holds its own copy of the wrapped list; the LatLng elements are immutable.
        try {
            LatLngSequence copy = (LatLngSequence) super.clone();
            copy.wrappedList = new ArrayList<>(wrappedList);
            return copy;
        } catch (CloneNotSupportedException e) {
            return null;
        }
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

    @Override
    public boolean equals(Object object) {
        // Equality and hash code are those of the wrapped list, so this sequence compares equal to
        // a List holding the same points in the same order.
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

    @Override
    public LatLng remove(int location) {
        // Goes through getCorrectIndex, so remove(size()) removes the last point instead of being
        // passed on unchanged.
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

    @Override
    public LatLng set(int location, LatLng object) {
        // Also goes through getCorrectIndex; setOrdinate writes through this method.
        return wrappedList.set(getCorrectIndex(location), object);
    }

    /**
     * Maps an index equal to the current size to size - 1 and leaves every other value as it is:
     * with three points, 3 becomes 2 while 1 and 5 pass through. On an empty list, location 0
     * becomes -1.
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
        // Returns the wrapped list's view, not a copy, so changes made through it reach this
        // sequence.
        return wrappedList.subList(start, end);
    }

    public LatLngSequence subSequence(int start, int end) {
        // The new sequence wraps that view, covering start inclusive to end exclusive, so edits
        // through it change this sequence too.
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
