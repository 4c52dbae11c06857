package com.lanvilin.task_manager

import android.content.ContentUris
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.google.android.gms.maps.model.LatLng

/** What the record-keeping screen tests share: a signed-in user's rows, and fields put in through the app's DB helper. */
object RecordKeepingTestApp {

    /**
     * What sign-in and the first sync leave in the database: the user's main organisation and the user row (the
     * sign-in itself, the stored token, is AppProcess.start(signedIn = true)).
     */
    fun signedIn(email: String = "farmer@example.org") {
        val cr = AppProcess.app.contentResolver
        val org = OrganizationDBHelper.saveOrganization(cr, OrganizationEntity().apply { setName("Home farm"); setMajor(true) })
        OrganizationDBHelper.saveMainOrganizationID(cr, ContentUris.parseId(org).toInt())
        val uri = "docsync://USER/" + email.hashCode()
        UserDBHelper.saveUser(cr, UserEntity().apply { setUri(uri); setEmail(email); setFirstName("Farmer") })
        lanviLinSettings.setUserUri(uri)
    }

    /** A square field of about 100 m x 100 m, stored as the field editor stores one. */
    fun field(name: String = "North"): Int {
        val points = listOf(
            LatLng(50.0000, 30.0000), LatLng(50.0000, 30.0014),
            LatLng(50.0009, 30.0014), LatLng(50.0009, 30.0000),
        )
        return FieldDBHelper.insert(AppProcess.app.contentResolver, name, "", -1, FieldEntity.GeometrySource.MANUAL, points, -1).toInt()
    }
}
