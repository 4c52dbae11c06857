/*
 * Builds parallel guidance passes around a route's main line and tracks which pass a moving
 * location is on. Each pass is an offset copy of the main line with a signed pass number.
 * createPass computes it off the main thread, may clip it to the route perimeter, and it is
 * appended to routeMap on the main thread. onStatusChanged picks the current pass, may request
 * missing neighbour passes and lengthen two-point passes near their ends, and stores the projected
 * point that getCurrentPassBearing reuses. The factory methods differ in whether extension is
 * allowed and whether startup passes are generated.
 */
package com.lanvilin.gps_guidance.nav.map_builder;

import android.util.Log;

import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.DisplaceOp;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.MapOp;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.linearref.LocationIndexedLine;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

@kotlin.Deprecated(message = "Use RouteMapManager instead")
public class RouteMapBuilder extends AbstractRouteMapBuilder {
    private static final String LOGTAG = RouteMapBuilder.class.getSimpleName();

    /**
     * Distance added beyond a pass end when it is extended; for a location already past the end,
     * the overshoot is added on top.
     */
    private static final double EXTEND_LENGTH = 150.0;
    /**
     * A location projecting onto a pass within this distance of either end triggers extension of
     * that end.
     */
    private static final double EXTEND_THRESHOLD = 100.0;
    private static final int SNAP_TO_PASS_CHECK_LENGTH = 15;
    /**
     * Passes generated on each side of the main line at startup when the route has no perimeter.
     */
    private static final int START_UP_PASSES_PER_SIDE = 10;

    private LineString currentRoute;
    private LocationIndexedLine currentIndexedRoute;
    private LatLng prevProjectedPoint;
    /**
     * Stays null when the route has no perimeter, and then passes are not clipped.
     */
    private MapOp boundsMapper;
    private double snapDistanceLength;
    /**
     * addPass(int) starts new work only while this is null or disposed.
     */
    private Disposable createPassDisposable;

    public static RouteMapBuilder routeMapBuilderWithBounds(RouteEntity route) {
        RouteMapBuilder instance = new RouteMapBuilder(route, false);
        instance.createInitialPasses();
        return instance;
    }

    /**
     * Extension enabled, so onStatusChanged may add neighbour passes and lengthen two-point
     * passes.
     */
    public static RouteMapBuilder routeMapBuilderWithoutBounds(RouteEntity route) {
        RouteMapBuilder instance = new RouteMapBuilder(route, true);
        instance.createInitialPasses();
        return instance;
    }

    public static RouteMapBuilder routeMapBuilderWithRoute(RouteEntity route) {
        return new RouteMapBuilder(route);
    }

    private RouteMapBuilder(RouteEntity route, boolean allowExtendPass) {
        this(route, allowExtendPass, false);
    }

    private RouteMapBuilder(RouteEntity route) {
        this(route, false);
    }

    private RouteMapBuilder(RouteEntity route, boolean allowExtendPass, boolean createInitial) {
        super(route, allowExtendPass);
        if (route.getPerimeter() != null) {
            boundsMapper = new MapOp(route.getPerimeter());
        }
        // Startup passes are built only for an empty route map, and coverageWidth is copied first
        // because createPass scales offsets by it.
        if (createInitial && (route.getRouteMap() == null || route.getRouteMap().size() == 0)) {
            this.coverageWidth = route.getCoverageWidth();
            this.createInitialPasses();
        }
    }

    public static RouteMapBuilder routeMapBuilderWithRouteInitPasses(RouteEntity route) {
        return new RouteMapBuilder(route, false, true);
    }

    private void createInitialPasses() {
        // Returning early when entries exist keeps repeated calls from duplicating passes.
        if (routeMap.size() > 0) return;

        // always add main route
        routeMap.add(new RouteMapEntity(0, SpatialUtils.lineStringCopy(route.getRoute())));
        // add initial passes
        if (route.getPerimeter() == null) {
            // Requests 20 passes in the order 1, -1, 2, -2 … 10, -10, one at a time; a pass that
            // errors or is rejected is skipped without stopping the rest.
            createPassDisposable = Observable.range(1, START_UP_PASSES_PER_SIDE)
                    .concatMap(i -> Observable.just(i, -i))
                    .concatMapMaybe(i -> createPass(i).onErrorComplete())
                    .subscribe(this::addPass, CrashlyticsUtils::logThrowable);
        } else {
            // create passes from inside to outside
            RouteMapEntity nullPlaceholder = new RouteMapEntity();
            // Pass 0 is recomputed so the main line's entry receives its clipped geometry, and
            // updatePass(0) notifies listeners.
            CompositeDisposable compositeDisposable = new CompositeDisposable();
            compositeDisposable.add(createPass(0).onErrorComplete().subscribe(pass -> {
                routeMap.get(0).setRoute(pass.getRoute());
                updatePass(0);
            }, CrashlyticsUtils::logThrowable));
            // Each side walks outward (1, 2, 3 …, then -1, -2 …) until the first pass that is
            // empty after clipping. The placeholder marks that stop, and filter removes it because
            // takeUntil still emits it. For example, if pass 4 is clipped away, side +1 yields
            // passes 1 to 3.
            compositeDisposable.add(Flowable.just(1, -1)
                    .concatMap(side -> Flowable.range(1, Integer.MAX_VALUE)
                            .map(i -> i * side)
                            .concatMapMaybe(i -> createPass(i).defaultIfEmpty(nullPlaceholder).onErrorComplete())
                            .takeUntil(pass -> pass == nullPlaceholder))
                    .filter(pass -> pass != nullPlaceholder)
                    .subscribe(this::addPass, CrashlyticsUtils::logThrowable));
            createPassDisposable = compositeDisposable;
        }
    }

