/*
 * Sends document-sync requests to a REST controller, building a RestApiMethod per call that
 * carries any extra headers, the optional timeout and this device's id. saveChanges takes up to
 * maxSend changes from a queue inside a queue transaction, posts them, and commits on success or
 * rolls back on any Exception. init and syncCase fetch a JSON array of changes and hand it to the
 * DAO, while getDocuments posts the DAO's next URI part and feeds the reply back to it. I/O and
 * JSON failures are wrapped in SyncSystemException, HttpException passes through unchanged, and
 * syncCase also asks the server to roll back before rethrowing. setOrgUri and setTimeout only
 * affect requests made after they are called.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.util.Pair
import com.raldetia.rest.api.client.content.JsonRestApiContent
import com.raldetia.rest.api.client.core.RestApiMethod
import com.raldetia.rest.api.client.http.HttpException
import com.raldetia.rest.api.client.http.HttpHeader
import java.io.IOException
import mobi.lanvilin.sync.client.AbstractSyncClient
import mobi.lanvilin.sync.client.DocumentSyncDao
import mobi.lanvilin.sync.exception.ChangesSaveException
import mobi.lanvilin.sync.exception.DocumentProccessException
import mobi.lanvilin.sync.exception.SyncSystemException
import mobi.lanvilin.sync.oauth.OAuthCredentials
import org.json.JSONArray
import org.json.JSONException

class DocumentSyncClient : AbstractSyncClient {

    /**
     * Sent by init and syncCase only when non-null; otherwise the parameter is left off.
     */
    private var orgUri: String? = null
    /**
     * When null no timeout is set on the request.
     */
    private var timeout: Int? = null
    private var deviceId: String
    /**
     * Stays null when no headers were given, so the safe-call forEach in each request does
     * nothing.
     */
    private var httpHeaders: MutableList<HttpHeader>? = null

    @JvmOverloads
    constructor(
            deviceId: String,
            serverUrl: String?,
            credential: OAuthCredentials?,
            headers: List<Pair<String?, String?>> = ArrayList<Pair<String?, String?>>()
    ) : super(serverUrl, credential, CONTROLLER_NAME) {

        this.deviceId = deviceId
        // The list is only created for non-empty input, so the loop below runs only when
        // httpHeaders is non-null and the !! cannot fail.
        if (headers.isNotEmpty()) {
            httpHeaders = ArrayList()
        }
        for (header in headers) {
            val headerName = header.first
            val headerValue = header.second
            httpHeaders!!.add(HttpHeader(headerName, headerValue))
        }
    }

    /**
     * No server URL goes to the super constructor and httpHeaders stays null.
     */
    constructor(deviceId: String, credential: OAuthCredentials?) : super(credential, CONTROLLER_NAME) {
        this.deviceId = deviceId
    }

    fun setOrgUri(orgUri: String?) {
        this.orgUri = orgUri
    }

    @Throws(SyncSystemException::class, HttpException::class)
    fun saveChanges(queue: DocumentChangesQueue) {
        val transactionThread = Thread.currentThread()
        val documentChanges = JSONArray()
        // The transaction is keyed by the current thread, and the same thread is passed to commit
        // or rollback below.
        queue.beginTransaction(transactionThread)
        // Send at most maxSend changes in one request
        var i = 0
        // isEmpty is checked first, then i is compared before it is incremented. With maxSend 3, i
        // passes at 0, 1 and 2 and stops at 3, so at most three changes are polled. With maxSend 0
        // nothing is polled and an empty array is still posted.
        while (!queue.isEmpty() && i++ < queue.maxSend) {
            val documentChange = queue.poll()!!
            documentChanges.put(documentChange.json())
        }
        try {
            // The inner try wraps IOException and ChangesSaveException, and the outer catch then
            // rolls back for those, HttpException and any other Exception before rethrowing.
            try {
                val apiMethod = RestApiMethod("apply-changes", RestApiMethod.Type.POST)
                httpHeaders?.forEach { header -> apiMethod.addHeader(header) }
                apiMethod.setContent(JsonRestApiContent.create(documentChanges.toString()))
                if (null != timeout) {
                    apiMethod.setTimeout(timeout!!)
                }
                execute(apiMethod)
            } catch (e: IOException) {
                throw SyncSystemException(e)
            } catch (e: ChangesSaveException) {
                throw SyncSystemException(e)
            }
            // Reached only when execute returned without throwing.
            queue.commitTransaction(transactionThread)
        } catch (e: Exception) {
            queue.rollbackTransaction(transactionThread)
            throw e
        }
    }

    @Throws(SyncSystemException::class, HttpException::class)
    fun <T : DocumentSyncDao?> init(syncDao: T): T {
        val apiMethod: RestApiMethod
        try {
            apiMethod = RestApiMethod("init", RestApiMethod.Type.GET)
            httpHeaders?.forEach { header -> apiMethod.addHeader(header) }
            apiMethod.putParam(DEVICE_ID_PARAM, deviceId)
            apiMethod.putParam(BUILD_PARAM, syncDao!!.buildVersion())
            if (null != orgUri) {
                apiMethod.putParam(ORG_URI_PARAM, orgUri)
            }
            if (null != timeout) {
                apiMethod.setTimeout(timeout!!)
            }
            syncDao.setChanges(JSONArray(execute(apiMethod, JSON_CONTENT_TYPE).string))
            return syncDao
        } catch (e: JSONException) {
            throw SyncSystemException(e)
        } catch (e: IOException) {
            throw SyncSystemException(e)
        }

    }

    @Throws(SyncSystemException::class, HttpException::class)
    fun resetSyncState() {
        val apiMethod: RestApiMethod
        try {
            apiMethod = RestApiMethod("reset-state", RestApiMethod.Type.GET)
            httpHeaders?.forEach { header -> apiMethod.addHeader(header) }
            apiMethod.putParam(DEVICE_ID_PARAM, deviceId)
            if (null != timeout) {
                apiMethod.setTimeout(timeout!!)
            }
            execute(apiMethod)
        } catch (e: IOException) {
            throw SyncSystemException(e)
        }

    }

    @Throws(SyncSystemException::class, HttpException::class)
    fun <T : DocumentSyncDao?> rollbackSyncCase(caseName: String?, syncDao: T) {
        val apiMethod: RestApiMethod
        try {
            apiMethod = RestApiMethod("sync-case/rollback", RestApiMethod.Type.GET)
            httpHeaders?.forEach { header -> apiMethod.addHeader(header) }
            apiMethod.putParam(DEVICE_ID_PARAM, deviceId)
            apiMethod.putParam(CASE_PARAM, caseName)
            apiMethod.putParam(BUILD_PARAM, syncDao!!.buildVersion())
            if (null != timeout) {
                apiMethod.setTimeout(timeout!!)
            }
            execute(apiMethod)
        } catch (e: IOException) {
            throw SyncSystemException(e)
        }

    }

    @JvmOverloads
    @Throws(SyncSystemException::class, HttpException::class)
    fun <T : DocumentSyncDao?> syncCase(caseName: String?, syncDao: T, shared: Boolean = false, fromDate: String? = null): T {
        val apiMethod: RestApiMethod
        // The try is used as an expression, so on success the method returns syncDao.
        return try {
            apiMethod = RestApiMethod("sync-case", RestApiMethod.Type.GET)
            httpHeaders?.forEach { header -> apiMethod.addHeader(header) }
            apiMethod.putParam(DEVICE_ID_PARAM, deviceId)
            apiMethod.putParam(CASE_PARAM, caseName)
            apiMethod.putParam(SHARED_PARAM, shared)
            apiMethod.putParam(BUILD_PARAM, syncDao!!.buildVersion())
            if (null != orgUri) {
                apiMethod.putParam(ORG_URI_PARAM, orgUri)
            }
            if (null != timeout) {
                apiMethod.setTimeout(timeout!!)
            }
            // The from parameter is added only when a date is given.
            if (fromDate != null) {
                apiMethod.putParam(FROM_PARAM, fromDate)
            }
            syncDao.setChanges(JSONArray(execute(apiMethod, JSON_CONTENT_TYPE).string))
            syncDao
        } catch (e: HttpException) {
            rollbackSyncCase(caseName, syncDao)
            throw e
        } catch (e: Exception) {
            rollbackSyncCase(caseName, syncDao)
            throw SyncSystemException(e)
        }

    }

    @Throws(SyncSystemException::class, HttpException::class, DocumentProccessException::class)
    fun <T : DocumentSyncDao?> getDocuments(syncDao: T): T {
        try {
            val method = RestApiMethod("list", RestApiMethod.Type.POST)
            httpHeaders?.forEach { header -> method.addHeader(header) }
            if (null != timeout) {
                method.setTimeout(timeout!!)
            }
            method.setContent(JsonRestApiContent.create(syncDao!!.nextUriPart().toString()))
            val response = execute(method, JSON_CONTENT_TYPE).string
            syncDao.updateDocuments(JSONArray(response))
            return syncDao
        } catch (e: IOException) {
            throw SyncSystemException(e)
        } catch (e: JSONException) {
            throw SyncSystemException(e)
        }
    }

    /**
     * Only requests built after this call use the new value.
     */
    fun setTimeout(timeout: Int) {
        this.timeout = timeout
    }

    companion object {
        /**
         * Passed to the super constructor by both constructors, and each request names its method
         * relative to this controller.
         */
        private const val CONTROLLER_NAME = "RESTService/document"
        private const val ORG_URI_PARAM = "org_uri"
        private const val CASE_PARAM = "case"
        private const val DEVICE_ID_PARAM = "device_id"
        private const val BUILD_PARAM = "build"
        private const val SHARED_PARAM = "shared"
        private const val FROM_PARAM = "from"
        private const val JSON_CONTENT_TYPE = "application/json"
    }
}
