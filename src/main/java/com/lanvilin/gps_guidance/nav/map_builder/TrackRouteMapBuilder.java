/*
 * Splits one recorded track into overlapping numbered chunks held in routeMap and follows a
 * location along them. The track is densified off the main thread and cut into chunks of
 * 80-coordinate blocks that share 10 coordinates with each neighbour. For every chunk, a trimmed
 * lookup line is stored at the same position in segmentForDistanceList. Each location update picks
 * the chunk with the nearest lookup line, projects the location onto it, and keeps the projection
 * for the bearing query.
 */
package com.lanvilin.gps_guidance.nav.map_builder;

import android.util.Log;

import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.linearref.LocationIndexedLine;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

public class TrackRouteMapBuilder extends AbstractRouteMapBuilder {

    private static final int POINTS_PER_SEGMENT = 80;
    /**
     * Coordinates each chunk shares with each neighbour.
     */
    private static final int POINTS_OVERLAP = 10;


    private LineString currentRoute;
    private LocationIndexedLine locationIndexedLine;
    private LatLng prevProjectedPoint;
    private Disposable disposable;
    /**
     * One lookup line per routeMap entry at the same position, so an index found here selects the
     * matching chunk. Trimming the overlap keeps two chunks from both claiming the shared points.
     */
    private ArrayList<LineString> segmentForDistanceList = new ArrayList<>();

    private final LineString selectedTrackRoute;

    private TrackRouteMapBuilder(RouteEntity routeEntity, LineString route) {
        super(routeEntity, false);
        selectedTrackRoute = route;
    }

    /**
     * Derives lookup lines from the passes routeMap already holds instead of re-chunking the
     * track.
     */
    public static TrackRouteMapBuilder trackRouteBuilderRouteMap(RouteEntity routeEntity) {
        final TrackRouteMapBuilder builder = new TrackRouteMapBuilder(routeEntity, routeEntity.getRoute());
        builder.fillSegmentList();
        return builder;
    }

    /**
     * Chunks are built asynchronously, so routeMap and the lookup list stay empty until that work
     * completes.
     */
    public static TrackRouteMapBuilder trackRouteBuilder(RouteEntity routeEntity,
                                                         LineString route) {
        final TrackRouteMapBuilder builder = new TrackRouteMapBuilder(routeEntity, route);
        builder.fillRouteMap();
        return builder;
    }

    private void fillSegmentList() {
        for (int i = 0; i < routeMap.size(); i++) {
            RouteMapEntity routeMapEntity = routeMap.get(i);
            Coordinate[] coordinates = routeMapEntity.getRoute().getCoordinates();
            // Entries over 20 coordinates lose 10 from each end for lookup; for example, 100
            // coordinates keep indices 10 to 89.
            if (coordinates.length > POINTS_OVERLAP * 2) {
                addSpatialUtilsToSegment(coordinates, POINTS_OVERLAP, coordinates.length - POINTS_OVERLAP);
            } else {
                addSpatialUtilsToSegment(coordinates, 0, coordinates.length);
            }
        }

    }

    private void addSpatialUtilsToSegment(Coordinate[] coordinates, int fromSegment, int toSegment) {
        segmentForDistanceList.add(SpatialUtils.getWGS84LatLngGeometryFactory()
                .createLineString(Arrays.copyOfRange(coordinates, fromSegment, toSegment)));
    }

    private void fillRouteMap() {
        routeMap.clear();

        // Projects the track around its first coordinate, densifies it with a step of 4.0 in
        // projected units, and converts it back, giving evenly spaced points to chunk. A failure
        // only prints a stack trace, and routeMap stays empty.
        disposable = Single.just(selectedTrackRoute)
                .subscribeOn(Schedulers.computation())
                .map(val -> new ProjectionBufferBuilder(SpatialUtils.getEqualDistanceProjector(Utils.toLatLng(val.getCoordinateN(0))))
                        .forward(val)
                        .densify(4.0)
                        .inverse()
                        .getInverseGeometry())
                .cast(LineString.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::trackToRouteMap, Throwable::printStackTrace);
    }

