package com.alvorix.lanvilin.filters

import androidx.fragment.app.Fragment

/**
 * The screen that owns the track-recording settings (the recording activity): dialogs opened from
 * those settings pass their changes to it.
 */
interface RecordTrackParamFilterOwner {

    fun setIsLowSpeed(isLowSpeed: Boolean)

    companion object {
        /**
         * The nearest parent fragment, else the activity, that is an owner. Throws when the
         * fragment is not hosted by one.
         */
        @JvmStatic
        fun findRecordTrackParamFilterOwner(fragment: Fragment): RecordTrackParamFilterOwner {
            var parent = fragment.parentFragment
            while (parent != null) {
                if (parent is RecordTrackParamFilterOwner) return parent
                parent = parent.parentFragment
            }
            return fragment.activity as? RecordTrackParamFilterOwner
                ?: throw IllegalStateException("${fragment.javaClass.simpleName} is not hosted by a RecordTrackParamFilterOwner")
        }
    }
}
