/*
 * Converts headland records between the domain model and the database entity, in both directions.
 * Enums are stored by constant name and read back with valueOf. The creation date is stored as
 * epoch milliseconds and rebuilt as a Date when read. Organization fields come only from the
 * passed organization. Image fields are not stored in the entity, so the caller passes them in
 * when reading.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.entity.headland.TraverseDirection
import com.alvorix.lanvilin.db.entity.field_head_lands.FieldHeadLandsEntity
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import java.util.Date

fun FieldHeadLand.toFieldHeadLandEntity(fieldUri: String, organization: OrganizationEntity):FieldHeadLandsEntity {
    val entity = FieldHeadLandsEntity()
    entity.foId = this.id
    entity.orgId = organization.foId
    entity.orgUri = organization.uri
    entity.fieldId = this.fieldId
    entity.fieldUri = fieldUri
    entity.name = this.name
    entity.description = this.description
    // Renaming a HeadLandType or TraverseDirection constant breaks the valueOf calls that read
    // rows written under the old name.
    entity.headLandType = this.headLandType.name
    entity.traverseDirection = this.traverseDirection.name
    entity.headLandLinePerimeterSegment = this.headLandOnPerimeterSegment
    entity.distanceFromCorner = this.distanceFromCorner
    entity.headLandLine = this.headLandLine
    entity.originalPoints = this.originalPoints
    entity.trackHeadLandType = this.trackHeadLandType
    entity.uri = this.uri
    // A null createDate leaves created null.
    entity.created = this.createDate?.time
    return entity
}

fun FieldHeadLandsEntity.toFieldHeadLand(
    imageUrl: String? = null,
    imageName: String? = null
): FieldHeadLand {
    // Rebuilds the Date from stored milliseconds, so a row saved with created 1000 reads back as
    // Date(1000); a null created gives a null createDate.
    val createHeadlandDate = if (this.created != null) Date().also { date ->
        date.time = this.created!!
    } else null
    // The stored enum names must match a constant, or valueOf throws IllegalArgumentException.
    // headLandLine and headLandLinePerimeterSegment must be non-null, or the !! throws
    // NullPointerException.
    return FieldHeadLand(
        id = foId,
        name = name,
        uri = uri,
        description = description,
        headLandType = HeadLandType.valueOf(headLandType),
        distanceFromCorner = distanceFromCorner,
        fieldId = fieldId,
        headLandLine = headLandLine!!,
        originalPoints = originalPoints,
        headLandOnPerimeterSegment = headLandLinePerimeterSegment!!,
        traverseDirection = TraverseDirection.valueOf(traverseDirection),
        imageUrl = imageUrl,
        imageName = imageName,
        trackHeadLandType = trackHeadLandType,
        createDate = createHeadlandDate
    )
}
