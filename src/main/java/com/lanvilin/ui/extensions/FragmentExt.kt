/*
 * Helpers that let fragments show dialogs, toasts, keyboard changes and back handling with less
 * setup. Both confirm dialogs inflate the same CoreDialogRemoveBinding layout, and both close on
 * Cancel. Every helper that calls requireContext or requireActivity throws IllegalStateException
 * when the fragment is not attached. parentViewModel resolves a Koin view model from a store that
 * a StateOwner supplies, so the instance is shared with other users of that store.
 */
package com.lanvilin.ui.extensions

import android.content.Context
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanvilin.core.ui.R
import com.lanvilin.core.ui.databinding.CoreDialogRemoveBinding
import com.lanvilin.ui.android_components.StateOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

/**
 * The dialog is shown only if the manager holds no fragment under this tag, so calling it twice
 * with the same tag shows one dialog.
 */
fun DialogFragment.showIfNotPresent(fragmentManager: FragmentManager, tag: String) {
    if (fragmentManager.findFragmentByTag(tag) == null) show(fragmentManager, tag)
}

/** A dialog kept by its screen is shown again only when it is not already on screen. */
fun AlertDialog.showIfNotPresent() {
    if (!isShowing) show()
}

fun Fragment.openNetworkSettings() {
    // startActivity throws ActivityNotFoundException if no app handles this action.
    startActivity(Intent("android.net.wifi.PICK_WIFI_NETWORK"))
}

fun Fragment.showUnknownError() {
    requireContext().showUnknownError()
}

fun Context.showUnknownError() {
    toast(R.string.common_generic_error)
}

fun Fragment.showInfoDialog(message: CharSequence) {
    // A null positive-button listener still dismisses the dialog on tap.
    AlertDialog.Builder(requireContext())
        .setMessage(message)
        .setPositiveButton(R.string.common_ok, null)
        .show()
}

/**
 * When the fragment has no view, such as before onCreateView or after onDestroyView, this does
 * nothing and returns null.
 */
fun Fragment.hideKeyboard() = view?.hideKeyboard()
fun Fragment.hideKeyboardWithFocusClear() = view?.apply {
    // Focus is cleared before the keyboard is hidden, so no field keeps the cursor.
    clearFocus()
    hideKeyboard()
}

@OptIn(KoinInternalApi::class)
inline fun <reified V : ViewModel> Fragment.parentViewModel(
    qualifier: Qualifier? = null,
    noinline stateOwnerProvider: () -> StateOwner
): Lazy<V> {

    // The provider runs only on first access, so the StateOwner must be reachable by then; NONE
    // means no locking, so access must stay on one thread.
    return lazy(LazyThreadSafetyMode.NONE) {
        val stateOwner = stateOwnerProvider.invoke()
        val ownerProducer: () -> ViewModelStoreOwner = { stateOwner.stateViewModelStoreOwner }
        val extrasProducer: () -> CreationExtras? = { stateOwner.creationExtras }

        val viewModelStore = ownerProducer.invoke().viewModelStore
        // Falls back to this fragment's extras when the state owner provides none
        val extras = extrasProducer.invoke()
            ?: defaultViewModelCreationExtras


        // The store comes from the state owner, so any caller asking for the same class and
        // qualifier from that store gets the same instance.
        resolveViewModel(
            V::class, viewModelStore, extras = extras, qualifier = qualifier, scope = getKoinScope(),
        )
    }
}


fun Fragment.setBackClickListener(callback: () -> Unit) {
    // Tied to viewLifecycleOwner, so the view must exist when this is called, and the callback is
    // removed when the view is destroyed; while enabled it takes every back press in place of the
    // default handling.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
        OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            callback()
        }
    })
}

fun <T> Fragment.getDeleteItemDialog(
    title: String,
    subtitle: String?,
    item: T,
    onDeleteAction: (T) -> Unit
): AlertDialog {
    // Returns the dialog without showing it; the caller shows it.
    val binding = CoreDialogRemoveBinding.inflate(layoutInflater)
    binding.tvTitle.setText(title)
    binding.tvSubtitle.setText(subtitle)
    binding.tvSubtitle.isVisible = !subtitle.isNullOrBlank()
    val dialogBuilder = AlertDialog.Builder(requireContext()).setView(binding.root)
    val dialog = dialogBuilder.create()
    binding.btnRemove.setOnClickListener {
        // The action runs before the dismiss, with the item captured when the dialog was built.
        onDeleteAction.invoke(item)
        dialog.dismiss()
    }
    binding.btnCancel.setOnClickListener { dialog.dismiss() }
    return dialog
}

fun Fragment.showExitLostProgressDialog(
    title: String,
    subtitle: String? = null,
    onAccept: () -> Unit,
): AlertDialog {
    val binding = CoreDialogRemoveBinding.inflate(layoutInflater)
    binding.tvTitle.setText(title)
    binding.tvSubtitle.setText(subtitle)
    binding.tvSubtitle.isVisible = !subtitle.isNullOrBlank()

    // The layout is reused with new labels: Cancel keeps editing and Remove exits.
    binding.btnCancel.text = getString(R.string.common_continue_editing)
    binding.btnRemove.text = getString(R.string.common_exit)

    val dialogBuilder = AlertDialog.Builder(requireContext()).setView(binding.root)
    val dialog = dialogBuilder.create()
    binding.btnRemove.setOnClickListener {
        onAccept.invoke()
        dialog.dismiss()
    }
    binding.btnCancel.setOnClickListener { dialog.dismiss() }
    // Shown right away and also returned, so the caller can dismiss it later.
    dialog.show()
    return dialog
}
