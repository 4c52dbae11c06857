/*
 * Keeps one saved NTRIP caster connection in step with the sync server as a document of type
 * NTRIP_PRESET. creation sends toJson whole, a modification sends diff against the toJson snapshot
 * from startModification, and updateFromJson overwrites this instance from server JSON. The
 * JsonDTO helpers do the field mapping, and their errors are rethrown as
 * DocumentProccessException.
 */
package mobi.lanvilin.sync.data

import com.raldetia.json.JsonDTO
import com.raldetia.json.annotation.JsonIgnore
import com.raldetia.json.annotation.JsonParam
import com.raldetia.json.exception.JsonException
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import org.json.JSONObject

/**
 * A saved NTRIP caster connection.
 */
data class NtripPresetsSync(
    @field:JsonIgnore var syncUri: String = "",
    @field:JsonParam(name = "org") var orgUri: String = "",
    var name: String = "",
    var mountPoint: String = "",
    var serverIp: String = "",
    var serverUrl: String = "",
    var addressType: Int = 0,
    var port: String = "",
    var username: String = "",
    var password: String = "",
    var isRadioMode: Boolean = false
) : JsonDTO(), SyncDocument {
    override fun getType(): String {
        return "NTRIP_PRESET"
    }

    override fun getUri(): String {
        return syncUri
    }

    /**
     * DocumentChange.creation stores a freshly made uri through this and then reads it back with
     * getUri, so the caller keeps the same uri as the queued change.
     */
    override fun setUri(uri: String) {
        this.syncUri = uri
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject?) {
        try {
            settingFromJson(json)
        } catch (e: Exception) {
            throw DocumentProccessException(e)
        }
    }

    @Throws(DocumentProccessException::class)
    override fun toJson(): JSONObject? {
        try {
            return toJSON()
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    @Throws(DocumentProccessException::class)
    override fun diff(oldDocumentJson: JSONObject?): JSONObject? {
        // parsing first makes an unreadable old document fail before the diff
        NtripPresetsSync().updateFromJson(oldDocumentJson)
        try {
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
