/*
 * When the "dev_log_sensor_loc" preference is true at init, opens a sensor-location file logger.
 * It registers for linear acceleration, gyroscope, magnetic field and accelerometer events at the
 * fastest rate, and forwards each reading and each logged location to that logger. release undoes
 * this before the base release.
 */
package com.lanvilin.gps_guidance.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.preference.PreferenceManager;

import com.alvorix.lanvilin.util.log.Logger;
import com.alvorix.lanvilin.util.log.LoggerSensorLocation;

/**
 * Adds file logging of location and motion sensor data, enabled by the "dev_log_sensor_loc" preference.
 */
public class TrackRecorderLogger extends TrackRecorderLoggerBase implements SensorEventListener {

	private boolean logSensorLoc;
	private SensorManager sm;
	private LoggerSensorLocation logger;

    @Override
    public void init(Context context, long startTime, double vehicleWidth) {
        super.init(context, startTime, vehicleWidth);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The current field value is the default, which is false on a fresh instance.
        logSensorLoc = prefs.getBoolean("dev_log_sensor_loc",logSensorLoc);

        if(logSensorLoc) {
            logger = (LoggerSensorLocation) Logger.getFileSensorLocationLogger().init();
            sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

            int imuRate = SensorManager.SENSOR_DELAY_FASTEST;
            sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), imuRate);
            sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE), imuRate);
            sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), imuRate);
            sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), imuRate);
        }
    }

    @Override
	public void release() {

		// Sensor logging is undone only while the base is still initialized. Clearing logger makes
		// late sensor events get dropped.
		if(isInitialized()){
			if(logSensorLoc) {
				sm.unregisterListener(this);
				logger.release();
				logger = null;
			}
		}

		super.release();

	}

	@Override
	public void logLocation(Location location){
		super.logLocation(location);
		// The base logger always gets the location first; the sensor file logger gets it only when
		// enabled and open.
		if(isInitialized() && logSensorLoc && logger!=null) logger.updateLoc(location);
	}

	/*------------------  SensorEventListener - accelerometer, magnetic field and gyroscope sensor events ------------------*/
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A null logger drops events that arrive after release, and sensor types other than these
		// four are ignored.
		if(logger!=null)
			switch(event.sensor.getType()) {
				case Sensor.TYPE_ACCELEROMETER:
					logger.updateAccGrav(event.values);
					break;
				case Sensor.TYPE_MAGNETIC_FIELD:
					logger.updateMag(event.values);
					break;
				case Sensor.TYPE_GYROSCOPE:
					logger.updateGyro(event.values);
					break;
				case Sensor.TYPE_LINEAR_ACCELERATION:
					logger.updateAcc(event.values);
					break;
			}
	}

}
