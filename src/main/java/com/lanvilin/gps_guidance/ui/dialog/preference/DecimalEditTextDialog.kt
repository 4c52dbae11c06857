/*
 * Edits one float preference in a dialog. The dialog is configured from a DialogData that
 * newDialog puts in the arguments. OK writes the edited value back under the same key, and Cancel
 * only closes. If the dialog is created without newDialog, prefKey stays null and none of the
 * editor setup runs.
 */
package com.lanvilin.gps_guidance.ui.dialog.preference

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.DialogDecimalEditTextBinding
import com.alvorix.lanvilin.lanviLinSettings

class DecimalEditTextDialog : DialogFragment() {

	private var prefKey: String? = null
	private lateinit var binding: DialogDecimalEditTextBinding

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		binding = DialogDecimalEditTextBinding.inflate(layoutInflater, null, false)
		arguments?.getParcelable<DialogData>(ARG_DATA)?.apply {
			this@DecimalEditTextDialog.prefKey = this.prefKey
			// Min and max are stored in base units, so they are converted to the user's unit
			// system before they become the editor's limits.
			val shortLength = MetricConverter.getShortLength(context)
			binding.etValue.setImagePreview(iconResId)
			binding.etValue.setParamDescriptionText(description)
			binding.etValue.setValueDefault(defaultValue)
			binding.etValue.setValueMin(shortLength.toUserSystem(minValue.toDouble()).toFloat())
			binding.etValue.setValueMax(shortLength.toUserSystem(maxValue.toDouble()).toFloat())
			binding.etValue.setValueStep(step)
			binding.etValue.setValuePrecision(precision)
			// The starting value is whatever is saved under the key, or the DialogData default
			// when nothing is saved.
			binding.etValue.setValue(lanviLinSettings.getPref(this@DecimalEditTextDialog.prefKey, defaultValue).toDouble())
			// The title shows the range, for example "Title (min ... max)". The limits here are
			// formatted without conversion.
			binding.tvTitle.text = "$title (${binding.etValue.formatValueNoConvert(minValue.toDouble())} ... ${binding.etValue.formatValueNoConvert(maxValue.toDouble())})"
			// A blank title hides the whole line, so the range is hidden too.
			binding.tvTitle.visibility = if (title.isBlank()) View.GONE else View.VISIBLE
		}

		binding.btnCancel.setOnClickListener { dismiss() }
		binding.btnOk.setOnClickListener {
			// The value is saved as a Float, the same type the dialog reads back as its starting
			// value.
			lanviLinSettings.setPref(prefKey, binding.etValue.getValue().toFloat())
			dismiss()
		}

		// The inflated layout supplies its own buttons, so no AlertDialog buttons are added.
		return AlertDialog.Builder(requireActivity()).apply {
			setView(binding.root)
		}.create()
	}

	companion object {

		private const val ARG_DATA = "arg.data"

		fun newDialog(data: DialogData) = DecimalEditTextDialog().apply {
			arguments = bundleOf(ARG_DATA to data)
		}
	}
}
