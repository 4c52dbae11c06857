/*
 * Lists the field operations an offer can support, each tied to the drawable shown as its icon.
 */
package com.lanvilin.task_manager.offer.model

import androidx.annotation.DrawableRes
import com.alvorix.lanvilin.R

enum class Operation {
    HARVESTING {
        override val iconRes = R.drawable.ic_bg_harvesting
    },
    FERTILIZING {
        override val iconRes = R.drawable.ic_bg_fertilizing
    },
    PLANTING {
        override val iconRes = R.drawable.ic_bg_planting
    },
    SPRAYING {
        override val iconRes = R.drawable.ic_bg_spraying
    },
    TILLING {
        override val iconRes = R.drawable.ic_bg_tilling
    };

    /**
     * Every constant must override this, so a new operation needs its own icon.
     */
    @get:DrawableRes
    abstract val iconRes: Int
}
