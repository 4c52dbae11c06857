/*
 * Acts as the view half of the demo-track screen. It lists tracks in a RecyclerView through
 * DemonstrationTrackController and forwards user actions to the presenter. On view creation it
 * wires the adapter and click callbacks first, then attaches the presenter and asks it to load
 * tracks, which come back through setData. The presenter drives what happens next, either closing
 * the activity or opening the manual-entry dialog. onDestroyView detaches the presenter and drops
 * the binding, so a later view creation starts the same cycle again.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter.DemonstrationTrackController
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogAddDemoManuallyBinding
import com.alvorix.lanvilin.databinding.FragmentDemonstrationTrackBinding

class DemonstrationTrackFragment : Fragment(), DemonstrationTracksView {

    private var _binding: FragmentDemonstrationTrackBinding? = null
    /**
     * Throws IllegalStateException outside the window from onCreateView to onDestroyView, where
     * _binding is null.
     */
    private val binding: FragmentDemonstrationTrackBinding
        get() = checkNotNull(_binding)

    private lateinit var controller: DemonstrationTrackController
    /**
     * The presenter is created once per fragment instance and outlives view recreation; it is
     * attached again on each onViewCreated.
     */
    private val presenter: DemonstrationTracksPresenter = DemonstrationTracksFragmentPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentDemonstrationTrackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before loadTracks(), because setData uses the lateinit controller and
        // would otherwise throw UninitializedPropertyAccessException.
        setupView()
        presenter.onAttachView(this)
        presenter.loadTracks()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with onAttachView in onViewCreated, so the presenter is detached before the
        // binding is cleared.
        presenter.onDetachView()
        _binding = null
    }

    private fun setupView() {
        val context = requireActivity()
        controller = DemonstrationTrackController(context)
        binding.rvDemoTracks.layoutManager = LinearLayoutManager(this.context)
        binding.rvDemoTracks.adapter = controller.adapter
        // The controller decides when these lambdas fire; the fragment only relays the chosen item
        // or the add request to the presenter.
        controller.onDemonstrationTrackClick = { demoTrack ->
            presenter.onDemoTrackSelected(demoTrack)
        }
        controller.onAddNewClick = {
            presenter.onAddNewClicked()
        }
    }

    override fun setData(demoTracks: List<DemonstrationTrack>) {
        controller.setData(demoTracks)
    }

    override fun finishActivity() {
        activity?.finish()
    }

    override fun showAddManually() {
        val dialogBinding = DialogAddDemoManuallyBinding.inflate(LayoutInflater.from(context))
        dialogBinding.tiDeviceIp.hint = activity?.getString(R.string.common_ip_address)
        dialogBinding.tiDevicePort.hint = activity?.getString(R.string.common_port)
        AlertDialog.Builder(requireContext())
            .setTitle(activity?.getString(R.string.add_manually))
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.common_connect) { _, _ ->
                presenter.onAddedManually(
                    ip = dialogBinding.etDeviceIp.text.toString(),
                    port = dialogBinding.etDevicePort.text.toString()
                )
            }
            .setNegativeButton(R.string.common_cancel) { dialog, _ -> dialog.dismiss() }
            .show()

    }
}
