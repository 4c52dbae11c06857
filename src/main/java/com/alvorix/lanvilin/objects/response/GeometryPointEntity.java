/*
 * Represents one recorded point of a geometry: time, coordinates, altitude, speed, satellite count
 * and accuracy. A point can be built from an Android Location, from a bare latitude and longitude,
 * or from a geometry points row, where any missing column falls back to zero. getContentValues
 * writes the owning geometry ID, time, coordinates, altitude and satellites, but not speed or
 * accuracy. Two static helpers convert between lists of these points and lists of map LatLng
 * values.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

public class GeometryPointEntity extends CommonEntity
{
    /**
     * The JSON keys are given explicitly, so Gson uses them no matter what the fields are called.
     */
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("altitude")
    private int altitude;
    @SerializedName("speed")
    private double speed;
    @SerializedName("satellites")
    private int satellites;
    @SerializedName("accuracy")
    private int accuracy;

    /**
     * Being transient, Gson leaves this out when serializing; it is filled only from the database
     * row or through setGeometryId.
     */
    private transient int geometryId;

    public GeometryPointEntity()
    {
        super();
    }

    /**
     * Needs a non-null Location. The satellite count is not taken from it and is always set to 0.
     */
    public GeometryPointEntity(Location loc)
    {
        this.timestamp = loc.getTime();
        // The casts drop the fraction, so an altitude of 12.9 m becomes 12 and an accuracy of 4.7
        // m becomes 4.
        this.altitude = (int)loc.getAltitude();
        this.accuracy = (int)loc.getAccuracy();
        this.satellites = 0;
        this.latitude = loc.getLatitude();
        this.longitude = loc.getLongitude();
        this.speed = loc.getSpeed();
    }

    /**
     * Every value other than the coordinates is 0, including speed, which keeps its field default.
     */
    public GeometryPointEntity(double lat, double lot)
    {
        this.timestamp = 0;
        this.altitude = 0;
        this.accuracy = 0;
        this.satellites = 0;
        this.latitude = lat;
        this.longitude = lot;
    }

    /**
     * Each column is read only when the cursor's projection contains it; otherwise the field is
     * set to 0. Accuracy and speed are never read here.
     */
    public GeometryPointEntity(Cursor c)
    {
        super(c);

        if(c != null && !c.isClosed())
        {
            if(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.GEOMETRY_ID.getName()) >= 0)
            {
                this.setGeometryId(c.getInt(c.getColumnIndex(
                        lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.GEOMETRY_ID.getName())));
            }
            else
            {
                this.setGeometryId(0);
            }

            if(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.LATITUDE.getName()) >= 0)
            {
                // Read as double, so the stored precision is kept.
                this.setLatitude(c.getDouble(c.getColumnIndex(
                        lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.LATITUDE.getName())));
            }
            else
            {
                this.setLatitude(0.0);
            }

            if(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.LONGITUDE.getName()) >= 0)
            {
                // Assigned to the field directly. setLongitude takes a float, so passing the
                // double read here through it would narrow it.
                this.longitude = c.getDouble(c.getColumnIndex(
                        lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.LONGITUDE.getName()));
            }
            else
            {
                this.setLongitude(0.0f);
            }

            if(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.ALTITUDE.getName()) >= 0)
            {
                this.setAltitude(c.getInt(c.getColumnIndex(
                        lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.ALTITUDE.getName())));
            }
            else
            {
                this.setAltitude(0);
            }

            if(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.TIMESTAMP.getName()) >= 0)
            {
                this.setTimestamp(c.getLong(c.getColumnIndex(
                        lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.TIMESTAMP.getName())));
            }
            else
            {
                this.setTimestamp(0);
            }

            if(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.SATELLITES.getName()) >= 0)
            {
                this.setSatellites(c.getInt(c.getColumnIndex(
                        lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.SATELLITES.getName())));
            }
            else
            {
                this.setSatellites(0);
            }
        }
    }

    public int getGeometryId() {
        return geometryId;
    }

    public void setGeometryId(int id) {
        this.geometryId = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    /**
     * Latitude and longitude are written as doubles, and the Cursor constructor reads them
     * back as doubles.
     */
    @Override
    public ContentValues getContentValues() {
        // Speed and accuracy are not among the columns written, so after a save and reload they
        // come back as 0.
        ContentValues cv = super.getContentValues();

        cv.put(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.GEOMETRY_ID.getName(), getGeometryId());
        cv.put(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.TIMESTAMP.getName(), getTimestamp());
        cv.put(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.LATITUDE.getName(), getLatitude());
        cv.put(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.LONGITUDE.getName(), getLongitude());
        cv.put(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.ALTITUDE.getName(), getAltitude());
        cv.put(lanviLinDBMetadata.GEOMETRY_POINTS_TABLE.SATELLITES.getName(), getSatellites());

        return cv;
    }

    public int getAccuracy()
    {
        return accuracy;
    }

    public void setAccuracy(int accuracy)
    {
        this.accuracy = accuracy;
    }

    public LatLng getLatLng()
    {
        // Builds a new LatLng on every call from the current coordinates.
        return new LatLng(latitude, longitude);
    }

    /**
     * A null list gives null, not an empty list; an empty list gives an empty list. Order is kept
     * one to one.
     */
    public static List<LatLng> toLatLng(List<GeometryPointEntity> ps)
    {
        List<LatLng> res = null;
        if(ps != null)
        {
            res = new ArrayList<LatLng>();
            for(GeometryPointEntity p : ps)
            {
                res.add(new LatLng(p.getLatitude(), p.getLongitude()));
            }
        }
        return res;
    }

    /**
     * Each resulting point has only coordinates set, with timestamp, altitude, accuracy,
     * satellites and geometry ID all 0. A null input gives null.
     */
    public static List<GeometryPointEntity> toGeometryPoint(List<LatLng> list)
    {
        List<GeometryPointEntity> res = null;
        if(list != null)
        {
            res = new ArrayList<>();
            for(LatLng p : list)
            {
                res.add(new GeometryPointEntity(p.latitude, p.longitude));
            }
        }
        return res;
    }
}
