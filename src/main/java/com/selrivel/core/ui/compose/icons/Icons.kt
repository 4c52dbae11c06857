package com.selrivel.core.ui.compose.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.ui.graphics.vector.ImageVector

/** Plus icon of the number pickers. */
val Icons.add: ImageVector
    get() = Icons.Filled.Add

/** Minus icon of the number pickers. */
val Icons.remove: ImageVector
    get() = Icons.Filled.Remove
