/*
 * Represents one field map layer as a sync document of type MAP_LAYER. It carries the organization
 * and field references, a show-on-map flag, layer metadata, legend entries and raw vector data.
 * Reading, writing and diffing JSON are delegated to the JsonDTO base class, and failures are
 * rewrapped as DocumentProccessException. The document URI is kept in syncUri and is read or
 * replaced through getUri and setUri.
 */
package mobi.lanvilin.sync.data

import com.raldetia.json.JsonDTO
import com.raldetia.json.annotation.JsonIgnore
import com.raldetia.json.annotation.JsonParam
import com.raldetia.json.exception.JsonException
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import org.json.JSONArray
import org.json.JSONObject

/**
 * orgUri and fieldUri are annotated with the JSON names "org" and "field", so those keys differ
 * from the property names.
 */
data class FieldMapLayersSync(
    @field:JsonIgnore var syncUri: String = "",
    @field:JsonParam(name = "org") var orgUri: String = "",
    var name: String = "",
    @field:JsonParam(name = "field") var fieldUri: String = "",
    var isShowOnMap: Int = 0,
    var imported: Long? = null,
    var layerType: String? = null,
    var layerSubtype: String? = null,
    var bbox: String? = null,
    var valueMeasurement: String? = null,
    var valueName: String = "",
    var layerLegend: List<LayerLegendSync>? = null,
    var vectorLayer: JSONArray? = null
) : JsonDTO(), SyncDocument {
    /**
     * Kotlin names the generated accessors of a property that starts with "is" isShowOnMap and
     * setShowOnMap. These explicit functions add the getIsShowOnMap and setIsShowOnMap names.
     */
    fun getIsShowOnMap(): Int {
        return isShowOnMap
    }

    fun setIsShowOnMap(isShowOnMap: Int) {
        this.isShowOnMap = isShowOnMap
    }

    override fun getType(): String {
        return "MAP_LAYER"
    }

    override fun getUri(): String {
        return syncUri
    }

    override fun setUri(uri: String) {
        this.syncUri = uri
    }

    /**
     * Every exception from settingFromJson is wrapped, not only JsonException, so callers see one
     * exception type.
     */
    @Throws(DocumentProccessException::class)
    override fun updateFromJson(json: JSONObject?) {
        try {
            settingFromJson(json)
        } catch (e: Exception) {
            throw DocumentProccessException(e)
        }
    }

    /**
     * Only JsonException is wrapped here, and any other exception from toJSON propagates
     * unchanged.
     */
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
        val oldReportSync = FieldMapLayersSync()
        oldReportSync.updateFromJson(oldDocumentJson)
        try {
            return diffJson(oldDocumentJson, true)
        } catch (e: JsonException) {
            throw DocumentProccessException(e)
        }
    }
}
