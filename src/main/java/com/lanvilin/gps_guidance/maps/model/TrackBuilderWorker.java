/*
 * Runs a track builder on its own background thread. update, setImplementDistanced,
 * setBuildCoverageEnabled and finish are packed into Handler messages, and handleMessage replays
 * them on the delegate in the order they were sent. pause goes straight to the delegate on the
 * caller's thread. The delegate is built from a copy of the caller's track entity, so its point
 * list is not shared with the caller.
 */
package com.lanvilin.gps_guidance.maps.model;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.lanvilin.gps_guidance.nav.MovementRecognition.MoveType;
import com.lanvilin.gps_guidance.nav.MovementRecognition.TurnType;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;

import java.util.ArrayList;

public class TrackBuilderWorker implements ITrackBuilder, Handler.Callback {

    private static final int MSG_UPDATE = 0;
    private static final int MSG_SET_BUILD_COVERAGE_ENABLED = 1;
    private static final int MSG_FINISH = 2;
    private static final int MSG_SET_IMPLEMENT_DISTANCED = 3;

    private final HandlerThread workerThread;
    private final Handler worker;
    /**
     * Touched on the worker thread, except by pause(), which calls it from the caller's thread.
     */
    private ITrackBuilder delegate;

    public TrackBuilderWorker(Context context, TrackEntity trackEntity) {
        this(new TrackBuilder(context, cloneTrackEntity(trackEntity)));
    }

    private TrackBuilderWorker(ITrackBuilder trackBuilder) {

        this.delegate = trackBuilder;

        // getLooper returns null for a thread that has not been started, so start must come before
        // the Handler is built.
        workerThread = new HandlerThread(getClass().getSimpleName(), Process.THREAD_PRIORITY_FOREGROUND);
        workerThread.start();

        // Passing this as the callback routes every message to handleMessage on the worker thread.
        worker = new Handler(workerThread.getLooper(), this);
    }

    @Override
    public void update(LatLng location, LatLng implementLocation, LatLng coverageReferencePoint, MoveType moveType, TurnType turnType, LatLng recognitionPoint, boolean isSteerRecording, double errorKTE, Integer currentPassNumber) {
        // All arguments travel in one UpdateData object because a Message carries a single obj.
        worker.sendMessage(worker.obtainMessage(MSG_UPDATE, new UpdateData(location, implementLocation, coverageReferencePoint, moveType, turnType, recognitionPoint, isSteerRecording, errorKTE, currentPassNumber)));
    }

    @Override
    public void setImplementDistanced(Boolean isImplementDistanced) {
        // The value may be null and is passed on to the delegate as it is.
        worker.sendMessage(worker.obtainMessage(MSG_SET_IMPLEMENT_DISTANCED, isImplementDistanced));
    }

    @Override
    public void setBuildCoverageEnabled(boolean buildCoverageEnabled) {
        // The boolean is boxed into obj here, and handleMessage casts it back.
        worker.sendMessage(worker.obtainMessage(MSG_SET_BUILD_COVERAGE_ENABLED, buildCoverageEnabled));
    }

    @Override
    public void finish() {
        worker.sendEmptyMessage(MSG_FINISH);
        // quitSafely still delivers messages already queued, including the pending updates and
        // this finish, before the looper stops. Messages sent afterwards are not delivered, so no
        // call after finish reaches the delegate.
        workerThread.quitSafely();
    }

    @Override
    public void pause() {
        delegate.pause();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_UPDATE:
                UpdateData updateData = (UpdateData) msg.obj;
                delegate.update(updateData.point, updateData.implementPoint, updateData.coveragePoint, updateData.moveType, updateData.turnType, updateData.recognitionPoint, updateData.isSteer, updateData.crossTrackError, updateData.currentPassNumber);
                return true;
            case MSG_SET_BUILD_COVERAGE_ENABLED:
                delegate.setBuildCoverageEnabled((Boolean) msg.obj);
                return true;
            case MSG_SET_IMPLEMENT_DISTANCED:
                delegate.setImplementDistanced((Boolean) msg.obj);
                return true;
            case MSG_FINISH:
                delegate.finish();
                return true;
        }
        return false;
    }

    public void cancel() {
        // quit, unlike quitSafely, drops queued messages, so pending updates and a pending finish
        // may never reach the delegate.
        workerThread.quit();
    }

    /**
     * Copies the entity with its copy constructor, then rebuilds the track line string from a new
     * ArrayList of its points so the worker's builder does not share that list. The cast requires
     * the track's coordinate sequence to be a LatLngSequence. A null track is left as the copy
     * constructor set it.
     */
    private static TrackEntity cloneTrackEntity(TrackEntity input) {
        TrackEntity output = new TrackEntity(input);
        if (input.getTrack() != null) {
            output.setTrack(SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(new LatLngSequence(new ArrayList<>((LatLngSequence) input.getTrack().getCoordinateSequence()))));
        }
        output.setTrackCoverage(input.getTrackCoverage());
        return output;
    }

    /**
     * Final fields holding one update call's arguments, carried across threads as Message.obj.
     */
    private class UpdateData {

        final LatLng point;
        final LatLng implementPoint;
        final LatLng coveragePoint;
        final MoveType moveType;
        final TurnType turnType;
        final LatLng recognitionPoint;
        final boolean isSteer;
        final double crossTrackError;
        final Integer currentPassNumber;

        UpdateData(LatLng point, LatLng implementPoint, LatLng coveragePoint, MoveType moveType,
                   TurnType turnType, LatLng recognitionPoint, boolean isSteer,
                   double crossTrackError, Integer currentPassNumber) {

            this.point = point;
            this.implementPoint = implementPoint;
            this.coveragePoint = coveragePoint;
            this.moveType = moveType;
            this.turnType = turnType;
            this.recognitionPoint = recognitionPoint;
            this.isSteer = isSteer;
            this.crossTrackError = crossTrackError;
            this.currentPassNumber = currentPassNumber;
        }
    }
}
