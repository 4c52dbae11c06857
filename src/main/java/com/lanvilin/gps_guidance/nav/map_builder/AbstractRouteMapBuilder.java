/*
 * Holds the passes of a route, its route map, along with the coverage width taken from the route
 * entity, and relays pass changes to registered listeners. Subclasses turn each location update
 * into a position on a pass and supply the current pass bearing. To do this, they can call
 * findClosestRouteMapIndex to pick the nearest pass, and updatePass or setCurrentPass to notify
 * listeners. movePassesToLocation shifts every pass so that a projected point lands on a given
 * location.
 */
package com.lanvilin.gps_guidance.nav.map_builder;

import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.LatLngSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * This class build Route map for passes
 *
 */
@Deprecated
public abstract class AbstractRouteMapBuilder {

    public static final double MOVE_ROTE_STEP = (1E-6);
    public static final double MOVE_ROTE_STEP_M = 0.01;
    public static final double MOVE_ROTE_STEP_FT = 0.0254;

    protected double coverageWidth;
    protected List<RouteMapEntity> routeMap;

    protected RouteEntity route;
    /**
     * Listeners are called in registration order; removeListener drops the first equal entry.
     */
    protected ArrayList<RouteMapBuilderListener> listeners = new ArrayList<>();

    /**
     * Index into routeMap of the current pass; any negative value means none, as
     * getCurrentPassIndex shows.
     */
    public int currentRouteMapIndex = -1;
    /**
     * Fixed at construction and only exposed through isExtendingAllowed.
     */
    boolean extendingAllowed;

    public AbstractRouteMapBuilder(RouteEntity route, boolean extendingAllowed) {
        this.route = route;
        this.coverageWidth = route.getCoverageWidth();
        this.routeMap = route.getRouteMap();
        this.extendingAllowed = extendingAllowed;
    }

    public List<RouteMapEntity> getRouteMap() {
        return routeMap;
    }

    public void addListener(RouteMapBuilderListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RouteMapBuilderListener listener) {
        listeners.remove(listener);
    }

    public RouteEntity getRoute() {
        return route;
    }

    /**
     * Find index of the route map entry closest to the position
     */
    int findClosestRouteMapIndex(LatLng point) {
        if (point == null) {
            return -1;
        }
        // Starting at Double.MAX_VALUE means the first finite distance is taken; an empty route
        // map returns -1.
        double pd, d = Double.MAX_VALUE;
        int closestPassIndex = -1;
        for (int i = 0; i < routeMap.size(); i++) {
            pd = Utils.distancePointLine(point, routeMap.get(i).getRoute());
            // Written as a negated >= so ties keep the earlier index, while a NaN distance still
            // replaces the current pick.
            if (!(pd >= d)) {
                closestPassIndex = i;
                d = pd;
            }
        }
        return closestPassIndex;
    }

    /**
     * Move all passes to new location, move passes by offset between location and projection
     *
     * @param location  - new location
     * @param projected - projected point
     */
    public void movePassesToLocation(LatLng location, LatLng projected) {
        // The shift is a plain difference in degrees applied equally to every point, not a metric
        // translation. For example, location (10.001, 20) and projected (10, 20) add 0.001 to each
        // latitude.
        double dLat = location.latitude - projected.latitude;
        double dLng = location.longitude - projected.longitude;
        for (int i = 0; i < routeMap.size(); i++) {
            RouteMapEntity pass = routeMap.get(i);
            LatLngSequence lls = pass.getRouteAsLatLngSequence();
            for (int j = 0, n = lls.size(); j < n; j++) {
                LatLng oldLatLng = lls.get(j);
                LatLng newLatLng = new LatLng(oldLatLng.latitude + dLat, oldLatLng.longitude + dLng);
                // The shifted point is written back into the sequence obtained from the pass.
                lls.set(j, newLatLng);
            }
            // Listeners are told about each pass once it has been shifted, always with the INNER
            // pass type.
            updatePass(i);
        }
    }

    void updatePass(int mapIndex) {
        RouteMapEntity pass = routeMap.get(mapIndex);
        for (RouteMapBuilderListener listener : listeners) {
            listener.updateRouteMap(PassType.INNER, mapIndex, pass);
        }
    }

    /**
     * Only notifies listeners; it does not change currentRouteMapIndex.
     */
    void setCurrentPass(int mapIndex, int passIndex) {
        for (RouteMapBuilderListener listener : listeners) {
            listener.setCurrentPass(PassType.INNER, mapIndex, passIndex);
        }
    }

    /**
     * Pass index of the current route map entry
     *
     * @return PassIndex, or Integer.MIN_VALUE if there is no current entry
     */
    public int getCurrentPassIndex() {
        if (currentRouteMapIndex >= 0) {
            RouteMapEntity pass = routeMap.get(currentRouteMapIndex);
            return pass.getPassIndex();
        } else {
            return Integer.MIN_VALUE;
        }
    }


    public boolean isExtendingAllowed() {
        return extendingAllowed;
    }


    /**
     * Process new location and find projection on passes
     *
     * @return Closest position on pass to new location
     */
    public abstract LatLng onStatusChanged(LatLng location, MovementRecognition.MoveType moveType,
                                           MovementRecognition.TurnType turnType);

    /**
     * @return bearing for current pass
     */
    public abstract float getCurrentPassBearing();

    public void requestCurrentData() {

    }


}
