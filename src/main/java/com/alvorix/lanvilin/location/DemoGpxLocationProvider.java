/*
 * Replays a GPX file chosen in preferences as a simulated location feed, by overriding getNext of
 * the base demo provider so that its handler thread emits one track point per tick. Recorded
 * timestamps are shifted so that the first point maps to the current time, and a preference
 * multiplier divides the computed delay between points. After the last point, or if the file could
 * not be read, getNext returns null, which stops the base provider's loop.
 */
package com.alvorix.lanvilin.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.List;

import mobi.lanvilin.gpx.Gpx;
import mobi.lanvilin.gpx.TrackPoint;

public class DemoGpxLocationProvider extends BaseDemoLocationProvider{
	protected static final int LOCATION_DELAY = 500;

	private List<TrackPoint> points;
	
	private long timeDelta;
	
	private int pointNumber;
    protected long locationDelay = LOCATION_DELAY;
    private int mul;

	public DemoGpxLocationProvider(Context context, LocationProviderStatusCheckManager locationProviderStatusCheckManager) {
        super(locationProviderStatusCheckManager);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String filePath = prefs.getString("gps_gpx_file", "");
        // The multiplier is stored as a string preference and parsed here, so a non-numeric value
        // throws from the constructor.
        mul = Integer.parseInt(prefs.getString("gps_gpx_mul", "1"));
		// Only an existing path ending in .gpx (in any case) is read, and a read failure is
		// printed and leaves points null.
		if (filePath.toLowerCase().endsWith(".gpx")) {
			final File f = new File(filePath); 
			if(f.exists()) {
				try {
					points = Gpx.read(f).getTrackPoints();
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
    protected Location getNext() {
        if (points == null) return null;
        if (pointNumber < points.size()) {
            final TrackPoint tp = points.get(pointNumber);
            
            if (pointNumber == 0) {
                // Offset that moves the recorded track onto the current clock. For example, a
                // first point recorded 3600000 ms ago gives timeDelta 3600000, so every later
                // point keeps its spacing relative to now.
                timeDelta = tp.getTime() == null ? 0 : System.currentTimeMillis() - tp.getTime().getTime();
            }

            final Location loc = new Location(getProviderName());
            if (tp.getLatitude() != null)
                loc.setLatitude(tp.getLatitude());
            if (tp.getLongitude() != null)
                loc.setLongitude(tp.getLongitude());
            if (tp.getHeight() != null)
                loc.setAltitude(tp.getHeight());
            if (tp.getSpeed() != null)
                loc.setSpeed(tp.getSpeed().floatValue());
            if (tp.getDirection() != null)
                loc.setBearing(tp.getDirection().floatValue());
            // Accuracy is a random value from 0 up to, but not including, 12.
            loc.setAccuracy((float)(Math.random()*12));
            final long time;
            if (tp.getTime() == null) {
                time = System.currentTimeMillis();
            } else {
                time = tp.getTime().getTime() + timeDelta;
            }
            loc.setTime(time);

            // Delay until this point's shifted time, divided by the multiplier. Example: a point
            // 1000 ms ahead with mul 2 gives 500. Points without a time use LOCATION_DELAY / mul.
            locationDelay = (tp.getTime() == null ? LOCATION_DELAY : time - System.currentTimeMillis())/mul;
            pointNumber++;
            return loc;
        }
        return null;
    }
    @Override
    public ProviderType getProviderType() {
        return ProviderType.DEMO_GPX;
    }

}
