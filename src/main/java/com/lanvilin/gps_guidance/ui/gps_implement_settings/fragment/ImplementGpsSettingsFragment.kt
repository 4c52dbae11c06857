/*
 * Edits the implement's width, distance to tractor and offset from center in three decimal fields,
 * with a presenter that loads and stores them. The presenter is built in onCreate, then attached
 * in onViewCreated, where it also fetches the stored values into the fields. onStart re-attaches
 * it and onStop detaches it, so its answers reach this view only while the fragment is visible.
 * saveValues pushes the field values to the presenter and asks it to save. The reply comes back as
 * onValuesSaved, which is forwarded to the host's callback, or as showEnterWidthError. Unsaved
 * field values survive recreation through the instance state Bundle.
 */
package com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.presenter.ImplementGpsSettingsFragmentPresenter
import com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.presenter.ImplementGpsSettingsMvpPresenter
import com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.view.ImplementGpsSettingsView
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.ImplementGpsSettingsFragmentBinding

class ImplementGpsSettingsFragment : BaseBindingFragment<ImplementGpsSettingsFragmentBinding>(R.layout.implement_gps_settings_fragment),
    ImplementGpsSettingsView {

    /**
     * Assigned in onCreate only when context is non-null; any use before that assignment throws.
     */
    private lateinit var presenter: ImplementGpsSettingsMvpPresenter
    /**
     * Set only when the host implements the callback interface; otherwise onValuesSaved does
     * nothing.
     */
    private var callback: ImplementGpsSettingsCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            presenter = ImplementGpsSettingsFragmentPresenter(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ImplementGpsSettingsCallback) {
            callback = context
        }
    }

    override fun bind(view: View): ImplementGpsSettingsFragmentBinding {
        return ImplementGpsSettingsFragmentBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetching here refills the fields from stored values each time the view is created.
        // onViewStateRestored runs afterwards, so Bundle values win: if the user typed width 5 and
        // rotated, the fetch writes the stored 12 and the restore writes 5 back.
        attachAndSetupPresenter()
    }


    override fun onStart() {
        super.onStart()
        // Re-attaches after onStop detached the presenter; the attach in onViewCreated is needed
        // earlier so that the first fetch can deliver its values.
        presenter.onAttachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.onDetachView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putDouble(
            KEY_VIEW_STATE_WIDTH,
            requireBinding().etDecimalValueImplementWidth.getValue()
        )
        outState.putDouble(
            KEY_VIEW_STATE_DIST_TO_TRACTOR,
            requireBinding().etDecimalValueImplementDistanceToTractor.getValue()
        )
        outState.putDouble(
            KEY_VIEW_STATE_OFFSET,
            requireBinding().etDecimalValueImplementOffsetFromCenter.getValue()
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // On first creation there is no Bundle, so the fetched values stay in the fields.
        savedInstanceState?.let {
            requireBinding().etDecimalValueImplementWidth.setValue(it.getDouble(KEY_VIEW_STATE_WIDTH))
            requireBinding().etDecimalValueImplementDistanceToTractor.setValue(
                it.getDouble(KEY_VIEW_STATE_DIST_TO_TRACTOR)
            )
            requireBinding().etDecimalValueImplementOffsetFromCenter.setValue(
                it.getDouble(KEY_VIEW_STATE_OFFSET)
            )
        }
    }

    override fun onValuesFetched(
        width: Float,
        distToTractor: Float,
        offset: Float
    ) {
        // Widening keeps float rounding; for example, 0.1f becomes 0.10000000149011612 as a
        // Double.
        requireBinding().etDecimalValueImplementWidth.setValue(width.toDouble())
        requireBinding().etDecimalValueImplementDistanceToTractor.setValue(distToTractor.toDouble())
        requireBinding().etDecimalValueImplementOffsetFromCenter.setValue(offset.toDouble())
    }

    override fun onValuesSaved() {
        callback?.onSettingsSaved()
    }

    override fun showEnterWidthError() {
        MessageToast.showToastError(context, getString(R.string.enter_vehicle_width))
    }

    /**
     * Takes the data from UI and saves them
     */
    fun saveValues() {
        // The values are narrowed to Float for storage. They must be pushed before saveData,
        // because saveData validates and writes the presenter's own copies.
        presenter.updateValues(
            requireBinding().etDecimalValueImplementWidth.getValue().toFloat(),
            requireBinding().etDecimalValueImplementDistanceToTractor.getValue().toFloat(),
            requireBinding().etDecimalValueImplementOffsetFromCenter.getValue().toFloat()
        )
        presenter.saveData()
    }

    private fun attachAndSetupPresenter() {
        presenter.onAttachView(this)
        presenter.fetchInitialData()
    }

    companion object {
        /**
         * The activity uses this tag to find an existing instance before creating a new one.
         */
        const val TAG: String = "ImplementGpsSettingsFragment"
        const val KEY_VIEW_STATE_WIDTH = "VIEW_STATE_WIDTH"
        const val KEY_VIEW_STATE_DIST_TO_TRACTOR = "VIEW_STATE_DIST_TO_TRACTOR"
        const val KEY_VIEW_STATE_OFFSET = "VIEW_STATE_OFFSET"
    }
}