    @Override
    public LatLng onStatusChanged(LatLng location, MovementRecognition.MoveType movingDirection, MovementRecognition.TurnType turningDirection) {
        // if have no previous pass or current location is far from previous selected pass then find closest pass
        int prevCurrentMapIndex = currentRouteMapIndex;
        // The current pass is kept until the location is more than 0.65 widths from it; with width
        // 10, a distance of 6.5 keeps it and 6.6 triggers a new closest-pass search.
        if (currentRouteMapIndex != -1) {
            double distance = Utils.distancePointLine(location, routeMap.get(currentRouteMapIndex).getRoute());
            if (distance > coverageWidth * 0.65) {
                currentRouteMapIndex = findClosestRouteMapIndex(location);
            }
        } else {
            currentRouteMapIndex = findClosestRouteMapIndex(location);
        }

        if (currentRouteMapIndex != -1) {
            RouteMapEntity routeMapEntity = routeMap.get(currentRouteMapIndex);
            LineString nextRoute = routeMapEntity.getRoute();
            // rebuild the indexed line only if new route reference is different from current
            if (currentRoute != nextRoute) {
                currentIndexedRoute = new LocationIndexedLine(nextRoute);
            }
            currentRoute = nextRoute;
            LatLngSequence coordinateSequence = (LatLngSequence) currentRoute.getCoordinateSequence();
            // These are positions in routeMap, not pass numbers, because passes are appended in
            // completion order; -1 means the neighbour does not exist yet.
            int nextPassIndex = findRouteMapIndex(routeMapEntity.getPassIndex() + 1);
            int prevPassIndex = findRouteMapIndex(routeMapEntity.getPassIndex() - 1);
            // Missing neighbours arrive asynchronously, so they are not part of the extension
            // checks in this call.
            if (extendingAllowed && nextPassIndex == -1) {
                this.addPass(routeMapEntity.getPassIndex() + 1);
            }
            if (extendingAllowed && prevPassIndex == -1) {
                this.addPass(routeMapEntity.getPassIndex() - 1);
            }

            // Only two-point passes are lengthened, because checkExtendPass and extendPass use the
            // first two coordinates only.
            if (extendingAllowed && coordinateSequence.size() == 2) {
                Coordinate pointCoord = Utils.toCoordinate(location);
                checkExtendPass(currentRouteMapIndex, pointCoord);
                if (nextPassIndex != -1) {
                    checkExtendPass(nextPassIndex, pointCoord);
                }
                if (prevPassIndex != -1) {
                    checkExtendPass(prevPassIndex, pointCoord);
                }
            }
            // must stay after currentRoute is updated, since the projection depends on it
            prevProjectedPoint = Utils.projectPointToLine(location, currentRoute);

            // Listeners hear of the pass only when the selection changes.
            if (currentRouteMapIndex != prevCurrentMapIndex) {
                setCurrentPass(currentRouteMapIndex, routeMapEntity.getPassIndex());
            }
        }

        // Null if no pass has ever been selected.
        return prevProjectedPoint;
    }

