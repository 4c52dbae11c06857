/*
 * Carries one equipment stock record between the local store and the sync server as a SyncDocument
 * of type EQUIPMENT_STOCK. When there is no uri yet, DocumentChange.creation asks getType for one
 * and then sends the whole toJson. startModification keeps a toJson snapshot, and endModification
 * sends what diff returns against it. updateFromJson fills this instance in place from server
 * JSON.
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
 * A stock item of equipment (controller kit) owned by the organization.
 */
data class EquipmentStockSync(
    @field:JsonIgnore var syncUri: String = "",
    @field:JsonParam(name = "org") var orgUri: String = "",
    var equipmentType: String = "",
    var name: String = "",
    var batchNumber: String? = null,
    var serialNumber: String = "",
    var firmwareNumber: String? = null,
    var hardwareNumber: String? = null,
    var lifecycleStage: String? = null,
    var ownerId: Int? = null,
    var dealerId: Int? = null,
    var orderNumber: Int? = null,
    var orderExternalNumber: Int? = null,
    var activationMethod: String = ""
) : JsonDTO(), SyncDocument {
    override fun getType(): String {
        return "EQUIPMENT_STOCK"
    }

    override fun getUri(): String {
        return syncUri
    }

    override fun setUri(uri: String) {
        this.syncUri = uri
    }

    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject?) {
        try {
            // Any Exception is wrapped here, not only JsonException as in toJson and diff.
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
        EquipmentStockSync().updateFromJson(oldDocumentJson)
        try {
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
