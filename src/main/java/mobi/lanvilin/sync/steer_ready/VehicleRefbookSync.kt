/*
 * One tractor entry of the server reference book, kept as a sync document of type VEHICLE_REFBOOK.
 * Reading, writing and diffing JSON are handed to JsonDTO's settingFromJson, toJSON and diffJson,
 * and their failures are rewrapped as DocumentProccessException. syncUri is marked JsonIgnore and
 * changes only through setUri.
 */
package mobi.lanvilin.sync.steer_ready

import com.raldetia.json.JsonDTO
import com.raldetia.json.annotation.JsonIgnore
import com.raldetia.json.exception.JsonException
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import org.json.JSONObject

/**
 * A steer-ready tractor of the server reference book.
 */
data class VehicleRefbookSync(
    @field:JsonIgnore var syncUri: String = "",
    var id: Int = 0,
    var brand: String = "",
    var model: String = "",
    var verified: Boolean = false,
    var handshake: Boolean? = null
) : JsonDTO(), SyncDocument {
    override fun getType(): String {
        return "VEHICLE_REFBOOK"
    }

    override fun getUri(): String {
        return syncUri
    }

    override fun setUri(uri: String) {
        this.syncUri = uri
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject?) {
        // Every exception is wrapped here, not only JsonException, so callers see one exception
        // type for any parse failure.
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
        VehicleRefbookSync().updateFromJson(oldDocumentJson)
        try {
            // Compares this entry's JSON with the old document; true is passed on to diffJson
            // unchanged.
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
