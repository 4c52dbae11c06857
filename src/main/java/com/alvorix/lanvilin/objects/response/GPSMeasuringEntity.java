/*
 * Holds one GPS measuring record and converts it to and from a database row of the GPS measuring
 * table. A new object starts as an open geometry measurement stamped with the current time; the
 * Cursor constructor instead fills creation time, type, state and both params from a row.
 * getContentValues writes those same five columns, with type and state stored through their enum
 * IDs and read back through toEnum. The first and last locations and the length are kept only on
 * the object.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.EGPSMeasuringState;
import com.alvorix.lanvilin.enums.EGPSMeasuringType;

public class GPSMeasuringEntity extends CommonEntity
{
    /**
     * Milliseconds since the epoch: set from System.currentTimeMillis() by the no-argument
     * constructor, or from the stored creation timestamp.
     */
    private long createTime;
    private EGPSMeasuringType type;
    private EGPSMeasuringState state;
    /**
     * Both params start at -1 in the no-argument constructor; the Cursor constructor overwrites
     * them with the stored ints.
     */
    private int param1;
    private int param2;
    /**
     * Neither location nor length is read by the Cursor constructor or written by
     * getContentValues, so they do not survive a save and reload.
     */
    private LatLng firstLocation;
    private LatLng lastLocation;
    private float length;

    public GPSMeasuringEntity()
    {
        super();
        this.createTime = System.currentTimeMillis();
        this.type = EGPSMeasuringType.GEOMETRY;
        this.state = EGPSMeasuringState.OPEN;

        this.param1 = -1;
        this.param2 = -1;

        this.firstLocation = null;
        this.lastLocation  = null;

        this.length = 0;
    }

    /**
     * Does not chain to the no-argument constructor, so if the cursor is null or closed, type and
     * state stay null and the params stay 0.
     */
    public GPSMeasuringEntity(Cursor c)
    {
        super(c);

        if(c != null && !c.isClosed())
        {
            this.setCreateTime(getLongByName(c,
                    lanviLinDBMetadata.GPS_MEASURING_TABLE.CREATE_TIMESTAMP.getName()));
            this.setType(EGPSMeasuringType.toEnum(getIntByName(c,
                    lanviLinDBMetadata.GPS_MEASURING_TABLE.TYPE.getName())));
            this.setState(EGPSMeasuringState.toEnum(getIntByName(c,
                    lanviLinDBMetadata.GPS_MEASURING_TABLE.STATE.getName())));
            this.setParam1(getIntByName(c,
                    lanviLinDBMetadata.GPS_MEASURING_TABLE.PARAM1.getName()));
            this.setParam2(getIntByName(c,
                    lanviLinDBMetadata.GPS_MEASURING_TABLE.PARAM2.getName()));
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public EGPSMeasuringType getType() {
        return type;
    }

    public void setType(EGPSMeasuringType type) {
        this.type = type;
    }

    public EGPSMeasuringState getState() {
        return state;
    }

    public void setState(EGPSMeasuringState state) {
        this.state = state;
    }

    public void setParam2(int param)
    {
        this.param2 = param;
    }

    public int getParam2()
    {
        return this.param2;
    }

    public void setParam1(int param)
    {
        this.param1 = param;
    }

    public int getParam1()
    {
        return this.param1;
    }

    /**
     * Needs non-null type and state, since both are turned into IDs with getID(); values from the
     * superclass come first and these columns are added to them.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();

        cv.put(lanviLinDBMetadata.GPS_MEASURING_TABLE.CREATE_TIMESTAMP.getName(), getCreateTime());
        cv.put(lanviLinDBMetadata.GPS_MEASURING_TABLE.TYPE.getName(), getType().getID());
        cv.put(lanviLinDBMetadata.GPS_MEASURING_TABLE.STATE.getName(), getState().getID());
        cv.put(lanviLinDBMetadata.GPS_MEASURING_TABLE.PARAM1.getName(), getParam1());
        cv.put(lanviLinDBMetadata.GPS_MEASURING_TABLE.PARAM2.getName(), getParam2());

        return cv;
    }

    public LatLng getFirstLocation() {
        return firstLocation;
    }

    public void setFirstLocation(LatLng firstLocation) {
        this.firstLocation = firstLocation;
    }

    public LatLng getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(LatLng lastLocation) {
        this.lastLocation = lastLocation;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }
}
