/*
 * Stores an adjustment preset as a JsonDTO data class that sync handles as an ASB_ADJUSTMENT
 * document. syncUri is kept out of the JSON and reached through getUri and setUri, while orgUri
 * travels under the key org. Every property has a default, which lets diff build an empty
 * instance. Errors from parsing, serialising and diffing leave as DocumentProccessException.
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
 * A steering adjustment preset of an autosteer installation.
 */
data class AsbAdjustmentSync(
    @field:JsonIgnore var syncUri: String = "",
    @field:JsonParam(name = "org") var orgUri: String = "",
    var asbInstallationUri: String = "",
    var name: String = "",
    var outputLow: Double = 0.0,
    var outputHigh: Double = 0.0,
    var distanceZero: Double = 0.0,
    var distanceNear: Double = 0.0,
    var distanceFar: Double = 0.0,
    var courseZero: Double = 0.0,
    var courseNear: Double = 0.0,
    var courseFar: Double = 0.0,
    var isActive: Boolean = false,
    var algorithm: String = ""
) : JsonDTO(), SyncDocument {
    override fun getType(): String {
        return "ASB_ADJUSTMENT"
    }

    override fun getUri(): String {
        return syncUri
    }

    override fun setUri(uri: String) {
        this.syncUri = uri
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject?) {
        // Any exception from settingFromJson is wrapped, while toJson and diff below wrap only
        // JsonException and let others pass.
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
        AsbAdjustmentSync().updateFromJson(oldDocumentJson)
        try {
            // The throwaway instance above is discarded; the diff itself comes from diffJson
            // called on this object.
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
