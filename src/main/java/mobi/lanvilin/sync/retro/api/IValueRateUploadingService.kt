package mobi.lanvilin.sync.retro.api

import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Upload of prescription (value-rate) maps and ISO-XML task files; the server answers with the ids
 * it gave them.
 */
interface IValueRateUploadingService {

    @Multipart
    @POST("RESTService/value-rate/prescription-map")
    suspend fun uploadPrescriptionMap(
        @Query("field") fieldUri: String,
        @Part file: MultipartBody.Part
    ): String?

    @Multipart
    @POST("RESTService/value-rate/iso-xml")
    suspend fun uploadIsoXmlFile(@Part file: MultipartBody.Part): Array<String>
}
