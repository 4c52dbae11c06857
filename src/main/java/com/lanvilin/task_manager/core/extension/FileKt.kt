@file:JvmName("FileKt")

package com.lanvilin.task_manager.core.extension

import java.io.File

/**
 * A file that does not exist counts as empty, as does one of zero length.
 */
fun File.isEmpty(): Boolean = !exists() || length() == 0L
