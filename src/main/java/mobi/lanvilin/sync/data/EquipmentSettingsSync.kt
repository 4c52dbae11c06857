/*
 * Holds an equipment item's connection settings as a JsonDTO data class synced as an
 * EQUIPMENT_SETTINGS document. syncUri stays out of the JSON and is handled by getUri and setUri,
 * and orgUri is written under org. The optional settings, such as description, IP, port, serial
 * number, SSID and firmware versions, are nullable with null defaults; the rest default to empty
 * strings.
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
 * Connection settings of a stock equipment item.
 */
data class EquipmentSettingsSync(
    @field:JsonIgnore var syncUri: String = "",
    @field:JsonParam(name = "org") var orgUri: String = "",
    var name: String = "",
    var description: String? = null,
    var equipmentStockUri: String = "",
    var connectionType: String = "",
    var connectionIp: String? = null,
    var connectionPort: Int? = null,
    var providerType: String = "",
    var kitSerialNumber: String? = null,
    var ssid: String? = null,
    var espFirmwareVersion: String? = null,
    var imuFirmwareVersion: String? = null,
    var actuatorType: String = ""
) : JsonDTO(), SyncDocument {
    override fun getType(): String {
        return "EQUIPMENT_SETTINGS"
    }

    override fun getUri(): String {
        return syncUri
    }

    override fun setUri(uri: String) {
        this.syncUri = uri
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject?) {
        // Wraps every exception, so callers catch one type whatever goes wrong while reading.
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
        EquipmentSettingsSync().updateFromJson(oldDocumentJson)
        // The old JSON has already parsed above, so a failure here comes from diffJson itself.
        try {
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
