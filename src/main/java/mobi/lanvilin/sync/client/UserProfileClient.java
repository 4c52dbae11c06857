/*
 * Adds no request methods of its own; it only passes the user profile controller path, the URL and
 * the credentials to AbstractSyncClient.
 */
package mobi.lanvilin.sync.client;

import mobi.lanvilin.sync.oauth.OAuthCredentials;

/**
 * Client of the user profile controller.
 */
public class UserProfileClient extends AbstractSyncClient {

    private static final String CONTROLLER_NAME = "RESTService/user/profile";

    public UserProfileClient(String baseUrl, OAuthCredentials credential) {
        super(baseUrl, credential, CONTROLLER_NAME);
    }
}
