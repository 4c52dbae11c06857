/*
 * Maps true to 1 and false to 0; only 1 maps back to true.
 */
package com.lanvilin.domain.common.extention

fun Boolean.asInt(): Int = if (this) 1 else 0

fun Int.asBoolean(): Boolean = this == 1
