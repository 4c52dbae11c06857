/*
 * Holds organization data read from the database in static fields, so the static query methods
 * return whatever the last reloadOrganizationList call stored. getInstance builds the single
 * instance on first use and afterwards only replaces its Context, which the reload uses to reach
 * the ContentResolver. A reload fills one SparseArray of sync organizations and one of read-only
 * organizations, each keyed by foId, records the main organization ID and caches each list's IDs
 * as a comma-joined string. Until a reload runs, the query methods report no organizations, a main
 * ID of -1 and empty strings.
 */
package com.alvorix.lanvilin.managers;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;

import java.util.ArrayList;
import java.util.List;

public class OrganizationManager extends CustomManager {

    private static final String LOGTAG = OrganizationManager.class.getSimpleName();
    private static OrganizationManager instance;

	private static SparseArray<OrganizationEntity> readonly_organizations;
	private static SparseArray<OrganizationEntity> sync_organizations;

    private static int mainOrganizationID = -1;
    private static String syncOrganizationIDsAsString = "";
    private static String readonlyOrganizationIDsAsString = "";

    private Context context;
    
    private OrganizationManager(Context context) {
    	this.context = context;
		readonly_organizations = new SparseArray<OrganizationEntity>();
		sync_organizations = new SparseArray<OrganizationEntity>();
    }

	public static OrganizationManager getInstance(Context context) {
		synchronized (context) {
			if (instance == null) 
				instance = new OrganizationManager(context);
			else
				instance.context = context;		
		}
		return instance;
	}
	
	public void reloadOrganizationList() {

		// Clearing first stops organizations that are absent from the new query results from
		// lingering.
		readonly_organizations.clear();
		sync_organizations.clear();
        
		mainOrganizationID = OrganizationDBHelper.getMainOrganizationID(context.getContentResolver());
		Log.i(LOGTAG, "relaod main organization id:  " + mainOrganizationID);
		
		List<OrganizationEntity> list = OrganizationDBHelper.getSyncOrganizations(context.getContentResolver());
		Log.i(LOGTAG, "reload sync organization");
		
		if(list != null && list.size() > 0) {
        	// Each ID is appended with a comma and the last comma is trimmed: IDs 3 and 7 give
        	// "3,7," and then "3,7". A null or empty list skips this block, so the trim never runs
        	// on an empty buffer.
        	StringBuffer id = new StringBuffer();
			for(OrganizationEntity oe : list) {
				Log.d(LOGTAG, String.format("add sync organizarion %s, foId: %d, issync: %b, ismain: %b, readonly: %b", oe.getName(), oe.getFoId(), oe.isSync(),oe.isMajor(), oe.isReadOnly()));
				// A repeated foId overwrites its map entry, but the ID still appears twice in the
				// string.
				sync_organizations.put(oe.getFoId(), oe);
				id.append(String.valueOf(oe.getFoId()) + ",");
			}
			id.delete(id.length() - 1, id.length());
			syncOrganizationIDsAsString = id.toString();
		}else{
			syncOrganizationIDsAsString = "";
		}
		
    	// Same steps as for the sync list, writing into the read-only map and string.
    	list = OrganizationDBHelper.getReadOnlyOrganizations(context.getContentResolver());
    	Log.i(LOGTAG, "relaod readonly organization");
    	
    	if(list != null && list.size() > 0) {
        	StringBuffer id = new StringBuffer();
			for(OrganizationEntity oe : list) {
				Log.d(LOGTAG, String.format("add readonly organizarion %s, foId: %d, issync: %b, ismain: %b, readonly: %b", oe.getName(), oe.getFoId(), oe.isSync(),oe.isMajor(), oe.isReadOnly()));
				readonly_organizations.put(oe.getFoId(), oe);
				id.append(String.valueOf(oe.getFoId()) + ",");
			}
			id.delete(id.length() - 1, id.length());
			readonlyOrganizationIDsAsString = id.toString();
		}else{
			readonlyOrganizationIDsAsString = "";
		}
	}

    /**
     * Returns the main organization ID, or -1 if there is none.
     */
    public static int getMainOrganizationID(){
    	return mainOrganizationID;
    }

    /**
     * Return list of sync organization ID as comma separate string.
     * Or empty string if no sync organizations in list.
     */
    public static String getSyncOrganizationIDsAsString(){
        return syncOrganizationIDsAsString;
    }

    /**
     * Return list of sync and readonly organization ID as comma separate string.
     */
	public static String getSyncReadOnlyOrganizationIDsAsString() {
		// Each non-empty part gets a trailing comma and the final comma is removed: "3,7" and "9"
		// give "3,7,9", and two empty parts give an empty string. An ID present in both lists
		// appears twice.
		StringBuffer buffer = new StringBuffer();
		if(syncOrganizationIDsAsString.length() > 0) {
            buffer.append(syncOrganizationIDsAsString).append(",");
        }
        if (readonlyOrganizationIDsAsString.length() > 0) {
            buffer.append(readonlyOrganizationIDsAsString).append(",");
        }
        if (buffer.length() > 0) {
            buffer.delete(buffer.length() - 1, buffer.length());
        }

        return buffer.toString();
    }

	public static List<Integer> getSyncReadOnlyOrganizationID() {
		List<Integer> organizationIDs = new ArrayList<Integer>();

		try {
			// Sync IDs come first and read-only IDs after them, each group in the ascending key
			// order that SparseArray keeps; the null checks cover calls made before any instance
			// exists.
			if (sync_organizations != null && sync_organizations.size() > 0) {
				for (int i = 0; i < sync_organizations.size(); i++) {
					organizationIDs.add(sync_organizations.keyAt(i));
				}
			}
			if (readonly_organizations != null && readonly_organizations.size() > 0) {
				for (int i = 0; i < readonly_organizations.size(); i++) {
					organizationIDs.add(readonly_organizations.keyAt(i));
				}
			}
		} catch (Exception e) {
			// On an exception the partial list is emptied, so callers get every ID or none.
			Log.e(LOGTAG, "error create sync and readonly organization list");
			organizationIDs.clear();
		}
		return organizationIDs;
	}

    public static boolean isSyncOrganizations() {
    	boolean isSyncOrganization = false;
    	isSyncOrganization = sync_organizations != null && sync_organizations.size() > 0;

    	return isSyncOrganization;
    }

    public static boolean isReadOnlyOrganizations() {
    	boolean isReadOnlyOrganization = false;

    	isReadOnlyOrganization = readonly_organizations != null && readonly_organizations.size() > 0;

    	return isReadOnlyOrganization;
    }
    
    public static boolean isMainOrganization(){
    	// Zero counts as a main organization ID; only negative values mean none.
    	return mainOrganizationID > -1;
    }

	public static boolean isOrganizationReadOnly(int organizationId) {
		Log.d(LOGTAG, "is organization readonly: " + organizationId );
		boolean isOrganizationReadOnly = false;

		// Negative IDs are reported as not read-only without a lookup.
		if (organizationId < 0)
			return  isOrganizationReadOnly;


		// isReadOnlyOrganizations runs first, so a null map is never dereferenced.
		isOrganizationReadOnly = isReadOnlyOrganizations() && readonly_organizations.get(organizationId) != null;
		return isOrganizationReadOnly;
    }

}
