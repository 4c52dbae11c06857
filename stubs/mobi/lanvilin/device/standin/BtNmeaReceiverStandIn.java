// Stand-in for a Bluetooth GNSS receiver (L1 / generic NMEA): writes the NMEA it computes (GGA, RMC) to a serial stream.
package mobi.lanvilin.device.standin;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A receiver standing at a fixed position with an RTK fix and 12 satellites, moving north at a
 * fixed speed. Each epoch (every periodMs) it writes one GGA and one RMC sentence with their
 * checksums to the stream it serves, until stopped or the stream fails.
 */
public class BtNmeaReceiverStandIn {

    private static final double KNOTS_PER_MPS = 1.943844;
    private static final double METERS_PER_DEGREE = 111320.0;

    private final double startLatitude;
    private final double startLongitude;
    private final double speedMps;
    private final long periodMs;
    private volatile boolean running;
    private Thread thread;

    public BtNmeaReceiverStandIn(double latitude, double longitude, double speedMps, long periodMs) {
        this.startLatitude = latitude;
        this.startLongitude = longitude;
        this.speedMps = speedMps;
        this.periodMs = periodMs;
    }

    public synchronized void serve(OutputStream out) {
        stop();
        running = true;
        thread = new Thread(() -> {
            long epoch = 0;
            try {
                while (running) {
                    long now = System.currentTimeMillis();
                    // Only latitude moves here, by epoch × periodMs instead of the time that has
                    // passed, so a late write or sleep slows the track; a real receiver reports
                    // where it actually is.
                    double latitude = startLatitude + speedMps * epoch * periodMs / 1000.0 / METERS_PER_DEGREE;
                    out.write((gga(now, latitude, startLongitude) + rmc(now, latitude, startLongitude))
                            .getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    epoch++;
                    Thread.sleep(periodMs);
                }
            } catch (IOException | InterruptedException e) {
                running = false;
            }
        }, "bt-nmea-receiver-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    String gga(long timeMs, double latitude, double longitude) {
        // Fix quality 4 (RTK fixed), 12 satellites, HDOP 0.8 and both heights are fixed values
        // here, where a real receiver sends what it measures.
        return sentence(String.format(Locale.US, "GPGGA,%s,%s,%s,4,12,0.8,150.0,M,20.0,M,1.0,0000",
                utcTime(timeMs), lat(latitude), lon(longitude)));
    }

    String rmc(long timeMs, double latitude, double longitude) {
        Calendar c = utc(timeMs);
        String date = String.format(Locale.US, "%02d%02d%02d", c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR) % 100);
        return sentence(String.format(Locale.US, "GPRMC,%s,A,%s,%s,%.2f,0.0,%s,,,R",
                utcTime(timeMs), lat(latitude), lon(longitude), speedMps * KNOTS_PER_MPS, date));
    }

    /**
     * "$" + body + "*" + XOR of the body's bytes in two hex digits + CR LF.
     */
    static String sentence(String body) {
        int checksum = 0;
        for (int i = 0; i < body.length(); i++) {
            checksum ^= body.charAt(i);
        }
        return String.format(Locale.US, "$%s*%02X\r\n", body, checksum);
    }

    private static String lat(double latitude) {
        double a = Math.abs(latitude);
        int degrees = (int) a;
        return String.format(Locale.US, "%02d%08.5f,%s", degrees, (a - degrees) * 60.0, latitude >= 0 ? "N" : "S");
    }

    private static String lon(double longitude) {
        double a = Math.abs(longitude);
        int degrees = (int) a;
        return String.format(Locale.US, "%03d%08.5f,%s", degrees, (a - degrees) * 60.0, longitude >= 0 ? "E" : "W");
    }

    private static String utcTime(long timeMs) {
        Calendar c = utc(timeMs);
        return String.format(Locale.US, "%02d%02d%02d.%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND) / 10);
    }

    private static Calendar utc(long timeMs) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        c.setTimeInMillis(timeMs);
        return c;
    }
}
