/*
 * Describes one SQLite column for schema generation: a name, a type from COLUMN_TYPES, an optional
 * default, an optional foreign-key target and an optional trailing constraint. Instances come only
 * from the static factories, can be refined with withConstraint, and are then rendered by getDDL
 * into a comma-terminated column definition. A table builder concatenates those definitions.
 * isSpatial flags geometry columns so they can be created apart from the plain column list.
 */
package com.alvorix.lanvilin.db.helper;

import android.database.DatabaseUtils;
import android.text.TextUtils;

public class CommonColumnTable {

	/**
	 * Each constant's name is written verbatim as the SQL type, and the GEOMETRY_ prefix is what
	 * isSpatial tests for.
	 */
	public enum COLUMN_TYPES {
		TEXT, INTEGER, LONG, REAL, BLOB, GEOMETRY_POINT, GEOMETRY_LINESTRING, GEOMETRY_POLYGON, GEOMETRY_MULTIPOINT, GEOMETRY_MULTILINESTRING, GEOMETRY_MULTIPOLYGON,
		GEOMETRY_GEOMETRY
	}

	private String name;
	private COLUMN_TYPES type;
	private Object def;
	private CommonFKColumnTable commonFKColumnTable;
	// дополнительное ограничение, дописывается в DDL после типа и значения по умолчанию
	private String constraint;

	private CommonColumnTable(String name, COLUMN_TYPES type, Object def) {
		this.name = name;
		this.type = type;
		this.def = def;
	}

	/**
	 * A foreign-key column is always typed LONG and has no default; the referenced table and
	 * column come from the CommonFKColumnTable.
	 */
	private CommonColumnTable(String name, CommonFKColumnTable commonFKColumnTable) {
		this.name = name;
		this.type= COLUMN_TYPES.LONG;
		this.def=null;
		this.commonFKColumnTable=commonFKColumnTable;
	}

	public static CommonColumnTable createTextColumn(String name, String def) {
		return new CommonColumnTable(name, COLUMN_TYPES.TEXT, def);
	}

	public static CommonColumnTable createIntColumn(String name, Integer def) {
		return new CommonColumnTable(name, COLUMN_TYPES.INTEGER, def);
	}

	public static CommonColumnTable createLongColumn(String name, Long def) {
		return new CommonColumnTable(name, COLUMN_TYPES.LONG, def);
	}

	public static CommonColumnTable createRealColumn(String name, Float def) {
		return new CommonColumnTable(name, COLUMN_TYPES.REAL, def);
	}

	public static CommonColumnTable createBlobColumn(String name, Object def) {
		return new CommonColumnTable(name, COLUMN_TYPES.BLOB, def);
	}

	public static CommonColumnTable createColumn(String name, COLUMN_TYPES type) {
		return new CommonColumnTable(name, type, null);
	}

	public static CommonColumnTable createFKColumn(String name, CommonFKColumnTable commonFKColumnTable) {
		return new CommonColumnTable(name, commonFKColumnTable);
	}

	/**
	 * Mutates and returns this same instance so it can be chained after a factory call; a second
	 * call replaces the first constraint.
	 */
	public CommonColumnTable withConstraint(String constraint) {
		this.constraint = constraint;
		return this;
	}

	public String getName() {
		return name;
	}

	public COLUMN_TYPES getType() {
		return type;
	}

	public Object getDefault() {
		return def;
	}

	public boolean isSpatial(){
		return getType().name().startsWith("GEOMETRY_");
	}

	public CommonFKColumnTable getCommonFKColumnTable() {
		return commonFKColumnTable;
	}

	public void setCommonFKColumnTable(CommonFKColumnTable commonFKColumnTable) {
		this.commonFKColumnTable = commonFKColumnTable;
	}

	public String getDDL() {
		StringBuilder sb = new StringBuilder(getName()).append(' ').append(getType());
		// A null default, or an empty string default, adds no DEFAULT clause. A String default on
		// a TEXT column is quoted and escaped, so createTextColumn("state", "new") gives "state
		// TEXT DEFAULT 'new',". Other values go through String.valueOf, so
		// createIntColumn("count", 0) gives "count INTEGER DEFAULT 0,".
		if (def != null && (!(def instanceof String) || !TextUtils.isEmpty((String) def))) {
			sb.append(" DEFAULT ").append(def instanceof String && type == COLUMN_TYPES.TEXT
					? DatabaseUtils.sqlEscapeString((String) def) : String.valueOf(def));
		}
		if (constraint != null) {
			sb.append(' ').append(constraint);
		}
		// The trailing comma is always added because definitions are simply concatenated;
		// CommonTable.getDDL removes the final one.
		return sb.append(',').toString();
	}

}
