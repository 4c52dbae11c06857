/*
 * Shows a bottom sheet for picking one of three route sort orders (date, name or field) and passes
 * the choice to the activity-scoped RouteListViewModel. On view creation it expands the sheet,
 * checks the chip matching the current sort, and sets each chip to change the sort and close the
 * sheet. The view binding is valid only between onCreateView and onDestroyView.
 */
package com.lanvilin.task_manager.routes.sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lanvilin.task_manager.routes.route_list.RouteListViewModel
import com.lanvilin.task_manager.routes.route_list.RouteListViewModelFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.alvorix.lanvilin.databinding.FragmentRouteListSortBinding
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings

class RouteSortBottomSheet : BottomSheetDialogFragment() {

    private var _binding: FragmentRouteListSortBinding? = null
    /**
     * Throws if read outside that window, because _binding is null before inflation and after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so fragments of that activity that also use activityViewModels share
     * this instance and see the sort change.
     */
    private val viewModel: RouteListViewModel by activityViewModels {
        RouteListViewModelFactory(requireActivity().application)
    }

    companion object {
        fun newInstance() = RouteSortBottomSheet()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentRouteListSortBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // Opens the sheet fully instead of at its peek height.
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Falls back to DATE when no value is set yet, so exactly one chip starts checked.
        val currentSort = viewModel.sortMethodLiveData.value
            ?: SavedRouteSettings.SortMethod.DATE
        binding.apply {
            chipDate.isChecked = currentSort == SavedRouteSettings.SortMethod.DATE
            chipName.isChecked = currentSort == SavedRouteSettings.SortMethod.NAME
            chipField.isChecked = currentSort == SavedRouteSettings.SortMethod.FIELD

            chipDate.setOnClickListener {
                viewModel.changeSortMethod(SavedRouteSettings.SortMethod.DATE)
                // The sheet closes right after the view model is updated.
                dismiss()
            }
            chipName.setOnClickListener {
                viewModel.changeSortMethod(SavedRouteSettings.SortMethod.NAME)
                dismiss()
            }
            chipField.setOnClickListener {
                viewModel.changeSortMethod(SavedRouteSettings.SortMethod.FIELD)
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the sheet holds no reference to the destroyed view.
        _binding = null
    }
}
