/*
 * Screens drive recording, navigation, pass handling and the implement through these calls, and
 * follow changes by registering listeners. Listener registration comes in add and remove pairs, so
 * a screen that adds a recording or nav hint listener should remove the same instance when it goes
 * away. Navigation starts from a route map builder with startNav and ends with stopNav, while
 * switchToRouteMapManager and resetPattern change the pattern being driven.
 */
package com.lanvilin.gps_guidance.recorder;

import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters;
import com.google.android.gms.maps.model.LatLng;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesListener;
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland;
import com.lanvilin.passbuilder.pass_builder.UTurnParameters;

import io.reactivex.Single;

/**
 * What the screens may ask of the running track recorder (handed out by the recorder service's
 * binder).
 */
public interface TrackRecorderClient {

    /**
     * A polled value; to follow changes, register a recording listener instead.
     */
    TrackRecordingState getCurrentState();

    void startRecording();

    void pauseRecording();

    boolean isRecording();

    void addRecordingListener(TrackRecorder.TrackRecorderListener listener);

    void removeRecordingListener(TrackRecorder.TrackRecorderListener listener);

    void addNavHintListener(NavHelper.NavListener navListener);

    void removeNavHintListener(NavHelper.NavListener listener);

    void startNav(AbstractRouteMapBuilder routeMapBuilder);

    void stopNav();

    void returnToPass();

    LatLng getProjectedPoint();

    void movePassesToLocation();

    /**
     * Takes both the raw and the projected position of the same location.
     */
    void setLocationDisplace(LatLng rawLocation, LatLng projectedLocation);

    void displaceLastLocation();

    void setImplementEnabled(boolean enabled);

    /**
     * A Single, so the task arrives once per subscription rather than as a stream.
     */
    Single<TaskEntity> getTask();

    NavConfigurator getNavConfigurator();

    void cancelReverse();

    void switchImplement();

    void autopilotState(boolean isSteer);

    void deleteTrack();

    /**
     * A single setter rather than an add and remove pair, unlike the listeners above.
     */
    void setPassShiftValueListener(PassShiftValuesListener passShiftValuesListener);

    void requestCurrentData();

    /**
     * The shortest overload, with no route entity and no track.
     */
    void switchToRouteMapManager(long fieldId, NavPattern pattern,
                                 double coverageWidth,
                                 double implementOffset,
                                 boolean isReversibleImplement,
                                 UTurnParameters uturnParameters,
                                 boolean isMultiHeadlandRoundedCorners, boolean isImplementReversible);

    /**
     * The same as the overload above, plus a RouteEntity.
     */
    void switchToRouteMapManager(long fieldId, NavPattern pattern,
                                 double coverageWidth,
                                 double implementOffset,
                                 boolean isReversibleImplement,
                                 RouteEntity routeEntity,
                                 UTurnParameters uturnParameters,
                                 boolean isMultiHeadlandRoundedCorners, boolean isImplementReversible);

    /**
     * The fullest overload adds a trackId, the track's own TrackUTurnParameters next to the
     * UTurnParameters, and a SelectedHeadland.
     */
    void switchToRouteMapManager(long fieldId,
                                 NavPattern pattern,
                                 double coverageWidth,
                                 double implementOffset,
                                 boolean isReversibleImplement,
                                 RouteEntity routeEntity,
                                 long trackId,
                                 UTurnParameters uturnParameters,
                                 TrackUTurnParameters trackUTurnParameters,
                                 SelectedHeadland selectedHeadland,
                                 boolean isMultiHeadlandRoundedCorners, boolean isImplementReversible);

    void resetPattern(NavPattern pattern, MultiHeadlandParam multiHeadlandParameters);
}
