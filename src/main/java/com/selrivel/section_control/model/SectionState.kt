/*
 * Maps a section's on/off state to a byte code; any unknown byte decodes as DISABLED.
 */
package com.selrivel.section_control.model

enum class SectionState(val value: Byte) {
    // Ручное отключение
    DISABLED(0),

    // Автоматическое включение
    ENABLED(1);

    companion object {
        fun fromByte(value: Byte): SectionState =
            entries.find { it.value == value } ?: DISABLED
    }
}
