/*
 * Steps a user through setting up a navigation route, one ConfigurationStep at a time, then builds
 * the route and its map builder, or loads a stored route from the database. The user calls
 * setPattern to choose a NavPattern, which creates a route configurator and, for bounded patterns,
 * a perimeter builder. Actions such as setA, setB and setPerimeterStart change those configurators
 * only when the current step allows it. identifySate then works out the next step from which
 * points are set and, on reaching CREATING, calls createConfiguration. Each new NavState is sent
 * to the main handler, which passes it to the listener.
 */
package com.lanvilin.gps_guidance.nav;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfigurator;
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder;
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilder;
import com.lanvilin.gps_guidance.nav.map_builder.TrackRouteMapBuilder;
import com.lanvilin.gps_guidance.recorder.TrackRecorder;
import com.lanvilin.gps_guidance.recorder.TrackRecorderLogger;
import com.lanvilin.gps_guidance.recorder.TrackRecordingState;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.Worker;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;

public class NavConfigurator extends Worker implements TrackRecorder.TrackRecorderListener {
    private static final String LOGTAG = NavConfigurator.class.getSimpleName();
    /**
     * Message what codes. Identify, track-changed and load messages are handled in runOnWorker.
     * Notify messages go to the main handler with a NavState as obj.
     */
    private static final int MSG_IDENTIFY_STATE = 0;
    private static final int MSG_NOTIFY_STATE = 1;
    private static final int MSG_TRACK_CHANGED = 2;
    private static final int MSG_LOAD_CONFIGURATION = 3;
    private static final int MSG_TRACK_SEGMENT_ADD = 4;


    private static final double PERIMETER_AUTO_CLOSE_DISTANCE = 10.0;
    private final boolean inNeedToAutoClosePerimeter = false;

    /**
     * The current step snapshot. It starts as INIT, is set to LOADING_CONFIG by loadConfiguration,
     * and is otherwise replaced by identifySate only when the newly derived state is not equal to
     * it.
     */
    private NavState state;
    private NavPattern pattern;
    private NavRouteConfigurator routeConfigurator;
    private NavRouteConfiguration routeConfiguration;
    /**
     * Non-null only while the current pattern has bounds; setPattern clears it for patterns
     * without bounds.
     */
    private NavBoundsConfiguration.Builder boundsConfigurator;
    private NavBoundsConfiguration boundsConfiguration;
    /**
     * When this is non-null, identifySate reports CREATED before checking any points. setPattern
     * and reset clear it; createConfiguration and setRoute fill it.
     */
    private AbstractRouteMapBuilder routeMapBuilder;

    private RouteEntity routeEntity;
    private TrackRecorderLogger trackRecorderLogger;
    /**
     * -1 means no field and no selected track. A TRACK_FOLLOW pattern stays at SELECT_TRACK until
     * selectedTrackID holds a real id.
     */
    private long fieldId = -1;
    private long selectedTrackID = -1;
    private boolean isContinue = false;

    private Context context;

    private   NavConfiguratorListener listener;

    public NavState getState() {
        return state;
    }

    public NavPattern getPattern() {
        return pattern;
    }

    public void setPattern(NavPattern pattern) {
        setPattern(pattern, false, false);
    }

    /**
     * routeEntity is stored before the three-argument overload runs, so the new route configurator
     * is created with this entity.
     */
    public void setPattern(NavPattern pattern, RouteEntity routeEntity) {
        this.routeEntity = routeEntity;
        setPattern(pattern, false, false);
    }

