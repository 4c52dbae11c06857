/*
 * Uploads a byte array as a multipart file part to the value-rate service, either as a
 * prescription map tied to a field URI or as an ISO-XML file. Each method first points the shared
 * RetrofitFactory at this instance's server and token supplier, then builds the part and calls the
 * service. On an HTTP 401, when a refresh token exists, it refreshes the credentials and sends the
 * same part once more; any other HTTP error, or a failure of that second attempt, reaches the
 * caller.
 */
package mobi.lanvilin.sync.prescription_map

import mobi.lanvilin.client.oauth.OAuthClient
import mobi.lanvilin.sync.oauth.OAuthCredentials
import mobi.lanvilin.sync.retro.RetrofitFactory
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import java.io.IOException

class ValueRateApi @Throws(com.raldetia.rest.api.client.http.HttpException::class, IOException::class) constructor(
    private val serverUrl: String,
    private val credentials: OAuthCredentials
) : OAuthClient(serverUrl, "api", credentials, false) {

    @Throws(HttpException::class)
    suspend fun sendPrescriptionMap(file: ByteArray, name: String, fieldUri: String): String? {
        // This instance's server URL and credentials serve the calls below. The token is read
        // through the lambda on every request, so a refreshed token reaches the retry.
        RetrofitFactory.init(serverUrl, { credentials.accessToken }, mapOf())

        // The whole array, from offset 0 to file.size, becomes the body, and it is always labelled
        // application/zip, whatever the file name says.
        val requestFile = file.toRequestBody("application/zip".toMediaTypeOrNull(), 0, file.size)
        // The form field is named "file", with name as its filename; this same part object is
        // reused for the retry.
        val contentDisposition = MultipartBody.Part.createFormData("file", name, requestFile)

        try {
            return RetrofitFactory.valueRateMapApi.uploadPrescriptionMap(fieldUri, contentDisposition)
        } catch (e: HttpException) {
            // Retry once after refreshing an expired access token
            if (e.code() == 401 && credentials.refreshToken != null) {
                credentials.refresh()
                // Nothing catches this second call, so a repeated 401 propagates rather than
                // looping.
                return RetrofitFactory.valueRateMapApi.uploadPrescriptionMap(fieldUri, contentDisposition)
            } else {
                throw e
            }
        }
    }

    @Throws(HttpException::class)
    suspend fun sendIsoXmlFile(file: ByteArray, name: String): Array<String> {
        // The setup matches sendPrescriptionMap, but the request carries no field URI and the
        // service's result is returned as an array.
        RetrofitFactory.init(serverUrl, { credentials.accessToken }, mapOf())

        val requestFile = file.toRequestBody("application/zip".toMediaTypeOrNull(), 0, file.size)
        val contentDisposition = MultipartBody.Part.createFormData("file", name, requestFile)

        try {
            return RetrofitFactory.valueRateMapApi.uploadIsoXmlFile(contentDisposition)
        } catch (e: HttpException) {
            // Retry once after refreshing an expired access token
            if (e.code() == 401 && credentials.refreshToken != null) {
                credentials.refresh()
                // As with the prescription map, a failure here is not caught and goes to the
                // caller.
                return RetrofitFactory.valueRateMapApi.uploadIsoXmlFile(contentDisposition)
            } else {
                throw e
            }
        }
    }
}
