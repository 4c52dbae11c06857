/*
 * Syncs dictionary translations for one locale from the translation server into the local
 * database. The last update date stored for the locale is sent as the since-value, or 0 when none
 * is stored. Each JSON element of the response becomes a row tagged with the locale. Existing rows
 * are then cleared, either all of them or only the matching ones. Finally the new rows are
 * inserted and the locale's update date is set to the current time. Every exception is caught and
 * logged, so callers get no sign that a sync failed.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.util.Log
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.dictionary.DictionaryTranslations
import com.lanvilin.datastore.model.dictionary.TranslationUpdateHistory
import com.lanvilin.domain.repository.DictTranslationRepository
import com.lanvilin.gps_guidance.data.mapper.toDBDictionaryTranslation
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.auth.OAuthHelper
import mobi.lanvilin.sync.translation.TranslationAPI
import mobi.lanvilin.sync.translation.data.DictionaryTranslationsSync
import java.util.Calendar

class DictLocalisationRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase
) : DictTranslationRepository {

    override suspend fun loadTranslationFromServer(locale: String) {
        try {
            // A new client is built on each call from the current OAuth credentials.
            val syncClient = getSyncClient()
            val dictUpdateHistory =
                database.translationUpdateHistoryDao().getTranslationUpdateHistoryByLocale(locale)
            Log.d(
                "loadTranslationFromServer",
                dictUpdateHistory?.lastUpdateDate.toString()
            )
            // A missing history entry sends 0, which makes this a full fetch for the locale.
            val requestResult = syncClient.getDictTranslation(locale, dictUpdateHistory?.lastUpdateDate ?: 0L)
            val jsonArrayLen = requestResult.length()
            val syncData = mutableListOf<DictionaryTranslations>()
            Log.d(
                "loadTranslationFromServer",
                requestResult.toString()
            )
            for (index in 0 until jsonArrayLen) {
                val dictionaryTranslationsSync = DictionaryTranslationsSync()
                dictionaryTranslationsSync.updateFromJson(requestResult.getJSONObject(index))
                syncData.add(dictionaryTranslationsSync.toDBDictionaryTranslation(locale))
            }
            // An empty response changes nothing, so the stored update date is not moved forward
            // and the next call asks from the same point.
            if (syncData.isNotEmpty()) {
                // All rows for the locale are replaced only when the fetch was a full one; an
                // incremental fetch replaces only the rows it brings.
                if (dictUpdateHistory == null) {
                    database.dictionaryTranslationsDao().deleteDictionaryTranslation(locale)
                } else {
                    // Each incoming row removes any stored row with the same locale,
                    // dictionary_type and default_value, so insertAll does not leave two copies of
                    // it.
                    syncData.forEach {
                        database.openHelper.writableDatabase.execSQL(
                            "DELETE FROM dictionary_translations WHERE locale = ? AND dictionary_type = ? AND default_value = ?",
                            arrayOf(locale, it.dictionaryType, it.defaultValue)
                        )
                    }
                }
                database.dictionaryTranslationsDao().insertAll(syncData)
                // The device clock time after the insert is the value sent on the next call. For
                // example, a first sync stored at time T makes the next request ask for changes
                // since T.
                val lastUpdateTime = Calendar.getInstance().timeInMillis
                // An existing history row is updated; otherwise a first row is inserted for the
                // locale.
                dictUpdateHistory?.let {
                    database.translationUpdateHistoryDao()
                        .updateLastUpdateDate(locale, lastUpdateTime)
                } ?: run {
                    database.translationUpdateHistoryDao()
                        .insert(
                            TranslationUpdateHistory(
                                locale = locale,
                                lastUpdateDate = lastUpdateTime
                            )
                        )
                }

            }
        } catch (e: Exception) {
            // The error is only logged at debug level, and the method returns normally.
            Log.d(
                "loadTranslationFromServer",
                e.message ?: e.toString()
            )
        }
    }

    /**
     * Uses the first entry of DOCUMENT_SYNC_URL as the server address.
     */
    private fun getSyncClient(): TranslationAPI =
        OAuthHelper.getInstance(context).credentials.let { credentials ->
            TranslationAPI(
                BuildConfig.DOCUMENT_SYNC_URL[0],
                credentials
            )
        }


}
