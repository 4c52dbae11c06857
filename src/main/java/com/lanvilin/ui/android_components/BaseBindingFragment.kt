package com.lanvilin.ui.android_components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.lanvilin.statistics.NO_STATISTICS
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.statistics.StatisticsLogger
import com.lanvilin.statistics.duration.DurationTracker

import org.koin.android.ext.android.inject

abstract class BaseBindingFragment<Binding : ViewBinding>(layoutId: Int = 0) : Fragment(layoutId) {

    /**
     * A holder of inflated binding which is available from [onCreateView] until [onDestroyView].
     */
    protected var binding: Binding? = null

    /**
     * Call this method when you need to access bindings.
     *
     * @throws NullPointerException if called before [onCreateView] or after [onDestroyView].
     */
    fun requireBinding() = binding!!

    /**
     * Resolved through Koin on first access, not at construction.
     */
    protected val eventDurationTracker: DurationTracker by inject()
    protected val statisticsLogger: StatisticsLogger by inject()

    /**
     * Restarted on every onStart, so each logged duration covers one start–stop cycle.
     */
    override fun onStart() {
        super.onStart()
        // Starts measuring the event duration
        eventDurationTracker.startTracking()
    }

    override fun onStop() {
        // Log the event
        logStatistics()
        // Statistics are logged before the superclass stop runs.
        super.onStop()
    }

    /**
     * Logs the statistics data provided by [makeDefaultStatisticsData] for the tracked duration.
     */
    protected fun logStatistics() {
        // Duration measured since the fragment was started
        val result =
            eventDurationTracker.finishTracking()

        // If tracking yields a failed result, nothing is logged.
        if (result.isSuccess) {
            val duration = result.getOrThrow()
            // The default makeDefaultStatisticsData returns NO_STATISTICS, which is filtered out
            // here, so nothing is logged unless a subclass overrides it.
            makeDefaultStatisticsData(duration).takeIf { it != NO_STATISTICS }?.let(::logStatisticsData)
        }
    }

    /**
     * Override this method to provide the statistics data logged when the fragment stops.
     *
     * @param duration A duration of event measured during this screen
     */
    protected open fun makeDefaultStatisticsData(duration: Long): StatisticsData = NO_STATISTICS

    protected fun logStatisticsData(statisticsData: StatisticsData) {
        statisticsLogger.log(statisticsData)
    }

    /**
     * Wraps the root view already inflated by the superclass; called only when that view is
     * non-null.
     */
    protected abstract fun bind(view: View): Binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        rootView?.let {
            // Stays null when layoutId is 0, since super then returns no view.
            binding = bind(it)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialUISetup(requireBinding(), savedInstanceState)
        // Skipped when state is being restored, so recreation does not repeat the initial action.
        if (savedInstanceState == null) {
            initialAction()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clearUI receives the binding before it is released; requireBinding() afterwards throws.
        clearUI(requireBinding())
        binding = null
    }

    /**
     * Perform all the initial setup of UI here: adapters for recycler views, button click listeners, etc.
     *
     * @param binding An inflated binding for your layout
     * @param savedInstanceState Bundle with savedInstanceState
     */
    open fun initialUISetup(binding: Binding, savedInstanceState: Bundle?) = Unit

    /**
     * In this method any action may be executed, such as API call and so on.
     * It is executed only when savedInstanceState is null,
     * so basically it is called only on first fragment creation.
     */
    open fun initialAction() = Unit

    /**
     * Here you should perform all the clearing actions which involve UI manipulations.
     * For example here you may reset the RecyclerView adapter or other adapters to clear a lot of memory.
     *
     * @param binding An inflated binding for your layout
     */
    open fun clearUI(binding: Binding) = Unit


    /**
     * This method will be executed only if binding is not null at the moment.
     * So basically you may guarantee that you have the binding in the lambda block.
     *
     * @param block The lambda executed to access binding in case it is not null.
     */
    protected fun binding(block: Binding.() -> Unit) {
        // Safe for late callbacks: does nothing once the view is destroyed.
        binding?.apply(block)
    }

}
