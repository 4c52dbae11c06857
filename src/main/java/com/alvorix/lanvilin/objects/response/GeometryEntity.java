/*
 * Describes one map geometry for the handbook's geometry table: its name, zone type, description,
 * point count, bounding box, length, area and a hand flag. The Cursor constructor copies columns
 * it finds in a row and falls back to defaults for optional ones it does not. It also builds a
 * short label from the name. getContentValues writes the fields back, adding bounding box and
 * center columns only when a bound is set. The same fields carry Gson names for IsHand, ZoneType
 * and Description.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.EMapObjectType;
import com.alvorix.lanvilin.enums.UniformEntityType;

import java.util.ArrayList;
import java.util.List;

public class GeometryEntity extends CommonHandbookEntity
{
    /**
     * Per-object list of taken shortcuts, starting empty; the Cursor constructor checks it before
     * choosing a one- or two-letter shortcut.
     */
    private List<String> addedShortcut = new ArrayList<String>();
    @SerializedName("IsHand")
    private boolean isHand;
    @SerializedName("ZoneType")
    private EMapObjectType type;
    @SerializedName("Description")
    private String description;
    private int ObjectId;
    private boolean simplify;
    private int point_count;
    /**
     * Set by the Cursor constructor or setBounds; when it is null, getCenter returns null and
     * getContentValues leaves out every bound and center column.
     */
    private LatLngBounds bound;
    private String shortCut;
    private int length;
    private int area;
    private boolean isSelected;

    public GeometryEntity()
    {
        super();
    }

    /**
     * Optional columns are probed with getColumnIndex, which gives -1 when the cursor's projection
     * lacks them, so a partial query still loads, with object ID -1, simplify false, and point
     * count, length and area 0. Name, type and the hand flag are read without that check.
     */
    public GeometryEntity(Cursor c)
    {
        super(c);

        if(c != null && !c.isClosed())
        {
            this.setName(getStringByName(c, lanviLinDBMetadata.GEOMETRY_TABLE.NAME.getName()));
            this.setType(EMapObjectType.toEnum(getIntByName(c, lanviLinDBMetadata.GEOMETRY_TABLE.TYPE.getName())));

            // Without this column the description stays null.
            if(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.DESCRIPTION.getName()) >= 0)
            {
                this.setDescription(c.getString(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.DESCRIPTION.getName())));
            }

            if(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.OBJECT_ID.getName()) >= 0)
            {
                this.setObjectIdId(c.getInt(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.OBJECT_ID.getName())));
            }
            else
            {
                this.setObjectIdId(-1);
            }

            if(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.SIMPLIFIED.getName()) >= 0)
            {
                // Only a stored 1 counts as true; 0 or any other number gives false.
                this.setSimplify(c.getInt(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.SIMPLIFIED.getName())) == 1);
            }
            else
            {
                this.setSimplify(false);
            }

            if(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.POINT_COUNT.getName()) >= 0)
            {
                this.setPointCount(c.getInt(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.POINT_COUNT.getName())));
            }
            else
            {
                this.setPointCount(0);
            }

            // The box is built only when all four corner columns are present; if any is missing,
            // bound stays null.
            if((c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LATI.getName()) >= 0) &&
               (c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LONG.getName()) >= 0) &&
               (c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LATI.getName()) >= 0) &&
               (c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LONG.getName()) >= 0))
            {
                LatLng northeast = new LatLng(c.getDouble(c.getColumnIndex(
                        lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LATI.getName())),
                        c.getDouble(c.getColumnIndex(
                                lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LONG.getName())));

                LatLng southwest = new LatLng(c.getDouble(c.getColumnIndex(
                        lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LATI.getName())),
                        c.getDouble(c.getColumnIndex(
                                lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LONG.getName())));

                // The builder works out the box from the two points instead of trusting which one
                // was stored as top or bottom.
                bound = LatLngBounds.builder().include(northeast).include(southwest).build();
            }

            if(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.LENGTH.getName()) >= 0)
            {
                this.setLength(c.getInt(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.LENGTH.getName())));
            }
            else
            {
                this.setLength(0);
            }

            if(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.AREA.getName()) >= 0)
            {
                this.setArea(c.getInt(c.getColumnIndex(lanviLinDBMetadata.GEOMETRY_TABLE.AREA.getName())));
            }
            else
            {
                this.setArea(0);
            }

            // Read back as 1 for true, the same encoding that getContentValues writes.
            this.setHand(getIntByName(c, lanviLinDBMetadata.GEOMETRY_TABLE.ISHAND.getName()) == 1);

            // Needs a name with at least one character, or two when the second branch runs.
            // Example: the name "forest" gives "F", and if "F" is already in addedShortcut it
            // gives "FO".
            String sc = this.getName().substring(0, 1).toUpperCase();
            if(addedShortcut.contains(sc))
            {
                sc = this.getName().substring(0, 2).toUpperCase();
            }
            this.setShortCut(sc);
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public EMapObjectType getType() {
        return type;
    }

    public void setType(EMapObjectType type) {
        this.type = type;
    }

    public boolean isHand() {
        return isHand;
    }

    public void setHand(boolean val) {
        isHand = val;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getObjectIdId() {
        return ObjectId;
    }

    public void setObjectIdId(int id) {
        this.ObjectId = id;
    }

    public boolean isSimplify() {
        return simplify;
    }

    public void setSimplify(boolean simplify) {
        this.simplify = simplify;
    }

    public int getPointCount() {
        return point_count;
    }

    public void setPointCount(int count) {
        this.point_count = count;
    }

    public LatLngBounds getBounds()
    {
        return this.bound;
    }

    /**
     * A null argument is ignored and the current bound is kept; otherwise a new box is built from
     * the given corners.
     */
    public void setBounds(LatLngBounds b)
    {
        if(b != null)
        {
            bound = LatLngBounds.builder().include(b.northeast).include(b.southwest).build();
        }
    }

    public LatLng getCenter()
    {
        return bound != null ? bound.getCenter() : null;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    /**
     * Needs a non-null type, because its ID is written. The no-argument constructor does not set
     * one, so a caller must set it before saving.
     */
    @Override
    public ContentValues getContentValues()
    {
        ContentValues cv = super.getContentValues();
        cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.OBJECT_ID.getName(), getObjectIdId());
        cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.NAME.getName(), getName());
        cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.DESCRIPTION.getName(), getDescription());
        cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.TYPE.getName(), getType().getID());
        // Written as a Boolean, and the Cursor constructor reads it back by comparing the stored
        // int with 1.
        cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.SIMPLIFIED.getName(), isSimplify());
        cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.POINT_COUNT.getName(), getPointCount());

        if(bound != null)
        {
            cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LATI.getName(), bound.northeast.latitude);
            cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LONG.getName(), bound.northeast.longitude);
            cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LATI.getName(), bound.southwest.latitude);
            cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LONG.getName(), bound.southwest.longitude);
            // The center is derived from the bound each time and is written only here; the Cursor
            // constructor does not read it.
            cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.CENTER_LATI.getName(), bound.getCenter().latitude);
            cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.CENTER_LONG.getName(), bound.getCenter().longitude);
        }
        cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.LENGTH.getName(), getLength());
        cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.AREA.getName(), getArea());
        // Stored as 1 or 0 so that the constructor's == 1 check restores the flag.
        cv.put(lanviLinDBMetadata.GEOMETRY_TABLE.ISHAND.getName(), isHand() ? 1 : 0);

        return cv;
    }

    public String getShortCut() {
        return shortCut;
    }

    public void setShortCut(String shortCut) {
        this.shortCut = shortCut;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean fillFoData(ContentResolver cr)
    {
        return false;
    }

    @Override
    public boolean fillMoData(ContentResolver cr)
    {
        return false;
    }

    /**
     * Ties this entity to the GEOMETRY table, and isHandbookEntity marks it as handbook data.
     */
    @Override
    public TABLES getTableEntity()
    {
        return TABLES.GEOMETRY;
    }

    @Override
    public boolean isHandbookEntity()
    {
        return true;
    }

}
