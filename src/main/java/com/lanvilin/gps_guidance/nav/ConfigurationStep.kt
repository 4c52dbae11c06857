package com.lanvilin.gps_guidance.nav

/**
 * Where the navigation configurator stands while a route is being set up: loading, choosing a
 * pattern or track, setting the A/B points (from the position or by hand on the map), driving the
 * perimeter, and creating / having created the route. The remaining steps are the finer states
 * the recording controls react to (point, circle radius and perimeter building).
 * userInteractionStep: the step waits for the user (the function button is offered); loading,
 * selecting in a list and creating are not.
 */
enum class ConfigurationStep(val userInteractionStep: Boolean) {
    INIT(false),
    LOADING_CONFIG(false),
    SELECT_PATTERN(false),
    SELECT_TRACK(false),
    SET_A(true),
    SET_A_MANUAL(true),
    SET_B(true),
    SET_B_MANUAL(true),
    SET_PERIMETER_START(true),
    SET_PERIMETER_END(true),
    CREATING(false),
    CREATED(false),
    PATTERN_SELECTING(true),
    CHANGE_DIRECTION(true),
    POINT_A_SETTING(true),
    POINT_B_SETTING(true),
    CIRCLE_RADIUS_SETTING(true),
    CIRCLE_RADIUS_SETTING_IN_PROGRESS(true),
    PERIMETER_BUILD_START(true),
    PERIMETER_BUILD_IN_PROGRESS(true),
    PERIMETER_BUILD_END(true),
    PERIMETER_BUILD_COMPLETED_IDLE(true),
    PERIMETER_BUILD_COMPLETED_GUIDANCE(true);
}
