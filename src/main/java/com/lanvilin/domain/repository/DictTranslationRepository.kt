/*
 * Loads translations for a locale from the server, returning nothing.
 */
package com.lanvilin.domain.repository

interface DictTranslationRepository {
    suspend fun loadTranslationFromServer(locale: String)
}
