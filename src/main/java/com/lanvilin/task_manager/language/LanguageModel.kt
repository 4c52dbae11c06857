/*
 * Holds one language row: name, flag drawable, stored setting value, selection.
 */
package com.lanvilin.task_manager.language

data class LanguageModel (
    val language: String,
    val res: Int,
    val prefValue: String,
    var selected: Boolean
)
