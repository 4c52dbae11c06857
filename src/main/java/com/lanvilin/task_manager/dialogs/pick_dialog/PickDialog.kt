/*
 * Shows a titled list of FloatingMenuData entries and returns the one tapped. The arguments
 * bundled by newInstance are read in onCreate, where the presenter is also built. onViewCreated
 * attaches the view, sets up the controller and asks the presenter to load either the task-edit
 * list or the list for the given type. The presenter fills the list back through setPickList. A
 * tap arrives in onTypesSelect, which forwards the choice to the target fragment and to a menu
 * listener, then closes the dialog.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuClickListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.dialogs.pick_dialog.presenter.PickPresenterImpl
import com.lanvilin.task_manager.dialogs.pick_dialog.view.PickView
import com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.PickController
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorListener
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.PickDialogBinding

class PickDialog : BaseBindingDialogFragment<PickDialogBinding>(R.layout.pick_dialog), PickView,
    TypesSelectorListener {

    private var dialogHeader: String? = null
    /**
     * -1 marks a missing type argument and is passed on to loadPickList unchanged.
     */
    private var pickDialogType: Int = -1
    /**
     * Defaults to true when the argument is absent, as with the two-argument newInstance.
     */
    private var isFieldPresent: Boolean = true

    private lateinit var presenter: PickPresenterImpl
    private lateinit var controller: PickController

    /**
     * When set, receives the tapped item in place of the host activity.
     */
    var floatingMenuClickListener: FloatingMenuClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            dialogHeader = getString(PICK_HEADER)
            pickDialogType = getInt(PICK_TYPE, -1)
            isFieldPresent = getBoolean(IS_FIELD_PRESENT, true)
        }
        context?.let {
            presenter = PickPresenterImpl(it)
        }
    }

    override fun bind(view: View): PickDialogBinding = PickDialogBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.onAttachView(this)

        val binding = requireBinding()
        binding.tvPickDialogHeader.text = dialogHeader

        // The controller must exist before either load call below, because setPickList writes into
        // it.
        controller = PickController()
        controller.typesSelectorListener = this
        binding.rvPickList.layoutManager = LinearLayoutManager(context)
        binding.rvPickList.adapter = controller.adapter

        // The task edit screen has its own picker list
        if (pickDialogType == FloatingTypes.TASKS_EDIT.ordinal) {
            presenter.loadTaskEditPicker(isFieldPresent)
        } else {
            presenter.loadPickList(pickDialogType)
        }
    }

    override fun setPickList(pickList: List<FloatingMenuData>) {
        controller.setData(pickList)
    }

    override fun onTypesSelect(floatingMenuData: FloatingMenuData) {
        val intent = Intent()
        intent.putExtra(PICK_VALUE, floatingMenuData.image)
        // The tapped entry's image is returned under PICK_VALUE with request code PICK_REQUEST.
        // Nothing is sent when no target fragment is set.
        targetFragment?.onActivityResult(PICK_REQUEST, Activity.RESULT_OK, intent)

        // The menu listener is reached only while the dialog is attached to an activity. Without
        // an explicit listener, the activity itself must implement FloatingMenuClickListener, or
        // the cast throws.
        activity?.let {
            if (floatingMenuClickListener != null) {
                floatingMenuClickListener?.onFloatingMenuClick(floatingMenuData)
            } else {
                (it as FloatingMenuClickListener).onFloatingMenuClick(floatingMenuData)
            }
        }
        dismiss()
    }

    companion object {

        private const val PICK_HEADER = "PICK_HEADER"
        private const val PICK_TYPE = "PICK_TYPE"
        const val PICK_VALUE = "PICK_VALUE"

        const val IS_FIELD_PRESENT = "IS_FIELD_PRESENT"

        const val PICK_REQUEST = 2002

        @JvmStatic
        fun newInstance(dialogHeader: String, pickDialogType: Int): PickDialog {
            val bundle = Bundle().apply {
                putString(PICK_HEADER, dialogHeader)
                putInt(PICK_TYPE, pickDialogType)
            }
            return PickDialog().apply {
                arguments = bundle
            }
        }

        @JvmStatic
        fun newInstance(
            dialogHeader: String,
            pickDialogType: Int,
            isFieldPresent: Boolean
        ): PickDialog {
            val bundle = Bundle().apply {
                putString(PICK_HEADER, dialogHeader)
                putInt(PICK_TYPE, pickDialogType)
                putBoolean(IS_FIELD_PRESENT, isFieldPresent)
            }
            return PickDialog().apply {
                arguments = bundle
            }
        }
    }
}
