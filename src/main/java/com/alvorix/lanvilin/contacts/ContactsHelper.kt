/*
 * Checks whether a phone number already exists in the device contacts. isHasPhoneSingle defers the
 * blocking isHasPhone, which counts the rows of the cursor built by getPhonesCursor and then
 * closes it.
 */
package com.alvorix.lanvilin.contacts

import android.content.ContentResolver
import android.database.Cursor
import android.provider.ContactsContract

import com.alvorix.lanvilin.db.helper.DBHelper

import io.reactivex.Single

class ContactsHelper(val cr: ContentResolver) {
    fun isHasPhoneSingle(phone: String): Single<Boolean> {
        // Runs the blocking lookup on DBHelper.DB_SCHEDULER only once the Single is subscribed.
        return Single.fromCallable { isHasPhone(phone) }.subscribeOn(DBHelper.DB_SCHEDULER)
    }

    fun isHasPhone(phone: String): Boolean {
        var isHasPhone = false
        val cursor: Cursor? = getPhonesCursor(phone)
        // A null cursor from the provider is reported as no match.
        if (cursor != null) {
            isHasPhone = cursor.count > 0
            cursor.close()
        }
        return isHasPhone
    }

    private fun getPhonesCursor(phone: String): Cursor? {
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
        )
        // Matches the normalized number exactly, so the same number written in another format
        // counts as absent.
        val WHERE_CLAUSE = ContactsContract.CommonDataKinds.Phone.MIMETYPE +
                " = ? AND " + ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER + " = ?"
        val ARGUMENTS = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            phone
        )
        return cr.query(ContactsContract.Data.CONTENT_URI, projection, WHERE_CLAUSE, ARGUMENTS, null)
    }
}
