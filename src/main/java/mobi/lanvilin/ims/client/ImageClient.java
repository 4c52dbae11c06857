/*
 * Downloads an image over GET from the image controller and returns the response as a FileEntity,
 * with each request scoped by the appId given at construction.
 */
package mobi.lanvilin.ims.client;

import com.raldetia.rest.api.client.core.DefaultClient;
import com.raldetia.rest.api.client.core.FileEntity;
import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

public class ImageClient extends DefaultClient {

    public static final String CONTROLLER_NAME = "image";

    private String appId;

    public ImageClient(String serviceUrl, String appId) {
        super(serviceUrl, CONTROLLER_NAME);
        this.appId = appId;
    }

    public FileEntity loadImage(String uuid) throws IOException, HttpException {
        // E.g. appId "app" and uuid "42" request "app/42".
        RestApiMethod method = new RestApiMethod(appId + "/" + uuid, RestApiMethod.Type.GET);
        return execute(method).getFileEntity();
    }

}
