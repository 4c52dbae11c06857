/*
 * Sets a button so that each click passes the given fragment manager to
 * NeedHelpDialog.showIfNotPresent.
 */
package com.lanvilin.asb_connect.presentation.common.extention.view

import android.widget.Button
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog

fun Button.setNeedHelpClickListener(childFragmentManager: FragmentManager) {
    setOnClickListener { NeedHelpDialog.showIfNotPresent(childFragmentManager) }
}
