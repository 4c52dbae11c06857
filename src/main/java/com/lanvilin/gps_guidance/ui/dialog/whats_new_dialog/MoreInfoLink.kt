/*
 * An optional string-resource link, and whether it points to the knowledge base.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import java.io.Serializable

data class MoreInfoLink(val link: Int?, val isLinkToKb: Boolean = true) : Serializable