    /**
     * Throws away any built configuration and map builder, then creates a fresh route configurator
     * from the pattern's routeType, using the current track and routeEntity. With keepRoute, the A
     * and B indices are copied from the previous configurator, if there was one. A bounds builder
     * is reused only when keepBounds is true, one already exists and the new pattern has bounds.
     * For example, switching between two bounded patterns with keepBounds true keeps the perimeter
     * points already recorded.
     */
    public void setPattern(NavPattern pattern, boolean keepRoute, boolean keepBounds) {
        this.pattern = pattern;
        routeMapBuilder = null;
        routeConfiguration = null;
        boundsConfiguration = null;

        NavRouteConfigurator newRouteConfigurator;
        newRouteConfigurator = pattern.routeType.createRouteConfigurator(trackEntity, routeEntity);
        newRouteConfigurator.setPattern(pattern);

        if (routeConfigurator != null && keepRoute) {
            newRouteConfigurator.setPointAindex(routeConfigurator.getPointAindex());
            newRouteConfigurator.setPointBindex(routeConfigurator.getPointBindex());
        }

        routeConfigurator = newRouteConfigurator;

        if (pattern.hasBounds) {
            if (boundsConfigurator == null || !keepBounds) {
                boundsConfigurator = new NavBoundsConfiguration.Builder().setTrack(trackEntity);
            }
        } else {
            boundsConfigurator = null;
        }

        requestIdentifyState();
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    private TrackEntity trackEntity;

    public long getSelectedTrackID() {
        return selectedTrackID;
    }

    public void setSelectedTrackID(long selectedTrackID) {
        this.selectedTrackID = selectedTrackID;
    }

    /**
     * No pattern is set yet, so both configurators stay null until setPattern is called. INIT does
     * not allow any action.
     */
    public NavConfigurator(Context context, final TrackEntity trackEntity, TrackRecorderLogger trackRecorderLogger, RouteEntity routeEntity, boolean isContinue) {
        this.context = context;
        this.trackEntity = trackEntity;
        this.trackRecorderLogger = trackRecorderLogger;
        this.routeEntity = routeEntity;
        this.isContinue = isContinue;
        state = new NavState(this, ConfigurationStep.INIT, false);
    }

    /**
     * Clears the A/B points and the built route but keeps the perimeter. reset then drops the map
     * builder and the selected track.
     */
    public void resetRoute() {
        if (routeConfigurator != null) {
            routeConfigurator.reset();
        }
        routeConfiguration = null;
        reset();
    }

    /**
     * Setting selectedTrackID back to -1 returns a TRACK_FOLLOW pattern to SELECT_TRACK on the
     * next identification.
     */
    private void reset() {
        routeMapBuilder = null;
        selectedTrackID = -1;
        requestIdentifyState();
    }

    public void resetPerimeter() {
        if (boundsConfigurator != null) {
            boundsConfigurator.reset();
        }
        boundsConfiguration = null;
        reset();
    }

    /**
     * Applies the current pattern again with both keep flags false, so the loaded map builder and
     * configurations are dropped and the configurators start empty. It requires pattern to be
     * non-null. routeEntity is kept and passed on to the new configurator.
     */
    public void resetLoadedConfiguration() {
        setPattern(pattern);
    }

    /**
     * Acts only when the current step is SET_A and the state allows action. Clearing
     * routeConfiguration makes createConfiguration build it again. State identification is
     * requested whether or not the action ran.
     */
    public void setA() {
        if (ensureStepAction(ConfigurationStep.SET_A)) {
            routeConfigurator.setA();
            routeConfiguration = null;
        }
        requestIdentifyState();
    }

    public void setB() {
        if (ensureStepAction(ConfigurationStep.SET_B)) {
            routeConfigurator.setB();
            routeConfiguration = null;
        }
        requestIdentifyState();
    }

    public void setAManual(LatLng latLng) {
        if (ensureStepAction(ConfigurationStep.SET_A_MANUAL)) {
            routeConfigurator.setAManual(latLng);
            routeConfiguration = null;
        }
        requestIdentifyState();
    }

    public void setBManual(LatLng latLng) {
        if (ensureStepAction(ConfigurationStep.SET_B_MANUAL)) {
            routeConfigurator.setBManual(latLng);
            routeConfiguration = null;
        }
        requestIdentifyState();
    }

    public void setPerimeterStart() {
        if (ensureStepAction(ConfigurationStep.SET_PERIMETER_START)) {
            boundsConfigurator.setPerimeterStart();
            boundsConfiguration = null;
        }
        requestIdentifyState();
    }

    /**
     * Also accepted while at SET_B when the pattern has bounds and the builder can close the
     * perimeter. This lets the perimeter be finished before B is set.
     */
    public void setPerimeterEnd() {
        if (ensureStepAction(ConfigurationStep.SET_PERIMETER_END)
                || (pattern.hasBounds && state.step == ConfigurationStep.SET_B && boundsConfigurator.canSetPerimeterEnd())) {
            boundsConfigurator.setPerimeterEnd();
            boundsConfiguration = null;
        }
        requestIdentifyState();
    }

    /**
     * Skips the step check and builds the bounds configuration at once. boundsConfigurator must be
     * non-null here. Unlike setPerimeterEnd, it requests no state identification.
     */
    public void forceSetPerimeterEnd() {
        boundsConfigurator.setPerimeterEnd();
        if (pattern.hasBounds)
            boundsConfiguration = boundsConfigurator.build();
    }

    /**
     * Returns false before any pattern has been chosen, because there is no route configurator
     * yet.
     */
    public boolean isASet() {
        if (routeConfigurator != null) {
            return routeConfigurator.isASet();
        }
        return false;
    }

    public boolean isBSet() {
        return routeConfigurator != null && routeConfigurator.isBSet();
    }

    public boolean isPerimeterStartSet() {
        return boundsConfigurator != null && boundsConfigurator.isPerimeterStartSet();
    }

    public boolean isPerimeterEndSet() {
        return boundsConfigurator != null && boundsConfigurator.isPerimeterEndSet();
    }

    /**
     * True only when the requested step is the current step and that step currently allows action.
     */
    private boolean ensureStepAction(ConfigurationStep targetStep) {
        return state.step == targetStep && state.canTakeAction;
    }

    /**
     * msg.obj is the NavState captured when the notify message was sent, so the listener gets that
     * snapshot even if state has changed since.
     */
    protected void runOnMain(Message msg) {
        notifyListener((NavState) msg.obj);
    }

    /**
     * Any other what code is ignored here.
     */
    protected void runOnWorker(Message msg) {
        switch (msg.what) {
            case MSG_IDENTIFY_STATE:
                identifySate();
                break;
            case MSG_TRACK_CHANGED:
                trackChanged();
                break;
            case MSG_LOAD_CONFIGURATION:
                Bundle data = msg.getData();
                loadConfiguration(data);
                break;
        }
    }

    /**
     * Checks states from most complete to least complete, so the first condition that matches
     * decides the step. A missing pattern gives SELECT_PATTERN, and an existing map builder gives
     * CREATED; only after that are the set points examined.
     */
    protected void identifySate() {
        NavState s;
        if (pattern == null) {
            s = new NavState(this, ConfigurationStep.SELECT_PATTERN, false);
        } else if (routeMapBuilder != null) {
            s = new NavState(this, ConfigurationStep.CREATED, false);
        } else {
            // The bounded order is perimeter start, then A, then B, then perimeter end, then
            // CREATING. For example, with start and A set but not B, the step is SET_B, and
            // whether action is allowed comes from canSetB.
            if (pattern.hasBounds && boundsConfigurator != null) {
                // AB_MANUAL uses the manual point checks, and its SET_A_MANUAL and SET_B_MANUAL
                // steps always allow action.
                if (pattern == NavPattern.AB_MANUAL) {
                    if (boundsConfigurator.isPerimeterStartSet() &&
                            routeConfigurator.isAManualSet() &&
                            routeConfigurator.isBManualSet() &&
                            boundsConfigurator.isPerimeterEndSet()) {
                        s = new NavState(this, ConfigurationStep.CREATING, false);
                    } else if (boundsConfigurator.isPerimeterStartSet() &&
                            routeConfigurator.isAManualSet() &&
                            routeConfigurator.isBManualSet()) {
                        s = new NavState(this, ConfigurationStep.SET_PERIMETER_END, boundsConfigurator.canSetPerimeterEnd());
                    } else if (boundsConfigurator.isPerimeterStartSet() && routeConfigurator.isAManualSet()) {
                        s = new NavState(this, ConfigurationStep.SET_B_MANUAL, true);
                    } else if (boundsConfigurator.isPerimeterStartSet()) {
                        s = new NavState(this, ConfigurationStep.SET_A_MANUAL, true);
                    } else {
                        s = new NavState(this, ConfigurationStep.SET_PERIMETER_START, boundsConfigurator.canSetPerimeterStart());
                    }
                } else {
                    if (boundsConfigurator.isPerimeterStartSet() &&
                            routeConfigurator.isASet() &&
                            routeConfigurator.isBSet() &&
                            boundsConfigurator.isPerimeterEndSet()) {
                        s = new NavState(this, ConfigurationStep.CREATING, false);
                    } else if (boundsConfigurator.isPerimeterStartSet() &&
                            routeConfigurator.isASet() &&
                            routeConfigurator.isBSet()) {
                        s = new NavState(this, ConfigurationStep.SET_PERIMETER_END, boundsConfigurator.canSetPerimeterEnd());
                    } else if (boundsConfigurator.isPerimeterStartSet() && routeConfigurator.isASet()) {
                        s = new NavState(this, ConfigurationStep.SET_B, routeConfigurator.canSetB());
                    } else if (boundsConfigurator.isPerimeterStartSet()) {
                        s = new NavState(this, ConfigurationStep.SET_A, routeConfigurator.canSetA());
                    } else {
                        s = new NavState(this, ConfigurationStep.SET_PERIMETER_START, boundsConfigurator.canSetPerimeterStart());
                    }
                }
            } else {
                // Applies to unbounded patterns. When a track id is selected, for any pattern, the
                // track is loaded by id, handed to the route configurator, and the step goes
                // straight to CREATING.
                if (pattern == NavPattern.TRACK_FOLLOW && selectedTrackID == -1){
                    s = new NavState(this, ConfigurationStep.SELECT_TRACK, false);
                } else if (selectedTrackID != -1){
                    SelectionQueryBuilder trackQueryBuilder = new SelectionQueryBuilder();
                    trackQueryBuilder.expr(lanviLinDBMetadata.TRACKS_TABLE.ID_COLUMN.getName(), " = ", selectedTrackID);

                    TrackEntity track = DBHelper.TRACK_DB_HELPER.getEntity(context.getContentResolver(), trackQueryBuilder);
                    routeConfigurator.setSelectedTrack(track.getTrack());

                    s = new NavState(this, ConfigurationStep.CREATING, false);
                } else {
                    if (pattern == NavPattern.AB_MANUAL) {
                            if (routeConfigurator.isAManualSet() &&
                                    routeConfigurator.isBManualSet()) {
                                s = new NavState(this, ConfigurationStep.CREATING, false);
                            } else if (routeConfigurator.isAManualSet()) {
                                s = new NavState(this, ConfigurationStep.SET_B_MANUAL, true);
                            } else {
                                s = new NavState(this, ConfigurationStep.SET_A_MANUAL, true);
                            }
                    } else {
                        if (routeConfigurator.isASet() && routeConfigurator.isBSet()) {
                            s = new NavState(this, ConfigurationStep.CREATING, false);
                        } else if (routeConfigurator.isASet()) {
                            s = new NavState(this, ConfigurationStep.SET_B, routeConfigurator.canSetB());
                        } else {
                            s = new NavState(this, ConfigurationStep.SET_A, routeConfigurator.canSetA());
                        }
                    }
                }
            }
        }

        // Comparing with equals means an unchanged state sends no further notification. For
        // CREATING, createConfiguration runs instead of a notification here.
        if (state == null || !state.equals(s)) {
            Log.d(LOGTAG, "New state " + s.step);
            state = s;
            if (state.step == ConfigurationStep.CREATING) {
                if (routeMapBuilder == null) {
                    createConfiguration();

                } else {
                    requestNotifyState();
                }
            } else {
                requestNotifyState();
            }
        }

    }

    private boolean isNewPbmPattern() {
        return (pattern == NavPattern.AB_STRAIGHT || pattern == NavPattern.AB_MANUAL || pattern == NavPattern.AB_CURVE);
    }

    /**
     * If the route configuration fails, the exception message is shown as an error toast and the
     * method returns. The state stays CREATING with no map builder. Otherwise bounds are built for
     * bounded patterns, both configurations are logged if a logger exists, and one map builder is
     * chosen in the order: bounds, followed track, field polygon, none.
     */
    private void createConfiguration() {
        try {
            routeConfiguration = routeConfigurator.createConfiguration();
        } catch (Exception ex) {
            MessageToast.showToastError(context, ex.getMessage(),
                    1);
            return;
        }

        if (pattern.hasBounds) {
            boundsConfiguration = boundsConfigurator.build();
        }

        if (trackRecorderLogger != null) {
            trackRecorderLogger.logNavConfiguration(routeConfiguration, boundsConfiguration);
        }

        if (pattern.hasBounds && boundsConfiguration != null) {
            routeMapBuilder = RouteMapBuilder.routeMapBuilderWithBounds(new RouteEntity(routeConfiguration, boundsConfiguration));
        } else if (pattern == NavPattern.TRACK_FOLLOW && selectedTrackID != -1){
            routeMapBuilder = TrackRouteMapBuilder.trackRouteBuilder(new RouteEntity(routeConfiguration), routeConfigurator.getSelectedTrack());
        } else if (fieldId != -1) {
            FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(lanviLinApplication.getInstance().getContentResolver(), fieldId);
            Polygon field = getFieldBounds(fieldEntity);
            if (field == null) {
                routeMapBuilder = RouteMapBuilder.routeMapBuilderWithoutBounds(new RouteEntity(routeConfiguration));
            } else {
                boundsConfiguration = new NavBoundsConfiguration(field, 0, fieldEntity.getArea());
                routeMapBuilder = RouteMapBuilder.routeMapBuilderWithBounds(new RouteEntity(routeConfiguration, boundsConfiguration));
            }
        } else {
            routeMapBuilder = RouteMapBuilder.routeMapBuilderWithoutBounds(new RouteEntity(routeConfiguration));
        }
        requestIdentifyState();
    }

    /**
     * While a perimeter is being recorded (start set, end not set), any built bounds are discarded
     * when the builder's self-intersection test returns true.
     */
    protected void trackChanged() {
        if (boundsConfigurator != null &&
                boundsConfigurator.isPerimeterStartSet() &&
                !boundsConfigurator.isPerimeterEndSet() &&
                boundsConfigurator.performSelfIntersectionTest()) {
            boundsConfiguration = null;
        }
        if (pattern != null) {
            requestIdentifyState();
        }
    }

    private void requestIdentifyState() {
    }

    /**
     * Removing pending notify messages first leaves only the latest state queued, so a quick run
     * of changes reaches the listener once.
     */
    private void requestNotifyState() {
        main.removeMessages(MSG_NOTIFY_STATE);
        main.sendMessage(main.obtainMessage(MSG_NOTIFY_STATE, state));
    }

    private void notifyListener(NavState state) {
        if (state != null && listener != null) {
            listener.onNavConfiguratorStateChanged(state);
        }
    }

    public interface NavConfiguratorListener {
        void onNavConfiguratorStateChanged(NavState state);
    }

    public void setListener(NavConfiguratorListener listener) {
        this.listener = listener;
        // This call runs on the caller's thread rather than through the main handler, so a new
        // listener sees the current state right away.
        notifyListener(state); // deliver current state
    }

    @Override
    public void onTrackRecordingStateChanged(TrackRecordingState trackState) {
        // Ignored once the route is being created or already created. Removing the pending message
        // first merges a burst of track updates into one trackChanged call.
        if (state.step != ConfigurationStep.CREATING && state.step != ConfigurationStep.CREATED && trackState.trackChanged) {
            worker.removeMessages(MSG_TRACK_CHANGED);
            worker.sendEmptyMessage(MSG_TRACK_CHANGED);
        }
    }


    public NavRouteConfigurator getRouteConfigurator() {
        return routeConfigurator;
    }

    public NavBoundsConfiguration.Builder getBoundsConfigurator() {
        return boundsConfigurator;
    }

    public NavRouteConfiguration getRouteConfiguration() {
        return routeConfiguration;
    }

    public NavBoundsConfiguration getBoundsConfiguration() {
        return boundsConfiguration;
    }

    public AbstractRouteMapBuilder getRouteMapBuilder() {
        return routeMapBuilder;
    }


    private static final String DATA_FIELD_ID = "field_id";
    private static final String DATA_PATTERN = "pattern";
    private static final String DATA_COVERAGE_WIDTH = "coverage_width";
    private static final String DATA_TARCK_SEGMENT_ID = "segment_id";


    /**
     * Reports LOADING_CONFIG at once, then packs the arguments into a Bundle and sends them to the
     * worker handler. The database lookup runs in the Bundle overload.
     */
    public void loadConfiguration(long fieldId, NavPattern pattern, double coverageWidth) {

        state = new NavState(this, ConfigurationStep.LOADING_CONFIG, false);
        requestNotifyState();

        Message msg = worker.obtainMessage(MSG_LOAD_CONFIGURATION);
        Bundle data = new Bundle();
        data.putLong(DATA_FIELD_ID, fieldId);
        data.putSerializable(DATA_PATTERN, pattern);
        data.putDouble(DATA_COVERAGE_WIDTH, coverageWidth);
        msg.setData(data);
        worker.sendMessage(msg);
    }

    /**
     * Searches the database only when no route entity is held yet, using the most recent route for
     * this field, coverage width and pattern name. The fieldId read here is local and is not
     * stored in the fieldId field.
     */
    protected void loadConfiguration(Bundle data) {

        long fieldId = data.getLong(DATA_FIELD_ID);
        NavPattern pattern = (NavPattern) data.getSerializable(DATA_PATTERN);
        double coverageWidth = data.getDouble(DATA_COVERAGE_WIDTH);

        if (routeEntity == null){
            routeEntity = DBHelper.ROUTE_DB_HELPER.loadRecentRouteByFieldPatternCoverage(context.getContentResolver(),
                    fieldId,
                    coverageWidth,
                    pattern.name());

            if (routeEntity != null) {
                setRoute(routeEntity, coverageWidth);
            }
        }

        requestIdentifyState();
    }

    /**
     * Takes the pattern and coverage width from the entity. Bounds are set only when the entity
     * has a perimeter. The route map rows linked to the entity's getFoId value are queried and
     * attached before the map builder is made. A non-null map builder makes the next
     * identification report CREATED.
     */
    public void setRoute(RouteEntity routeEntity) {

        this.routeEntity = routeEntity;
        this.pattern = routeEntity.getPattern();

        routeConfiguration = new NavRouteConfiguration(routeEntity.getRoute(), pattern, routeEntity.getCoverageWidth());

        if (routeEntity.getPerimeter() != null) {
            boundsConfiguration = new NavBoundsConfiguration(routeEntity.getPerimeter(), 0.0, routeEntity.getPerimeterArea());
        }

        Cursor cr = SimpleDBHelper.query(context.getContentResolver(), TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID, String.valueOf(routeEntity.getFoId()));
        ArrayList<RouteMapEntity> routeMaps = SimpleDBHelper.getEntityList(cr, RouteMapEntity.ENTITY_CREATOR);
        routeEntity.setRouteMap(routeMaps);
        if (pattern == NavPattern.TRACK_FOLLOW) {
            routeMapBuilder = TrackRouteMapBuilder.trackRouteBuilderRouteMap(routeEntity);
        } else {
            routeMapBuilder = RouteMapBuilder.routeMapBuilderWithRoute(routeEntity);
        }
    }

    /**
     * A width of -1, or one equal to the stored width, goes through setRoute(routeEntity). For
     * example, stored 6.0 with 6.0 requested loads the stored maps. With 8.0 requested, the entity
     * is changed to 8.0, no route maps are queried, and the builder is made by
     * routeMapBuilderWithRouteInitPasses.
     */
    public void setRoute(RouteEntity routeEntity, double coverageWidth) {

        if (coverageWidth == -1 || routeEntity.getCoverageWidth() == coverageWidth){
            setRoute(routeEntity);
            return;
        }
        routeEntity.setCoverageWidth(coverageWidth);

        this.routeEntity = routeEntity;
        this.pattern = routeEntity.getPattern();

        routeConfiguration = new NavRouteConfiguration(routeEntity.getRoute(), pattern, coverageWidth);

        if (routeEntity.getPerimeter() != null) {
            boundsConfiguration = new NavBoundsConfiguration(routeEntity.getPerimeter(), 0.0, routeEntity.getPerimeterArea());
        }

        if (pattern == NavPattern.TRACK_FOLLOW) {
            routeMapBuilder = TrackRouteMapBuilder.trackRouteBuilderRouteMap(routeEntity);
        } else {
            routeMapBuilder = RouteMapBuilder.routeMapBuilderWithRouteInitPasses(routeEntity);
        }

    }

    // HELPERS

    public boolean isConfigurationAllowed() {
        // True when a route configurator exists and, if the pattern needs bounds, a bounds builder
        // exists as well. pattern is non-null whenever routeConfigurator is, because setPattern
        // sets both.
        return (routeConfigurator != null && (!pattern.hasBounds || boundsConfigurator != null));
    }

    private Polygon getFieldBounds(long fieldId) {
        FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(lanviLinApplication.getInstance().getContentResolver(), fieldId);
        return getFieldBounds(fieldEntity);
    }

    /**
     * Returns the first element of the field's MultiPolygon only if it is a Polygon and the whole
     * geometry intersects routeConfiguration.baseRoute; otherwise it returns null.
     * routeConfiguration must already be set, and createConfiguration sets it before calling.
     * Exceptions are logged through CrashlyticsUtils and give null.
     */
    private Polygon getFieldBounds(FieldEntity fieldEntity) {

        if (fieldEntity == null) return null;

        MultiPolygon multiPolygons = fieldEntity.getGeometry();
        if (multiPolygons == null) return null;

        Polygon field = null;
        try {
            Geometry mp = fieldEntity.getGeometry();
            Geometry p = mp.getGeometryN(0);
            if (p instanceof Polygon && mp.intersects(routeConfiguration.baseRoute)) {
                field = (Polygon) p;
            }
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
        return field;
    }
}
