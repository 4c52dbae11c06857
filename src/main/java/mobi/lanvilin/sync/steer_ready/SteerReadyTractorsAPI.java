/*
 * Fetches the steer-ready tractor list from the server's "steer-ready" controller. It goes through
 * OAuthClient, which the constructor sets up with the base URL and credentials.
 * getSteerReadyTractors builds a GET on "tractors" with a handshake flag, runs it with a JSON
 * content type and returns the response as a JSON array.
 */
package mobi.lanvilin.sync.steer_ready;

import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.client.oauth.OAuthClient;
import mobi.lanvilin.sync.oauth.OAuthCredentials;

import org.json.JSONArray;

/**
 * The server's reference book of steer-ready tractors (brand, model, handshake support).
 */
public class SteerReadyTractorsAPI extends OAuthClient {

    private static final String CONTROLLER_NAME = "steer-ready";
    private static final String JSON_CONTENT_TYPE = "application/json";

    public SteerReadyTractorsAPI(String baseUrl, OAuthCredentials credentials) throws IOException, HttpException {
        super(baseUrl, CONTROLLER_NAME, credentials);
    }

    /**
     * With onlyHasHandshake, only tractors that support the handshake are returned.
     */
    public JSONArray getSteerReadyTractors(boolean onlyHasHandshake) throws IOException, HttpException {
        RestApiMethod method = new RestApiMethod("tractors", RestApiMethod.Type.GET);
        // The flag goes out in both cases, so false is sent explicitly rather than left out.
        method.putParam("handshake", onlyHasHandshake);
        return execute(method, JSON_CONTENT_TYPE).getJSONArray();
    }
}
