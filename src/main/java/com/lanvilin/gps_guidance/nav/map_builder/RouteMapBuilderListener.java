package com.lanvilin.gps_guidance.nav.map_builder;

import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.lanvilin.passbuilder.pass_builder.PassType;

/**
 * Told by a route map builder about the passes it builds and the pass currently followed.
 */
public interface RouteMapBuilderListener {

    void addRouteMap(PassType passType, RouteMapEntity pass);

    void updateRouteMap(PassType passType, int index, RouteMapEntity pass);

    void setCurrentPass(PassType passType, int listIndex, int passIndex);

    void clearCurrentPass();
}
