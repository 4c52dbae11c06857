/*
 * Wraps a JSON response object as one GPS track point and exposes typed getters and setters over
 * its fields. The id and sync status sit at the top level, while position, altitude, speed, angle,
 * satellites, IMEI and timestamp sit in a nested "properties" object. Every setter creates that
 * object first if it is missing. Getters log and return a default (-1, 0, 0.0 or "") when a key is
 * absent or unreadable. A cached LatLng and a track id are held outside the JSON, and the point
 * can be turned into an Android Location or a GPX point.
 */
package com.alvorix.lanvilin.objects.response;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackPoint extends ResponseObject {

    /**
     * Kept as a plain field rather than in the JSON, so a point built from a JSON string or object
     * starts at -1 until setTrackId is called.
     */
    private int trackId = -1;
    /**
     * Cache for getGeoPoint; setLatitude and setLongitude reset it to null so the next call
     * rebuilds it from the new coordinates.
     */
    private LatLng location = null;

    private String LOGTAG;

    public TrackPoint() {
        super();
        LOGTAG = TrackPoint.class.getName();
    }

    /**
     * Copies only altitude, latitude, longitude, satellites and timestamp, so speed, angle and
     * IMEI read back as 0, 0 and "" until they are set.
     */
    public TrackPoint(GeometryPointEntity point) {
        super();
        setAltitude(point.getAltitude());
        setLatitude(point.getLatitude());
        setLongitude(point.getLongitude());
        setSatellites(point.getSatellites());
        setTimestamp(point.getTimestamp());
        LOGTAG = TrackPoint.class.getName();
    }

    public TrackPoint(String jsonObj) throws JSONException {
        super(jsonObj);
        LOGTAG = TrackPoint.class.getName();
    }

    public TrackPoint(JSONObject jsonObj) {
        super(jsonObj);
        LOGTAG = TrackPoint.class.getName();
    }

    /**
     * Adds an empty "properties" object when the key is absent or holds JSON null. Only setters
     * call this; getters do not, so reading a point without properties logs a warning and yields
     * the default.
     */
    private void checkPropertyObject() throws JSONException {
        if (responseObj.isNull("properties")) {
            responseObj.put("properties", new JSONObject());
        }
    }

    /**
     * Reads the top-level "FoId" key, unlike the other fields, which live under "properties"; -1
     * means absent or not readable as an int.
     */
    public int getId() {
        try {
            return responseObj.getInt("FoId");
        }
        catch(JSONException ex) {
            Log.w(LOGTAG, "id is not set");
        }
        return -1;
    }

    public void setId(int id) {
        try {
            responseObj.put("FoId", id);
        }
        catch(JSONException ex) {
            Log.w(LOGTAG, "error set id", ex);
        }
    }

    public String getImei() {
        try {
            return responseObj.getJSONObject("properties").getString("im");
        }
        catch(JSONException ex) {
            Log.w(LOGTAG, "imei is not set");
        }
        return "";
    }

    public void setImei(String imei) {
        try {
            checkPropertyObject();
            responseObj.getJSONObject("properties").put("im", imei);
        }
        catch(JSONException ex) {
            Log.w(LOGTAG, "error set imei", ex);
        }
    }

    public int getAngle() {
        try {
            return responseObj.getJSONObject("properties").getInt("an");
        }
        catch(JSONException ex) {
            Log.w(LOGTAG, "angle is not set");
        }
        return 0;
    }

    public void setAngle(int angle) {
        try {
            checkPropertyObject();
            responseObj.getJSONObject("properties").put("an", angle);
        }
        catch(JSONException ex) {
            Log.w(LOGTAG, "error set angle", ex);
        }
    }

    public int getSatellites() {
        try {
            return responseObj.getJSONObject("properties").getInt("sa");
        }
        catch(JSONException ex) {
            Log.w(LOGTAG, "satellite is not set");
        }
        return 0;
    }

    public void setSatellites(int sat) {
        try {
            checkPropertyObject();
            responseObj.getJSONObject("properties").put("sa", sat);
        }
        catch(JSONException ex) {
            Log.w(LOGTAG, "error set satellites", ex);
        }
    }

    /**
     * Read as a double and narrowed to float, matching the float that setSpeed stores.
     */
    public float getSpeed() {
        try {
            return (float) responseObj.getJSONObject("properties").getDouble("sp");
        }
        catch(JSONException ex) {
            Log.w(LOGTAG, "speed is not set");
        }
        return 0;
    }

    public void setSpeed(float speed) {
        try {
            checkPropertyObject();
            responseObj.getJSONObject("properties").put("sp", speed);
        }
        catch(JSONException ex) {
            Log.w(LOGTAG, "error set speed", ex);
        }
    }

    /**
     * Latitude is stored under "x" and longitude under "y", with altitude under "z".
     */
    public double getLatitude() {
        try {
            return responseObj.getJSONObject("properties").getDouble("x");
        }
        catch(JSONException ex) {
            Log.w(LOGTAG, "latitude is not set");
        }
        return 0.0;
    }

    public void setLatitude(double latitude) {
        try {
            checkPropertyObject();
            location = null; //new value latitude invalidate geo points
            responseObj.getJSONObject("properties").put("x", latitude);
        }
        catch(JSONException ex) {
            Log.w(LOGTAG, "error set latitude", ex);
        }
    }

    public double getLongitude() {
        try {
            return responseObj.getJSONObject("properties").getDouble("y");
        } catch (JSONException ex) {
            Log.w(LOGTAG, "longitude is not set");
        }
        return 0.0;
    }

    /**
     * Builds a new LatLng on every call, unlike getGeoPoint, which reuses its cached instance.
     */
    public LatLng getPoint(){
        return new LatLng(getLatitude(), getLongitude());
    }

    public void setLongitude(double longitude) {
        try {
            checkPropertyObject();
            location = null; //new value longitude invalidate geo points
            responseObj.getJSONObject("properties").put("y", longitude);
        } catch (JSONException ex) {
            Log.w(LOGTAG, "error set longitude", ex);
        }
    }

    public int getAltitude() {
        try {
            return responseObj.getJSONObject("properties").getInt("z");
        } catch (JSONException ex) {
            Log.w(LOGTAG, "altitude is not set");
        }
        return 0;
    }

    public void setAltitude(int alt) {
        try {
            checkPropertyObject();
            responseObj.getJSONObject("properties").put("z", alt);
        } catch (JSONException ex) {
            Log.w(LOGTAG, "error set altitude", ex);
        }
    }

    /**
     * Catches any Exception, so a missing value gives 0, which getTimestampAsDate turns into the
     * epoch.
     */
    public long getTimestamp() {
        try {
            return responseObj.getJSONObject("properties").getLong("tm");
        } catch (Exception ex) {
            Log.w(LOGTAG, "timestamp is not set");
        }
        return 0;
    }

    public void setTimestamp(long timestamp) {
        try {
            checkPropertyObject();
            responseObj.getJSONObject("properties").put("tm", timestamp);
        } catch (Exception ex) {
            Log.w(LOGTAG, "error set timestamp");
        }
    }

    /**
     * getTimestamp already swallows its own failures and returns 0, so a missing timestamp gives
     * new Date(0) from the try branch.
     */
    public Date getTimestampAsDate() {
        try {
            return new Date(getTimestamp());
        } catch (Exception ex) {
            Log.w(LOGTAG, "timestamp is not set");
        }
        return new Date(0);
    }

    /**
     * Builds the LatLng on first use and then returns the same instance. For example, after
     * setLatitude(10.0) the cache is null, so the next call creates a LatLng holding latitude
     * 10.0.
     */
    public LatLng getGeoPoint() {
        location = location == null ? new LatLng(getLatitude(), getLongitude()) : location;
        return location;
    }

    /**
     * A null Date throws NullPointerException from getTime before anything is stored.
     */
    public void setTimestamp(Date timestamp) {
        setTimestamp(timestamp.getTime());
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    /**
     * Uses "gps" as the provider name and the stored angle as bearing; the satellite count is not
     * carried over.
     */
    public Location getLocation() {
        Location cl = new Location("gps");
        cl.setTime(getTimestamp());
        cl.setLatitude(getLatitude());
        cl.setLongitude(getLongitude());
        cl.setAltitude(getAltitude());
        cl.setSpeed(getSpeed());
        cl.setBearing(getAngle());
        return cl;
    }

    /**
     * Read with getInt and widened to long; a missing key returns 0 without logging.
     */
    public long getSyncStatus() {
        try {
            return responseObj.getInt("SyncStatus");
        }
        catch (JSONException e) {}
        return 0;
    }

    public void setSyncStatus(long syncStatus) {
        try {
            responseObj.put("SyncStatus", syncStatus);
        }
        catch (JSONException e) {
            Log.w(LOGTAG, "error set SyncStatus", e);
        }
    }

    /**
     * Copies the same fields into the GPX point type, converting altitude, speed and angle to
     * double.
     */
    public mobi.lanvilin.gpx.TrackPoint getGpxTrackPoint() {
        mobi.lanvilin.gpx.TrackPoint point = new mobi.lanvilin.gpx.TrackPoint();
        point.setLatitude(getLatitude());
        point.setLongitude(getLongitude());
        point.setHeight((double) getAltitude());
        point.setSpeed((double) getSpeed());
        point.setDirection((double) getAngle());
        point.setSattelites(getSatellites());
        Date time = getTimestampAsDate();
        // Subtracts the device zone's offset at that instant from the stored time. For example, a
        // timestamp of 10,000,000 ms with a +2 h offset (7,200,000 ms) gives 2,800,000 ms.
        point.setTime(new Date(time.getTime() - TimeZone.getDefault().getOffset(time.getTime())));
        return point;
    }

}
