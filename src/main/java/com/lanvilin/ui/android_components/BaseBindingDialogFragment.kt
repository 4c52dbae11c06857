package com.lanvilin.ui.android_components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * Provides a convenient base class for dialog fragments, which are supposed to show
 * an interface with some information to the user
 */
abstract class BaseBindingDialogFragment<Binding : ViewBinding>(contentLayoutId: Int = 0) : DialogFragment(contentLayoutId) {

    /**
     * A holder of inflated binding which is available from [onCreateView] until [onDestroyView].
     */
    protected var binding: Binding? = null

    /**
     * Call this method when you need to access bindings.
     */
    protected fun requireBinding() = binding!!

    protected abstract fun bind(view: View): Binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates contentLayoutId; with the default 0 this returns null and binding stays null.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        rootView?.let {
            binding = bind(it)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs only for a non-null view, which onCreateView has already bound, so
        // this does not throw.
        initialUISetup(requireBinding(), savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so subclasses clear UI while the binding is still set. It is nulled
        // next so the destroyed view hierarchy is not retained.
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
        // Does nothing while no view exists, e.g. for callbacks arriving after onDestroyView.
        binding?.apply(block)
    }

}
