/*
 * Looks up a phone number, with any failure given as a failed Result.
 */
package com.lanvilin.domain.repository

interface ContactsRepository {
    suspend fun hasPhoneNumber(phoneNumber: String): Result<Boolean>
}