    /**
     * For 250 coordinates: chunk 1 is 0..80 (lookup 0..70), chunk 2 is 70..170 (lookup 80..160)
     * and chunk 3 is 150..250 (lookup 160..240). The loop stops at index 4 since 330 > 250, and the
     * last chunk is 230..250 with the whole chunk as lookup. All ranges are end-exclusive.
     */
    private void trackToRouteMap(LineString route) {
        Coordinate[] coordinatesFull = route.getCoordinates();
        int countOfCoordinates = coordinatesFull.length;
        int toPointTmp = POINTS_PER_SEGMENT;
        if (countOfCoordinates <= POINTS_PER_SEGMENT) toPointTmp = countOfCoordinates;

        int index = 1;
        Coordinate[] coordinates = Arrays.copyOfRange(coordinatesFull, 0, toPointTmp);
        // The first chunk has no preceding overlap, so only its tail is trimmed for lookup.
        addRouteMap(index, coordinates);

        // Chunks of up to 20 points are kept whole as lookup.
        addSpatialUtilsToSegment(coordinates, 0, coordinates.length > POINTS_OVERLAP * 2 ? coordinates.length - POINTS_OVERLAP : coordinates.length);
        index += 1;

        // Middle chunks add 10 coordinates on each side of their 80-coordinate block, giving 100
        // points, and are made only while that whole range fits.
        while ((index * POINTS_PER_SEGMENT) + POINTS_OVERLAP <= countOfCoordinates) {

            coordinates = Arrays.copyOfRange(coordinatesFull, (index - 1) * POINTS_PER_SEGMENT - POINTS_OVERLAP, index * POINTS_PER_SEGMENT + POINTS_OVERLAP);

            addRouteMap(index, coordinates);

            addSpatialUtilsToSegment(coordinates, POINTS_OVERLAP, coordinates.length - POINTS_OVERLAP);

            index += 1;
        }

        // For tracks of 70 or fewer coordinates, fromPoint is at or past the end because the first
        // chunk took everything; for example, 50 coordinates give fromPoint 70 and no further
        // chunk.
        int fromPoint = (index - 1) * POINTS_PER_SEGMENT - POINTS_OVERLAP;
        if (fromPoint < countOfCoordinates) {
            coordinates = Arrays.copyOfRange(coordinatesFull, fromPoint, countOfCoordinates);

            // A one-coordinate remainder is dropped because a JTS LineString cannot hold exactly
            // one point.
            if (coordinates.length != 1) {
                addRouteMap(index, coordinates);

                addSpatialUtilsToSegment(coordinates, 0, coordinates.length);
            }
        }
    }


    private void addRouteMap(final int index, Coordinate[] coordinates) {
        LineString lineString = null;
        // A failure here is logged and rethrown, so no entry or listener call is made for that
        // chunk.
        try {
            lineString = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(coordinates);
        } catch (Exception e) {
            Log.e("TAG", "addRouteMap: " + coordinates);
            throw e;
        }

        final RouteMapEntity routeMapEntity = new RouteMapEntity(index, lineString);
        routeMap.add(routeMapEntity);
        for (RouteMapBuilderListener listener : listeners) {
            listener.addRouteMap(PassType.INNER, routeMapEntity);
        }
    }

    @Override
    int findClosestRouteMapIndex(LatLng location) {
        final int routeMapListSize = segmentForDistanceList.size();
        int closestRoute;
        if (routeMapListSize > 0) {
            double minimumDistance;
            minimumDistance = Utils.distancePointLine(location, segmentForDistanceList.get(0));
            closestRoute = 0;
            for (int i = 1; i < routeMapListSize; i++) {
                LineString iterRoute = segmentForDistanceList.get(i);
                double currentDistance
                        = Utils.distancePointLine(location, iterRoute);
                if (currentDistance < minimumDistance) {
                    minimumDistance = currentDistance;
                    closestRoute = i;
                }
            }
        } else {
            closestRoute = super.findClosestRouteMapIndex(location);
        }
        return closestRoute;
    }

    @Override
    public LatLng onStatusChanged(final LatLng location, final MovementRecognition.MoveType movingDirection, final MovementRecognition.TurnType turningDirection) {
        // always look up the closest segment
        currentRouteMapIndex = findClosestRouteMapIndex(location);

        if (currentRouteMapIndex != -1) {
            RouteMapEntity routeMapEntity = routeMap.get(currentRouteMapIndex);
            LineString nextRoute = routeMapEntity.getRoute();
            // rebuild the indexed line only if new route reference is different from current
            if (currentRoute != nextRoute) {
                locationIndexedLine = new LocationIndexedLine(nextRoute);
            }
            currentRoute = nextRoute;
            // must stay after currentRoute is updated, since the projection depends on it
            prevProjectedPoint = Utils.projectPointToLine(location, currentRoute);
            // Reported on every update, even when the chunk is unchanged.
            setCurrentPass(currentRouteMapIndex, routeMapEntity.getPassIndex());
        }
        else {
            // With no chunk selected, the location is projected onto the whole track and pass 0 is
            // reported.
            prevProjectedPoint = Utils.projectPointToLine(location, selectedTrackRoute);
            setCurrentPass(0, 0);
        }

        return prevProjectedPoint;
    }

    @Override
    public float getCurrentPassBearing() {
        // Set only after a chunk has been selected, so the bearing is 0 before that.
        if (locationIndexedLine != null) {
            LineSegment segment = locationIndexedLine.project(Utils.toCoordinate(prevProjectedPoint)).getSegment(currentRoute);
            return Utils.distanceBearingBetween(segment.p0, segment.p1)[1];
        }
        return 0.0f;
    }
}
