package com.lanvilin.task_manager

import android.content.Context
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper
import com.alvorix.lanvilin.enums.FieldOperationType
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitTypes
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitTypesDBHelper
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper
import com.alvorix.lanvilin.objects.response.MeasureUnit
import java.util.Date

/**
 * Puts in, through the app's own DB helpers, what the first sync would have stored for a signed-in
 * farmer (organization, user, own worker, the OTHER field-operation type) and tasks as the app makes them.
 */
object TmData {
    const val USER_URI = "docsync://USER/farmer"

    fun account(context: Context) {
        val cr = context.contentResolver
        val org = OrganizationEntity().apply { setName("Home farm"); setUri("docsync://ORGANIZATION/home"); setMajor(true) }
        OrganizationDBHelper.saveOrganization(cr, org)
        val user = UserEntity().apply { setUri(USER_URI); setEmail("farmer@example.org"); setFirstName("Ann"); setLastName("Field") }
        UserDBHelper.saveUser(cr, user)
        lanviLinSettings.setUserUri(USER_URI)
        WorkerDBHelper.checkAndInsertSelfWorker(context)
        EntityTypesDBHelper.saveEntityTyp(cr, EntityType(FieldOperationType.OTHER.operationName, "", "#00AA00").apply {
            entityGroup = "FIELD_OPERATION"; setUri("docsync://ENTITY_TYPE/other")
        })
    }

    /** Material reference data the first sync brings: the FERTILIZER material type and a litre unit. */
    fun materialBooks(context: Context) {
        val cr = context.contentResolver
        EntityTypesDBHelper.saveEntityTyp(cr, EntityType("Fertilizer", "FERTILIZER", "#FF8800").apply {
            entityGroup = "MATERIAL"; setUri("docsync://ENTITY_TYPE/fertilizer")
        })
        val volume = MeasureUnitTypesDBHelper.saveMeasureUnitTypes(cr, MeasureUnitTypes().apply {
            setUmType("VOLUME"); setSystemUmCode("l"); setUri("docsync://MEASURE_UNIT_TYPE/volume")
        })
        MeasureUnitDBHelper.saveTaskMaterialValues(cr, MeasureUnit().apply {
            setName("litre"); setCode("l"); setDescription("litre"); setUmTypeId(volume); setUri("docsync://UNIT/l")
        })
    }

    /** A field stored as a drawn boundary is (FieldDBHelper.insert): a square of [side] degrees at lat 50, lng [lng]. */
    fun field(context: Context, name: String, lng: Double, side: Double = 0.002): Int {
        val points = listOf(LatLng(50.0, lng), LatLng(50.0, lng + side), LatLng(50.0 + side, lng + side), LatLng(50.0 + side, lng))
        val id = FieldDBHelper.insert(context.contentResolver, name, "", -1, FieldEntity.GeometrySource.MANUAL, points, -1)
        check(id > 0) { "field not saved" }
        return id.toInt()
    }

    /** A task saved the way the app makes one (TaskInsertUpdateHelper, its operation stored first). Returns its id. */
    fun task(context: Context, name: String, status: Int, start: Date = Date(), vararg fields: Long): Int {
        val helper = TaskDBHelper.TaskInsertUpdateHelper(context, -1L)
        helper.saveTaskOperation(FieldOperationType.OTHER.operationName)
        helper.setTaskStatus(status).setTaskName(name).setTaskStartDate(start)
        if (fields.isNotEmpty()) helper.setFields(*fields)
        check(helper.saveTask()) { "task not saved" }
        return helper.task.foId
    }
}
