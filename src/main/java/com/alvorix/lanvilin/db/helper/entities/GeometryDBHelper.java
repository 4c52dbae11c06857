package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.enums.EMapObjectType;
import com.alvorix.lanvilin.objects.response.GeometryEntity;
import com.alvorix.lanvilin.objects.response.GeometryPointEntity;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;

import java.util.List;

/**
 * Helper for the geometry table. getInstance builds a new helper on every call.
 */
public class GeometryDBHelper extends CommonDBHelper<GeometryEntity> {
	
    private static final String LOGTAG = GeometryDBHelper.class.getSimpleName();

    public static GeometryDBHelper getInstance(ContentResolver cr) {
    	return new GeometryDBHelper(TABLES.GEOMETRY, cr);
    }
    
    private GeometryDBHelper(TABLES table, ContentResolver cr) {
		super(table, cr);
	}
    
	@Override
	protected GeometryEntity newEntity(Cursor c) {
		return new GeometryEntity(c);
	}

	@Override
	protected GeometryEntity newEntity() {
		return new GeometryEntity();
	}
	
    public int[] getIDsToday(EMapObjectType type) {
    	long time = System.currentTimeMillis();
    	SelectionQueryBuilder qb = new SelectionQueryBuilder();
    	qb.expr(lanviLinDBMetadata.GEOMETRY_TABLE.TYPE.getName(), " = ", type.getID())
    			.expr(lanviLinDBMetadata.GEOMETRY_TABLE.SIMPLIFIED.getName(), " = ", false)
    			.expr(lanviLinDBMetadata.GEOMETRY_TABLE.STARTPERIOD.getName(), " < ", time)
    			.expr(lanviLinDBMetadata.GEOMETRY_TABLE.ENDPERIOD.getName(), " > ", time);
        // The result comes only from the bounds overload called with null bounds, so no map-region
        // filter applies.
        return getIDsToday(type, null);
    }

    /**
     * Same as getIDsToday but with check for visible screen bounds
     */
    public int[] getIDsToday(EMapObjectType type, LatLngBounds bounds) {
    	StringBuilder sql = new StringBuilder();
        sql.append("select gm._id ");
        long time = System.currentTimeMillis();
        sql.append("from " + TABLES.GEOMETRY.getName() + " gm ");
        // The where conditions on fd columns fail on the NULLs of an unmatched join. Geometries
        // whose ObjectId has no field row are therefore dropped, as with an inner join.
        sql.append("left join " + TABLES.FIELDS.getName() + " fd on fd._id = gm.ObjectId ");
        sql.append("where gm." + lanviLinDBMetadata.GEOMETRY_TABLE.TYPE.getName() + "='" + type.getID() + "'");
        sql.append(" and gm." + lanviLinDBMetadata.GEOMETRY_TABLE.SIMPLIFIED.getName() + "=0");
        // Keeps only fields whose period strictly contains the current time; both bounds are
        // exclusive.
        sql.append(" and fd." + lanviLinDBMetadata.FIELDS_TABLE.START_PERIOD.getName() + "<" + time);
        sql.append(" and fd." + lanviLinDBMetadata.FIELDS_TABLE.END_PERIOD.getName() + ">" + time);

        // filter by user organizations
        List<OrganizationEntity> organizations = OrganizationDBHelper.getSyncOrganizations(getContentResolver());
        // Organization IDs 4 and 7 build "4,7," and then "(4,7)". With no synced organizations, no
        // organization filter is added at all.
        String orgs = "";
        for (OrganizationEntity organization : organizations) {
            orgs += organization.getFoId() + ",";
        }

        if (orgs.length() > 0) {
            orgs = "(" + orgs.substring(0, orgs.length() - 1) + ")";
            sql.append(" and gm." + lanviLinDBMetadata.FIELDS_TABLE.ORGID_COLUMN.getName() + " in " + orgs);
        }

        // check for bounds (filter by visible region)
        if (bounds != null) {
            // Keeps a geometry when its bounding box overlaps the visible region on both axes: the
            // box's top is above the south edge and its bottom below the north edge, and likewise
            // for longitude.
            sql.append(" and gm." + lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LATI.getName() + " > " + bounds.southwest.latitude);
            sql.append(" and gm." + lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LATI.getName() + " < "
                    + bounds.northeast.latitude);
            sql.append(" and gm." + lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_TOP_LONG.getName() + " > " + bounds.southwest.longitude);
            sql.append(" and gm." + lanviLinDBMetadata.GEOMETRY_TABLE.BOUND_BOTTOM_LONG.getName() + " < "
                    + bounds.northeast.longitude);
        }

        return getEntityIdList(sql, null);
    }
	
    /**
     * inserts new entity into data base
     * 
     * @param fieldId
     *            field id (FOID)
     * @param name
     *            geometry name
     * @param isHand
     *            true if I don't need to fill points manually if it not false
     * @param geometry
     *            list of the geometry points
     * @return new entity id (FOID) if the operation returns id = -1 operation was unsuccessful
     */
    public int insertGeometry(int fieldId, String name, int orgId, EMapObjectType type, boolean isHand, List<GeometryPointEntity> geometry) {
        // -1 is returned on any failure.
        int id = -1;
        GeometryPointDBHelper pointHelper = GeometryPointDBHelper.getInstance(getContentResolver());
        try {

            List<LatLng> points;

            points = GeometryPointEntity.toLatLng(geometry);
            GeometryEntity entity = new GeometryEntity();
            entity.setObjectIdId(fieldId);
            entity.setName(name);
            entity.setType(type);
            entity.setOrgId(orgId);
            entity.setPointCount(geometry.size());
            entity.setSimplify(false);
            // Area and perimeter are computed from the points and truncated to int.
            entity.setArea((int) lanviLinHelper.getArea(points));
            entity.setLength((int) lanviLinHelper.getPerimeter(points));
            entity.setHand(isHand);
            id = (int) insertEntity(entity);

            // Points are stored only when the geometry row was created. insertGeometryPoints
            // reports its own failure by returning false, which is thrown here so the catch
            // removes the geometry row.
            if (id > -1) {
                if (!pointHelper.insertGeometryPoints(id, geometry)) {
                    throw new IllegalStateException("geometry points not stored for geometry Id: " + id);
                }
            }

            FieldEntity field = DBHelper.FIELD_DB_HELPER.getEntity(getContentResolver(), fieldId);
            // Copies the geometry area onto the field only while the field's area is 0, so an
            // existing value is never overwritten.
            if (field != null && field.getArea() == 0) {
                field.setArea(entity.getArea());
                DBHelper.FIELD_DB_HELPER.update(getContentResolver(), field);
            }


        } catch (Exception e) {
            // Rolls back the geometry row and its points. If the insert itself failed, id is still
            // -1 and these deletes target ID -1.
            deleteEntityByFOID(id);
            pointHelper.deleteGeometryPointsByGeometry(id);
            id = -1;
            Log.d(LOGTAG, "error add new geometry to field Id: " + fieldId, e);
        }

        return id;
    }
    
    /**
     * check is a geometry exist with type and object ID from table
     * 
     * @param cr
     *            reference to the content resolver
     * @param objId
     *            field id (FOID)
     * @param typeId
     *            geometry type id (FOID)
     * @return true if geometry exist
     */
    public static boolean checkGeometry(ContentResolver cr, int objId, int typeId) {
        // check the field for geometry
        String sql = String.format("select l._id from geometry l where l.type  = %s and l.ObjectId = %s",
                String.valueOf(typeId), String.valueOf(objId));

        // Both IDs are ints, so the formatted SQL needs no quoting.
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);

        try {
            return c.getCount() > 0;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

}
