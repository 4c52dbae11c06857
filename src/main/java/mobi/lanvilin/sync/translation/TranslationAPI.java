/*
 * Reads dictionary translations for one locale from the server's "translation" controller. It goes
 * through OAuthClient, which the constructor configures with the base URL and credentials.
 * getDictTranslation sends a GET on "dictionary" with the locale and a start time, and returns the
 * response body as a JSON array.
 */
package mobi.lanvilin.sync.translation;

import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.client.oauth.OAuthClient;
import mobi.lanvilin.sync.oauth.OAuthCredentials;

import org.json.JSONArray;

/**
 * Translations of the server's dictionaries for one locale.
 */
public class TranslationAPI extends OAuthClient {

    private static final String CONTROLLER_NAME = "translation";
    private static final String JSON_CONTENT_TYPE = "application/json";

    public TranslationAPI(String baseUrl, OAuthCredentials credentials) throws IOException, HttpException {
        super(baseUrl, CONTROLLER_NAME, credentials);
    }

    /**
     * Translations changed after the given time (ms); 0 gives all of them.
     */
    public JSONArray getDictTranslation(String locale, long fromDate) throws IOException, HttpException {
        RestApiMethod method = new RestApiMethod("dictionary", RestApiMethod.Type.GET);
        method.putParam("locale", locale);
        method.putParam("from", fromDate);
        // IOException and HttpException from execute are not caught, so callers handle network and
        // HTTP failures.
        return execute(method, JSON_CONTENT_TYPE).getJSONArray();
    }
}
