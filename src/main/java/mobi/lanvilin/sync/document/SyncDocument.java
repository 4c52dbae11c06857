package mobi.lanvilin.sync.document;

import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;

/**
 * A document the sync server stores by uri: its type, its JSON form, and the JSON of what changed
 * against an older form.
 */
public interface SyncDocument {

    String getType();

    String getUri();

    void setUri(String uri);

    void updateFromJson(JSONObject json) throws DocumentProccessException;

    JSONObject toJson() throws DocumentProccessException;

    JSONObject diff(JSONObject oldDocumentJson) throws DocumentProccessException;
}
