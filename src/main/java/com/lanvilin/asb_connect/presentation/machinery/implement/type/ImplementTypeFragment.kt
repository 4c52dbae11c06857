/*
 * Shows the implement-type step of adding an implement: a list of operation types and a grid of
 * the implement types that belong to the selected one. On each shared state update it first sets
 * which views are visible, then feeds both Epoxy controllers. Taps on either list are not applied
 * here; they go out as AddImplementEvent update events through sendEvent. The next state carries
 * the new selection and rebuilds the lists. initialUISetup attaches the controllers, the grid
 * layout and the spacing to the two recycler views.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementTypeBinding
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementScreen
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type.EpoxyImplementTypeController
import com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type.EpoxyOperationTypeController
import com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type.resColor
import com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type.resIcon
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.ui.epoxy.EpoxyGridSpacingItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator

class ImplementTypeFragment : BaseImplementChildFragment<FragmentAsbVehicleImplementTypeBinding>(
	R.layout.fragment_asb_vehicle_implement_type
) {
	/**
	 * Creates the view binding from the view already inflated from the layout id given to the base
	 * class.
	 */
	override fun bind(view: View): FragmentAsbVehicleImplementTypeBinding {
		return FragmentAsbVehicleImplementTypeBinding.bind(view)
	}

	/**
	 * Built lazily on first use, so there is one controller per fragment instance. A tap only
	 * emits an event and does not change the highlight itself; the highlight follows when the
	 * updated state is rendered.
	 */
	private val epoxyOperationTypeController by lazy {
		EpoxyOperationTypeController(
			onClick = { operationType: OperationType ->
				sendEvent(
					AddImplementEvent.UpdateImplementType.UpdateSelectedOperationType(
						newSelectedOperationType = operationType
					)
				)
			}
		)
	}

	/**
	 * Same pattern for the implement grid: the tapped implement type is sent as the new selection.
	 */
	private val epoxyImplementTypeController by lazy {
		EpoxyImplementTypeController { implementType: ImplementType ->
			sendEvent(
				AddImplementEvent.UpdateImplementType.UpdateSelectedImplementType(
					newSelectedImplementType = implementType
				)
			)
		}
	}

	override fun onSharedStateChanged(state: AddImplementState) {
		configurePortraitSpecificViewsForState(state)
		// The grid gets the list mapped to the selected operation type, or an empty list when no
		// operation type is selected or the map is null. getValue throws when the selected type is
		// not a key of the map, so the selection must be one of the map's keys.
		epoxyImplementTypeController.setData(
			state.selectedOperationType?.let { selectedOperationType ->
				state.operationTypeAndImplementType?.getValue(selectedOperationType)
			} ?: emptyList(),
			state.selectedImplementType
		)
		// Operation types are the map's keys in the map's iteration order. A null map passes null,
		// and the controller then builds no models.
		epoxyOperationTypeController.setData(
			state.operationTypeAndImplementType?.keys?.toList(),
			state.selectedOperationType
		)
	}

	override fun initialUISetup(binding: FragmentAsbVehicleImplementTypeBinding, savedInstanceState: Bundle?) {
		val binding = requireBinding()
		binding.ervImplementType.apply {
			setController(epoxyImplementTypeController)
			// The same resource count sets both the grid columns and the spacing decoration, so
			// the gaps line up with the columns; with a count of 3, each row holds three implement
			// types.
			layoutManager = GridLayoutManager(
				requireContext(),
				resources.getInteger(R.integer.asb_implement_type_count)
			)
			addItemDecoration(
				EpoxyGridSpacingItemDecoration(
					spanCount = resources.getInteger(R.integer.asb_implement_type_count),
					spacing = resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space),
					includeEdge = true
				)
			)
		}
		// The operation type list only gets its controller and a uniform item gap from
		// list_item_spacing, truncated from a float dimension to whole pixels.
		binding.ervOperationType.apply {
			setController(epoxyOperationTypeController)
			addItemDecoration(
				EpoxyItemSpacingDecorator(
					requireContext().resources.getDimension(R.dimen.list_item_spacing).toInt()
				)
			)
		}
	}

	/**
	 * implementScreen decides what is shown. All shows the operation list and the implement grid,
	 * OperationTypeScreen shows only the operation list, and ImplementTypeScreen shows the grid
	 * plus a single operation type card. rvOperationWrapper and itemOperationType are nullable
	 * bindings, so the steps that use them are skipped in a layout that lacks those views.
	 */
	private fun configurePortraitSpecificViewsForState(state: AddImplementState) {
		val binding = requireBinding()
		/* RV wrapper of operation type and item operation type. */
		binding.rvOperationWrapper?.visibility =
			if (state.implementScreen is ImplementScreen.All ||
				state.implementScreen is ImplementScreen.OperationTypeScreen
			) View.VISIBLE else View.GONE
		/* Implement type RV. */
		binding.ervImplementType.visibility =
			if (state.implementScreen is ImplementScreen.All ||
				state.implementScreen is ImplementScreen.ImplementTypeScreen
			) View.VISIBLE else View.GONE
		/* Container of operation type item. */
		binding.itemOperationType?.clMainView?.visibility =
			if (state.implementScreen is ImplementScreen.ImplementTypeScreen) View.VISIBLE else View.GONE
		/* Operation type item. */
		binding.itemOperationType?.apply operationTypeItem@{
			// The card uses the vehicle's stored operation type id, not the selection in state.
			// With no id the block returns early, and the card keeps whatever it showed before.
			val operationTypeId = state.vehicleDetailsEntity.operationType ?: return@operationTypeItem
			// Matches by id against the map keys; a null map or no matching key gives null.
			val selectedOperationType = state.operationTypeAndImplementType?.keys?.firstOrNull { operationType ->
				operationType.id == operationTypeId
			}
			// Without a match, the title falls back to the operation type hint text.
			tvTitle.text = selectedOperationType?.name
				?: getString(R.string.asb_vehicle_edit_text_hint_operation_type)
			// Resource id 0 is used when nothing matched, which leaves the image view without a
			// drawable.
			imImage.setImageResource(selectedOperationType?.resIcon ?: 0)
			// The background changes only when a matching type has a color string; otherwise the
			// previous color stays. Color.parseColor throws on a string it cannot parse, so
			// resColor must be a valid color string such as a #RRGGBB value.
			selectedOperationType?.resColor?.let { resColor ->
				cvContainer.setCardBackgroundColor(Color.parseColor(resColor))
			}
		}
	}
}
