/*
 * Lists the entries the dialog shows by default, in display order.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import com.alvorix.lanvilin.R

/**
 * The list order sets the step order, and the first element is the starting step. The final
 * IMPROVED entry is the one that gets the blue badge and the close button.
 */
val whatsNewUpdates = listOf(
    WhatsNewEntity(
        imgUrl = R.string.whats_new_image_1,
        title = R.string.whats_new_title_1,
        body = R.string.whats_new_body_1,
        howToUseBody = R.string.whats_new_how_to_use_1,
        moreInfoLink = MoreInfoLink(R.string.whats_new_link_kb_1),
        type = WhatsNeUpdateType.NEW
    ),
    WhatsNewEntity(
        imgUrl = R.string.whats_new_image_2,
        title = R.string.whats_new_title_2,
        body = R.string.whats_new_body_2,
        howToUseBody = R.string.whats_new_how_to_use_2,
        moreInfoLink = MoreInfoLink(R.string.whats_new_link_kb_2),
        type = WhatsNeUpdateType.NEW
    ),
    WhatsNewEntity(
        imgUrl = R.string.whats_new_image_3,
        title = R.string.whats_new_title_3,
        body = R.string.whats_new_body_3,
        howToUseBody = R.string.whats_new_how_to_use_3,
        moreInfoLink = MoreInfoLink(R.string.whats_new_link_kb_3),
        type = WhatsNeUpdateType.IMPROVED
    )
)
