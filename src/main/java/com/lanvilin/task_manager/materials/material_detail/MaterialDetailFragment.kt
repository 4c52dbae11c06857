/*
 * Shows and edits one material's name, additional info and measure unit, delegating loading and
 * saving to a MaterialDetailMvpPresenter. newInstance packs the material id and type into the
 * arguments; onCreate builds the presenter, and onViewCreated prepares an empty unit spinner
 * before attaching the presenter and asking it for the initial data. The presenter fills the view
 * through updateUnits and updateMaterial, and the units have to be in the adapter before
 * updateMaterial can select one. Saving passes the edited fields to the presenter and then asks it
 * to save, after which close reports RESULT_OK and finishes the activity.
 */
package com.lanvilin.task_manager.materials.material_detail

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.materials.material_detail.presenter.MaterialDetailFragmentPresenter
import com.lanvilin.task_manager.materials.material_detail.presenter.MaterialDetailMvpPresenter
import com.lanvilin.task_manager.materials.material_detail.view.MaterialDetailView
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.MaterialDetailFragmentBinding
import com.alvorix.lanvilin.objects.response.MeasureUnit
import com.alvorix.lanvilin.viewcomp.SpinnAdapter
import com.alvorix.lanvilin.viewcomp.SpinnItem

class MaterialDetailFragment :
        BaseBindingFragment<MaterialDetailFragmentBinding>(R.layout.material_detail_fragment), MaterialDetailView {
    private lateinit var presenter: MaterialDetailMvpPresenter
    private lateinit var unitsAdapter: SpinnAdapter

    override fun bind(view: View): MaterialDetailFragmentBinding {
        return MaterialDetailFragmentBinding.bind(view)
    }

    companion object {
        const val TAG = "MaterialDetailFragment"
        const val ARG_MATERIAL_ID = "arg_material_id"
        const val ARG_MATERIAL_TYPE = "arg_material_type"
        /**
         * Both values are read back in attachAndSetupPresenter; a fragment created with no
         * arguments falls back to -1 for each.
         */
        fun newInstance(materialId: Int, materialType: Int): MaterialDetailFragment {

            val fragment = MaterialDetailFragment()
            val args = Bundle()
            args.putInt(ARG_MATERIAL_ID, materialId)
            args.putInt(ARG_MATERIAL_TYPE, materialType)
            fragment.arguments = args
            return fragment
        }
    }

    fun deleteMaterial() {
        // Entry point for the host to start a delete; the work is left to the presenter.
        presenter.deleteMaterial()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is only created when a context exists; every later presenter call assumes
        // this lateinit field was set.
        context?.let {
            presenter = MaterialDetailFragmentPresenter(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Needed so onCreateOptionsMenu is called and the save menu appears.
        setHasOptionsMenu(true)
        requireBinding().apply {
            tilMaterialDetailMaterialName.hint = getString(R.string.material_name)
            tilMaterialDetailAdditionalInfo.hint = getString(R.string.additional_info)

            // Starts empty; units arrive later through updateUnits.
            unitsAdapter = SpinnAdapter(
                    context,
                    R.layout.spinner_single_line,
                    R.id.spinner_single_text,
                    ArrayList()
            )
            unitsAdapter.setDropDownCustomViewId(R.layout.spinner_selected_view)

            sMaterialDetailMeasureUnits.apply {
                adapter = unitsAdapter
            }
        }
        // Runs last so the adapter exists before the presenter can push units into it.
        attachAndSetupPresenter()
    }

    override fun onStop() {
        super.onStop()
        // Paired with onResume, which attaches the presenter again.
        presenter.onDetachView()
    }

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
        inflater.inflate(R.menu.menu_save_material, menu)
        // The save button inside this item's action view and the menu_save item in
        // onOptionsItemSelected both lead to onSaveClick.
        menu.findItem(R.id.menu_save_material).let {
            it.actionView?.findViewById<Button>(R.id.btn_save)?.apply {
                setOnClickListener {
                    onSaveClick()
                }
            }
        }
    }

    override fun updateUnits(units: List<MeasureUnit>) {
        val dataUnits = units
                .map {
                    // Each unit becomes an item whose id is its foId, whose label is the
                    // translated code and whose extra text is the description after a localized
                    // prefix; addAll appends, so items already in the adapter stay.
                    SpinnItem(
                            it.foId,
                            it.code.translate(),
                            getString(R.string.description) + " : " + it.description
                    )
                }
        unitsAdapter.addAll(dataUnits)
    }

    override fun updateMaterial(name: String, description: String, unitFoId: Int) {
        // An empty name leaves the activity title unchanged.
        if (name.isNotEmpty()) {
            activity?.title = name
        }
        requireBinding().apply {
            etMaterialDetailMaterialName.setText(name)
            etMaterialDetailAdditionalInfo.setText(description)
            // A unit id missing from the adapter gives -1, and the spinner keeps its current
            // selection.
            unitsAdapter.indexOfUnitById(unitFoId.toInt()).takeIf { it > -1 }?.apply {
                sMaterialDetailMeasureUnits.setSelection(this)
            }
        }
    }

    override fun showEmptyNameWarning() {
        MessageToast.showToastWarning(activity, activity?.getString(R.string.enter_material_name), Toast.LENGTH_LONG)
    }

    override fun close() {
        // Sets RESULT_OK before finishing so the calling activity receives it.
        activity?.setResult(RESULT_OK)
        activity?.finish()
    }

    private fun attachAndSetupPresenter() {
        presenter.onAttachView(this)
        // The presenter takes the type first and the id second.
        val id = arguments?.getInt(ARG_MATERIAL_ID) ?: -1
        val type = arguments?.getInt(ARG_MATERIAL_TYPE) ?: -1
        presenter.fetchInitialData(type, id)
    }

    private fun onSaveClick() {
        requireBinding().apply {
            val selectedItem = sMaterialDetailMeasureUnits.selectedItem
            // The unit id is read from the selected SpinnItem, so saving needs a selected unit;
            // the presenter gets the new values before saveMaterial is called.
            if (selectedItem != null) {
                presenter.updateMaterial(
                        etMaterialDetailMaterialName.text.toString(),
                        etMaterialDetailAdditionalInfo.text.toString(),
                        (selectedItem as SpinnItem).id
                )
                presenter.saveMaterial()
            }
            // With no unit selected nothing reaches the presenter; the user only sees an error
            // toast.
            if (selectedItem == null) {

                MessageToast.showToastError(
                        context,
                        getString(R.string.no_measuare_unit_select),
                        Toast.LENGTH_LONG
                )
                return
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reattaches after onStop; on first display this follows the attach already done in
        // onViewCreated.
        presenter.onAttachView(this)
    }
}
