/*
 * Answers whether a phone number exists in the device contacts by querying the Contacts provider's
 * Data table for phone rows whose normalized number equals the input. A null cursor becomes a
 * failed Result. Otherwise the Result holds whether any row matched.
 */
package com.lanvilin.data.reposiotry

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import com.lanvilin.domain.repository.ContactsRepository

class AndroidContactsRepository(private val context: Context): ContactsRepository {

    private val contentResolver: ContentResolver = context.contentResolver

    override suspend fun hasPhoneNumber(phoneNumber: String): Result<Boolean> {
        val cursor: Cursor? = contentResolver.query(
            CONTENT_URI,
            PHONE_NUMBER_PROJECTION,
            PHONE_NUMBER_SELECTION,
            arrayOf(PHONE_NUMBER_SELECTION_OS_ARGUMENT, phoneNumber),
            null
        )
        return if (cursor == null) {
            Result.failure(RuntimeException("Failed to receive phone number from Contacts API"))
        } else {
            // The count is read before the cursor is closed, because a closed cursor can no longer
            // be read.
            val result = Result.success(cursor.count > 0)
            cursor.close()
            result
        }
    }

    companion object {
        private val CONTENT_URI = ContactsContract.Data.CONTENT_URI
        private val PHONE_NUMBER_PROJECTION = arrayOf(
            ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
        )
        private const val PHONE_NUMBER_SELECTION_OS_ARGUMENT = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        /**
         * This is an exact match on the normalized column, so callers must pass the number in that
         * same normalized form. The arguments fill the placeholders in order: the mimetype first,
         * then the number.
         */
        private const val PHONE_NUMBER_SELECTION = "${ContactsContract.Data.MIMETYPE} = ? AND ${ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} = ?"

    }
}
