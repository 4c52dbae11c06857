/*
 * Lists the available guidance patterns, each marked with the route type used to build its
 * configurator and three flags: whether it works with headland bounds, whether it can be an inner
 * pattern, and whether it needs a field. safeValueOf turns a stored name back into a constant
 * through EnumUtils.
 */
package com.lanvilin.gps_guidance.nav;

import com.alvorix.lanvilin.utils.EnumUtils;

public enum NavPattern {

    AB_RECENT_ROUTE(RouteType.RECENT, false, false, false),
    AB_STRAIGHT(RouteType.STRAIGHT, false, true, false),
    AB_CURVE(RouteType.CURVE, false, true, false),
    AB_MANUAL(RouteType.STRAIGHT_MANUAL, false, true, false),

    HEADLAND_STRAIGHT(RouteType.STRAIGHT, true, false, false),
    HEADLAND_CURVE(RouteType.CURVE, true, false, false),
    MULTI_HEADLAND(RouteType.PATTERN, true, false, true),
    TRACK_FOLLOW(RouteType.TRACK, false, false, true),

    RND_LINE_FOLLOW(RouteType.TRACK, false, false, false),

    HEADLAND_RING(RouteType.PATTERN, true, false, true),
    HEADLAND_SEGMENT(RouteType.CURVE, true, false, false),;


    public final RouteType routeType;
    /**
     * True only for the headland patterns and MULTI_HEADLAND.
     */
    public final boolean hasBounds;
    /**
     * True only for AB_STRAIGHT, AB_CURVE and AB_MANUAL.
     */
    public final boolean canBeInner;
    /**
     * True only for MULTI_HEADLAND, TRACK_FOLLOW and HEADLAND_RING.
     */
    public final boolean requiresField;


    NavPattern(RouteType routeType, boolean hasBounds, boolean canBeInner, boolean requiresField) {
        this.routeType = routeType;
        this.hasBounds = hasBounds;
        this.canBeInner = canBeInner;
        this.requiresField = requiresField;
    }

    public static NavPattern safeValueOf(String navPattern) {
        return EnumUtils.safeValueOf(NavPattern.class, navPattern);
    }

    /**
     * A pattern built over the whole field (the multi-headland one); it is not offered while only a
     * work area of the field is selected.
     */
    public boolean requiresFullField() {
        return this == MULTI_HEADLAND;
    }
}