    /**
     * Projects the location onto the line through the pass's two points, where factor r is 0 at
     * the start and 1 at the end. Inside the segment, an end within EXTEND_THRESHOLD is extended
     * by EXTEND_LENGTH, with the start checked first. Outside it, the overshot end gets
     * EXTEND_LENGTH plus the overshoot; for example, a projection 30 before the start gives 180.
     */
    private void checkExtendPass(final int currentPassIndex, final Coordinate pointTo) {
        LineString currentPass = routeMap.get(currentPassIndex).getRoute();
        Coordinate start = currentPass.getCoordinateN(0);
        Coordinate end = currentPass.getCoordinateN(1);

        LineSegment segment = new LineSegment(start, end);
        Coordinate projection = segment.project(pointTo);

        int side = -1;
        double extensionLength = EXTEND_LENGTH;

        double r = segment.projectionFactor(projection);
        if (r >= 0 && r <= 1) {
            if (Utils.distanceBetween(projection, start) <= EXTEND_THRESHOLD) {
                side = 0;
            } else if (Utils.distanceBetween(projection, end) <= EXTEND_THRESHOLD) {
                side = 1;
            }
        } else if (r < 0) {
            side = 0;
            extensionLength += Utils.distanceBetween(projection, start);
        } else if (r > 1) {
            side = 1;
            extensionLength += Utils.distanceBetween(projection, end);
        }

        if (side != -1) {
            extendPass(currentPassIndex, side, extensionLength);
        }
    }

    @Override
    public float getCurrentPassBearing() {
        if (currentRoute == null) return 0.0f;

        // Finds the segment of the current pass under the last projected point and returns the
        // bearing element of distanceBearingBetween; a NullPointerException is logged and yields
        // 0.
        try {
            LineSegment segment = currentIndexedRoute.project(Utils.toCoordinate(prevProjectedPoint)).getSegment(currentRoute);
            return Utils.distanceBearingBetween(segment.p0, segment.p1)[1];
        } catch (NullPointerException exc) {
            Log.e(getClass().getSimpleName(), "getCurrentPassBearing: " + exc.getMessage());
            return 0.0f;
        }
    }

    /**
     * The bearing runs from the opposite end toward the moved end, so the point moves outward. The
     * coordinate is replaced in place, so geometryChanged clears the LineString's cached envelope
     * before updatePass notifies listeners.
     */
    private void extendPass(int passIndex, int point, double length) {
        RouteMapEntity routeMapEntity = routeMap.get(passIndex);
        LatLngSequence coordinateSequence = routeMapEntity.getRouteAsLatLngSequence();
        double bearing;
        if (point == 0) {
            bearing = Utils.distanceBearingBetween(coordinateSequence.get(1), coordinateSequence.get(0))[1];
        } else {
            bearing = Utils.distanceBearingBetween(coordinateSequence.get(0), coordinateSequence.get(1))[1];
        }
        coordinateSequence.set(point, DisplaceOp.displacePoint(coordinateSequence.get(point), bearing, length));
        routeMapEntity.getRoute().geometryChanged();
        updatePass(passIndex);
    }

    private int findRouteMapIndex(int passNumber) {
        for (int i = 0; i < routeMap.size(); i++) {
            RouteMapEntity routeMapEntity = routeMap.get(i);
            if (routeMapEntity.getPassIndex() == passNumber) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Offsets the main line by |passIndex| widths toward the sign of passIndex; for example, pass
     * -3 with width 12 moves 36 to side -1. An invalid line, or one clipped to nothing, returns
     * null, which Maybe.fromCallable turns into an empty result. Results arrive on the main
     * thread, where routeMap is changed.
     */
    private Maybe<RouteMapEntity> createPass(int passIndex) {
        return Maybe.fromCallable(() -> {
            int side = passIndex > 0 ? 1 : -1;
            double displaceLength = Math.abs(passIndex) * coverageWidth;
            LineString resultLine = DisplaceOp.displaceLineByPoints(route.getRoute(), side, displaceLength);
            if (!isLineAcceptable(resultLine)) return null;
            // clip the pass to the perimeter; drop it if nothing remains
            if (boundsMapper != null) {
                LineString trimmedLine = boundsMapper.map(resultLine);
                if (trimmedLine.isEmpty()) {
                    return null;
                }
                resultLine = trimmedLine;
            }
            return new RouteMapEntity(passIndex, resultLine);
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    // Logs the inputs that failed; the error still reaches the subscriber.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("route", route.getRoute().toString());
                    params.put("width", coverageWidth);
                    params.put("index", passIndex);
                    CrashlyticsUtils.logError(LOGTAG, params.toString(), throwable);
                });
    }

    private boolean isLineAcceptable(LineString line) {
        return line != null
                && !line.isEmpty()
                && line.isValid();
    }

    private void addPass(int passIndex) {
        if (createPassDisposable == null || createPassDisposable.isDisposed()) {
            createPassDisposable = createPass(passIndex)
                    .onErrorComplete()
                    .subscribe(this::addPass, CrashlyticsUtils::logThrowable);
        }
    }

    /**
     * Appends to the end of routeMap and tells every listener the pass is INNER.
     */
    private void addPass(RouteMapEntity routeMapEntity) {
        routeMap.add(routeMapEntity);
        for (RouteMapBuilderListener listener : listeners) {
            listener.addRouteMap(PassType.INNER, routeMapEntity);
        }
    }
}
