package com.lanvilin.gps_guidance.ui.dialog.field

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import com.selrivel.core.ui.compose.theme.ApplicationTheme

/**
 * View form of [InvalidGeometryWarning] for XML layouts (the field edit screens show or hide it).
 */
class InvalidFieldGeometryWarningView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun Content() {
        ApplicationTheme {
            InvalidGeometryWarning()
        }
    }
}
