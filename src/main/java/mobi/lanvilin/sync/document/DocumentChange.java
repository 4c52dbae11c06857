package mobi.lanvilin.sync.document;

import java.util.Locale;
import java.util.UUID;

import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One change of one document, queued locally and sent to the server's apply-changes: a creation
 * carries the whole document, a modification only what changed since startModification, and a
 * deletion only the uri.
 */
public class DocumentChange {

    public enum Status {
        NEW, MODIFIED, DELETED
    }

    private static final String UUID_KEY = "uuid";
    private static final String URI_KEY = "uri";
    private static final String TYPE_KEY = "type";
    private static final String STATUS_KEY = "status";
    private static final String DOCUMENT_KEY = "document";

    private final String uuid;
    private final Status status;
    private String uri;
    private String type;
    private JSONObject document;
    /**
     * The document as it was at startModification; not stored.
     */
    private JSONObject before;

    private DocumentChange(String uuid, Status status, String uri, String type, JSONObject document) {
        this.uuid = uuid;
        this.status = status;
        this.uri = uri;
        this.type = type;
        this.document = document;
    }

    /**
     * A document without a uri gets a new one here, so the caller can store it with the row.
     */
    public static DocumentChange creation(SyncDocument document) throws DocumentProccessException {
        if (document.getUri() == null || document.getUri().isEmpty()) {
            document.setUri(DocumentURIHelper.newUri(document.getType()));
        }
        return new DocumentChange(newUuid(), Status.NEW, document.getUri(), document.getType(), document.toJson());
    }

    public static DocumentChange deletion(SyncDocument document) throws DocumentProccessException {
        if (document.getUri() == null || document.getUri().isEmpty()) {
            throw new DocumentProccessException("a document without uri cannot be deleted on the server");
        }
        return new DocumentChange(newUuid(), Status.DELETED, document.getUri(), document.getType(), null);
    }

    /**
     * Takes the snapshot that endModification compares with. A null document gives no snapshot,
     * and endModification then sends the whole document.
     */
    public static DocumentChange startModification(SyncDocument document) throws DocumentProccessException {
        DocumentChange change = new DocumentChange(newUuid(), Status.MODIFIED, null, null, null);
        if (document != null) {
            change.uri = document.getUri();
            change.type = document.getType();
            change.before = document.toJson();
        }
        return change;
    }

    public DocumentChange endModification(SyncDocument document) throws DocumentProccessException {
        uri = document.getUri();
        type = document.getType();
        this.document = before != null ? document.diff(before) : document.toJson();
        return this;
    }

    /**
     * Rebuilds a stored change from json(); null when the JSON lacks the uri or status, or its
     * status is unknown.
     */
    public static DocumentChange restore(JSONObject json, String uuid) {
        if (json == null || !json.has(URI_KEY) || !json.has(STATUS_KEY)) {
            return null;
        }
        try {
            Status status = Status.valueOf(json.getString(STATUS_KEY).toUpperCase(Locale.ENGLISH));
            JSONObject document = json.optJSONObject(DOCUMENT_KEY);
            return new DocumentChange(uuid != null ? uuid : json.optString(UUID_KEY, newUuid()), status,
                    json.getString(URI_KEY), json.optString(TYPE_KEY, null), document);
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    public JSONObject json() {
        JSONObject json = new JSONObject();
        try {
            json.put(UUID_KEY, uuid);
            json.put(URI_KEY, uri);
            json.put(TYPE_KEY, type);
            json.put(STATUS_KEY, status.name());
            if (document != null) {
                json.put(DOCUMENT_KEY, document);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public String uuid() {
        return uuid;
    }

    public Status getStatus() {
        return status;
    }

    public String getUri() {
        return uri;
    }

    public String getType() {
        return type;
    }

    public JSONObject getDocument() {
        return document;
    }

    private static String newUuid() {
        return UUID.randomUUID().toString();
    }
}
