/*
 * Runs a started and bound service that turns location fixes into a field or point-of-interest
 * boundary and stores it. onStartCommand builds a fresh FieldRecorder, PolygonBuilder and
 * MovementRecognition, then subscribes to location updates. Each fix that passes the accuracy and
 * movement checks may be shifted by the configured displacement, is added to the PolygonBuilder
 * and is mirrored into the recorder for listeners. Clients drive the session through
 * FieldRecorderServiceBinder; its stop methods pause the recorder, write the geometry on a worker
 * thread, report through FieldSaveListener and stop the service.
 */
package com.lanvilin.gps_guidance.recorder;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alvorix.lanvilin.lanviLinApplication;
import com.lanvilin.gps_guidance.maps.model.PolygonBuilder;
import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.lanvilin.gps_guidance.ui.dialog.preference.GpsDialogPreference;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.gps_guidance.utils.ObjectCounter;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.db.helper.entities.PoiDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.DisplaceOp;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.user_flow.DemoMode;

import kotlin.Pair;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class FieldRecorderService extends RecorderService {

    /**
     * Process-wide flag read through isRunning; it is set at the end of onStartCommand and cleared
     * first in onDestroy.
     */
    private static boolean running;

    private FieldRecorder recorder;

    private PolygonBuilder polygonBuilder;
    private MovementRecognition movementRecognition;
    /**
     * Polar offset from GpsDialogPreference: index 0 is the distance and index 1 the angle added
     * to the travel bearing; a distance of 0 turns displacement off.
     */
    private float[] recordingDisplace;

    // Counts received locations per provider type
    private ObjectCounter<LocationProvider.ProviderType> locationProviderStats;

    /**
     * Last raw fix that passed the accuracy and movement checks, used to derive the travel bearing
     * of the next fix.
     */
    private LatLng lastPointRaw;

    public FieldRecorderService() {
        LOGTAG = FieldRecorderService.class.getSimpleName();
        locationProviderStats = new ObjectCounter<>();
    }

    public static void startField(Context c) {
        Intent intent = new Intent(c, FieldRecorderService.class);
        c.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Read once when the service is created, so a changed preference takes effect only for a
        // newly created service.
        recordingDisplace = GpsDialogPreference.getGpsDisplacePolar(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setServiceLocale();
        // Every start command replaces the recorder and the builder, so calling startField again
        // during a recording drops the points collected so far and the listeners registered on the
        // old recorder.
        initiateFieldRecorder();
        recorder.start();
        sendNotify(LocalizationUtilKt.translate(getString(R.string.field)));
        LocationService.requestUpdates(this, this, getRecordingPrecision());
        acquireWakelock();
        running = true;
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service and
        // the recording is not resumed.
        return START_NOT_STICKY;
    }

    private void initiateFieldRecorder() {
        recorder = new FieldRecorder(this);
        polygonBuilder = new PolygonBuilder(true);
        movementRecognition = new MovementRecognition();
        // Pushes the empty builder so the recorder has geometry, length and area values before the
        // first fix arrives.
        recorder.onFieldBuilderChanged(polygonBuilder);
    }

    @Override
    public void onDestroy() {
        running = false;
        LocationService.removeUpdates(this, this);
        removeNotify();
        releaseWakelock();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        bounded = true;
        // A new binder is returned on each bind, so each binder holds its own recorderType.
        return new FieldRecorderServiceBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bounded = false;
        return super.onUnbind(intent);
    }

    /**
     * Client handle to the session. Its methods dereference recorder or movementRecognition, which
     * are created only in onStartCommand, so the service must be started before the binder is
     * used.
     */
    public class FieldRecorderServiceBinder extends Binder {

        private RecorderType recorderType;

        public void startRecording() {
            recorder.start();
        }

        public void pauseRecording() {
            recorder.stop();
        }

        /**
         * Pauses the recorder before the save reads polygonBuilder, starts the asynchronous insert
         * and asks the service to stop without waiting for it; onFieldSaved still arrives later.
         */
        public void stopRecording(final String fieldName,
                                  final String description,
                                  final int cropId,
                                  final FieldSaveListener fieldSaveListener, int groupId) {
            pauseRecording();
            saveField(fieldName, description, cropId, fieldSaveListener, groupId);
            stopSelf();
        }

        /**
         * Same sequence as the insert variant, but rewrites the geometry of an existing field.
         */
        public void stopRecording(final long fieldIdEditGeometry, final FieldSaveListener fieldSaveListener) {
            pauseRecording();
            updateField(fieldIdEditGeometry, fieldSaveListener);
            stopSelf();
        }

        public void stopRecordingPoi(final long poiId, final FieldSaveListener fieldSaveListener) {
            pauseRecording();
            updatePoi(poiId, fieldSaveListener);
            stopSelf();
        }

        public void cancelRecording() {
            stopSelf();
        }

        public boolean isRecording() {
            return recorder.isRunning();
        }

        public void addRecordingListener(FieldRecorder.FieldRecorderListener fieldRecorderListener) {
            recorder.addListener(fieldRecorderListener);
        }

        public void removeRecordingListener(FieldRecorder.FieldRecorderListener fieldRecorderListener) {
            recorder.removeListener(fieldRecorderListener);
        }

        public FieldRecordingState getRecordingState() {
            return recorder.getCurrentState();
        }

        public RecorderType getRecorderType() {
            return recorderType;
        }

        public void setRecorderType(RecorderType recorderType) {
            this.recorderType = recorderType;
        }

        /**
         * Clears reverse in MovementRecognition; recorder.goesReverse follows on the next fix that
         * gets past the checks.
         */
        public void cancelReverse() {
            movementRecognition.setReverse(false);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes are dropped while paused and lastPointRaw keeps its value, so after resuming, the
        // first bearing is measured from the last fix before the pause.
        if(!recorder.isRunning()) {
            return;
        }
        // A fix is rejected when its reported accuracy radius exceeds the configured minimum, for
        // example 12 m against a 5 m limit.
        notEnoughAccuracy = location.getAccuracy()
                > lanviLinSettings.getMinGpsAccuracy();
        if (notEnoughAccuracy) {
            onNotEnoughAccuracy();
            return;
        }

        locationProviderStats.put(LocationProvider.ProviderType.safeValueOf(location.getProvider()));
        movementRecognition.onLocationChanged(location);
        // Stationary fixes still update MovementRecognition, but they add no point and leave
        // lastPointRaw unchanged.
        if(movementRecognition.getMoveType() == MovementRecognition.MoveType.STILL) {
            return;
        }

        LatLng pointRaw = Utils.toLatLng(location);
        // With a displacement set, the offset direction is the travel bearing from the previous
        // raw fix to this one plus the configured angle; for example, 90 degrees of travel with an
        // angle of 180 gives 270 before normalizeAngle180. The first moving fix has no previous
        // point, so it is not recorded and only seeds lastPointRaw.
        if(recordingDisplace[0] != 0 && lastPointRaw != null) {
            float[] distanceBearing =
                    Utils.distanceBearingBetween(lastPointRaw, pointRaw);
            float bearingAbs =
                    Utils.normalizeAngle180(Utils.normalizeAngle360(distanceBearing[1]) + recordingDisplace[1]);

            recordPoint(
                    DisplaceOp.displacePoint(pointRaw, bearingAbs, recordingDisplace[0]),
                    movementRecognition.getMoveType(), location.getBearing());
        } else if(recordingDisplace[0] == 0) {
            recordPoint(pointRaw, movementRecognition.getMoveType(), location.getBearing());
        }

        // Runs after recordPoint and flips the bearing the recorder then holds; for example, 350 +
        // 180 = 530 is passed to normalizeAngle360. goesReverse is set even for a fix that
        // recorded no point.
        if(movementRecognition.isReverse()) {
            recorder.goesReverse = true;
            recorder.bearing = Utils.normalizeAngle360(recorder.bearing + 180);
            Log.i("FIELD_RECORD", "onLocationChanged: REVERSE");
        } else {
            recorder.goesReverse = false;
        }

        // Stored raw, not displaced, so the next bearing is measured between received fixes.
        lastPointRaw = pointRaw;
    }

    private void recordPoint(LatLng point, MovementRecognition.MoveType moveType, float bearing) {
        // Order matters: the builder takes the point first, then the recorder copies the new line,
        // buffer, length and area, and only after that does it receive the position and push an
        // update.
        polygonBuilder.addPoint(point);
        recorder.onFieldBuilderChanged(polygonBuilder);
        recorder.onLatLngChanged(point, moveType, bearing);
        recorder.updateImmediate();
    }

    /**
     * Maps the gps_frequency preference, a period matched against each Precision's TIME, to an
     * update rate, while demo mode forces 4 Hz. An unset preference reads as 200, a value matching
     * no TIME falls back to 1 Hz, and a non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    public static LocationService.Precision getRecordingPrecision() {
        if(DemoMode.isEnabled()) {
            return LocationService.Precision.VERY_HIGH_4HZ;
        }
        final int period = Integer.parseInt(
                PreferenceManager.getDefaultSharedPreferences(lanviLinApplication.getInstance())
                        .getString("gps_frequency", "200"));
        for (LocationService.Precision p : LocationService.Precision.values()) {
            if (p.TIME == period) {
                return p;
            }
        }
        // Default to 1 Hz
        return LocationService.Precision.VERY_HIGH_1HZ;
    }

    public static boolean isRunning() {
        return running;
    }

    @Override
    protected boolean isRecorderRunning() {
        return recorder.isRunning();
    }

    private void saveField(final String fieldName, final String description, final int cropId, final FieldSaveListener fieldSaveListener,
                           int groupId) {
        // Created on the calling thread, which must have a Looper; onFieldSaved is posted back to
        // that thread once the worker finishes.
        final Handler listenerHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.v(LOGTAG, "SAVE FIELD");
                final long fieldId = FieldDBHelper.insert(getContentResolver(), fieldName, description, cropId, FieldEntity.GeometrySource.GPS, polygonBuilder, groupId);
                // -1 stands for no crop or a failed insert. Crop history is written only when both
                // ids are valid, but the listener still receives fieldId, even -1.
                if (cropId != -1 && fieldId != -1) {
                    DBHelper.FIELD_DB_HELPER.checkForInsertCropHistory(FieldRecorderService.this, fieldId, cropId);
                }
                AppboyHelper.logParamEventsWithFirebase(getApplicationContext(), "Field", new Pair<>("Status", "New"), new Pair<>("Source", FieldEntity.GeometrySource.GPS.getName()));
                listenerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fieldSaveListener.onFieldSaved(fieldId);
                    }
                });
            }
        }).start();
    }

    private void updateField(final long fieldIdEditGeometry, final FieldSaveListener fieldSaveListener) {
        final Handler listenerHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.v(LOGTAG, "UPDATE FIELD GEOMETRY");
                FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(getContentResolver(), fieldIdEditGeometry);

                // A missing field is skipped, yet the event is still logged and the listener still
                // gets the requested id.
                if (fieldEntity != null) {
                    FieldDBHelper.updateFieldGeometry(getContentResolver(), fieldEntity, FieldEntity.GeometrySource.GPS, polygonBuilder);
                }
                AppboyHelper.logParamEventsWithFirebase(getApplicationContext(), "Field", new Pair<>("Status", "Update"), new Pair<>("Source", FieldEntity.GeometrySource.GPS.getName()));
                listenerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fieldSaveListener.onFieldSaved(fieldIdEditGeometry);
                    }
                });
            }
        }).start();
    }

    private void updatePoi(final long poiIdEditGeometry, final FieldSaveListener fieldSaveListener) {
        final Handler listenerHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.v(LOGTAG, "UPDATE FIELD GEOMETRY");
                try {
                    PointOfInterest poi = DBHelper.POI_DB_HELPER.getEntity(getContentResolver(), poiIdEditGeometry);
                    // Started before the geometry is changed, so the change offered to
                    // DocumentSync covers the new buffer.
                    DocumentChange documentChange = DocumentChange.startModification(poi);

                    poi.setGeometry(polygonBuilder.getFieldBuffer());
                    PoiDBHelper.POI_DB_HELPER.update(getContentResolver(), poi);

                    // Read back in GeoJSON form after the update so the point and geometry JSON on
                    // poi match the stored row; this second change is offered before the main one.
                    PointOfInterest pointOfInterest = PoiDBHelper.POI_DB_HELPER.getEntity(getContentResolver(), lanviLinDBProvider.GeomFormat.GEO_JSON, poiIdEditGeometry);
                    if (pointOfInterest != null) {
                        DocumentChange pointChange = DocumentChange.startModification(poi);
                        poi.setPointJson(pointOfInterest.getPointJson());
                        poi.setGeometryJson(pointOfInterest.getGeometryJson());
                        DocumentSync.INSTANCE.offer(pointChange.endModification(poi));
                    }

                    DocumentSync.INSTANCE.offer(documentChange.endModification(poi));
                    AppboyHelper.logParamEventsWithFirebase(getApplicationContext(), "POI", new Pair<>("Status", "Update"), new Pair<>("Source", FieldEntity.GeometrySource.GPS.getName()));
                    listenerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fieldSaveListener.onFieldSaved(poiIdEditGeometry);
                        }
                    });
                } catch (DocumentProccessException e) {
                    e.printStackTrace();
                    listenerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fieldSaveListener.onFieldSaved(poiIdEditGeometry);
                        }
                    });
                }

            }
        }).start();
    }

    public interface FieldSaveListener {
        void onFieldSaved(long fieldId);
    }

}
