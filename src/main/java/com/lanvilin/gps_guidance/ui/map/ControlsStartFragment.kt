/*
 * Shows the start-screen map controls: a new-track button with a one-time tap-target tip, a
 * media-next key shortcut that clicks the button, and observers that refresh the sync queue count.
 * The hosting activity must implement OnControlsStartClickListener. onAttach stores the host and
 * wraps its new-track callback in a debounced listener, which onViewCreated then assigns to the
 * button. Sync observers are registered only after routesForSyncShow emits true. Each such
 * emission removes and re-adds them. onDetach clears the debounced listener and drops the host
 * reference.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import com.lanvilin.gps_guidance.ui.listener.DebouncedOnClickListener
import com.lanvilin.gps_guidance.ui.viewmodel.SyncRoutesViewModel
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.user.SynchronizeStatusViewModel
import com.lanvilin.ui.extensions.makeFocusableForKeyListener
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentControlsStartBinding
import com.alvorix.lanvilin.lanviLinSettings

class ControlsStartFragment :
    ControlsBaseFragment<FragmentControlsStartBinding>(R.layout.fragment_controls_start) {
    companion object {
        /**
         * Argument key for the tip. When the key is absent the tip is shown; only an explicit
         * false suppresses it.
         */
        const val IS_NEED_SHOW_TIPS_KEY = "ControlsStartFragment.IS_NEED_SHOW_TIPS_KEY"
        const val TAG = "controls_container"
        /**
         * Delay in milliseconds before the sync document count is reloaded after routes are added
         * to sync.
         */
        const val SYNC_CHECK_UPDATE_TIME = 3000L
    }

    /**
     * Host activity. It is set in onAttach and nulled in onDetach, so every call goes through safe
     * access.
     */
    private var listener: OnControlsStartClickListener? = null
    /**
     * Built in onAttach, not per view, so one instance lives until detach. It is lateinit, hence
     * the isInitialized check in onDetach.
     */
    private lateinit var newTrackOnClickListener: DebouncedOnClickListener

    private lateinit var syncRoutesViewModel: SyncRoutesViewModel
    private lateinit var synchronizeStatusViewModel: SynchronizeStatusViewModel

    override fun bind(view: View) = FragmentControlsStartBinding.bind(view)

    interface OnControlsStartClickListener {
        fun onNewTrackClick()
        fun onNewFieldClick()
        fun onNewTaskClick()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time, so later callbacks can rely on the host handling them.
        if (context is OnControlsStartClickListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnControlsStartClickListener")
        }
        newTrackOnClickListener = DebouncedOnClickListener({
            listener?.onNewTrackClick()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.fabNewTrack?.setOnClickListener(newTrackOnClickListener)

        // The stored flag is cleared only when the user taps the highlighted target. Because the
        // tip is cancelable, dismissing it some other way leaves the flag true, and the tip
        // appears again next time.
        if (lanviLinSettings.getPref("TRACK_LEARN_SHOW", true)) {
            // Comparing with != false treats a missing arguments bundle or a missing key as true.
            if (arguments?.getBoolean(IS_NEED_SHOW_TIPS_KEY, true) != false) {
                activity?.let { withActivity ->
                    TapTargetView.showFor(
                        withActivity,
                        TapTarget.forView(binding?.fabNewTrack,
                            withActivity.getText(R.string.create_first_track)!!.translate())
                            .titleTextColor(R.color.white)
                            .outerCircleColor(R.color.colorSelriVelBlack)
                            .drawShadow(true)
                            .transparentTarget(true)
                            .cancelable(true)
                            .apply {
                                Typeface.SANS_SERIF?.let { safeTypeface ->
                                    textTypeface(safeTypeface)
                                }
                            },
                        object : TapTargetView.Listener() {
                            override fun onTargetClick(view: TapTargetView) {
                                super.onTargetClick(view)
                                // Tapping the target acts like pressing the button, then stores
                                // false so the tip is not shown again.
                                listener?.onNewTrackClick()
                                lanviLinSettings.setPref("TRACK_LEARN_SHOW", false)
                            }
                        })
                }
            }
        }
        // Provided from the activity, so these view model instances are shared with anything else
        // using the same activity scope.
        syncRoutesViewModel = ViewModelProvider(requireActivity()).get(SyncRoutesViewModel::class.java)
        synchronizeStatusViewModel =
            ViewModelProvider(requireActivity()).get(SynchronizeStatusViewModel::class.java)
        syncRoutesViewModel.routesForSyncShow.observe(viewLifecycleOwner) { routesForSyncShow ->
            if (routesForSyncShow) {
                // Removing first keeps a repeated true emission from stacking duplicate observers
                // on the same owner.
                syncRoutesViewModel.routesAddToSyncLiveData.removeObservers(viewLifecycleOwner)
                synchronizeStatusViewModel.documentCountViewModel.removeObservers(viewLifecycleOwner)
                syncRoutesViewModel.routesAddToSyncLiveData.observe(viewLifecycleOwner) { routesAddedToSync ->
                    if (routesAddedToSync) {
                        // Schedules a reload of the queue count after SYNC_CHECK_UPDATE_TIME.
                        updateDocumentQuery()
                    }
                }
                synchronizeStatusViewModel.documentCountViewModel.observe(
                    viewLifecycleOwner
                ) { documentQueueCount ->
                    val synchronizeStatusText =
                        if (documentQueueCount == null || documentQueueCount != 0) {
                            String.format(
                                requireContext().resources.getString(R.string.sync_has_data_message),
                                documentQueueCount
                            )
                        } else {
                            requireContext().resources.getString(R.string.sync_ok_message)
                        }
                }
            }
        }
        // The view must be able to hold focus for its key listener to receive events.
        requireView().makeFocusableForKeyListener()
        requireView().setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    binding?.fabNewTrack?.performClick()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
        // Zoom buttons are hidden on this screen; the location button keeps its layout visibility.
        getPlusButton()?.visibility = View.GONE
        getMinusButton()?.visibility = View.GONE
        checkWhatsNew()
    }

    private fun updateDocumentQuery() {
        // The Handler uses the calling thread's looper. The context check skips the reload if the
        // fragment detached during the delay.
        val handler = Handler()
        handler.postDelayed({
            context?.let { synchronizeStatusViewModel.loadDocumentForSyncCount(it) }
        }, SYNC_CHECK_UPDATE_TIME)
    }

    private fun checkWhatsNew() {
        val whatAppAlertVersion = lanviLinSettings.getPref("WHATS_NEW_APP_VERSION",-1)
    }

    override fun onDetach() {
        super.onDetach()
        // Checked so that onDetach cannot throw on an unassigned lateinit.
        if (::newTrackOnClickListener.isInitialized) {
            newTrackOnClickListener.clear()
        }
        listener = null
    }

    override fun getPlusButton(): ImageButton? = binding?.btnPlus

    override fun getMinusButton(): ImageButton? = binding?.btnMinus

    override fun getLocationButton(): ImageButton? = binding?.btnLocation
}
