/*
 * Uploads two images to SyncServerStub with EditImageClient in one send, which returns a JSON
 * array of their ids. The first image is then read back through ImageClient, with a different
 * token, and its bytes are compared. Deleting that image twice must fail with 404. The server is
 * stopped in finally even when an assertion fails.
 */
package mobi.lanvilin.ims.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lanvilin.stubs.server.SyncServerStub;
import com.raldetia.rest.api.client.core.FileEntity;
import com.raldetia.rest.api.client.http.HttpException;

import org.json.JSONArray;
import org.junit.Test;

/**
 * Job 150: image upload through EditImageClient against the server stand-in.
 */
public class ImageUploadClientTest {

    @Test
    public void uploadedImagesCanBeLoadedAndDeleted() throws Exception {
        SyncServerStub server = SyncServerStub.start();
        try {
            String service = server.url() + "/image-service/resource";
            EditImageClient client = new EditImageClient(service, "service-token");
            byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
            client.addImage("field_1", png);
            client.addImage("field_2", new byte[]{9, 8});
            JSONArray ids = new JSONArray(client.send());
            assertEquals(2, ids.length());

            // ids.getString(0) is expected to be the png, so the test relies on the ids coming
            // back in addImage order.
            FileEntity loaded = new ImageClient(service, "demoapp_android").loadImage(ids.getString(0));
            assertArrayEquals(png, loaded.getData());

            client.deleteImage(ids.getString(0));
            try {
                client.deleteImage(ids.getString(0));
                fail("deleted twice");
            } catch (HttpException e) {
                // The id was already removed by the first delete, so the server answers 404 and
                // the client raises HttpException carrying that code.
                assertEquals(404, e.getErrorCode());
            }
        } finally {
            server.stop();
        }
    }
}
