/*
 * Reads and writes rows of the task operation parameter value table for the entity class next to
 * it. Plain lookups call ContentResolver.query with bound "?" arguments. Lookups that need a join,
 * a LIKE pattern or a SUM build SQL text with String.format and run it through
 * lanviLinDBHelper.rawQuery, after doubling single quotes in the string arguments. Each
 * list-returning path passes its cursor to getOperationParameterValueCursor. Updates and deletes
 * match on the entity's local id from getFoId.
 */
package com.alvorix.lanvilin.db.entity.tasks.operation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

public class TaskOperationParameterValueDBHelper {

	private static final String LOGTAG = TaskOperationParameterValueDBHelper.class.getName();
	public static final String AREA = "Area";

	/**
	 * Builds one entity per row, from the first row until after the last. An exception is logged,
	 * and the rows read so far are still returned. The finally block closes the cursor, so callers
	 * always get it back closed. A null cursor lands in the catch block and gives an empty list.
	 */
	private static List<TaskOperationParameterValueEntity> getOperationParameterValueCursor(
			Cursor c) {
		List<TaskOperationParameterValueEntity> taskOperationParameterValueEntityList = new ArrayList<TaskOperationParameterValueEntity>();

		try {
			c.moveToFirst();
			int cnt = 0;
			while (c.isAfterLast() == false) {
				taskOperationParameterValueEntityList.add(new TaskOperationParameterValueEntity(c));
				c.moveToNext();
				cnt++;
			}
		} catch (Exception e) {
			LOG.e(LOGTAG, "error get task list", e);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return taskOperationParameterValueEntityList;
	}

	/**
	 * Returns every row whose ID column equals the given number, bound as a string argument.
	 */
	public static List<TaskOperationParameterValueEntity> getTaskOperationParValueById(ContentResolver cr, int operationParameterTypeId) {

		Cursor c = cr.query(TABLES.TASK_OPERATION_PARAMETER_VALUE.getUri(),
				null,
				lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.ID_COLUMN.getName() + " = ?",
				new String[]{String.valueOf(operationParameterTypeId)},
				null);
		return getOperationParameterValueCursor(c);
	}

	public static List<TaskOperationParameterValueEntity> getTaskOperationByTaskId(ContentResolver cr, int taskId) {

		Cursor c = cr.query(TABLES.TASK_OPERATION_PARAMETER_VALUE.getUri(),
				null,
				lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.TASK_ID.getName() + " = ?",
				new String[]{String.valueOf(taskId)},
				null);
		return getOperationParameterValueCursor(c);
	}

	public static TaskOperationParameterValueEntity getTaskOperationParValueByFkUri(ContentResolver cr, String fkUri, int taskId) {

		// The task id goes in as a bare number and fkUri as a quoted literal, so an fkUri of ab'c
		// gives top.fk_uri = 'ab''c'.
		String query = getTaskOperationQuery() + " where top.task_id = %s and top.fk_uri = '%s'";

		Cursor c =  lanviLinDBHelper.rawQuery(cr,String.format(query, String.valueOf(taskId),  escapeSqlString(fkUri)));
		c.moveToFirst();
		List<TaskOperationParameterValueEntity> valueEntities = getOperationParameterValueCursor(c);
		c.close();
		// Only the first matching row is returned, and null means no match.
		if(valueEntities.size() == 0){
			return null;
		} else {
			return valueEntities.get(0);
		}

	}

	public static TaskOperationParameterValueEntity getTaskOperationParValueByUri(ContentResolver cr, String uri) {

		Cursor c = cr.query(TABLES.TASK_OPERATION_PARAMETER_VALUE.getUri(),
				null,
				lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.URI_COLUMN.getName() + " = ?",
				new String[]{uri},
				null);

		List<TaskOperationParameterValueEntity> list = getOperationParameterValueCursor(c);
		if (list.size() == 0) {
			return null;
		} else {
			return list.get(0);
		}
	}

	/**
	 * Returns the new row id, parsed from the last path segment of the URI the provider returns
	 * for the insert.
	 */
	public static int saveOperationParameterValue(ContentResolver cr, TaskOperationParameterValueEntity operationTypeMeasureEntity) {
		LOG.e("SAVE TASK_OPERATION_PARAMETER_VALUE", operationTypeMeasureEntity.getFkUri());
		Uri id= cr.insert(TABLES.TASK_OPERATION_PARAMETER_VALUE.getUri(), operationTypeMeasureEntity.getContentValues());
		return (int) ContentUris.parseId(id);
	}

	/**
	 * Returns the number of rows the provider reports as updated, not an id; the row is chosen by
	 * the entity's getFoId, so that id must already be set.
	 */
	public static int updateOperationParameterValue(ContentResolver cr, TaskOperationParameterValueEntity entity) {
		int id = cr.update(TABLES.TASK_OPERATION_PARAMETER_VALUE.getUri(),
				entity.getContentValues(),
				lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.ID_COLUMN.getName() + " = ?",
				new String[]{String.valueOf(entity.getFoId())});
		return id;
	}

	/**
	 * Like the update, this matches on getFoId and returns the count of deleted rows.
	 */
	public static int deleteOperationParameterValue(ContentResolver cr, TaskOperationParameterValueEntity entity) {
		int id = cr.delete(TABLES.TASK_OPERATION_PARAMETER_VALUE.getUri(),
				lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.ID_COLUMN.getName() + " = ?",
				new String[]{String.valueOf(entity.getFoId())});
		return id;
	}


	/**
	 * Every column is qualified with the alias top, so callers can append a join or a WHERE clause
	 * that refers to it.
	 */
	private static String getTaskOperationQuery(){
		String query = "select top._id,top.fk_uri,top.OrgId,top.property_id,top.task_id," +
				"top.task_operation_parameter_value_plan," +
				"top.task_operation_parameter_value_actual,top.Uri from task_operation_parameter_value top ";

		return query;
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSqlString(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Joins property on property_id and filters with LIKE, so % and _ inside ufi or parameterType
	 * act as wildcards; only quotes are escaped.
	 */
	public static TaskOperationParameterValueEntity getTaskOperation(ContentResolver cr, int taskId, String ufi, String parameterType ) {

		String query = getTaskOperationQuery()+
				"     , property p where " +
				"top.task_id = %s and " +
				"  top.fk_uri like '%s' and " +
				"  p._id = top.property_id and " +
				"  p.property_name like '%s'";

		Cursor c =  lanviLinDBHelper.rawQuery(cr,String.format(query,  String.valueOf(taskId), escapeSqlString(ufi), escapeSqlString(parameterType)));

		c.moveToFirst();
		List<TaskOperationParameterValueEntity> valueEntities = getOperationParameterValueCursor(c);
		c.close();
		if(valueEntities.size() == 0){
			return null;
		} else {
			return valueEntities.get(0);
		}

	}


	public static double getTaskTotalProgressByType(ContentResolver cr, int taskId, String progress) {


		Cursor c = null;
		try {
			// The sum is aliased to TOTAL_PROGRESS so that getTotalSum can read it by that column
			// name.
			String query = "select sum(t.task_operation_parameter_value_actual) %s from task_operation_parameter_value t where t.task_id = %s and t.fk_uri like '%s'";
			// Wrapping progress in % matches any fk_uri that contains it, so abc becomes the
			// pattern '%abc%'; escaping after wrapping leaves the % signs unchanged.
			String postfix = escapeSqlString("%"+progress + "%");
			c = lanviLinDBHelper.rawQuery(cr, String.format(query, TaskOperationParameterValueEntity.TOTAL_PROGRESS, String.valueOf(taskId), postfix));
			if (c.getCount() > 0) {
				c.moveToFirst();
				return TaskOperationParameterValueEntity.getTotalSum(c);

			}
			return 0;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}

		}
	}


}
