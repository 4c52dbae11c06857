package com.lanvilin.domain.usecase.equipment

import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Every kind of equipment that can be connected, in declaration order.
 */
class GetEquipmentTypesUseCase : UseCase<List<EquipmentType>, Unit>() {
    override suspend fun run(params: Unit): Result<List<EquipmentType>> =
        Result.success(EquipmentType.values().toList())
}
