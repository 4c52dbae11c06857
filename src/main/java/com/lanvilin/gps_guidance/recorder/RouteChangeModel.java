/*
 * Listens to route map builder events. When a pass is added or updated, it marks that pass with
 * status 102 and has the TrackSaver save a temporary copy of the route. Events that set or clear
 * the current pass are ignored.
 */
package com.lanvilin.gps_guidance.recorder;

import android.util.Log;

import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener;
import com.lanvilin.gps_guidance.recorder.saver.TrackSaver;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;

/* package private */
class RouteChangeModel implements RouteMapBuilderListener {
    private static final String LOGTAG = RouteChangeModel.class.getSimpleName();

    private final RouteEntity route;
    private final TrackSaver trackSaver;

    RouteChangeModel(RouteEntity route, TrackSaver trackSaver) {
        this.route = route;
        this.trackSaver = trackSaver;
    }

    public RouteEntity getRoute() {
        return route;
    }


    @Override
    public void addRouteMap(PassType type, RouteMapEntity pass) {
        // The status is set before the save, so the saved copy carries it.
        pass.setStatus(102);
        Log.d(LOGTAG, "addRouteMap");
        routeChanged();
    }

    @Override
    public void updateRouteMap(PassType type, int index, RouteMapEntity pass) {
        pass.setStatus(102);
        Log.d(LOGTAG, "updateRouteMap");
        routeChanged();
    }

    @Override
    public void setCurrentPass(PassType type, int layerId, int passId) {

    }

    @Override
    public void clearCurrentPass() {

    }

    private void routeChanged() {
        trackSaver.saveTempRoute();
    }

}
