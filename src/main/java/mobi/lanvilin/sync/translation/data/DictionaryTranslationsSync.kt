/*
 * The translation of one dictionary value, kept as a sync document of type DICTIONARY_TRANSLATION.
 * Reading, writing and diffing JSON are handed to JsonDTO's settingFromJson, toJSON and diffJson,
 * and their failures are rewrapped as DocumentProccessException. syncUri is marked JsonIgnore and
 * changes only through setUri.
 */
package mobi.lanvilin.sync.translation.data

import com.raldetia.json.JsonDTO
import com.raldetia.json.annotation.JsonIgnore
import com.raldetia.json.exception.JsonException
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import org.json.JSONObject

/**
 * The translation of one dictionary value into the requested locale.
 */
data class DictionaryTranslationsSync(
    @field:JsonIgnore var syncUri: String = "",
    var dictionaryType: String = "",
    var defaultValue: String = "",
    var translate: String = ""
) : JsonDTO(), SyncDocument {
    override fun getType(): String {
        return "DICTIONARY_TRANSLATION"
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
            // Every exception is wrapped here, not only JsonException, so callers see one
            // exception type for any parse failure.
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
        DictionaryTranslationsSync().updateFromJson(oldDocumentJson)
        try {
            // Compares this translation's JSON with the old document; true is passed on to
            // diffJson unchanged.
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
