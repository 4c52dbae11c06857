/*
 * Builds sync-library clients from an Android Context. Each client targets the current sync URL
 * with "/RESTService" appended and carries OAuth credentials from OAuthHelper. The URL is read on
 * every call, so an index rotation by ServerURLHelper.checkNextSyncURL affects only clients
 * created afterwards. isDbNeeded performs its request immediately through a freshly built
 * UserDatabaseClient.
 */
package com.alvorix.lanvilin.synchronize.document_sync;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;
import java.util.ArrayList;

import mobi.lanvilin.sync.client.DocumentAttachmentClient;
import mobi.lanvilin.sync.client.UserDatabaseClient;
import mobi.lanvilin.sync.oauth.OAuthCredentials;

/**
 * Helps to create instance of {@link DocumentSyncClient} with passing a context.
 * */
public class DocumentSyncClientHelper {

    /**
     * Reads this app's own package info to build a version header. The lookup's
     * NameNotFoundException is passed on to the caller.
     */
    public static DocumentSyncClient getClient(Context context) throws PackageManager.NameNotFoundException {
        OAuthCredentials oAuthCredentials = OAuthHelper.getInstance(context).getCredentials();
        ArrayList<Pair<String, String>> customHeaders = new ArrayList<>();
        PackageInfo info = context.getPackageManager().
                getPackageInfo(context.getPackageName(), 0);
        // Joins name and code with " - ". For example, versionName "2.1" and versionCode 45 give
        // "2.1 - 45".
        customHeaders.add(new Pair<>("selrivel-version", info.versionName + " - " + info.versionCode));
        // The device id identifies the caller to the sync service. The suffix is appended to
        // whatever getSyncURL returns, including a debug developer endpoint.
        return new DocumentSyncClient(lanviLinHelper.getDeviceId(context), ServerURLHelper.getSyncURL() + "/RESTService", oAuthCredentials, customHeaders);
    }

    // Getting a client to download/upload attachments for documents
    public static DocumentAttachmentClient getDocumentAttachmentClient(Context context){
        OAuthCredentials oAuthCredentials = OAuthHelper.getInstance(context).getCredentials();
        return new DocumentAttachmentClient(ServerURLHelper.getSyncURL() + "/RESTService", oAuthCredentials);
    }

    /**
     * Network and HTTP failures propagate to the caller as IOException or HttpException. Nothing
     * is cached, so each call builds a new client and repeats the request.
     */
    public static boolean isDbNeeded(Context context) throws IOException, HttpException {
        OAuthCredentials oAuthCredentials = OAuthHelper.getInstance(context).getCredentials();
        UserDatabaseClient userDatabaseClient = new UserDatabaseClient(lanviLinHelper.getDeviceId(context), ServerURLHelper.getSyncURL() + "/RESTService", oAuthCredentials);
        return userDatabaseClient.isDbNeeded();
    }

}
