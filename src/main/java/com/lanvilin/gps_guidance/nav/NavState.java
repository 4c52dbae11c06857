/*
 * Builds an immutable snapshot of a NavConfigurator at a given configuration step, together with a
 * flag saying whether an action can be taken. The constructor reads the pattern, builder, route
 * and bounds configurations, and the A/B and perimeter points, which are null when the matching
 * configurator is absent. Equality lets callers tell whether anything relevant changed between two
 * snapshots.
 */
package com.lanvilin.gps_guidance.nav;

import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfigurator;
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder;
import com.google.android.gms.maps.model.LatLng;

public class NavState {

    public final NavPattern pattern;
    public final ConfigurationStep step;
    public final boolean canTakeAction;

    public final AbstractRouteMapBuilder routeMapBuilder;
    public final LatLng routeA;
    public final LatLng routeB;
    public final LatLng perimeterStart;
    public final LatLng perimeterEnd;

    public final NavRouteConfiguration routeConfiguration;
    public final NavBoundsConfiguration boundsConfiguration;

    public NavState(NavConfigurator nav, ConfigurationStep step, boolean canTakeAction) {

        NavRouteConfigurator routeConfigurator = nav.getRouteConfigurator();
        NavBoundsConfiguration.Builder boundsConfigurator = nav.getBoundsConfigurator();

        this.pattern = nav.getPattern();
        this.step = step;
        this.canTakeAction = canTakeAction;

        this.routeMapBuilder = nav.getRouteMapBuilder();

        // If there is no route configurator yet, both A and B are stored as null.
        this.routeA = routeConfigurator != null ? routeConfigurator.getPointA() : null;
        this.routeB = routeConfigurator != null ? routeConfigurator.getPointB() : null;

        this.perimeterStart = boundsConfigurator == null ? null : boundsConfigurator.getPerimeterStart();
        this.perimeterEnd   = boundsConfigurator != null ? boundsConfigurator.getPerimeterEnd() : null;

        this.routeConfiguration  = nav.getRouteConfiguration();
        this.boundsConfiguration = nav.getBoundsConfiguration();
    }

    /**
     * This is the same as equalsIgnoreCanTakeAction, with the action flag also required to match.
     */
    @Override
    public boolean equals(Object another) {
        return another instanceof NavState
                && equalsIgnoreCanTakeAction(another)
                && this.canTakeAction == ((NavState) another).canTakeAction;
    }

    /**
     * The builder and the two configurations are compared by reference, so equal content held in
     * different objects counts as a change. The points are compared by value, and two nulls count
     * as equal.
     */
    public boolean equalsIgnoreCanTakeAction(Object another) {
        if (!(another instanceof NavState)) return false;
        NavState anotherState = (NavState) another;
        return this.pattern == anotherState.pattern
                && this.step == anotherState.step
                && this.routeMapBuilder == anotherState.routeMapBuilder
                && this.routeConfiguration == anotherState.routeConfiguration
                && this.boundsConfiguration == anotherState.boundsConfiguration
                && ((this.perimeterStart == null && anotherState.perimeterStart == null)
                    || (this.perimeterStart != null && this.perimeterStart.equals(anotherState.perimeterStart)))
                && ((this.routeA == null && anotherState.routeA == null)
                    || (this.routeA != null && this.routeA.equals(anotherState.routeA)))
                && ((this.routeB == null && anotherState.routeB == null)
                    || (this.routeB != null && this.routeB.equals(anotherState.routeB)))
                && ((this.perimeterEnd == null && anotherState.perimeterEnd == null)
                    || (this.perimeterEnd != null && this.perimeterEnd.equals(anotherState.perimeterEnd)));
    }
}
