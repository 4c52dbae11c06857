/*
 * The kinds of change a step can announce: new, improved or fixed.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

enum class WhatsNeUpdateType {
    NEW, IMPROVED, FIXED
}
