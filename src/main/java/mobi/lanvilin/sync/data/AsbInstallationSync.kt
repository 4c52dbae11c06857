/*
 * Holds the installation geometry of an autosteer kit as a JsonDTO data class synced as an
 * ASB_INSTALLATION document. syncUri stays out of the JSON behind getUri and setUri, and orgUri is
 * written as org. Parse, serialise and diff failures are rethrown as DocumentProccessException.
 * controllerTilt, controllerPitch and controllerYawn are nullable with null defaults, unlike the
 * other numbers, which default to 0.0.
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
 * How an autosteer kit is installed on a vehicle.
 */
data class AsbInstallationSync(
    @field:JsonIgnore var syncUri: String = "",
    @field:JsonParam(name = "org") var orgUri: String = "",
    var name: String = "",
    var equipmentStockUri: String = "",
    var wheelBase: Double = 0.0,
    var wheelWidth: Double = 0.0,
    var height: Double = 0.0,
    var offsetLeftRight: Double = 0.0,
    var offsetBackForward: Double = 0.0,
    var offsetOverGround: Double = 0.0,
    var orientationX: Double = 0.0,
    var orientationY: Double = 0.0,
    var orientationZ: Double = 0.0,
    var vehicleUri: String = "",
    var controllerPlacement: String = "",
    var isActive: Boolean = false,
    var controllerTilt: Double? = null,
    var controllerPitch: Double? = null,
    var controllerYawn: Double? = null,
    var installationType: String = "",
    var isCanInstallation: Boolean = false
) : JsonDTO(), SyncDocument {
    override fun getType(): String {
        return "ASB_INSTALLATION"
    }

    override fun getUri(): String {
        return syncUri
    }

    override fun setUri(uri: String) {
        this.syncUri = uri
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject?) {
        // Catches Exception broadly, so even a runtime error while reading the JSON is reported as
        // DocumentProccessException.
        try {
            settingFromJson(json)
        } catch (e: Exception) {
            throw DocumentProccessException(e)
        }
    }

    @Throws(DocumentProccessException::class)
    override fun toJson(): JSONObject? {
        // Only JsonException is converted here; any other exception thrown by toJSON reaches the
        // caller unchanged.
        try {
            return toJSON()
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }

    @Throws(DocumentProccessException::class)
    override fun diff(oldDocumentJson: JSONObject?): JSONObject? {
        // parsing first makes an unreadable old document fail before the diff
        AsbInstallationSync().updateFromJson(oldDocumentJson)
        // Reached only after the old JSON has parsed into the temporary instance, which is then
        // dropped.
        try {
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
