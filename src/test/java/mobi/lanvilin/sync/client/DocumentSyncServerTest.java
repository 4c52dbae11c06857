/*
 * Syncs documents and attachments against a fresh SyncServerStub for each test, with credentials
 * signed in to that server in setUp. apply posts DocumentChange JSON to "apply-changes". load
 * reads the changes for the device "tablet-1" with "init", then fetches the documents named by
 * CoefficientDao.nextUriPart with "list". The attachment tests drive the async send and load
 * tasks, whose error callbacks either fail the test or record the status code.
 */
package mobi.lanvilin.sync.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvilin.stubs.server.SyncServerStub;
import com.raldetia.rest.api.client.content.JsonRestApiContent;
import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import mobi.lanvilin.sync.async.AbstractDocumentAttachmentLoadAsyncTask;
import mobi.lanvilin.sync.async.AbstractDocumentAttachmentSendAsyncTask;
import mobi.lanvilin.sync.data.ImplementVehicleCoefficientSync;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;
import mobi.lanvilin.sync.exception.SyncSystemException;
import mobi.lanvilin.sync.oauth.OAuthCredentials;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.koin.core.context.GlobalContext;

/**
 * Job 148: documents and attachments through the sync clients against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentSyncServerTest {

    private SyncServerStub server;
    private OAuthCredentials credentials;

    @Before
    public void setUp() throws Exception {
        server = SyncServerStub.start();
        credentials = OAuthCredentials.builder().clientId("c").clientSecret("s").redirectUri("r")
                .url(server.url()).username("farmer@example.org").password("pw").build();
        // The server is new for each test, so the sign-in is repeated for each and the clients
        // start from authorized credentials.
        credentials.authorize();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AbstractSyncClient documentClient() {
        // The empty body only makes a concrete instance. The methods run through it are named
        // relative to the "/RESTService" base.
        return new AbstractSyncClient(server.url() + "/RESTService", credentials, "RESTService/document") {
        };
    }

    private static class CoefficientDao extends DocumentSyncDao {
        @Override
        public String buildVersion() {
            return "test";
        }

        @Override
        protected SyncDocument createDocument(String type) {
            // Any other type gives null, so this DAO builds only coefficient documents.
            return "IMPLEMENT_VEHICLE_COEFFICIENT".equals(type) ? new ImplementVehicleCoefficientSync() : null;
        }
    }

    private void apply(AbstractSyncClient client, DocumentChange... changes) throws Exception {
        JSONArray array = new JSONArray();
        for (DocumentChange change : changes) {
            // All changes go in a single JSON array, so one POST applies them together.
            array.put(change.json());
        }
        RestApiMethod method = new RestApiMethod("apply-changes", RestApiMethod.Type.POST);
        method.setContent(JsonRestApiContent.create(array.toString()));
        client.execute(method);
    }

    private CoefficientDao load(AbstractSyncClient client) throws Exception {
        CoefficientDao dao = new CoefficientDao();
        RestApiMethod init = new RestApiMethod("init", RestApiMethod.Type.GET);
        init.putParam("device_id", "tablet-1");
        // init takes the device id. The test's second load with the same id gets nothing back, so
        // the server remembers what each device has already received.
        dao.setChanges(new JSONArray(client.execute(init).getString()));
        RestApiMethod list = new RestApiMethod("list", RestApiMethod.Type.POST);
        // The URIs from init are sent back to "list", which answers with the documents themselves.
        // One round is enough here, as isCompleted confirms.
        list.setContent(JsonRestApiContent.create(dao.nextUriPart().toString()));
        dao.updateDocuments(new JSONArray(client.execute(list).getString()));
        return dao;
    }

    @Test
    public void createdAndModifiedDocumentsComeBackToAnotherDevice() throws Exception {
        AbstractSyncClient client = documentClient();
        ImplementVehicleCoefficientSync doc = new ImplementVehicleCoefficientSync("", "docsync://IMPLEMENT/1", "docsync://RB_VEHICLE/2", 7);
        apply(client, DocumentChange.creation(doc));

        // startModification has to run before the setter. As the assertion below checks, the
        // resulting change carries only the new value, {"coefficient":9}, and not the whole
        // document.
        DocumentChange modification = DocumentChange.startModification(doc);
        doc.setCoefficient(9);
        apply(client, modification.endModification(doc));
        assertEquals(new JSONObject().put("coefficient", 9).toString(), modification.getDocument().toString());

        CoefficientDao dao = load(client);
        assertEquals(1, dao.total());
        DocumentSyncDao.DocumentSyncEntry entry = dao.getDocumentSyncEntries().get(0);
        // The document was created and then modified, yet a device that has never loaded it sees
        // it as NEW.
        assertEquals(DocumentChange.Status.NEW, entry.getStatus());
        ImplementVehicleCoefficientSync loaded = (ImplementVehicleCoefficientSync) entry.getDocument();
        assertEquals(doc.getUri(), loaded.getUri());
        assertEquals("docsync://RB_VEHICLE/2", loaded.getVehicleUri());
        assertEquals(9, loaded.getCoefficient());
        assertTrue(dao.isCompleted());

        // the second init of the same device has nothing new
        assertEquals(0, load(client).total());
    }

    @Test
    public void changeWithoutDocumentIsRefusedAndBadDocumentIsReported() throws Exception {
        AbstractSyncClient client = documentClient();
        // A change with a uri and a status but no document must be rejected with 400, and nothing
        // may be stored under that uri.
        JSONObject bad = new JSONObject().put("uri", "docsync://IMPLEMENT_VEHICLE_COEFFICIENT/x").put("status", "NEW");
        RestApiMethod method = new RestApiMethod("apply-changes", RestApiMethod.Type.POST);
        method.setContent(JsonRestApiContent.create(new JSONArray().put(bad).toString()));
        try {
            client.execute(method);
            fail("bad change accepted");
        } catch (HttpException e) {
            assertEquals(400, e.getErrorCode());
        }
        assertNull(server.document("docsync://IMPLEMENT_VEHICLE_COEFFICIENT/x"));

        try {
            // A string where the coefficient number is expected must raise
            // DocumentProccessException and not be read in silently.
            new ImplementVehicleCoefficientSync().updateFromJson(new JSONObject().put("coefficient", "many"));
            fail("bad document read");
        } catch (DocumentProccessException expected) {
        }
    }

    @Test
    public void attachmentGoesUpAndComesBackInMd5CheckedParts() throws Exception {
        // The seed 3 makes the content repeatable. With parts of 64 * 1024 bytes, the 300 000
        // bytes go up as four parts of 65 536 bytes and one of 37 856. The load below uses 100
        // 000-byte parts, so the content comes back in three parts.
        byte[] content = new byte[300_000];
        new Random(3).nextBytes(content);
        String docUri = "docsync://TRACK/abc";

        AbstractDocumentAttachmentSendAsyncTask send = new AbstractDocumentAttachmentSendAsyncTask(server.url() + "/RESTService", credentials) {
            @Override protected void ioException(IOException e) { throw new AssertionError(e); }
            @Override protected void httpException(HttpException he) { throw new AssertionError(he); }
            @Override protected void systemException(SyncSystemException se) { throw new AssertionError(se); }
            // invalidChecksum is left empty here, but byte-for-byte equality below still catches
            // any corrupted reassembly.
            @Override protected void invalidChecksum(DocumentAttachmentSession session) { }
        };
        send.setSession(new DocumentAttachmentSession(docUri, "geometry", content, 64 * 1024));
        // The send task yields the attachment's URI, the document URI plus "/geometry". get bounds
        // the wait at 20 s.
        assertEquals(docUri + "/geometry", send.execute().get(20, TimeUnit.SECONDS));
        assertArrayEquals(content, server.attachment(docUri, "geometry"));

        AbstractDocumentAttachmentLoadAsyncTask load = new AbstractDocumentAttachmentLoadAsyncTask(server.url() + "/RESTService", credentials) {
            @Override protected void ioException(IOException e) { throw new AssertionError(e); }
            @Override protected void httpException(HttpException he) { throw new AssertionError(he); }
            @Override protected void invalidChecksum(DocumentAttachmentSession session) { }
        };
        load.setSession(new DocumentAttachmentSession(docUri, "geometry", 100_000));
        assertArrayEquals(content, load.execute().get(20, TimeUnit.SECONDS));
    }

    @Test
    public void unknownAttachmentEndsInHttpError() throws Exception {
        // A one-element array lets the anonymous task write the status that the test reads
        // afterwards.
        final int[] status = {0};
        AbstractDocumentAttachmentLoadAsyncTask load = new AbstractDocumentAttachmentLoadAsyncTask(server.url() + "/RESTService", credentials) {
            @Override protected void ioException(IOException e) { }
            @Override protected void httpException(HttpException he) { status[0] = he.getErrorCode(); }
            @Override protected void invalidChecksum(DocumentAttachmentSession session) { }
        };
        load.setSession(new DocumentAttachmentSession("docsync://TRACK/none", "geometry"));
        // On an HTTP error the load task returns null and reports the code through httpException,
        // which stores 404 here.
        assertNull(load.execute().get(20, TimeUnit.SECONDS));
        assertEquals(404, status[0]);
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    public void stopAppKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }
}
