/*
 * Simulates movement from the device's tilt: accelerometer and magnetic-field readings are turned
 * into orientation angles, pitching the device forward moves the fake position, and rolling it
 * steers. The constructor seeds the position from the last known GPS or network fix, or a fixed
 * coordinate if neither is available. Each accepted sensor pair moves prevLocation and publishes
 * it through updateLocation. Registering the listeners happens in _initLocationProvider, and
 * _shutdownLocationProvider unregisters them and resets the sampling clock.
 */
package com.alvorix.lanvilin.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.core.app.ActivityCompat;

import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.DisplaceOp;

public class DemoSensorLocationProvider extends LocationProvider implements SensorEventListener {

    private Location prevLocation;
    private SensorManager sm;
    private long sampleTimestamp = 0;
    private float[] lastGyroscopeValues;
    private float[] lastAccelerometerValues;
    private float[] rotationMatrix = new float[16];

    private static final float MAX_SPEED = 10f;

    public DemoSensorLocationProvider(Context lanviLinApp, LocationProviderStatusCheckManager locationProviderStatusCheckManager) {
        super(locationProviderStatusCheckManager);
        locationProviderStatusCheckManager.addStatusCheck(checkWaitForFix);
        sm = (SensorManager) lanviLinApp.getSystemService(Context.SENSOR_SERVICE);
        LocationManager locmg = (LocationManager)lanviLinApp.getSystemService(Context.LOCATION_SERVICE);
        Location locGps=null;
        Location locNet=null;
        // Each last-known lookup runs only when its permission is granted, and a missing
        // permission leaves that candidate null.
        if (ActivityCompat.checkSelfPermission(lanviLinApp, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locGps = locmg.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (ActivityCompat.checkSelfPermission(lanviLinApp, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locNet = locmg.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // Preference order is GPS fix, then network fix, then the fixed fallback with bearing 93
        // and speed 0, so prevLocation is never null after construction.
        this.prevLocation = locGps!=null?locGps:locNet!=null?locNet:toFakeLoc(new LatLng(51.7644475,8.8230792), 93, 0);
    }

    /**
     * Both an accelerometer and a magnetic-field sensor are required, matching the check in
     * _initLocationProvider.
     */
    public static boolean hasSensors(Context context){
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!=null && sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)!=null;
    }

    @Override
    protected void _updateLocationProvider() {

    }

    @Override
    protected boolean _initLocationProvider() {
        Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The variable named gyroscope holds the magnetic-field sensor, which getRotationMatrix
        // needs with the accelerometer.
        Sensor gyroscope = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer != null  && gyroscope != null) {
            // getMinTime is passed as the sampling argument for both listeners.
            sm.registerListener(this, accelerometer, (int)getMinTime());
            sm.registerListener(this, gyroscope, (int)getMinTime());
            return true;
        } else return false;
    }

    @Override
    protected void _shutdownLocationProvider() {
        sm.unregisterListener(this);
        // Resetting the timestamp makes the first event after a restart pass the throttle check.
        sampleTimestamp = 0;
    }

    @Override
    public Location getLastKnownLocation() {
        return prevLocation;
    }

    @Override
    public ProviderType getProviderType() {
        return ProviderType.DEMO_SENSOR;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // New readings are stored only when getMinTime has passed since the last move or none has
        // happened yet, which throttles movement to about one step per interval.
        if ((SystemClock.elapsedRealtime() - sampleTimestamp >= getMinTime()) || sampleTimestamp == 0) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                lastAccelerometerValues = event.values;
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                lastGyroscopeValues = event.values;
            }
        }
        if (lastAccelerometerValues != null && lastGyroscopeValues != null) {
            SensorManager.getRotationMatrix(rotationMatrix, null, lastAccelerometerValues, lastGyroscopeValues);
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, rotationMatrix);
            // The orientation angles are written over the incoming event's values array, which is
            // reused here as scratch space.
            SensorManager.getOrientation(rotationMatrix, event.values);


            event.values[0] = (float) Math.toDegrees(event.values[0]);
            event.values[1] = (float) Math.toDegrees(event.values[1]);
            event.values[2] = (float) Math.toDegrees(event.values[2]);

            // Index 1 is pitch and index 2 is roll in degrees, and only a pitch above 10 degrees
            // moves the position forward.
            if(event.values[1]>10f){
                float anglediff = 0f;
                // Steering applies below 85 degrees of pitch. Roll is shifted toward zero by 90
                // degrees and divided by 3, so a roll of 120 adds 10 degrees to the bearing and a
                // roll of -60 also adds 10.
                if(event.values[1]<85f) anglediff = ((event.values[2]+(event.values[2]>0f ? -90f : 90f ))/3f);
                float bearing = prevLocation.getBearing() + anglediff;
                // Distance and speed grow linearly with pitch. With getMinTime 1000 ms, a pitch of
                // 45 degrees moves 5 m and reports speed 5.
                float distance = event.values[1]/90f*getStepDistance();
                float speed = event.values[1]/90f*MAX_SPEED;
                prevLocation = toFakeLoc(DisplaceOp.displacePoint(new LatLng(prevLocation.getLatitude(), prevLocation.getLongitude()), bearing , distance), bearing, speed);
                updateLocation(prevLocation);
            }else if(prevLocation!=null){
                prevLocation = toFakeLoc(DisplaceOp.displacePoint(new LatLng(prevLocation.getLatitude(), prevLocation.getLongitude()), prevLocation.getBearing() , 0.001),
                        prevLocation.getBearing(), 0f);
                updateLocation(prevLocation);
            }

            // Cleared so the next move waits for fresh accelerometer and magnetic-field samples.
            lastAccelerometerValues = null;
            lastGyroscopeValues = null;
            sampleTimestamp=SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Builds a simulated fix stamped with the current time, accuracy 0.1 and SIMULATED fix
     * quality. The constructor also uses it for the fallback start position.
     */
    public Location toFakeLoc(LatLng latLng, float bearing, float speed){
        Location loc = new Location(getProviderName());
        loc.setLatitude(latLng.latitude);
        loc.setLongitude(latLng.longitude);
        loc.setTime(System.currentTimeMillis());
        loc.setBearing(bearing);
        loc.setSpeed(speed);
        loc.setAccuracy(0.1f);
        Utils.fixQualityToLoc(loc, GpsFixQuality.SIMULATED);
        return loc;
    }

    private float getStepDistance(){
        // Step distance at MAX_SPEED for one getMinTime interval, for example 500 ms gives 5.
        return getMinTime()/1000f*MAX_SPEED;
    }
}
