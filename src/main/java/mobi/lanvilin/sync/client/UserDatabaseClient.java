package mobi.lanvilin.sync.client;

import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.sync.oauth.OAuthCredentials;

/**
 * Asks the server whether this device has to download the user's whole database.
 */
public class UserDatabaseClient extends AbstractSyncClient {

    private static final String CONTROLLER_NAME = "RESTService/user/database";
    private static final String DEVICE_ID_PARAM = "device_id";

    private final String deviceId;

    public UserDatabaseClient(String deviceId, String baseUrl, OAuthCredentials credential) {
        super(baseUrl, credential, CONTROLLER_NAME);
        this.deviceId = deviceId;
    }

    /**
     * True when the server answers "true" for this device.
     */
    public boolean isDbNeeded() throws IOException, HttpException {
        RestApiMethod method = new RestApiMethod("needed", RestApiMethod.Type.GET);
        method.putParam(DEVICE_ID_PARAM, deviceId);
        return Boolean.parseBoolean(execute(method).getString().trim());
    }
}
