/*
 * Syncs the settings of one implement section with the server as a document of type SECTION. For a
 * creation, DocumentChange sends toJson whole. For a modification it sends diff against the toJson
 * snapshot taken at startModification. updateFromJson fills this instance in place, and failures
 * of the JsonDTO helpers leave as DocumentProccessException.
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
 * One section of a vehicle implement.
 */
data class SectionEntitySync(
    @field:JsonIgnore var syncUri: String = "",
    @field:JsonParam(name = "org") var orgUri: String = "",
    @field:JsonParam(name = "vehicle") var vehicleUri: String = "",
    var sectionNumber: Int = 0,
    var sectionWidth: Double = 0.0,
    var valueRate: Double = 0.0,
    var disablePercentage: Int = 0,
    var disableDistance: Double = 0.0
) : JsonDTO(), SyncDocument {
    override fun getType(): String {
        return "SECTION"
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
            // Any Exception from the field mapping is wrapped, not only JsonException.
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
        SectionEntitySync().updateFromJson(oldDocumentJson)
        try {
            // The result is stored as the document of a MODIFIED change, with its uri and type
            // held beside it in DocumentChange.
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
