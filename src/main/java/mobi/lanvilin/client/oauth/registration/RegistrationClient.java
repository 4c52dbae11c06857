/*
 * Sends registration requests to the RegistrationService controller, at the configured server or
 * at a given one. Each registration variant builds a JSON object keyed by client type. It adds
 * either the user's own details or the social-login fields, then POSTs the object as the
 * "registration" method. The response is discarded, so success means only that execute did not
 * throw. The class has no 401 refresh-and-retry of its own, unlike the OAuth client. The user
 * variant turns JSON-building errors into IllegalArgumentException, while the social variant lets
 * JSONException reach the caller.
 */
package mobi.lanvilin.client.oauth.registration;

import com.raldetia.json.exception.JsonException;
import com.raldetia.rest.api.client.content.JsonRestApiContent;
import com.raldetia.rest.api.client.core.DefaultClient;
import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.client.util.ServerProperties;
import mobi.lanvilin.sync.oauth.registration.ClientType;
import mobi.lanvilin.sync.oauth.registration.SocialRegistrationInfo;
import mobi.lanvilin.sync.oauth.registration.UserRegistrationInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationClient extends DefaultClient {

    private static final String CONTROLLER_NAME = "RegistrationService";

    private static final String CLIENT_TYPE_JSON_KEY = "client";
    private static final String USER_JSON_KEY        = "user";
    private static final String TOKEN_JSON_KEY       = "token";
    private static final String SOCIAL_TYPE_JSON_KEY = "socialType";
    private static final String USER_UID=  "userUid";

    /**
     * Appends the context root to the server address in the same way the OAuth client does, so
     * both resolve paths alike.
     */
    public RegistrationClient() {
        super(ServerProperties.url() + ServerProperties.contextRoot(), CONTROLLER_NAME);
    }

    public RegistrationClient(String server) {
        super(server + ServerProperties.contextRoot(), CONTROLLER_NAME);
    }

    public void registration(ClientType clientType, UserRegistrationInfo userInfo) throws HttpException, IOException {
        try {
            RestApiMethod method = new RestApiMethod("registration", RestApiMethod.Type.POST);

            JSONObject jsonObject = new JSONObject();
            // The body becomes {"client": clientType text, "user": userInfo JSON}.
            jsonObject.put(CLIENT_TYPE_JSON_KEY, clientType.toString());
            jsonObject.put(USER_JSON_KEY, userInfo.toJSON());

            method.setContent(JsonRestApiContent.create(jsonObject));
            execute(method);
        } catch (JsonException | JSONException e) {
            // Only the message is kept here; the original exception is not attached as the cause.
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public void registration(ClientType clientType, SocialRegistrationInfo socialRegistrationInfo) throws IOException, HttpException, JSONException {
        RestApiMethod method = new RestApiMethod("registration", RestApiMethod.Type.POST);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(CLIENT_TYPE_JSON_KEY, clientType.toString());
        jsonObject.put(TOKEN_JSON_KEY, socialRegistrationInfo.getToken());
        jsonObject.put(SOCIAL_TYPE_JSON_KEY, socialRegistrationInfo.getSocialType());
        // If any of these getters returns null, org.json's put drops that key instead of sending
        // it with a null value.
        jsonObject.put(USER_UID,socialRegistrationInfo.getUserUid());

        method.setContent(JsonRestApiContent.create(jsonObject));
        execute(method);
    }
}
