/*
 * Tracks the documents of one sync pass. Documents are registered from explicit URIs or from a
 * server change list, and each one is created by the subclass for its URI's type. The URIs are
 * handed out in batches of at most maxSync. Server JSON is applied back to the matching documents
 * by URI. A running byte count of the JSON exchanged is also kept. progress and isCompleted
 * measure how many entries have been handed out by nextUriPart, not how many were updated.
 */
package mobi.lanvilin.sync.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.DocumentURIHelper;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;
import mobi.lanvilin.sync.exception.SyncSystemException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DocumentSyncDao {

    public static final String STATUS_PARAM = "status";
    private static final String URI_PARAM = "uri";
    private List<DocumentSyncEntry> documentSyncEntries = new ArrayList<>();
    private Map<String, SyncDocument> documentMap = new HashMap<>();
    /**
     * Index of the next entry to hand out; it only grows.
     */
    private int syncInd = 0;
    /**
     * Batch size for nextUriPart; when still 0, setChanges sets it to the number of registered
     * entries.
     */
    private int maxSync;
    private long dataSize = 0;

    public void putUri(String uri) throws SyncSystemException {
        // Entries added this way carry a null status.
        newDocument(uri, null);
    }

    public List<DocumentSyncEntry> getDocumentSyncEntries() {
        return documentSyncEntries;
    }

    public void setMaxSyncCount(int maxSyncCount) {
        this.maxSync = maxSyncCount;
    }

    public int progress() {
        // For example, 3 of 10 entries handed out gives 30. An empty list gives 0/0, which is NaN
        // and casts to 0.
        return (int) ((float) syncInd / documentSyncEntries.size() * 100);
    }

    public int total() {
        return documentSyncEntries.size();
    }

    public boolean isCompleted() {
        // Becomes true once every entry has been handed out, because syncInd equal to size gives
        // exactly 100.
        return progress() == 100 || documentSyncEntries.isEmpty();
    }

    public void updateDocuments(JSONArray jDocuments) throws JSONException, DocumentProccessException {
        JSONObject jDocument;
        SyncDocument document;
        for (int i = 0; i < jDocuments.length(); i++) {
            jDocument = jDocuments.getJSONObject(i);
            document = documentMap.get(jDocument.getString(URI_PARAM));
            // A URI that was never registered gives a null document here and throws
            // NullPointerException.
            document.updateFromJson(jDocument);
        }
        // Counts the length of the JSON text encoded in the platform default charset.
        dataSize += jDocuments.toString().getBytes().length;
    }

    public void setChanges(JSONArray jChanges) throws JSONException, SyncSystemException {
        JSONObject jChange;
        for (int i = 0; i < jChanges.length(); i++) {
            jChange = jChanges.getJSONObject(i);
            newDocument(jChange.getString(URI_PARAM),
                    DocumentChange.Status.valueOf(jChange.getString(STATUS_PARAM).toUpperCase(Locale.ENGLISH)));
        }
        if (maxSync == 0) {
            maxSync = documentSyncEntries.size();
        }
        dataSize += jChanges.toString().getBytes().length;
    }

    public JSONArray nextUriPart() throws JSONException {
        JSONArray urisArray = new JSONArray();
        DocumentSyncEntry documentSyncEntry;
        // For example, maxSync 2 over 5 entries returns 2, 2 and 1 URIs, then empty arrays. If
        // maxSync stays 0, every call returns an empty array.
        for (int i = 0; i < maxSync && syncInd < documentSyncEntries.size(); i++) {
            documentSyncEntry = documentSyncEntries.get(syncInd++);
            urisArray.put(documentSyncEntry.getDocument().getUri());
        }
        return urisArray;
    }

    public abstract String buildVersion();

    protected abstract SyncDocument createDocument(String classType) throws SyncSystemException;

    private void newDocument(String uri, DocumentChange.Status status) throws SyncSystemException {
        // Duplicate URIs are ignored, so the first status recorded for a URI is kept.
        if (!documentMap.containsKey(uri)) {
            SyncDocument document = createDocument(DocumentURIHelper.getType(uri));
            // A null from createDocument silently skips the URI, so it is never synced or counted.
            if (document != null) {
                document.setUri(uri);
                documentMap.put(uri, document);
                documentSyncEntries.add(new DocumentSyncEntry(document, status));
            }
        }
    }

    public Long getDataSize() {
        return dataSize;
    }

    public class DocumentSyncEntry {

        private SyncDocument document;
        private DocumentChange.Status status;

        public DocumentSyncEntry(SyncDocument document, DocumentChange.Status status) {
            this.document = document;
            this.status = status;
        }

        public SyncDocument getDocument() {
            return document;
        }

        public DocumentChange.Status getStatus() {
            return status;
        }

    }

}
