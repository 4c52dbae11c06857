package com.alvorix.lanvilin.fragments.pattern;

import com.alvorix.lanvilin.db.entity.routes.RouteEntity;

/**
 * The host of the recent-routes dialog: told which saved route the user picked.
 */
public interface SelectedRouteListener {
    void onRouteSelect(RouteEntity route, boolean isRndLine);
}
