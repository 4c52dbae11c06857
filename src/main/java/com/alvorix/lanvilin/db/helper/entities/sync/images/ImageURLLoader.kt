/*
 * Resolves attachment links by building an ImageURLClient from the current OAuth credentials and
 * sync URL and wrapping its blocking load in a cold Observable. Credentials and URL are read when
 * loadURL is called, but the request runs only on subscription, on the subscriber's thread,
 * because no scheduler is set.
 */
package com.alvorix.lanvilin.db.helper.entities.sync.images

import android.content.Context

import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.synchronize.ServerURLHelper

import io.reactivex.Observable

import kotlin.Pair

import mobi.lanvilin.sync.oauth.OAuthCredentials

import org.json.JSONArray

class ImageURLLoader(val context : Context, val fkUri : String) {


    /**
     * Replaced on every loadURL call; each request uses only the client it captured when it was
     * built.
     */
    private lateinit var credentials: OAuthCredentials
    private lateinit var client : ImageURLClient


    /**
     * Uses the constructor's fkUri and the sync URL unchanged; a response that is not a JSON array
     * makes JSONArray throw, and the Observable delivers that as an error.
     */
    fun loadURL() : Observable<JSONArray> {
        credentials = OAuthHelper.getInstance(context).credentials
        val syncURL = ServerURLHelper.getSyncURL()

        client = ImageURLClient(credentials, syncURL)
        // Captures the current client so that a later loadURL call replacing the field cannot
        // change this request.
        val requestClient = client
        return Observable.fromCallable {
            val url = requestClient.load(fkUri)
            JSONArray(url)
        }

    }

    /**
     * Appends /RESTService to the sync URL and loads the given uri instead of fkUri, emitting it
     * paired with the response so each result names the uri it answers.
     */
    fun loadURL(attachmentUri : String) : Observable<Pair<String, String>> {

        credentials = OAuthHelper.getInstance(context).credentials
        val syncURL = ServerURLHelper.getSyncURL() + "/RESTService"
        client = ImageURLClient(credentials, syncURL)
        val requestClient = client

        return Observable.fromCallable {
            val url = requestClient.load(attachmentUri)
            Pair(attachmentUri, url)
        }

    }
}
