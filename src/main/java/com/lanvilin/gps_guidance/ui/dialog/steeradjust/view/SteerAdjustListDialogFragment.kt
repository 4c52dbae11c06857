/*
 * Shows a dialog that lists steering adjust parameters and edits the chosen one with a seek bar
 * and plus and minus buttons. The host activity must implement both OnSteerParamClickListener and
 * AdjustSteeringListener, and onAttach casts it to each. onViewCreated wires up the Epoxy
 * controller, the seek bar and the buttons. It then creates the presenter, attaches this view,
 * loads the parameters and subscribes to adjust changes. Parameter taps come back from the
 * controller into this fragment, which passes them to the activity and the presenter. Every seek
 * bar progress change is published to the presenter.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.AdjustParamModel
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.OnSteerParamClickListener
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.presenter.SteerAdjustPresenterImpl
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter.SteerAdjustController
import com.lanvilin.gps_guidance.view.MVPView
import com.alvorix.lanvilin.databinding.DialogFragmentSteerAdjustListBinding
import com.alvorix.lanvilin.utils.FragmentUtils

class SteerAdjustListDialogFragment : DialogFragment(),
    SteerAdjustView, OnSteerParamClickListener, SeekBar.OnSeekBarChangeListener {
    private var _binding: DialogFragmentSteerAdjustListBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    private val binding get() = _binding!!

    private lateinit var controller: SteerAdjustController

    private var adjustSteeringListener: AdjustSteeringListener? = null

    /**
     * Assigned only in onViewCreated, and only when a context is present, so postSelectedAdjust,
     * the click and seek bar callbacks, and onDetach all depend on that having run.
     */
    private lateinit var presenter: SteerAdjustPresenterImpl

    private var onSteerParamClickListener: OnSteerParamClickListener? = null

    companion object {
        /**
         * Inclusive bounds 0..20 for the plus and minus buttons; a step that would leave this
         * range keeps the current progress.
         */
        val MOTOR_AGGRESSIVNESS_RANGE = IntRange(0, 20)
        const val STEP_VALUE = 1
        const val DEF_INT = 0

    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        FragmentUtils.ensureImplements(getActivity(), OnSteerParamClickListener::class.java)
        onSteerParamClickListener = getActivity() as OnSteerParamClickListener

        FragmentUtils.ensureImplements(activity, AdjustSteeringListener::class.java)
        adjustSteeringListener = activity as AdjustSteeringListener
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = DialogFragmentSteerAdjustListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        controller = SteerAdjustController()
        controller.onSteerParamClickListener = this

        binding.tvBack.setOnClickListener { dismiss() }

        binding.sbAdjust?.setOnSeekBarChangeListener(this)

        // Example: progress 7 becomes 8, while progress 20 plus 1 gives 21, which is outside the
        // range, so it stays 20. Setting progress fires onProgressChanged, which publishes the new
        // value.
        binding.fabAdjustPlus?.setOnClickListener {
            binding.sbAdjust?.progress =
                    if ((binding.sbAdjust?.progress ?: DEF_INT) +
                            STEP_VALUE in MOTOR_AGGRESSIVNESS_RANGE
                    ) {
                        (binding.sbAdjust?.progress ?: DEF_INT) +
                                STEP_VALUE
                    } else {
                        binding.sbAdjust?.progress ?: DEF_INT
                    }
        }

        // Mirrors the plus button: progress 0 minus 1 gives -1, which is outside the range, so
        // progress stays 0.
        binding.fabAdjustMinus?.setOnClickListener {
            binding.sbAdjust?.progress =
                    if ((binding.sbAdjust?.progress ?: STEP_VALUE) -
                            STEP_VALUE in MOTOR_AGGRESSIVNESS_RANGE
                    ) {
                        (binding.sbAdjust?.progress ?: STEP_VALUE) -
                                STEP_VALUE
                    } else (binding.sbAdjust?.progress ?: DEF_INT)
        }

        context?.let { context ->
            binding.rvParamList?.layoutManager = LinearLayoutManager(context)
            binding.rvParamList?.adapter = controller.adapter

            // The presenter gets the activity's AdjustSteeringListener and is attached to this
            // view before it loads parameters and subscribes.
            presenter = SteerAdjustPresenterImpl(context, adjustSteeringListener)
            presenter.onAttachView(this)
            presenter.loadSteerParams()
            presenter.subscribeOnAdjustChange()
        }
    }


    fun postSelectedAdjust() {
        presenter.postFirst()
    }


    override fun updateAdjustParam(adjustParams: List<AdjustParamModel>) {
        // Replacing the controller's data rebuilds the rows from the new list.
        controller.setData(adjustParams)
    }

    /**
     * Reached from row taps through the controller and from setAdjustParamOnCreate. It notifies
     * the activity first, then the presenter, then shows the chosen parameter's description.
     */
    override fun onSteerParamClick(adjustParamModel: AdjustParamModel) {
        onSteerParamClickListener?.onSteerParamClick(adjustParamModel)
        presenter.onAdjustSelect(adjustParamModel)
        binding.tvAdjustDescription?.text = adjustParamModel.paramDesc
    }

    /**
     * The activity is told adjusting finished before the new value is applied; setting progress
     * then publishes that value through onProgressChanged.
     */
    fun setParams(adjustParamModel: AdjustParamModel, value: Int) {
        adjustSteeringListener?.onSteerAdjustFinished()
        binding.sbAdjust?.progress = value
    }

    /**
     * fromUser is ignored, so drags, button steps and setParams all publish.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        presenter.publishAdjustValue(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // nothing because action will be handled by onProgressChanged()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // nothing because action will be handled by onProgressChanged()
    }

    /**
     * Sends the initial selection through the same path as a tap, so the activity, the presenter
     * and the description are all updated.
     */
    override fun setAdjustParamOnCreate(adjustParam: AdjustParamModel) =
        onSteerParamClick(adjustParam)
    override fun onDetach() {
        super.onDetach()
        // Needs presenter to have been initialized in onViewCreated.
        presenter.onDetachView()
    }

}
