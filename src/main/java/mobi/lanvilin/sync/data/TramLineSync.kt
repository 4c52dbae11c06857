/*
 * Syncs one set of tram lines laid over a route as a document of type TRAM_LINE. For a creation,
 * DocumentChange sends toJson whole. For a modification it sends diff against the toJson snapshot
 * from startModification. updateFromJson overwrites the fields of this instance from server JSON.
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
 * Tram lines laid over a route.
 */
data class TramLineSync(
    @field:JsonIgnore var syncUri: String = "",
    @field:JsonParam(name = "org") var orgUri: String = "",
    var routeUri: String = "",
    var implementUri: String? = null,
    var name: String = "",
    var startLineNumber: Int = 0,
    var skipLine: Int = 0,
    var offsetFromLine: Double = 0.0,
    var widthBetweenLines: Double = 0.0,
    var tramLineColor: String = "",
    var isFavorite: Boolean = false
) : JsonDTO(), SyncDocument {
    override fun getType(): String {
        return "TRAM_LINE"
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
            // The catch below takes any Exception, so runtime errors while mapping fields also
            // become DocumentProccessException.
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
        TramLineSync().updateFromJson(oldDocumentJson)
        try {
            // The result becomes the document of a MODIFIED change, holding only what the
            // inherited diff reports against the snapshot.
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
