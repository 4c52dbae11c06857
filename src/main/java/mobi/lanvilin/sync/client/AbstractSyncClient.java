/*
 * Base class for the sync REST clients. It wraps the library's DefaultClient with a default server
 * URL, optional OAuth credentials and retry handling. An I/O failure is retried, and a 401
 * triggers one credential refresh and one more attempt. Any status above 201 is turned into an
 * HttpException, so subclasses can treat a returned response as a success. A second execute
 * overload also checks the response content type.
 */
package mobi.lanvilin.sync.client;

import android.util.Log;

import com.raldetia.rest.api.client.core.DefaultClient;
import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.core.RestApiResponse;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.client.oauth.IllegalContentTypeException;
import mobi.lanvilin.sync.oauth.OAuthCredentials;

public abstract class AbstractSyncClient extends DefaultClient {

    private static final String DEFAULT_SERVER_URL = "https://sync.example:8080/RESTService";
    private static final int CONNECTION_ATTEMPTS = 3;

    private OAuthCredentials credential;

    public AbstractSyncClient(OAuthCredentials credential, String controllerName) {
        this(DEFAULT_SERVER_URL, credential, controllerName);
    }

    public AbstractSyncClient(String baseUrl, OAuthCredentials credential, String controllerName) {
        // A null base URL falls back to the default server, so subclasses may pass null through.
        super(baseUrl != null ? baseUrl : DEFAULT_SERVER_URL, controllerName);
        // Without credentials nothing is set on the client, and a 401 below is rethrown instead of
        // refreshed.
        if (credential != null) {
            this.credential = credential;
            setCredentials(credential);
        }
    }

    @Override
    public RestApiResponse execute(RestApiMethod apiMethod) throws IOException, HttpException {
        RestApiResponse apiResponse;
        try {
            Log.d("SEND_TO_SERVER_EXEC", Log.getStackTraceString(new Exception("Satart sync")));
            apiResponse = tryExecute(apiMethod, 0);
        } catch (HttpException he) {
            if (he.getErrorCode() == 401 && credential != null) {
                // Refreshes the token and retries exactly once, calling super.execute directly, so
                // this retry gets no I/O retries and no second refresh.
                credential.refresh();
                apiResponse = super.execute(apiMethod);
            } else {
                throw he;
            }
        }
        // Treats 200 and 201 as success; for example, a 204 or a 302 reply also becomes an
        // HttpException carrying the body and the code.
        if(apiResponse.getStatusCode()>201){
            Log.d("SEND_TO_SERVER_ERROR", apiResponse.getString() + " - " + apiResponse.getStatusCode());
            throw new HttpException(apiResponse.getString(), apiResponse.getStatusCode());
        }else {
            Log.d("SEND_TO_SERVER_RESP", "Cocde = " + apiResponse.getStatusCode() + " - " + apiResponse.getString());
        }
        return apiResponse;
    }

    protected RestApiResponse execute(RestApiMethod apiMethod, String expectedContentType) throws IOException, HttpException {
        RestApiResponse apiResponse = execute(apiMethod);
        // Uses contains so that a header such as "application/json; charset=utf-8" still matches
        // "application/json".
        if (apiResponse.getContentType().contains(expectedContentType)) {
            return apiResponse;
        } else {
            throw new IllegalContentTypeException(apiResponse, expectedContentType);
        }
    }

    private RestApiResponse tryExecute(RestApiMethod apiMethod, int attemptCount) throws HttpException, IOException {
        try {
            return super.execute(apiMethod);
        } catch (IOException e) {
            // Only IOException is retried. attemptCount starts at 0 and the retry runs while it is
            // below 3, so a request is sent at most four times before the last IOException
            // propagates.
            if (attemptCount < CONNECTION_ATTEMPTS) {
                return tryExecute(apiMethod, ++attemptCount);
            } else {
                throw e;
            }
        }
    }
}
