/*
 * Asks the sync server's document attachment controller for the link of an attachment,
 * authenticating with the OAuth credentials handed to AbstractSyncClient.
 */
package com.alvorix.lanvilin.db.helper.entities.sync.images

import com.raldetia.rest.api.client.core.RestApiMethod
import com.raldetia.rest.api.client.http.HttpException

import java.io.IOException

import mobi.lanvilin.sync.client.AbstractSyncClient
import mobi.lanvilin.sync.oauth.OAuthCredentials

class ImageURLClient(credential: OAuthCredentials, serverUrl: String)
    : AbstractSyncClient(serverUrl, credential, CONTROLLER_NAME) {


    companion object {
        private const val CONTROLLER_NAME = "RESTService/document/attachment"
    }

    /**
     * Sends a GET to the "link" method with the attachment uri as attachment_uri and returns the
     * response body as a string; network and HTTP failures surface as the declared exceptions.
     */
    @Throws(IOException::class, HttpException::class)
    fun load(fkUri : String) : String {

        val apiMethod = RestApiMethod("link", RestApiMethod.Type.GET)
        apiMethod.putParam("attachment_uri", fkUri)

        return execute(apiMethod).string
    }


}
