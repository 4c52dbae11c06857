/*
 * Shows a screen for creating or editing one crop's name and color, and hands loading, validation
 * and storage to CropDetailFragmentPresenter through the CropDetailView interface. The crop id
 * comes in the arguments. onCreate builds the presenter, onViewCreated attaches it and asks it to
 * load, and onDestroyView detaches it. A host that implements CropDetailCallback receives the
 * color-pick and close requests. The typed name and the current color are kept across recreation
 * in the saved-state bundle and passed back to the presenter as overrides.
 */
package com.lanvilin.task_manager.crop.crop_detail

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.lanvilin.gps_guidance.utils.clearFocusOnInputLayout
import com.lanvilin.gps_guidance.utils.hideKeyboard
import com.lanvilin.task_manager.crop.crop_detail.presenter.CropDetailFragmentPresenter
import com.lanvilin.task_manager.crop.crop_detail.presenter.CropDetailMvpPresenter
import com.lanvilin.task_manager.crop.crop_detail.view.CropDetailView
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.CropDetailFragmentBinding
import com.alvorix.lanvilin.objects.response.CropEntity

class CropDetailFragment : BaseBindingFragment<CropDetailFragmentBinding>(R.layout.crop_detail_fragment),
    CropDetailView, TextView.OnEditorActionListener {

    private lateinit var presenter: CropDetailMvpPresenter

    private lateinit var callback: CropDetailCallback
    /**
     * Stays -1 when no id argument was supplied, and is passed unchanged to the presenter's fetch.
     */
    private var cropId = -1
    /**
     * Mirrors the color shown in the indicator, so the same value is saved with the crop and
     * written to the saved-state bundle. The presenter reads 0 as no override.
     */
    private var cropColor: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cropId = this.arguments?.getInt(ARG_CROP_ID) ?: -1
        // The presenter is only created when a context exists, but later lifecycle methods use it
        // without a check.
        context?.let {
            presenter = CropDetailFragmentPresenter(it)
        }
    }

    override fun bind(view: View): CropDetailFragmentBinding {
        return CropDetailFragmentBinding.bind(view)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // callback is assigned only when the host implements CropDetailCallback. Both the FAB
        // click and close() rely on it.
        if (context is CropDetailCallback) {
            callback = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        with(requireBinding()) {
            etCropDetailCropName.setOnEditorActionListener(this@CropDetailFragment)
            fabCropDetailSelectColor.setOnClickListener { callback.onCropDetailPickColorClick() }
        }
        attachAndSetupPresenter(savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        // The presenter is detached before the view hierarchy is released.
        presenter.onDetachView()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        with(outState) {
            // The in-progress name and color are stored so that a recreated fragment passes them
            // to the presenter in place of the stored crop's values.
            putString(ARG_CROP_NAME, requireBinding().etCropDetailCropName.text.toString())
            putInt(ARG_CROP_COLOR, cropColor)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            // Done and Next both dismiss the keyboard and clear focus. Every action id returns
            // true, so the editor's default handling never runs.
            EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT -> {
                hideKeyboard()
                clearFocusOnInputLayout(requireBinding().tilCropDetailCropName, requireBinding().etCropDetailCropName)
            }
            else -> return true
        }
        return true
    }

    override fun updateCrop(cropEntity: CropEntity) {
        updateCropName(cropEntity.name)
        updateCropColor(cropEntity.color)
    }

    override fun updateCropName(cropName: String) {
        requireBinding().etCropDetailCropName.setText(cropName)
    }

    override fun updateCropColor(cropColor: Int) {
        // Keeps the field in sync so that onSaveClick and onSaveInstanceState use the color being
        // shown.
        this.cropColor = cropColor
        requireBinding().ivCropDetailColorIndicator.setColorFilter(cropColor)
    }

    override fun showCropNameSymbolException() {
        activity?.let { MessageToast.showToastError(it, getString(R.string.crop_name_symbol_exception)) }
    }

    override fun showCropNameDuplicateException() {
        activity?.let { MessageToast.showToastError(it, getString(R.string.crop_name_already_exist)) }
    }

    override fun close() {
        callback.onCropDetailClose()
    }

    fun updateColor(color: Int) {
        cropColor = color
        updateCropColor(color)
    }

    fun deleteCrop() {
        presenter.deleteCrop()
    }

    private fun attachAndSetupPresenter(savedInstanceState: Bundle?) {
        presenter.onAttachView(this)
        // A fresh start loads the stored crop as it is. After recreation the saved name and color
        // are passed along, and the presenter applies only a non-empty name and a non-zero color;
        // a saved color of 0, for example, keeps the stored crop's color.
        if (savedInstanceState == null) {
            presenter.fetchCrop(cropId)
        } else {
            presenter.fetchCrop(
                cropId,
                savedInstanceState.getString(ARG_CROP_NAME, ""),
                savedInstanceState.getInt(ARG_CROP_COLOR)
            )
        }
    }

    fun onSaveClick() {
        // Emptiness is checked on the trimmed text, but the untrimmed text is saved. "  " shows
        // the empty-name toast, while " Wheat " is passed on with its spaces.
        if (requireBinding().etCropDetailCropName.text.toString().trim().isEmpty()) {
            MessageToast.showToastError(requireContext(), getString(R.string.name_is_empty))
        } else {
            presenter.saveCrop(
                requireBinding().etCropDetailCropName.text.toString(),
                cropColor
            )
        }
    }

    companion object {
        const val TAG = "CropDetailFragment"

        private const val ARG_CROP_ID = "arg_crop_id"
        private const val ARG_CROP_NAME = "arg_crop_name"
        private const val ARG_CROP_COLOR = "arg_crop_color"

        /**
         * Puts the crop id in the arguments, where onCreate reads it back, including after
         * recreation.
         */
        fun newInstance(cropId: Int): CropDetailFragment {
            return CropDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CROP_ID, cropId)
                }
            }
        }

    }

}
