/*
 * Shows the test-drive safety notes as a grid and ends the flow. Six fixed icon and text pairs
 * feed an Epoxy controller, which is created lazily and attached to a RecyclerView. The column
 * count comes from a resource, and a spacing decorator separates the items. Confirm finishes the
 * hosting activity, back steps up one destination, and close pops the test-drive graph, finishing
 * the activity if that pop fails.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbTestDriveSafetyNoteBinding
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.ui.android_components.BaseBindingFragment

class TestDriveSafetyNoteFragment : BaseBindingFragment<FragmentAsbTestDriveSafetyNoteBinding>(
    R.layout.fragment_asb_test_drive_safety_note
) {

    /**
     * Six fixed notes, each pairing a drawable with its message string, which are handed to the
     * controller below.
     */
    private val notes: List<NoteModel> = listOf(
        NoteModel(R.drawable.ic_asb_warning_leave_vehicle, R.string.asb_warning_message_leave_vehicle),
        NoteModel(R.drawable.ic_asb_warning_area_around_vehicle, R.string.asb_warning_message_area_around_vehicle),
        NoteModel(R.drawable.ic_asb_warning_never_drive_on_roads, R.string.asb_warning_message_never_drive_on_roads),
        NoteModel(R.drawable.ic_asb_warning_keep_speed, R.string.asb_warning_message_keep_speed),
        NoteModel(R.drawable.ic_asb_warning_turn_on_sound, R.string.asb_warning_message_turn_on_sound),
        NoteModel(R.drawable.ic_asb_warning_autosteer, R.string.asb_warning_message_autosteer)
    )

    /**
     * Lazy because requireContext throws before the fragment is attached. The controller is first
     * built when setEpoxyController runs, and the same instance is then kept for the fragment's
     * lifetime, so a recreated view gets the same controller.
     */
    private val epoxyNotesController by lazy { EpoxyNotesController(context = requireContext(), notes) }

    override fun bind(view: View): FragmentAsbTestDriveSafetyNoteBinding {
        return FragmentAsbTestDriveSafetyNoteBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentAsbTestDriveSafetyNoteBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        setEpoxyController()
        setClickListeners()
        updateTexts()
    }

    private fun setEpoxyController() = requireBinding().ervNotes.apply {
        // The span count is read from an integer resource, so resource qualifiers can give
        // different layouts different numbers of columns.
        layoutManager = GridLayoutManager(
            requireContext(),
            requireContext().resources.getInteger(R.integer.asb_test_drive_notes_column)
        )
        setController(epoxyNotesController)
        // The spacing is resolved to pixels from a dimension resource, so it scales with screen
        // density.
        addItemDecoration(
            EpoxyItemSpacingDecorator(
                resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space)
            )
        )
    }

    private fun setClickListeners() = with(requireBinding()) {
        btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) close()
            true
        }
        toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        btnConfirm.setOnClickListener {
            // Confirm ends the flow by finishing the whole hosting activity instead of navigating
            // to another destination.
            requireActivity().finish()
        }
        // This field is nullable because the go-back button is absent in some layout
        // configurations; the toolbar arrow has the same effect.
        btnGoBack?.setOnClickListener { findNavController().navigateUp() }
    }

    /**
     * The three description items exist only in some layout configurations, so each text is set
     * only where the included view is present.
     */
    private fun updateTexts() = with(requireBinding()) {
        itemFirst?.tvText?.setText(
            R.string.asb_test_drive_safety_note_description_item_first
        )
        itemSecond?.tvText?.setText(
            R.string.asb_test_drive_safety_note_description_item_second
        )
        itemThird?.tvText?.setText(
            R.string.asb_test_drive_safety_note_description_item_third
        )
    }

    private fun close() {
        // Finish the activity when the test drive graph is not on the back stack
        if (!findNavController().popBackStack(R.id.test_drive_graph, true)) {
            requireActivity().finish()
        }
    }
}
