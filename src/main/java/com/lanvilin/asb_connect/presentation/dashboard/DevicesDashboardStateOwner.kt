/*
 * Defines a state-owner contract and Fragment extensions that walk up the parent-fragment chain to
 * find it, falling back to the hosting activity and failing if neither matches.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lanvilin.asb_connect.presentation.dashboard.devices.SelectedDeviceClickListener
import com.lanvilin.ui.android_components.StateOwner

internal interface DevicesDashboardStateOwner : StateOwner {
	companion object {
		fun Fragment.findParentAsMyEquipmentStateOwner(): DevicesDashboardStateOwner {
			val parentFragment = this.parentFragment
			return when {
				// At the top of the fragment tree only the activity can be the owner.
				parentFragment == null -> this.activity as? DevicesDashboardStateOwner
				parentFragment is DevicesDashboardStateOwner -> parentFragment as DevicesDashboardStateOwner
				else -> requireParentFragment().findParentAsMyEquipmentStateOwner()
			} ?: error("Can not find StateOwner from $this")
		}

		fun Fragment.findParentAsSelectedDeviceClickListener(): SelectedDeviceClickListener? {
			val parent = parentFragment
			val listener = (parent as? SelectedDeviceClickListener)
			// Recurses until a parent implements the listener; returns null, not an error, when
			// none does.
			return listener ?: parent?.findParentAsSelectedDeviceClickListener()
		}
	}
}
