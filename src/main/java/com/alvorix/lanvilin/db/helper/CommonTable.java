/*
 * Builds SQLite schema statements for a table whose columns are declared as public
 * CommonColumnTable fields. The constructor collects those fields by reflection into an
 * insertion-ordered map keyed by column name. getDDL turns the map into one CREATE TABLE statement
 * followed by any statements from preloadTable. Spatial columns are left out of that statement and
 * are emitted by getGeometryDDL as AddGeometryColumn calls instead.
 */
package com.alvorix.lanvilin.db.helper;

import android.util.Log;

import com.alvorix.lanvilin.core.LOG;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CommonTable {
	private final String LOGTAG = CommonTable.class.getSimpleName();
	/**
	 * A column whose name equals this one, ignoring case, becomes the autoincrement primary key in
	 * getDDL. Being public and static, it is found by every table's reflection scan.
	 */
	public final static CommonColumnTable ID_COLUMN = CommonColumnTable.createIntColumn("_id", null);

	private final int id;
	private final String name;

	/**
	 * Keyed by column name; the LinkedHashMap keeps the order in which fields were found, and that
	 * order is the column order in the generated DDL.
	 */
	private Map<String, CommonColumnTable> columns;

	public CommonTable(int id, String name) {
		this.id = id;
		this.name = name;
		this.columns = new LinkedHashMap<String, CommonColumnTable>();

		makeColumnList();

	}

	public CommonTable(int id, String name, String primaryKeyName) {
		this.id = id;
		this.name = name;

		this.columns = new LinkedHashMap<String, CommonColumnTable>();

		makeColumnList();

	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Set<Map.Entry<String, CommonColumnTable>> getColumns() {
		return columns.entrySet();
	}

	/**
	 * The first column registered under a name wins and later duplicates are ignored.
	 */
	private void addColumn(CommonColumnTable column) {
		if (!columns.containsKey(column.getName())) {
			columns.put(column.getName(), column);
		}
	}

	protected void makeColumnList() {
		// getFields lists the public fields of this class and its supertypes, static ones
		// included. This runs from the CommonTable constructor, so subclass instance fields are
		// still unset at that point. Only static column fields, or values already assigned, get
		// past the null check.
		for (Field f : getClass().getFields()) {
			try {
				f.setAccessible(true);
				Object value = f.get(this);
				if (value != null && value instanceof CommonColumnTable) {
					CommonColumnTable column = (CommonColumnTable) value;
					addColumn(column);
				}
			} catch (Exception ex) {
				Log.e(LOGTAG, "error add column field", ex);
			}
		}
	}

	/**
	 * Returns null when the reflection scan found no columns.
	 */
	public ArrayList<String> getDDL() {
		if (columns.size() > 0) {
			ArrayList<String> result = new ArrayList<>();
			LOG.e("DDL", name);
			StringBuilder ddl = new StringBuilder(String.format("CREATE TABLE if not exists %s (", name));

			String fk = "";
			StringBuilder spatialDdl = new StringBuilder();

			Iterator<Entry<String, CommonColumnTable>> iterator = columns.entrySet().iterator();
			while (iterator.hasNext()) {

				CommonColumnTable column = iterator.next().getValue();
				if (column.getName().equalsIgnoreCase(CommonTable.ID_COLUMN.getName())) {
					ddl.append(String.format("%s %s PRIMARY KEY AUTOINCREMENT,", column.getName(), column.getType().name()));
					continue;
				}

				// Spatial columns are not written here; getGeometryDDL adds them afterwards.
				if (!column.isSpatial()) {
					// A foreign-key column gets only its name and type in the list, for example
					// "owner_id LONG,". Its clause, " FOREIGN KEY (owner_id) REFERENCES owner
					// (_id),", is gathered in fk so that all such clauses follow the column
					// definitions. Any default or constraint set on these columns is not emitted.
					if (column.getCommonFKColumnTable() != null) {
						fk = fk + String.format(" FOREIGN KEY (%s) REFERENCES %s (%s),", column.getName(), column.getCommonFKColumnTable().getTableName(),
								column.getCommonFKColumnTable().getFkColumnName());
						ddl.append(String.format("%s %s,", column.getName(), column.getType().name()));
						continue;
					} else {
						ddl.append(column.getDDL());
					}
				}

			}
			if (!fk.equals("")) {
				ddl.append(fk);
			}
			// Убираем последний символ обязательно
			ddl.delete(ddl.length() - 1, ddl.length());
			// For the columns _id and name TEXT this yields "CREATE TABLE if not exists t (_id
			// INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT);".
			ddl.append(");");
			result.add(ddl.toString());

			// добавляем дефолтные данные таблицы
			List<String> defData = preloadTable();
			if (defData != null && defData.size() > 0) {
				result.addAll(defData);
			}

			if (spatialDdl.length() > 0) {
				result.add(spatialDdl.toString());
			}

			return result;
		}
		return null;
	}

	public ArrayList<String> getGeometryDDL() {
		ArrayList<String> ddl = new ArrayList<String>();
		Iterator<Entry<String, CommonColumnTable>> iterator = columns.entrySet().iterator();
		while (iterator.hasNext()) {
			CommonColumnTable column = iterator.next().getValue();
			if (column.isSpatial()) {
				// substring(9) drops the nine-character GEOMETRY_ prefix. A GEOMETRY_POINT column
				// named shape on table t therefore gives AddGeometryColumn('t', 'shape', 4326,
				// 'POINT', 'XY'). The call adds a column to an existing table, so it has to run
				// after the CREATE TABLE statement.
				ddl.add(String.format("AddGeometryColumn('%s', '%s', 4326, '%s', 'XY')", getName(), column.getName(), column.getType().name().substring(9)));
			}
		}
		return ddl;
	}

	/**
	 * The default seeds nothing; a subclass returns statements that getDDL appends right after
	 * CREATE TABLE.
	 */
	protected List<String> preloadTable() {
		return null;
	}

	public CommonColumnTable getColumnType(String colName) {
		return columns.get(colName);
	}

	public Set<String> getColumnNames() {
		return columns.keySet();
	}

}
