/*
 * Sends client registration requests to the RegistrationService controller as JSON POST calls to
 * its "registration" method. The base address comes from ServerProperties, or from a
 * caller-supplied server URL, with the configured context root appended. One overload sends a
 * client type with a nested user object. The other sends a client type with social sign-in fields
 * at the top level.
 */
package mobi.lanvilin.sync.oauth.registration;

import com.raldetia.json.exception.JsonException;
import com.raldetia.rest.api.client.content.JsonRestApiContent;
import com.raldetia.rest.api.client.core.DefaultClient;
import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.core.RestApiMethod.Type;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.sync.oauth.utils.ServerProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationClient extends DefaultClient {
	
	private static final String CONTROLLER_NAME = "RegistrationService";
	private static final String CLIENT_TYPE_JSON_KEY = "client";
	private static final String USER_JSON_KEY = "user";
	private static final String SOCIAL_TYPE_JSON_KEY = "socialType";
	private static final String TOKEN_JSON_KEY = "token";
	private static final String USER_UID = "userUid";

	
	public RegistrationClient() {
		// The url and context.root values are joined with no separator, so one of them must supply
		// the slash between them.
		super(ServerProperties.url() + ServerProperties.contextRoot(), CONTROLLER_NAME);
	}
	
	public RegistrationClient(String serverUrl) {
		// Only the url part is replaced; the context root is still read from server.properties.
		super(serverUrl + ServerProperties.contextRoot(), CONTROLLER_NAME);
	}
	

	public void registration(ClientType clientType, UserRegistrationInfo userInfo) throws HttpException, IOException {
		try {
			RestApiMethod method = new RestApiMethod("registration", Type.POST);
			JSONObject jsonObject = new JSONObject();
			// The request body has the form {"client": <clientType name>, "user": <userInfo
			// JSON>}.
			jsonObject.put(CLIENT_TYPE_JSON_KEY, clientType.toString());
			jsonObject.put(USER_JSON_KEY, userInfo.toJSON());
			method.setContent(JsonRestApiContent.create(jsonObject));
			execute(method);
		} catch (JsonException e) {
			// JsonException from building the user JSON or the request content surfaces to callers
			// as IllegalArgumentException, keeping only the message.
			throw new IllegalArgumentException(e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	public void registration(ClientType clientType, SocialRegistrationInfo socialRegistrationInfo) throws IOException, HttpException {
		RestApiMethod method = new RestApiMethod("registration", Type.POST);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(CLIENT_TYPE_JSON_KEY, clientType.toString());
			// Unlike the user overload, the token, socialType and userUid fields sit at the top
			// level rather than under a "user" key.
			jsonObject.put(TOKEN_JSON_KEY, socialRegistrationInfo.getToken());
			jsonObject.put(SOCIAL_TYPE_JSON_KEY, socialRegistrationInfo.getSocialType());
			jsonObject.put(USER_UID, socialRegistrationInfo.getUserUid());
			method.setContent(JsonRestApiContent.create(jsonObject));
			execute(method);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
