/*
 * Picks the base address for document sync. In debug builds a non-blank developer endpoint
 * preference takes priority. Otherwise a stored index selects one entry from the build-time URL
 * array. checkNextSyncURL advances that index with wrap-around, and getURL returns the same choice
 * with a doubled REST path collapsed.
 */
package com.alvorix.lanvilin.synchronize;

import com.alvorix.lanvilin.BuildConfig;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.lanviLinSettings;

import kotlin.text.StringsKt;

public class ServerURLHelper {

    /**
     * Counts rotations since the last full cycle. It is held only in memory, shared by all
     * callers, and reset once it reaches the number of URLs.
     */
    private static int changeIndexCount = 0;

    public static String getSyncURL() {
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            String devUrl = lanviLinSettings.getPref("SYNC_DEV_ENDPOINT", "");
            if (!StringsKt.isBlank(devUrl)) {
                return devUrl;
            }
        }
        // The index is read as stored. checkNextSyncURL only ever writes values already reduced
        // modulo the array length.
        int id = lanviLinSettings.getPref("SYNC_URL_INDEX", 0);
        LOG.d("URLHelper", BuildConfig.DOCUMENT_SYNC_URL[id]);
        return BuildConfig.DOCUMENT_SYNC_URL[id];
    }

    public static boolean checkNextSyncURL() {
        changeIndexCount++;
        int id = lanviLinSettings.getPref("SYNC_URL_INDEX", 0 );
        id++;
        LOG.e("URLHelper",String.valueOf(id));
        // Wraps around the array. For example, with 3 URLs and stored index 2, id becomes 3 and 3
        // % 3 = 0 is saved.
        lanviLinSettings.setPref("SYNC_URL_INDEX", (id) % BuildConfig.DOCUMENT_SYNC_URL.length);
        // With 3 URLs the third call returns true and restarts the count, regardless of the
        // starting index. This signals that as many switches as URLs have been made.
        if (BuildConfig.DOCUMENT_SYNC_URL.length <= changeIndexCount) {
            changeIndexCount = 0;
            return true;
        }
        return false;
    }


    public static String getURL() {
        // Debug builds take the same developer endpoint as getSyncURL.
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            String devUrl = lanviLinSettings.getPref("SYNC_DEV_ENDPOINT", "");
            if (!StringsKt.isBlank(devUrl)) {
                return devUrl.replace("/RESTService/RESTService", "/RESTService");
            }
        }
        int id = lanviLinSettings.getPref("SYNC_URL_INDEX", 0);
        LOG.e("URLHelper",BuildConfig.DOCUMENT_SYNC_URL[id]);
        return BuildConfig.DOCUMENT_SYNC_URL[id].replace("/RESTService/RESTService", "/RESTService");
    }
}
