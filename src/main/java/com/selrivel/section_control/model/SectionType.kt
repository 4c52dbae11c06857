package com.selrivel.section_control.model

// Тип секции
enum class SectionType (val value: Byte) {
    // Еще не определено по координатам
    UNKNOWN(-1),

    // Вне полевой области
    OUT_OF_FIELD(0),

    // Полевая область
    FIELD_AREA(1),

    // Возделанное поле
    CULTIVATED_FIELD(2),

    // Ручное управление
    MANUALLY_DISABLED(127);

    companion object {
        /**
         * Any byte with no matching entry, e.g. 5, maps to UNKNOWN rather than throwing.
         */
        fun fromByte(value: Byte): SectionType =
            entries.find { it.value == value } ?: UNKNOWN
    }
}
