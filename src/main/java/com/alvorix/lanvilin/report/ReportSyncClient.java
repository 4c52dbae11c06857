/*
 * Starts report generation on the sync server's report controller and asks for the job's status.
 * generate posts the target uri, type and format as JSON and returns the response text, which
 * ReportAsync uses as a job id. ReportAsync then calls result with that id until the answer is no
 * longer IN_PROGRESS. The final answer is either a status word or the reference that
 * ExportSyncClient downloads.
 */
package com.alvorix.lanvilin.report;

import android.content.Context;

import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.raldetia.rest.api.client.content.JsonRestApiContent;
import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.sync.client.AbstractSyncClient;
import mobi.lanvilin.sync.oauth.OAuthCredentials;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSyncClient extends AbstractSyncClient {
    public static final String GENERATE = "generate";
    public static final String RESULT = "result/";
    public static final String CONTROLLER_NAME = "RESTService/report";

    public ReportSyncClient(Context context, OAuthCredentials credentials) {
        super(ServerURLHelper.getSyncURL() + "/RESTService", credentials, CONTROLLER_NAME);
    }

    /**
     * The JSON body has exactly three keys: uri, type and format. The returned string is the raw
     * body, with no parsing.
     */
    public String generate(String uri, String type, String format)
            throws JSONException, IOException, HttpException {
        JSONObject jobject = new JSONObject();
        jobject.put("uri", uri);
        jobject.put("type", type);
        jobject.put("format", format);
        RestApiMethod method = new RestApiMethod(GENERATE, RestApiMethod.Type.POST);
        method.setContent(JsonRestApiContent.create(jobject.toString()));
        return execute(method).getString();
    }

    public String result(String uuid) throws IOException, HttpException {
        // RESULT ends with a slash, so the uuid becomes the last path segment, for example
        // result/ab12.
        RestApiMethod method = new RestApiMethod(RESULT + uuid, RestApiMethod.Type.GET);
        return execute(method).getString();
    }
}
