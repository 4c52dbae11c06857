/*
 * Downloads a finished report file from the sync server's export controller. It is the last step
 * of the report flow. ReportAsync passes it the string that ReportSyncClient.result returned once
 * generation ended, and gets back the file's name and bytes.
 */
package com.alvorix.lanvilin.report;

import android.content.Context;

import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.raldetia.rest.api.client.core.FileEntity;
import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.sync.client.AbstractSyncClient;
import mobi.lanvilin.sync.oauth.OAuthCredentials;

public class ExportSyncClient extends AbstractSyncClient {
    public static final String URI = "uri";
    public static final String CONTROLLER_NAME = "RESTService/export";

    public static final String GET = "get";

    public ExportSyncClient(Context context, OAuthCredentials credentials) {
        super(ServerURLHelper.getSyncURL() + "/RESTService", credentials, CONTROLLER_NAME);
    }

    /**
     * Sends a GET to the get method with the value as the uri parameter, and returns the response
     * as a FileEntity.
     */
    public FileEntity getReport(String uuid) throws IOException, HttpException {
        RestApiMethod method = new RestApiMethod(GET, RestApiMethod.Type.GET);
        method.putParam(URI, uuid);
        return execute(method).getFileEntity();
    }
}
