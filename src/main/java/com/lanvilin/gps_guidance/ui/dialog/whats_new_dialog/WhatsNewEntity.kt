/*
 * Defines one dialog entry, made of resource ids for its image, text and how-to section, plus a
 * link and a badge type.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import androidx.annotation.StringRes
import java.io.Serializable

data class WhatsNewEntity(
    @StringRes
    val imgUrl: Int,
    @StringRes
    val title: Int,
    @StringRes
    val body: Int,
    @StringRes
    val howToUseBody: Int?,
    val moreInfoLink: MoreInfoLink,
    val type: WhatsNeUpdateType
) : Serializable
