/*
 * Moves a document attachment between the device and the sync server through a server-side
 * session. A start call returns a session uid, which is stored in the DocumentAttachmentSession
 * and sent as the session parameter on every later call. Reads fetch one part at a time and
 * confirm each by posting its MD5 back. Writes PUT one part at a time and compare the MD5 the
 * server echoes. A session ends with commit or invalidate-session.
 */
package mobi.lanvilin.sync.client;

import com.raldetia.json.exception.JsonException;
import com.raldetia.rest.api.client.content.JsonRestApiContent;
import com.raldetia.rest.api.client.content.OctetStreamRestApiContent;
import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.core.RestApiResponse;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;

import mobi.lanvilin.sync.exception.SyncSystemException;
import mobi.lanvilin.sync.oauth.OAuthCredentials;
import mobi.lanvilin.sync.util.MD5Generator;

@Deprecated
public class DocumentAttachmentClient extends AbstractSyncClient {

    /**
     * Query parameter names shared by the session calls.
     */
    public static final String DOC_URI_PARAM = "doc_uri";
    public static final String DOC_FIELD_PARAM = "doc_field";
    public static final String SESSION_PARAM = "session";
    public static final String MD5_PARAM = "md5";
    public static final String MAX_PART_SIZE_PARAM = "max_part_size";

    private static final String CONTROLLER_NAME = "RESTService/document/attachment";

    public DocumentAttachmentClient(OAuthCredentials credential) {
        super(credential, CONTROLLER_NAME);
    }

    public DocumentAttachmentClient(String baseUrl, OAuthCredentials credential) {
        super(baseUrl, credential, CONTROLLER_NAME);
    }

    public DocumentAttachmentSession startWriteSession(DocumentAttachmentSession session) throws SyncSystemException, HttpException {
        try {
            RestApiMethod startSessionMethod;
            // A session built from a DocumentAttachment is opened with a POST carrying its JSON. A
            // session built from a URI and field name is opened with a GET using those as
            // parameters.
            if (session.documentAttachment != null) {
                startSessionMethod = new RestApiMethod("start-write-session", RestApiMethod.Type.POST);
                startSessionMethod.setContent(JsonRestApiContent.create(session.documentAttachment.toJSON().toString()));
            } else {
                startSessionMethod = new RestApiMethod("start-write-session", RestApiMethod.Type.GET);
                startSessionMethod.putParam(DOC_URI_PARAM, session.documentUri);
                startSessionMethod.putParam(DOC_FIELD_PARAM, session.fieldName);
            }
            // The plain response body is the session uid, and later calls depend on it being
            // stored here.
            String sessionUid = execute(startSessionMethod).getString();
            session.setSessionUid(sessionUid);
            return session;
        } catch (JsonException | IOException e) {
            throw new SyncSystemException(e);
        }
    }

    public DocumentAttachmentSession startReadSession(DocumentAttachmentSession session) throws IOException, HttpException {
        RestApiMethod startSessionMethod = new RestApiMethod("start-read-session", RestApiMethod.Type.GET);
        startSessionMethod.putParam(DOC_URI_PARAM, session.documentUri);
        startSessionMethod.putParam(DOC_FIELD_PARAM, session.fieldName);
        // Asks the server to split the stored content into parts no bigger than the session's
        // maxPartSize.
        startSessionMethod.putParam(MAX_PART_SIZE_PARAM, session.maxPartSize);
        String sessionUid = execute(startSessionMethod).getString();
        session.setSessionUid(sessionUid);
        return session;
    }

    public boolean loadContentPart(DocumentAttachmentSession session) throws IOException, HttpException {
        boolean valid = true;
        RestApiMethod getContentPartMethod = new RestApiMethod(RestApiMethod.Type.GET);
        getContentPartMethod.putParam(SESSION_PARAM, session.sessionUid);
        // An empty body would make the first get throw BufferUnderflowException.
        ByteBuffer buf = ByteBuffer.wrap(execute(getContentPartMethod).getBytes());
        // first byte holds the number of parts still to load
        byte remains = buf.get();
        // Everything after the leading count byte is the part's content; for example, a 1025-byte
        // body yields 1024 content bytes.
        byte[] content = new byte[buf.limit() - 1];
        buf.get(content);
        try {
            RestApiMethod validateChecksumMethod = new RestApiMethod("accepted", RestApiMethod.Type.GET);
            validateChecksumMethod.putParam(SESSION_PARAM, session.sessionUid);
            validateChecksumMethod.putParam(MD5_PARAM, MD5Generator.generateValue(content));
            // The part and the remaining count are stored only if the accepted call returns
            // without throwing, so a rejected part is dropped and not appended.
            RestApiResponse apiResponse = execute(validateChecksumMethod);
            session.addContentPart(content);
            session.setRemains(remains);
            // A returned response is already 200 or 201, since execute throws above 201. So a 201
            // reply stores the part yet reports it as invalid.
            valid = apiResponse.getStatusCode() == 200;
        } catch (HttpException he) {
            // A 417 from the server means the checksum did not match and becomes a false result;
            // every other HTTP error propagates.
            if (he.getErrorCode() != 417) {
                throw he;
            } else {
                valid = false;
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return valid;
    }

    public boolean sendContentPart(DocumentAttachmentSession session) throws IOException, HttpException {
        RestApiMethod sendContentPartMethod = new RestApiMethod(RestApiMethod.Type.PUT);
        // Forces the session uid into the query string, because the request body is taken by the
        // raw part bytes.
        sendContentPartMethod.forceQueryParams(true);
        sendContentPartMethod.putParam(SESSION_PARAM, session.sessionUid);
        // The body is the current part prefixed with its one-byte index.
        sendContentPartMethod.setContent(OctetStreamRestApiContent.create(session.packContentPart()));
        String md5 = execute(sendContentPartMethod).getString();
        try {
            // The server replies with the MD5 of what it received. It is compared against the MD5
            // of the unprefixed part, so the caller advances only on an exact match.
            return MD5Generator.generateValue(session.currentContentPart()).equals(md5);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public String commitSession(DocumentAttachmentSession session) throws IOException, HttpException {
        RestApiMethod commitMethod = new RestApiMethod("commit", RestApiMethod.Type.GET);
        commitMethod.putParam(SESSION_PARAM, session.sessionUid);
        // Returns the server's commit reply as text.
        return execute(commitMethod).getString();
    }

    public void invalidateSession(DocumentAttachmentSession session) throws IOException, HttpException {
        RestApiMethod invalidateSessionMethod = new RestApiMethod("invalidate-session", RestApiMethod.Type.GET);
        invalidateSessionMethod.putParam(SESSION_PARAM, session.sessionUid);
        // Tells the server to drop the session; the client-side session object is left unchanged.
        execute(invalidateSessionMethod);
    }

}
