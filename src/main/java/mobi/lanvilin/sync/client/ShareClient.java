/*
 * Shares a task through the share controller, sending the task worker's URI with the caller's
 * credentials.
 */
package mobi.lanvilin.sync.client;

import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.sync.oauth.OAuthCredentials;

public class ShareClient extends AbstractSyncClient{

    private static final String CONTROLLER_NAME = "RESTService/share";

    public ShareClient(String baseUrl, OAuthCredentials credential) {
        super(baseUrl, credential, CONTROLLER_NAME);
    }

    @Deprecated
    public boolean taskShare(String taskWorkerUri) throws IOException, HttpException {
        RestApiMethod method = new RestApiMethod("task", RestApiMethod.Type.GET);
        method.putParam("uri", taskWorkerUri);
        // Only 200 yields true. A 201 yields false, and any code above 201 throws from execute
        // instead of returning.
        return execute(method).getStatusCode() == 200;
    }

}
