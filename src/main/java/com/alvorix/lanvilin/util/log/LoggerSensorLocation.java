/*
 * Logger that writes sensor and location readings as semicolon-separated CSV rows. It keeps the
 * latest reading of five three-value groups in one array; every update overwrites its group and
 * emits a full row stamped with microseconds since the first timestamp, so each row repeats the
 * last known values of the other groups. Rows and the header go straight to the outputs, skipping
 * Logger's level check and preMessage.
 */
package com.alvorix.lanvilin.util.log;

import android.location.Location;

public class LoggerSensorLocation extends Logger {
    private static final int OFFSET_ACC = 0;
    private static final int OFFSET_GYRO = 3;
    private static final int OFFSET_MAG = 6;
    private static final int OFFSET_LOC = 9;
    private static final int OFFSET_ACC_GRAV = 12;
    /**
     * Fifteen slots: accelerometer 0 to 2, gyroscope 3 to 5, magnetometer 6 to 8, latitude,
     * longitude and altitude 9 to 11, gravity-related acceleration 12 to 14; groups not yet
     * updated read as 0.0.
     */
    private double[] values = new double[15];


    public LoggerSensorLocation(String key, LoggerOut... loggers) {
        super(key, loggers);
    }

    @Override
    public Logger init() {
        Logger l = super.init();
        for (LoggerOut log : loggers) {
            // The header is written right after the outputs are opened, so it is the first line
            // after the init marker in the file.
            log.log(null,"Time(us);" +
                    "Xacc(m/s^2);" +
                    "Yacc(m/s^2);" +
                    "Zacc(m/s^2);" +
                    "Xgyro(rad/sec);" +
                    "Ygyro(rad/sec);" +
                    "Zgyro(rad/sec);" +
                    "Xmagn(uT);" +
                    "Ymagn(uT);" +
                    "Zmagn(uT);" +
                    "Lat(deg);" +
                    "Lon(deg);" +
                    "Alt(m);" +
                    "Xaccg(m/s^2);" +
                    "Yaccg(m/s^2);" +
                    "Zaccg(m/s^2)",LoggerLevel.INFO,null);
        }
        return l;
    }

    public void updateAcc(float[] values){
        update(OFFSET_ACC, toDoubleArr(values));
    }

    public void updateGyro(float[] values){
        update(OFFSET_GYRO, toDoubleArr(values));
    }

    public void updateMag(float[] values){
        update(OFFSET_MAG, toDoubleArr(values));
    }

    public void updateAccGrav(float[] values){
        update(OFFSET_ACC_GRAV, toDoubleArr(values));
    }

    public void updateLoc(Location location){
        update(OFFSET_LOC, location.getLatitude(),location.getLongitude(),location.getAltitude());
    }

    private void update(int offset, double... values){
        // Copies as many values as are given, so an array longer than three also fills the next
        // group's slots, and past index 14 arraycopy throws.
        System.arraycopy(values, 0, this.values, offset, values.length);
        StringBuilder sb = new StringBuilder();
        // Example row after one accelerometer update of (1, 2, 3): "<us>;1.0;2.0;3.0;0.0;…;0.0;",
        // every value followed by ';'.
        sb.append(elapsedRealtime()).append(';');
        for (double v : this.values) {
            sb.append(v).append(';');
        }
        for (LoggerOut log : loggers) {
            log.log(null,sb.toString(),LoggerLevel.INFO,null);
        }
    }


    private double[] toDoubleArr(float[] floats){
        double[] doubles = new double[floats.length];
        for (int i = 0; i < floats.length; i++) {
            doubles[i] = floats[i];
        }
        return doubles;
    }
}
