package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.alvorix.lanvilin.managers.OrganizationManager;
import com.alvorix.lanvilin.objects.response.MetricSystemItem;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.SQLException;

/**
 * Static helpers that read and write app tables through a ContentResolver, so every change goes
 * through lanviLinDBProvider and its change notifications.
 */
public class lanviLinDBHelper {

	private static final String LOGTAG = lanviLinDBHelper.class.getSimpleName();

	/**
	 * Sets the Status column of the row with the given _id to 1.
	 * 
	 * @param cr
	 *            - current ContentResolver
	 * @param table
	 *            - TABLES WITH STATUS COLUMN
	 * @param foId
	 *            - _id row
	 */
	public static int updateOrgIdEntity(ContentResolver cr, Uri table, long foId) {
		ContentValues cv = new ContentValues();
		// Status 1 marks the row as deleted; querySyncReadonlyNoDelete excludes rows with this
		// value.
		cv.put("Status", Integer.valueOf(1));
		return cr.update(table, cv, "_id = ?", new String[] { String.valueOf(foId) });
	}

	public static void deleteRowTableByFoID(ContentResolver cr, TABLES table, long id) {
		cr.delete(table.getUri(), CommonTable.ID_COLUMN.getName() + " = ?", new String[] { String.valueOf(id) });
	}

	public static int deleteRowTableByUri(ContentResolver cr, TABLES table, String uri) {
		return cr.delete(table.getUri(), SynchronizableTable.URI_COLUMN.getName() + " = ?", new String[] { uri });
	}

	/**
	 * A null selection removes every row in the table.
	 */
	public static void deleteRowTable(ContentResolver cr, TABLES table) {
		cr.delete(table.getUri(), null, null);
	}

	/**
	 * create where statement query for rows with status other than 1,
	 * limited to the sync read-only organizations if there are any
	 * 
	 * @return the selection builder
	 */
	public static SelectionQueryBuilder querySyncReadonlyNoDelete() {
		SelectionQueryBuilder sb = new SelectionQueryBuilder();
		// Rows marked deleted (Status 1) are always excluded; the organization filter is added
		// only when read-only organization ids exist.
		sb.expr(SynchronizableTable.STATUS.getName(), " <> ", 1);

		List<Integer> ids = OrganizationManager.getSyncReadOnlyOrganizationID();
		// With a null or empty id list, only the Status filter applies.
		if (ids != null && ids.size() > 0) {
			SelectionQueryBuilder orgs = new SelectionQueryBuilder();
			for (Integer id : ids) {
				orgs.expr(SynchronizableTable.ORGID_COLUMN.getName(), " = ", id.intValue()).or();
			}
			sb.expr(orgs);
		}

		return sb;
	}

	@Deprecated
	public static ArrayList<SpinnItem> getMaterialNameSpinner(ContentResolver cr) {
		ArrayList<SpinnItem> res = null;
		Cursor c = null;
		try {
			StringBuffer sql = new StringBuffer();
			String org_id_filter = "";
			// An empty id string means no organization filter, so all three tables return every
			// row.
			if (!OrganizationManager.getSyncOrganizationIDsAsString().equals(
				"")) {
				org_id_filter = String
					.format(
						" where %s in (%s) ",
						SynchronizableTable.ORGID_COLUMN.getName(),
						OrganizationManager.getSyncOrganizationIDsAsString());
			}
			// The second column records the source table: 0 fertilizers, 1 nwrs, 2 seeds. The same
			// filter is applied to each SELECT, and "order by 3" sorts the whole union by Name.
			sql.append(String.format(
				"select _id, 0 , Name from fertilizers %s union all ",
				org_id_filter));
			sql.append(String.format(
				"select _id, 1 , Name from nwrs %s union all ",
				org_id_filter));
			sql.append(String.format(
				"select _id, 2 , Name from seeds %s order by 3 ",
				org_id_filter));

			c = rawQuery(cr, sql.toString());
			res = new ArrayList<SpinnItem>();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				res.add(new SpinnItem(c.getInt(0), c.getInt(1), c.getString(2)));
				c.moveToNext();
			}
		} catch (Exception ex) {
			// On any failure the caller gets null, not an empty list.
			res = null;
			Log.e(LOGTAG, "error getting order operations name", ex);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	public static ArrayList<MetricSystemItem> getMetricSystemItems(ContentResolver cr, int metricSystemId) {
		ArrayList<MetricSystemItem> res = null;
		Cursor c = null;
		try {
			c = cr
				.query(TABLES.METRIC_SYSTEM_ITEMS.getUri(),
					null,
					lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID + " = ?",
					new String[] { String.valueOf(metricSystemId) }, null);
			// No matching rows gives an empty list. A query failure gives null.
			c.moveToFirst();
			res = new ArrayList<MetricSystemItem>();
			while (!c.isAfterLast()) {
				res.add(new MetricSystemItem(c));
				c.moveToNext();
			}
		} catch (Exception ex) {
			res = null;
			Log.e(LOGTAG, String.format("error load metric system id : %d",
				metricSystemId), ex);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * Runs {@link #updateForDelete} on the DB scheduler.
	 *
	 * @param cr
	 *            - current ContentResolver
	 * @param table
	 *            - TABLES WITH STATUS COLUMN
	 * @param foId
	 *            - _id row
	 */
	public static Single<Integer> updateForDeleteSingle(ContentResolver cr, Uri table, long foId) {
		// Nothing runs until the Single is subscribed, and the update then runs on DB_SCHEDULER
		// instead of the caller's thread.
		return Single.fromCallable(() -> updateForDelete(cr, table, foId)).subscribeOn(DBHelper.DB_SCHEDULER);
	}

	/**
	 * Marks the row with the given _id as deleted by setting its Status to 1.
	 *
	 * @param cr
	 *            - current ContentResolver
	 * @param table
	 *            - TABLES WITH STATUS COLUMN
	 * @param id
	 *            - _id row
	 */
	public static int updateForDelete(ContentResolver cr, Uri table, long id) {
		ContentValues cv = new ContentValues();
		cv.put("Status", Integer.valueOf(1));
		return cr.update(table, cv, "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * The provider treats the whole selection string as the SQL text for RAW_QUERY.
	 */
	public static Cursor rawQuery(ContentResolver cr, String sql) throws SQLException {
		Cursor c = cr.query(TABLES.RAW_QUERY.getUri(), null, sql, null, null);
		// The provider returns a null cursor when the query throws, so null is turned back into an
		// exception here.
		if (c == null) {
			throw new SQLException("cursor for raw query is null. sql: " + sql);
		}
		return c;
	}
}
