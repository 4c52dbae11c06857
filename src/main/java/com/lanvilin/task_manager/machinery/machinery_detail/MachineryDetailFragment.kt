/*
 * Shows and edits one vehicle or trailer record inside a host activity, and hands loading,
 * validation, saving and deleting to a presenter. onAttach keeps the host callback and onCreate
 * builds the presenter. onViewCreated then reads the type from the arguments, prepares the inputs,
 * attaches itself to the presenter and asks it for the initial data. The presenter can then fill
 * the form through updateMachinery and show the warnings. The save menu item pushes the field
 * values to the presenter before asking it to save. Outcomes become activity results, and close
 * hands control back to the host callback.
 */
package com.lanvilin.task_manager.machinery.machinery_detail

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf

import com.lanvilin.task_manager.machinery.machinery_detail.presenter.MachineryDetailFragmentPresenter
import com.lanvilin.task_manager.machinery.machinery_detail.presenter.MachineryDetailMvpPresenter
import com.lanvilin.task_manager.machinery.machinery_detail.view.MachineryDetailView
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.MachineryDetailFragmentBinding
import com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum
import com.alvorix.lanvilin.text.EfTextUtils
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter

class MachineryDetailFragment :
    BaseBindingFragment<MachineryDetailFragmentBinding>(R.layout.machinery_detail_fragment),
    MachineryDetailView, TextView.OnEditorActionListener {

    /**
     * Set only when the host context implements MachineryDetailCallback; otherwise close() and
     * setMachineryType throw on first access.
     */
    private lateinit var callback: MachineryDetailCallback
    /**
     * Assigned in onCreate only if a context is present; onViewCreated and every menu or delete
     * action rely on it being set by then.
     */
    private lateinit var presenter: MachineryDetailMvpPresenter
    private var machineryType: CategoryTypeEnum = CategoryTypeEnum.VEHICLE

    override fun bind(view: View): MachineryDetailFragmentBinding =
        MachineryDetailFragmentBinding.bind(view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            presenter = MachineryDetailFragmentPresenter(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MachineryDetailCallback) {
            callback = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // Requires arguments holding the type, as newInstance puts them; a missing value fails the
        // non-null cast.
        machineryType = arguments?.getSerializable(ARG_MACHINERY_TYPE) as CategoryTypeEnum
        // Only VEHICLE and TRAILER are handled, so any other category from the arguments is
        // treated as VEHICLE.
        if (machineryType !in arrayOf(CategoryTypeEnum.VEHICLE, CategoryTypeEnum.TRAILER)) {
            machineryType = CategoryTypeEnum.VEHICLE
        }
        initUi()
        attachAndSetupPresenter()
    }

    /**
     * Returning true marks the save item as handled, so the superclass does not see it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_save -> {
                onSaveClick()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_apply, menu)
    }

    /**
     * Returning true for every action consumes it, so the keyboard's own Done or Next handling
     * does not run; only the model-name field has its error cleared.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId in arrayOf(EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT)) {
            when (v?.id) {
                R.id.et_machinery_detail_model_name -> binding?.tilMachineryDetailTypeModel?.error =
                    ""
            }
        }
        return true
    }

    override fun updateMachinery(
        machineryType: CategoryTypeEnum,
        modelOrType: String,
        width: Double,
        additionalInfo: String,
        distanceToImplement: Double,
        implementOffset: Double,
        implementHeight: Double,
        minimalTurnRadius: Double
    ) {
        // Overwrites the type from the arguments, so a later save sends the type the presenter
        // supplied.
        this.machineryType = machineryType
        requireBinding().run {
            etMachineryDetailModelName?.setText(modelOrType)
            etMachineryDetailAdditionalInfo?.setText(additionalInfo)
            vehicleOffsetParamView.etWidth?.setValue(width)
            vehicleOffsetParamView.etDistance?.setValue(distanceToImplement)
            vehicleOffsetParamView.etImplementOffset?.setValue(implementOffset)
            vehicleOffsetParamView.etImplementHeight?.setValue(implementHeight)
            // VEHICLE gets the model hint; TRAILER and any other value get the implement-type
            // hint.
            tilMachineryDetailTypeModel.hint = when (machineryType) {
                CategoryTypeEnum.VEHICLE -> getString(R.string.machinery_detail_vehicle_model_hint)
                else -> getString(R.string.machinery_detail_implement_type_hint)
            }

            // The vehicle branch shows the height field and hint again, while the trailer branch
            // hides them. Only the width icon changes for trailers, and other types leave the
            // views as they were.
            when (machineryType) {
                CategoryTypeEnum.VEHICLE -> {
                    activity?.setTitle(R.string.vehicles)
                    vehicleOffsetParamView.run {
                        etWidth.setImagePreview(R.drawable.ic_vehicle_width)
                        etDistance.setImagePreview(R.drawable.ic_distance_to_implement)
                        etImplementOffset.setImagePreview(R.drawable.ic_offset_vehicle)
                        etImplementHeight?.visibility = View.VISIBLE
                        tvHeightHint?.visibility = View.VISIBLE
                    }
                }

                CategoryTypeEnum.TRAILER -> {
                    activity?.setTitle(R.string.implements_)
                    vehicleOffsetParamView.etWidth.setImagePreview(R.drawable.ic_implement_width)
                    vehicleOffsetParamView.tvHeightHint?.visibility = View.GONE
                    vehicleOffsetParamView.etImplementHeight?.visibility = View.GONE
                }

                else -> {}
            }
        }
    }

    override fun hideErrors() {
        binding?.tilMachineryDetailTypeModel?.error = ""
    }

    override fun showMachineryNameEmptyWarning() {
        MessageToast.showToastWarning(activity, getString(R.string.enter_vehicle_name), 1)
        binding?.tilMachineryDetailTypeModel?.error =
            getString(R.string.machinery_detail_error_is_empty)
    }

    override fun showMachineryWidthEmptyWarning() {
        MessageToast.showToastWarning(activity, getString(R.string.enter_vehicle_width), 1)
    }

    /**
     * Lets the launching screen tell a save apart from a plain back press.
     */
    override fun onMachinerySaved() {
        activity?.setResult(Activity.RESULT_OK)
    }

    override fun onMachineryDeleted() {
        // The value 1 equals Activity.RESULT_FIRST_USER, which keeps a deletion distinct from
        // RESULT_OK (-1) and RESULT_CANCELED (0).
        activity?.setResult(RESULT_MACHINERY_DELETED)
    }

    override fun close() {
        callback.onMachineryDetailClose()
    }

    /**
     * Runs before the presenter is attached, so the input filters and the editor listener are in
     * place before any data is set. The height field starts visible until updateMachinery picks
     * the type.
     */
    private fun initUi() {
        updateTypeModelHint()
        requireBinding().run {
            EfTextUtils.addFilter(etMachineryDetailModelName, UnicodeBmpInputFilter())
            EfTextUtils.addFilter(etMachineryDetailAdditionalInfo, UnicodeBmpInputFilter())
            etMachineryDetailModelName?.setOnEditorActionListener(this@MachineryDetailFragment)
            vehicleOffsetParamView.etImplementHeight.visibility = View.VISIBLE
        }
    }

    private fun updateTypeModelHint() {}

    private fun attachAndSetupPresenter() {
        presenter.onAttachView(this)
        // Without arguments, -1 is passed as the id.
        val machineryId: Int = arguments?.getInt(ARG_MACHINERY_ID) ?: -1
        presenter.fetchInitialData(machineryId, machineryType)
    }

    /**
     * updateMachineryData must come first so that saveMachinery works on the values currently in
     * the form.
     */
    private fun onSaveClick() = requireBinding().run {
        presenter.updateMachineryData(
            machineryType,
            etMachineryDetailModelName.text.toString(),
            vehicleOffsetParamView.etWidth.getValue(),
            etMachineryDetailAdditionalInfo.text.toString(),
            vehicleOffsetParamView.etDistance.getValue(),
            vehicleOffsetParamView.etImplementOffset.getValue(),
            vehicleOffsetParamView.etImplementHeight.getValue(),
        )
        presenter.saveMachinery(requireContext())
    }

    private fun setMachineryType(machineryType: CategoryTypeEnum) {
        this.machineryType = machineryType
        updateTypeModelHint()
        // Needs the callback set in onAttach, or it throws.
        callback.onMachineryTypeChanged(this.machineryType)
    }

    /**
     * Called by the host; the deletion itself is left to the presenter.
     */
    fun deleteMachinery() {
        presenter.deleteMachinery()
    }

    companion object {

        private const val ARG_MACHINERY_TYPE = "key_machinery_type"
        private const val ARG_MACHINERY_ID = "key_machinery_id"

        const val TAG = "MachineryDetailFragment"
        private const val RESULT_MACHINERY_DELETED = 1

        /**
         * The argument keys are private, so this factory is how both values reach onViewCreated
         * and attachAndSetupPresenter. The type is stored as a Serializable and read back with
         * getSerializable.
         */
        fun newInstance(
            machineryType: CategoryTypeEnum,
            machineryId: Int
        ) = MachineryDetailFragment().apply {
            arguments = bundleOf(
                ARG_MACHINERY_TYPE to machineryType,
                ARG_MACHINERY_ID to machineryId
            )
        }
    }
}
