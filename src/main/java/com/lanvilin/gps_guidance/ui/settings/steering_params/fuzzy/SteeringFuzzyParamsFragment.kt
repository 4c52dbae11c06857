/*
 * Screen that lists steering parameters in a grid, opens EditParameterDialog to edit one, and asks
 * the view model to read or write them. Tapping an item opens the dialog on the child fragment
 * manager, and its result comes back here and is passed to viewModel.setParameter. The parameters,
 * message and progress LiveData drive the list contents, a centred toast and which of the progress
 * view or the Get/Set buttons is visible. The binding exists only between initView and
 * onDestroyView.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.lanvilin.gps_guidance.ui.settings.steering_params.EditParameterDialog
import com.lanvilin.gps_guidance.ui.settings.steering_params.ResUtils
import com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy.adapter.ParameterAdapter
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentParameterFuzzyBinding
import com.alvorix.lanvilin.fragments.pattern.adapter.SpaceItemDecoration

@Deprecated("Use AsbAdjustmentFragment")
class SteeringFuzzyParamsFragment : Fragment(R.layout.fragment_parameter_fuzzy) {

    private var _binding: FragmentParameterFuzzyBinding? = null
    private val binding get() = _binding!!

    private val viewModel by viewModels<SteeringFuzzyParamsViewModel> {
        SteeringFuzzyParamsViewModelFactory()
    }

    /**
     * Held as a field, so it outlives each view; its items are replaced from the parameters map on
     * every update.
     */
    private val adapter = ParameterAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
        setListeners()
        setObservables()
    }

    override fun onDestroyView() {
        // Detaches the field-held adapter before the view is torn down, so the adapter keeps no
        // reference to the destroyed RecyclerView.
        binding.recyclerView.adapter = null
        super.onDestroyView()
        _binding = null
    }

    private fun initView(view: View) {
        _binding = FragmentParameterFuzzyBinding.bind(view)
        with(binding.recyclerView) {
            // Two columns in portrait and four otherwise; the item decoration and the grid get the
            // same count, so the spacing matches the columns.
            val spanCount =
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    SPAN_COUNT_PORTRAIT
                } else {
                    SPAN_COUNT_LANDSCAPE
                }

            setHasFixedSize(true)
            val itemDecoration = SpaceItemDecoration(ResUtils.convertDpToPixel(16f), spanCount)
            addItemDecoration(itemDecoration)
            layoutManager = GridLayoutManager(context, spanCount)
            adapter = this@SteeringFuzzyParamsFragment.adapter
        }
    }

    private fun setListeners() {
        binding.btnSet.setOnClickListener {
            viewModel.setFuzzy()
        }

        binding.btnGet.setOnClickListener {
            viewModel.getFuzzy()
        }

        adapter.setOnItemClickListener { parameter ->
            val title = getString(parameter.title)
            val parameterName = parameter.parameterName
            val value = parameter.value
            EditParameterDialog.newInstance(title, parameterName, value)
                .show(childFragmentManager, null)
        }

        // Registered on childFragmentManager because the dialog is shown there and
        // setFragmentResult delivers to the dialog's parent manager. Binding it to
        // viewLifecycleOwner removes the listener with the view.
        childFragmentManager.setFragmentResultListener(
            EditParameterDialog.REQUEST_KEY_PARAMETERS,
            viewLifecycleOwner
        ) { _, bundle ->
            val parameterName = bundle.getString(EditParameterDialog.ARG_PARAMETER, "")
            val value = bundle.getString(EditParameterDialog.ARG_VALUE, "")
            viewModel.setParameter(parameterName, value)
        }
    }

    private fun setObservables() {
        viewModel.parameters.observe(viewLifecycleOwner) {
            adapter.updateItems(it.values.toList())
        }

        viewModel.message.observe(viewLifecycleOwner) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
        }

        viewModel.progress.observe(viewLifecycleOwner) { progress ->
            if (progress) {
                binding.progress.visibility = View.VISIBLE
                binding.btnGet.visibility = View.GONE
                binding.btnSet.visibility = View.GONE
            } else {
                binding.progress.visibility = View.GONE
                binding.btnGet.visibility = View.VISIBLE
                binding.btnSet.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        private const val SPAN_COUNT_PORTRAIT = 2
        private const val SPAN_COUNT_LANDSCAPE = 4

        fun newInstance() = SteeringFuzzyParamsFragment()
    }
}
