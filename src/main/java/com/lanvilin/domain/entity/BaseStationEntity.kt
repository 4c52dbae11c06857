package com.lanvilin.domain.entity

import java.io.Serializable

data class BaseStationEntity(
    val id: String,
    val isRadioMode: Boolean = false
) : Serializable {
    val mountPoint: String
        get() = id

    val login: String
    val password: String
    val isValid: Boolean

    // the id is made of a 4-character login followed by a 4-character password
    init {
        login = if (id.length >= 4) {
            id.substring(0, 4)
        } else {
            ""
        }

        password = if (id.length >= 8) {
            id.substring(4, 8)
        } else {
            ""
        }
        // A 9-character id is invalid, since login and password cover only its first eight
        // characters.
        isValid = id == login + password
    }
}
