/*
 * Fetches a document's preview from the preview controller by its URI and returns the response
 * body as text.
 */
package mobi.lanvilin.sync.client;

import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

public class PreviewClient extends AbstractSyncClient {

    private static final String CONTROLLER_NAME = "RESTService/preview";

    public PreviewClient(String baseUrl) {
        // No credentials are set, so requests go out unauthenticated and a 401 is rethrown without
        // a refresh.
        super(baseUrl, null, CONTROLLER_NAME);
    }

    public String document(String uri) throws IOException, HttpException {
        RestApiMethod apiMethod = new RestApiMethod("document", RestApiMethod.Type.GET);
        apiMethod.putParam("uri", uri);
        return execute(apiMethod).getString();
    }
}
