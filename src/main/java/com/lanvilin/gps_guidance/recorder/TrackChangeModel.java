/*
 * Keeps a TrackEntity and its coverage in step with geometry events. The constructor subscribes to
 * DataHub streams, and direct callback methods make the same changes. Point events append to the
 * track line and set its length, and coverage changes set area, length and polygon.
 * Coverage-finished and significant-change events stamp times and save a temporary track, while a
 * finished track only fills in times, duration and average speed without saving. dispose() ends
 * the subscriptions.
 */
package com.lanvilin.gps_guidance.recorder;

import android.util.Log;

import com.lanvilin.gps_guidance.data_mediators.DataHub;
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger;
import com.lanvilin.gps_guidance.data_mediators.TrackGeometryDataObservable;
import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.lanvilin.gps_guidance.recorder.saver.TrackSaver;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackCoverageEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.vividsolutions.jts.geom.MultiPolygon;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Date;

/*package*/ class TrackChangeModel {
    private static final String LOGTAG = TrackChangeModel.class.getSimpleName();

    private final TrackGeometryDataObservable trackGeometryDataObservable = DataHub.INSTANCE;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final TrackSaver trackSaver;
    private final TrackEntity track;
    private final TrackCoverageEntity trackCoverage;
    private final LatLngSequence trackLineSequence;

    TrackChangeModel(TrackEntity track, TrackSaver trackSaver) {
        this.track = track;
        this.trackSaver = trackSaver;
        // Points are appended to this sequence, taken from the track geometry; the cast fails if
        // the geometry uses another sequence type.
        this.trackLineSequence = (LatLngSequence) track.getTrack().getCoordinateSequence();
        this.trackCoverage = track.getTrackCoverage();

        disposables.add(trackGeometryDataObservable.observeTrackCoverageChange().subscribe(trackCoverageChange -> {
            track.setArea(trackCoverageChange.getTotalArea());
            track.setStatus(102);
            // Coverage length comes from the coverage event, while the track's own length comes
            // from point events.
            trackCoverage.setLength(trackCoverageChange.getLength());
            trackCoverage.setArea(trackCoverageChange.getTotalArea());
            trackCoverage.setGeometry(trackCoverageChange.getPolygon());
        }, t -> ExceptionLogger.logException("M_PG_TEST_", "trackGeometryDataObservable.observeTrackCoverageChange()", t)));

        disposables.add(trackGeometryDataObservable.observeTrackPointAdded().subscribe(trackPoint -> {
            trackLineSequence.add(trackPoint.getPoint());
            track.setLength(trackPoint.getNewLength());
            track.setStatus(102);
        }));

        disposables.add(trackGeometryDataObservable.observeTrackCoverageFinished().subscribe(num -> {
            Log.d(LOGTAG, "onTrackCoverageFinished");
            trackChanged();
        }));

        disposables.add(trackGeometryDataObservable.observeTrackFinished().subscribe(tr -> prepareUpdate()));
    }

    public TrackEntity getTrack() {
        return track;
    }

    /**
     * Ends the DataHub subscriptions, so this model no longer changes its track.
     */
    void dispose() {
        disposables.clear();
    }

    public void onTrackPointAdded(LatLng point, LatLng implCompensatedPoint, double newLength, MovementRecognition.MoveType latestMoveType) {
        trackLineSequence.add(point);
        track.setLength(newLength);
        track.setStatus(102);
    }

    public void onTrackCoverageChanged(int vehicleId, double segmentLength, double
            segmentArea, MultiPolygon fullPolygon, double totalArea) {
        track.setArea(totalArea);
        track.setStatus(102);
        // The coverage takes the segment length but the total area.
        trackCoverage.setLength(segmentLength);
        trackCoverage.setArea(totalArea);
        Log.v("trackCoverage", fullPolygon.toString());
        trackCoverage.setGeometry(fullPolygon);
    }

    public void onTrackCoverageFinished(int vehicleId) {
        Log.d(LOGTAG, "onTrackCoverageFinished");
        trackChanged();
    }

    public void onTrackSignificantlyChanged() {
        Log.d(LOGTAG, "onTrackSignificantlyChanged");
        trackChanged();
    }

    public void onTrackFinished() {
        prepareUpdate();
    }

    private void trackChanged() {
        // A temporary save takes the end time and duration so far; the finish sets the final ones.
        if (track.getStartTime() != null && track.getEndTime() != null) {
            track.setEndTime(new Date());
            track.setDuration(track.getEndTime().getTime() - track.getStartTime().getTime());
        }
        // prepareUpdate fills any missing time and recomputes average speed before the temporary
        // save.
        prepareUpdate();
        trackSaver.saveTempTrack();
    }

    /**
     * Sets a missing start to now and a missing end to one second later, so a new track gets a
     * duration of 1000 ms instead of zero, which would divide by zero below. Average speed is
     * length per millisecond times 1000. For example, a length of 500 over 250000 ms gives 2 per
     * second.
     */
    private void prepareUpdate() {
        track.setStatus(102);
        if (track.getStartTime() == null) {
            track.setStartTime(new Date());
        }
        if (track.getEndTime() == null) {
            track.setEndTime(new Date(System.currentTimeMillis() + 1000));
        }
        // A duration that is already set is kept here; only trackChanged recomputes it from the
        // two times.
        if (track.getDuration() == 0) {
            track.setDuration(track.getEndTime().getTime() - track.getStartTime().getTime());
        }
        track.setAvgSpeed((track.getLength() / track.getDuration()) * 1000);
    }

}
