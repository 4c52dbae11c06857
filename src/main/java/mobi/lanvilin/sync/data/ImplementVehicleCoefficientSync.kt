/*
 * Represents a coefficient that links one implement URI to one vehicle URI as a sync document of
 * type IMPLEMENT_VEHICLE_COEFFICIENT. The SyncDocument operations pass through to the JsonDTO base
 * class helpers and convert their failures into DocumentProccessException. The URI is stored in
 * syncUri, which carries the JsonIgnore annotation, and is exposed through getUri and setUri.
 */
package mobi.lanvilin.sync.data

import com.raldetia.json.JsonDTO
import com.raldetia.json.annotation.JsonIgnore
import com.raldetia.json.exception.JsonException
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import org.json.JSONObject

data class ImplementVehicleCoefficientSync(
    @field:JsonIgnore var syncUri: String = "",
    var implementUri: String = "",
    var vehicleUri: String = "",
    var coefficient: Int = 0
) : JsonDTO(), SyncDocument {
    override fun getType(): String {
        return "IMPLEMENT_VEHICLE_COEFFICIENT"
    }

    override fun getUri(): String {
        return this.syncUri
    }

    override fun setUri(uri: String) {
        this.syncUri = uri
    }

    /**
     * Because Exception is caught, any failure while applying the JSON, whatever its type, reaches
     * callers as DocumentProccessException.
     */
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

    /**
     * A failing updateFromJson on the old JSON throws DocumentProccessException before any diff is
     * computed. Otherwise the result comes from diffJson against that JSON.
     */
    @Throws(DocumentProccessException::class)
    override fun diff(oldDocumentJson: JSONObject?): JSONObject? {
        val oldImplement = ImplementVehicleCoefficientSync()
        oldImplement.updateFromJson(oldDocumentJson)
        try {
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
