package com.lanvilin.update_firmware.ui

import androidx.fragment.app.Fragment

/**
 * Host of UpdateVersionDialog that stores "remind me in 7 days".
 */
interface SaveReminderForSevenDaysOwner {
    fun saveReminder()

    companion object {
        /** The nearest parent fragment, or else the activity, that implements this interface. */
        fun findParentAsSaveReminderOwner(fragment: Fragment): SaveReminderForSevenDaysOwner {
            var parent = fragment.parentFragment
            while (parent != null) {
                if (parent is SaveReminderForSevenDaysOwner) return parent
                parent = parent.parentFragment
            }
            return fragment.activity as? SaveReminderForSevenDaysOwner
                ?: throw IllegalStateException("Can not find SaveReminderForSevenDaysOwner from $fragment")
        }
    }
}
