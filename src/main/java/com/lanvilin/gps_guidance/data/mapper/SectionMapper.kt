package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState

/**
 * An implement section as navigation shows and switches it: the width goes from the user's length
 * units to metres; its state is not known until the section control reports it.
 */
fun SectionEntity.toNavigationSectionControl(lengthConverter: LengthConverter): NavigationSectionControl =
    NavigationSectionControl(
        number = sectionNumber,
        state = SectionState.UNDEFINE,
        valueRate = valueRate,
        width = lengthConverter.fromSystemValueToMeter(sectionWidth)
    )
