/*
 * Combines map overlays into one overlay that passes map lifecycle calls to each child and also
 * acts as a collection of those children. add(GoogleMap) stores the map and attaches every child.
 * While the group is attached, a child added through add(T) is attached at once and a child
 * removed through remove(Object) is detached. An overlay is held at most once because add(T)
 * checks contains first. The group's bounds are the union of the children's bounds.
 */
package com.lanvilin.gps_guidance.maps.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.maps.model.MapOverlay;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Extension of collection for map overlay
 */

public class MapOverlayGroup<T extends MapOverlay> implements MapOverlay, Collection<T> {

    /**
     * Children in insertion order. add(T) rejects duplicates, so each overlay appears at most
     * once.
     */
    private LinkedList<T> overlays = new LinkedList<>();

    /**
     * True from add(GoogleMap) until remove(). It guards against attaching twice and decides
     * whether a newly added child is attached straight away.
     */
    private boolean added;
    /**
     * Kept so that children added later go onto the same map. remove() does not clear it.
     */
    private GoogleMap gMap;

    public MapOverlayGroup() {
    }

    //------------------------MapOverlay Implementation ----------------------------//

    @Override
    public void add(GoogleMap gMap) {
        // A second call while attached is ignored, even if it passes a different map.
        if (!added) {
            this.gMap = gMap;
            for (int i = 0; i < overlays.size(); i++) {
                overlays.get(i).add(gMap);
            }
            added = true;
        }
    }

    @Override
    public void remove() {
        if (added) {
            for (int i = 0; i < overlays.size(); i++) {
                if (overlays.get(i).getBounds() != null) {
                    overlays.get(i).remove();
                }
            }
            added = false;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        for (int i = 0; i < overlays.size(); i++) {
            overlays.get(i).setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() {
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i).isVisible()) {
                return true;
            }
        }
        // When no child is visible, the group reports not visible. This
        // includes an empty group that has been added.
        return false;
    }

    @Override
    public LatLngBounds getBounds() {
        // Both corners of each child's bounds are included, so the result covers every child that
        // has bounds.
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        int includedBounds = 0;
        for (int i = 0; i < overlays.size(); i++) {
            LatLngBounds childBounds = overlays.get(i).getBounds();
            if (childBounds != null) {
                boundsBuilder.include(childBounds.northeast).include(childBounds.southwest);
                includedBounds++;
            }
        }
        // LatLngBounds.Builder.build throws IllegalStateException when nothing was included, so a
        // group with no child bounds returns null instead.
        return includedBounds > 0 ? boundsBuilder.build() : null;
    }

    @Override
    public void onCameraIdle() {
        // Camera-idle events reach the children only while the group is attached.
        if (added) {
            for (T overlay : overlays) {
                overlay.onCameraIdle();
            }
        }
    }

    //------------------------Specific methods and overrides ----------------------------//

    public T get(int location) {
        return overlays.get(location);
    }

    public T getFirst() {
        return overlays.getFirst();
    }

    public T getLast() {
        return overlays.getLast();
    }

    @Override
    public boolean add(T overlay) {
        // A duplicate returns false and is not attached a second time.
        if (!overlays.contains(overlay)) {
            boolean result = overlays.add(overlay);
            if (result && added) {
                overlay.add(gMap);
            }
            return result;
        }
        return false;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        boolean result = false;
        for (T overlay : collection) {
            // The non-short-circuit |= still calls add for every element, and the result is true
            // if at least one element was added.
            result |= add(overlay);
        }
        return result;
    }

    @Override
    public void clear() {
        // Children are detached before the list is emptied. added then becomes false, so the group
        // must be added to a map again before new children are attached.
        if (added) {
            remove();
        }
        overlays.clear();
    }

    @Override
    public boolean contains(Object object) {
        return overlays.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return overlays.containsAll(collection);
    }

    @Override
    public boolean isEmpty() {
        return overlays.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        // Removing through this iterator edits the list directly and does not detach the overlay
        // from the map.
        return overlays.iterator();
    }

    @Override
    public boolean remove(Object ovelray) {
        // The overlay is detached only while the group is attached. The return value comes from
        // the list removal alone.
        if (ovelray instanceof MapOverlay) {
            if (added) {
                ((MapOverlay) ovelray).remove();
            }
        }
        return overlays.remove(ovelray);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        // Bulk removal throws. remove(Object) is the only path that both detaches an overlay and
        // drops it.
        throw new UnsupportedOperationException("removeAll is not supported");
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException("retainAll is not supported");
    }

    @Override
    public int size() {
        return overlays.size();
    }

    @Override
    public Object[] toArray() {
        return overlays.toArray();
    }

    @Override
    public <T1> T1[] toArray(T1[] array) {
        return overlays.toArray(array);
    }
}
