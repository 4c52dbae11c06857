/*
 * Shows the live recording status: speed, distance and duration, worked area against the planned
 * area, a track info line, and a layer legend widget. View models are taken from the activity in
 * onAttach, and the span templates are built in onCreate. Both steps finish before onViewCreated
 * wires the observers that use them. screenStateFlow picks which of three containers is visible,
 * and the switch button steps it to the next state.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.lanvilin.domain.entity.layer.LayerLegendEntity
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.FragmentTrackStatusBinding
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.utils.WholeTextSpannableString

import kotlin.math.abs

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

import org.oshkimaadziig.george.androidutils.SpanFormatter

class TrackStatusFragment :
    BaseBindingFragment<FragmentTrackStatusBinding>(R.layout.fragment_track_status) {

    /**
     * Scoped to the activity, so these are the same instances that other users of that activity
     * see.
     */
    private lateinit var recordingStateViewModel: RecordingStateViewModel
    private lateinit var trackParamsViewModel: TrackParamsViewModel

    /**
     * Templates passed to the converters; in onCreate the fraction templates gain a space and the
     * unit template, giving the shape "%.2f %s".
     */
    private val indicatorFormatString: SpannableStringBuilder =
        SpannableStringBuilder("%s")
    private val indicatorFormatFraction1: SpannableStringBuilder =
        SpannableStringBuilder("%.1f")
    private val indicatorFormatFraction2: SpannableStringBuilder =
        SpannableStringBuilder("%.2f")

    /**
     * Gets "/%s" appended in onCreate, so the progress text reads value/total with the total
     * always shrunk by the ratio span.
     */
    private val indicatorFormatFractionProgress = SpannableStringBuilder("%.2f")

    /**
     * Scaled by a RelativeSizeSpan only on phones, so the unit is drawn smaller than the number
     * there.
     */
    private val indicatorUnitFormat = WholeTextSpannableString("%s")

    // Each of these redraws the track info line when changed
    private var taskName: String? = null
        set(value) {
            // updateText reads the binding, so these are assigned only from observers registered
            // in onViewCreated.
            field = value
            updateText()
        }

    private var fieldName: String? = null
        set(value) {
            field = value
            updateText()
        }

    private var vehicleWidth: Double? = null
        set(value) {
            field = value
            updateText()
        }

    /**
     * Replaced on each layer data emission; an empty list tells the switch button to skip the
     * legend state.
     */
    private var mLayerLegends: List<LayerLegendEntity> = emptyList()

    override fun bind(view: View) = FragmentTrackStatusBinding.bind(view)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws a RuntimeException if the fragment has no activity when attached.
        recordingStateViewModel = activity?.let {
            ViewModelProvider(it)[RecordingStateViewModel::class.java]
        } ?: throw RuntimeException(String.format("Activity is null"))

        trackParamsViewModel = activity?.let {
            ViewModelProvider(it)[TrackParamsViewModel::class.java]
        } ?: throw RuntimeException(String.format("Activity is null"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (lanviLinApplication.isPhone) {
            indicatorUnitFormat.setSpan(
                RelativeSizeSpan(
                    resources.getFraction(
                        R.fraction.bottom_widget_indicator_unit_to_value_ratio,
                        1,
                        1
                    )
                )
            )
        }
        // Appends the space and the unit to the fraction templates; this must happen before any
        // formatting, which starts in onViewCreated.
        indicatorFormatFraction1.append(" ")
        indicatorFormatFraction2.append(" ")
        indicatorFormatFraction1.append(indicatorUnitFormat)
        indicatorFormatFraction2.append(indicatorUnitFormat)
        indicatorFormatFractionProgress.append(
            WholeTextSpannableString("/%s").setSpan(
                RelativeSizeSpan(resources.getFraction(R.fraction.bottom_widget_indicator_unit_to_value_ratio, 1, 1))
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = requireBinding()

        // Cycles to the next screen state; the legend state is only offered when legends exist
        binding.ibSwitchButton.setOnCheckedChangeListener { _, _ ->
            screenStateFlow.update {
                it.getNext(mLayerLegends.isNotEmpty())
            }
        }

        // Track and field recording both feed the same handler, so whichever emits last is shown;
        // null states are ignored.
        recordingStateViewModel.trackRecordingStateLiveData.observe(
            viewLifecycleOwner,
        ) { state ->
            state?.let {
                onGeneralRecordingStateChanged(it)
            }
        }

        recordingStateViewModel.fieldRecordingStateLiveData.observe(
            viewLifecycleOwner,
        ) { state ->
            state?.let {
                onGeneralRecordingStateChanged(it)
            }
        }

        recordingStateViewModel.plannedArea.observe(
            viewLifecycleOwner,
        ) {
            binding.pbProgress.run {
                // Max is the planned area times 100, the same scale as progress, and the bar is
                // hidden when the planned area is exactly 0.0.
                max = toProgress(it)
            }
            binding.pbProgress.visibility = if (it == 0.0) View.GONE else View.VISIBLE
        }
        recordingStateViewModel.currentPlannedArea.observe(
            viewLifecycleOwner,
        ) {
            // The pair's first value is the current area, shown and used as progress; the second
            // is the total, and 0.0 there means only the current area is shown.
            binding.tvArea.text =
                MetricConverter.getArea(context).toUserSystemStr(it.first, indicatorFormatFraction2)

            binding.pbProgress.progress = toProgress(it.first)
            binding.tvProgress.visibility = View.VISIBLE

            binding.tvProgress.text = if (it.second == 0.0) {
                MetricConverter.getArea(context).toUserSystemStr(it.first)
            } else {
                // For example, a first of 3.5 and a nonzero second produce "3.50/" followed by the
                // total's converted text.
                SpanFormatter.format(
                    indicatorFormatFractionProgress,
                    MetricConverter.getArea(context).toUserSystem(it.first),
                    MetricConverter.getArea(context).toUserSystemStr(it.second)
                )
            }
        }

        trackParamsViewModel.field.observe(viewLifecycleOwner) { field ->
            fieldName = field.field?.name
        }

        trackParamsViewModel.task.observe(viewLifecycleOwner) { taskXVehicleXType ->
            taskName = taskXVehicleXType?.task?.getDisplayTaskName(context)
                ?: taskXVehicleXType?.taskType?.entityTypeName
        }

        trackParamsViewModel.vehicleWidth.observe(viewLifecycleOwner) { vehicleWidth ->
            this.vehicleWidth = vehicleWidth
        }

        // Null layer data gives an empty legend list, and the widget content is rebuilt on every
        // emission.
        trackParamsViewModel.fieldLayerDataStateFlow.onEach { layerData ->
            mLayerLegends = layerData?.layerLegend ?: emptyList()

            binding.composableLegendWidget.setContent {
                LayerLegendWidgetContent(layerLegendData = layerData)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Exactly one of the three containers is visible for a given state; the collector also
        // gets the current value on start.
        screenStateFlow.onEach {
            binding.composableLegendWidget.isVisible = it is StateOfStatusFragment.LayerLegend
            binding.containerProgress.isVisible = it is StateOfStatusFragment.Progress
            binding.containerIndicators.isVisible = it is StateOfStatusFragment.Indicators
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun onGeneralRecordingStateChanged(state: Recorder.RecordingState) {
        requireBinding().apply {
            // abs keeps a negative GPS speed from showing a minus sign.
            tvSpeed.text = MetricConverter.getSpeed(requireContext()).toUserSystemStr(
                abs(state.gpsSpeed.toDouble()),
                indicatorFormatFraction2
            )
            tvDistance.text = MetricConverter.getLength(requireContext()).toUserSystemStr(
                state.geometryLength,
                indicatorFormatFraction2
            )
            // elapsedTime is divided by 1000 before formatting, so 65000 becomes 65; the last flag
            // is true on non-phone devices.
            tvDuration.text = MetricConverter.getElapsedTimeText(
                requireContext(),
                state.elapsedTime / 1000,
                indicatorFormatString,
                !lanviLinApplication.isPhone
            )
        }
    }

    /**
     * Scales by 100 and truncates, so an area of 12.345 becomes 1234 and 0.019 becomes 1.
     */
    private fun toProgress(value: Double): Int = (100 * value).toInt()

    /**
     * Joins the task, field and vehicle width parts that are not null, putting " - " only between
     * parts that are present. For example, a task "Spraying", no field and a width of 3.0 give
     * "Spraying - " followed by the converted width, and all nulls give empty text.
     */
    private fun updateText() {
        val builder = StringBuilder()
        taskName?.let {
            builder.append(it)
        }
        if (fieldName != null) {
            if (builder.isNotEmpty()) {
                builder.append(" - ")
            }
            builder.append(fieldName)
        }
        vehicleWidth?.let { width ->
            if (builder.isNotEmpty()) {
                builder.append(" - ")
            }
            builder.append(MetricConverter.getShortLength(context).toUserSystemStr(width))
        }
        requireBinding().tvTrackInfo.text = builder.toString()
    }

    /**
     * Starts in Indicators; it is set during construction, so it exists before onViewCreated
     * collects it.
     */
    private val screenStateFlow = MutableStateFlow<StateOfStatusFragment>(StateOfStatusFragment.Indicators)

}
