/*
 * Uploads queued images as one multipart PUT to the image/edit controller with token credentials,
 * and deletes images by uuid. addImage queues images in a list that send walks, sending each as a
 * JPEG part named uploadedImage. The list is cleared only after the response body has been read,
 * so a send that throws leaves the images queued.
 */
package mobi.lanvilin.ims.client;

import com.raldetia.rest.api.client.content.MultipartFormDataRestApiContent;
import com.raldetia.rest.api.client.core.DefaultClient;
import com.raldetia.rest.api.client.core.FileEntity;
import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditImageClient extends DefaultClient {

    public static final String CONTROLLER_NAME = "image/edit";
    public static final String UPLOADED_IMAGE = "uploadedImage";
    private List<FileEntity> images;

    public EditImageClient(String serviceUrl, String token) {
        super(serviceUrl, CONTROLLER_NAME);
        setCredentials(new TokenCredentials(token));
    }

    public void addImage(String name, byte[] data) {
        // The list is created lazily on the first image.
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(new FileEntity(name, data));
    }

    public String send() throws IOException, HttpException {
        MultipartFormDataRestApiContent content = MultipartFormDataRestApiContent.create();
        for (FileEntity image : images) {
            content.addFilePart(UPLOADED_IMAGE, "image/jpeg", image);
        }
        RestApiMethod method = new RestApiMethod(RestApiMethod.Type.PUT);
        method.setContent(content);
        String response = execute(method).getString();
        images.clear();
        return response;
    }

    public void deleteImage(String uuid) throws IOException, HttpException {
        // The uuid is passed as the method's first argument with type DELETE, and the response is
        // discarded.
        RestApiMethod method = new RestApiMethod(uuid, RestApiMethod.Type.DELETE);
        execute(method);
    }

}
