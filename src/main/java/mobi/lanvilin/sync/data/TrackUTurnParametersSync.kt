/*
 * Syncs the U-turn settings recorded with a track as a document of type UTURN_PARAMS.
 * DocumentChange sends toJson whole for a creation, and for a modification sends diff against the
 * toJson snapshot kept from startModification. updateFromJson fills this instance from server
 * JSON. Errors of the JsonDTO helpers are rethrown as DocumentProccessException.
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
 * U-turn parameters recorded with a track.
 */
data class TrackUTurnParametersSync(
    @field:JsonIgnore var syncUri: String = "",
    @field:JsonParam(name = "org") var orgUri: String = "",
    var trackUri: String = "",
    var isEnabled: Int = 0,
    var vehicleTurnRadius: Double = 0.0,
    var minWheelTurnTime: Double = 0.0,
    var maxTurnSpeed: Double = 0.0,
    var initialPassIndex: Int = 0,
    var initialTurnSide: String? = null,
    var skipPasses: Int = 0,
    var isUTurnOnField: Int = 0
) : JsonDTO(), SyncDocument {
    override fun getType(): String {
        return "UTURN_PARAMS"
    }

    override fun getUri(): String {
        return syncUri
    }

    /**
     * Called by DocumentChange.creation to store a new uri, so the caller can save it with the
     * row.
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
        TrackUTurnParametersSync().updateFromJson(oldDocumentJson)
        try {
            // The old JSON here is the snapshot from startModification, and the result becomes the
            // document of the MODIFIED change.
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
