/*
 * Builds the form for entering or editing an NTRIP provider by hand: name, server IP or URL, port,
 * mount point and credentials, plus preset pickers. Field edits, dropdown picks and radio changes
 * become events sent to the view model; `render` turns each incoming state into dropdown contents
 * and visibility, and `handleSingleAction` fills the form from a preset or hands a saved provider
 * to the parent and dismisses it. The parent's positive button starts validation in
 * `trySaveProvider`, which either marks empty fields or sends a finished entity. Helpers go
 * through `binding?.run`, so they do nothing while no view is bound.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbManualConfigureNtripProviderBinding
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy.NtripProviderPresetsController
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.ChildConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.MainConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.NavigationActionsViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.UiData
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.statistics.error.ErrorState
import com.lanvilin.ui.extensions.hasText
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setTextIfNotEquals
import com.lanvilin.ui.extensions.textChanges
import com.lanvilin.ui.extensions.textTrimOrEmpty
import com.lanvilin.ui.extensions.toast
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lives inside a parent configure-provider screen, which supplies the title, the positive button
 * and dismissal through `sharedActionsViewModel`.
 */
class ManualConfigureNtripProviderFragment :
  ChildConfigureProviderFragment<FragmentAsbManualConfigureNtripProviderBinding, NtripProviderState, NtripProviderEvent, NtripProviderSingleAction, ManualConfigureNtripProviderViewModel>(
    R.layout.fragment_asb_manual_configure_ntrip_provider
  ) {
  override val viewModel: ManualConfigureNtripProviderViewModel by viewModel()

  val errorState: ErrorState by inject()

  private val navArgs: ManualConfigureNtripProviderFragmentArgs by navArgs()

  /**
   * Rebuilt from the current binding on each read, pairing each input with the layout that shows
   * its error; with no binding it is empty, so `clearInput` and `resetErrors` then change nothing.
   */
  private val availableInputs: List<Pair<EditText, TextInputLayout>>
    get() = binding?.run {
      listOf(
        tvName to tilName,
        tvPort to tilPort,
        tvUrl to tilUrl,
        tvIpAddress to tilIpAddress,
        tvMountPoint to tilMountPoint,
        tvUsername to tilUsername,
        tvPassword to tilPassword,
      )
    } ?: emptyList()

  /**
   * Created on first use; each preset the list reports as clicked becomes a `SelectPreset` event.
   */
  private val presetsController by lazy {
    NtripProviderPresetsController {
      viewModel.sendEvent(
        NtripProviderEvent.SelectPreset(it)
      )
    }
  }

  override fun bind(view: View) = FragmentAsbManualConfigureNtripProviderBinding.bind(view)

  override fun initialUISetup(binding: FragmentAsbManualConfigureNtripProviderBinding, savedInstanceState: Bundle?) {

      // Runs before the text flows below are attached, so the first radio choice comes from
      // whatever text the fields already hold.
      setupRadioButtons()

    binding.tvMountPoint.setDropDownBackgroundResource(R.color.color_white)
      binding.tvUrl.setDropDownBackgroundResource(R.color.color_white)

    // Typing into the IP or URL field selects its radio button
    binding.tvIpAddress.textChanges()
      .onEach {
          // This runs before the debounce, so the radio switches on every keystroke, while the
          // event waits for 200 ms of quiet; blank text leaves the radio as it is, and null text
          // is sent as "".
          if (!it.isNullOrBlank()) binding.rbIp.isChecked = true
      }
      .debounce(200L)
      .onEach { ip ->
        sendEvent(NtripProviderEvent.IpInfoUpdated(ip?.toString()?:""))
      }
      .launchIn(viewLifecycleOwner.lifecycleScope)

      binding.tvUrl.textChanges()
          .onEach {
              if (!it.isNullOrBlank()) binding.rbUrl.isChecked = true
          }
          .debounce(200L)
          .onEach { url ->
              sendEvent(NtripProviderEvent.UrlInfoUpdated(url?.toString()))
          }
          .launchIn(viewLifecycleOwner.lifecycleScope)

      binding.tvPort.textChanges()
          .debounce(200L)
          .onEach {
              // Text that is not a whole number gives a null port: "2101" sends 2101, while "" or
              // "21a" sends null.
              val port = it.toString().toIntOrNull()
              sendEvent(NtripProviderEvent.PortInfoUpdated(port))
          }
          .launchIn(viewLifecycleOwner.lifecycleScope)


    viewModel.suggestedMountPoints
      .onEach {
        // Each new list replaces the adapter, and the dropdown's end icon shows only when there is
        // at least one suggestion.
        setupAutocompleteTextView(binding.tvMountPoint, it.toTypedArray())
        binding.tilMountPoint.isEndIconVisible = it.isNotEmpty()
      }
      .launchIn(viewLifecycleOwner.lifecycleScope)

    // The presets list and the preset-name dropdown are nullable bindings, so they are present
    // only in some layout variants and every use goes through `?.`.
    binding.rvPresets?.setController(presetsController)

    binding.tvCountryDropdown.setDropDownBackgroundResource(R.color.color_white)
    binding.tvCountryDropdown.setOnItemClickListener { parent, _, position, _ ->
      val country = parent.adapter.getItem(position) as String
      viewModel.sendEvent(
        NtripProviderEvent.ShowPresetsForCountry(
          when (country) {
            // Maps the default-country label back to "", undoing `render`, which shows blank
            // countries under that label.
            getString(R.string.asb_default_country) -> ""
            else -> country
          }
        )
      )
    }

    binding.tvPresetProviderDropdown?.setDropDownBackgroundResource(R.color.color_white)
    binding.tvPresetProviderDropdown?.setOnItemClickListener { parent, _, position, _ ->
      val presetName = parent.adapter.getItem(position) as String
      viewModel.sendEvent(
        NtripProviderEvent.SelectPresetName(presetName)
      )
    }

    binding.btnClearInput.setOnClickListener { clearInput() }

    // Without this, the `URLSpan` that `fillOutFormFromPreset` puts in the hint would not react to
    // taps.
    binding.tvHintMain.movementMethod = LinkMovementMethod.getInstance()

    setupClearErrorTextObservers()

    // When editing an existing provider, the navigation argument prefills the form; with no
    // argument the form starts empty.
    navArgs.provider?.let {
      fillOutFormFromPreset(it)
    }
  }

    private fun setupRadioButtons() {
        binding?.run {
            // The two listeners keep the buttons exclusive: checking IP unchecks URL, whose
            // listener then sets IP to true again, which is already its state. Only the newly
            // checked side sends its field's current text.
            rbIp.setOnCheckedChangeListener { _, isChecked ->
                rbUrl.isChecked = !isChecked
                if (isChecked) {
                    val ip = tvIpAddress.text?.toString() ?: ""
                    viewModel.sendEvent(NtripProviderEvent.IpInfoUpdated(ip))
                }
            }
            rbUrl.setOnCheckedChangeListener { _, isChecked ->
                rbIp.isChecked = !isChecked
                if (isChecked) {
                    val url = tvUrl.text?.toString()
                    viewModel.sendEvent(NtripProviderEvent.UrlInfoUpdated(url))
                }
            }
            // URL wins when both fields hold text, and is also the choice when both are empty.
            if(tvUrl.hasText()) {
                rbUrl.isChecked = true
            } else if(tvIpAddress.hasText()){
                rbIp.isChecked = true
            } else {
                rbUrl.isChecked = true
            }
        }
    }

  private fun setupClearErrorTextObservers() {
    binding?.run {
      // Editing a field clears only that field's own error.
      availableInputs.forEach { (field, errorField) ->
        field.addTextChangedListener { errorField.error = null }
      }
    }
  }

  private fun setupAutocompleteTextView(target: MaterialAutoCompleteTextView?, suggestions: Array<String>) {
    target?.let {
      ArrayAdapter(requireContext(), com.lanvilin.core.ui.R.layout.core_item_simple_dropdown, suggestions).also { adapter ->
        it.setAdapter(adapter)
      }
    }
  }

  override fun render(state: NtripProviderState) {
    // Every render of the idle state asks the view model to load presets.
    if (state is NtripProviderState.Idle) viewModel.sendEvent(NtripProviderEvent.LoadPresetsInfo)

    presetsController.setData(state)

    binding?.run {
      // The preset-name dropdown is filled only in portrait.
      if (requireContext().isPortrait()) {
        setupAutocompleteTextView(
          tvPresetProviderDropdown,
          state.getNripPresetDropdown(requireContext()).toTypedArray()
        )
      }
        setupUrlDropdown(state.getUrlsDropdown())

      // The country list is sorted, blanks are shown as the default label, and `toSet` drops
      // duplicates while keeping order: countries "DE", "", "DE" become the default label followed
      // by "DE".
      tilCountry.isVisible = state is NtripProviderState.PresetsReady
      if (state is NtripProviderState.PresetsReady) {
          setupAutocompleteTextView(
              tvCountryDropdown,
              state.availablePresets.sortedBy { it.country }
                  .map { it.country.ifBlank { getString(R.string.asb_default_country) } }
                  .toSet().toTypedArray()
          )
      }
    }

    // Every render records a statistic, either the loading error or "No error".
    if (state is NtripProviderState.ErrorLoadingPresets){
      errorState.registerAsbStatisticData(this::class.java.simpleName, state.error.toString())
    } else {
      errorState.registerAsbStatisticData(this::class.java.simpleName, "No error")
    }
  }

    private fun setupUrlDropdown(availableUrls: Set<String>) {
        binding?.run {
            tilUrl.isEndIconVisible = availableUrls.isNotEmpty()
            setupAutocompleteTextView(tvUrl, availableUrls.toTypedArray())
        }
    }

  override fun handleSingleAction(action: NtripProviderSingleAction) {
    when (action) {
      is NtripProviderSingleAction.FillOutFormFromPreset -> fillOutFormFromPreset(action.preset)
      is NtripProviderSingleAction.ProviderUpdated -> {
        // The saved provider is handed to the parent as its result before the parent is told to
        // close.
        MainConfigureProviderFragment.setProviderConfiguredResult(this, action.provider)
        sharedActionsViewModel.submitParentAction(NavigationActionsViewModel.ParentAction.Dismiss)
      }

      is NtripProviderSingleAction.ErrorSavingProvider -> requireContext().toast(R.string.asb_error_saving_ntrip_provider)
    }
  }

  private fun clearInput() {
    // Setting text to null fires the error-clearing listeners from `setupClearErrorTextObservers`.
    availableInputs.map { it.first }.forEach { it.text = null }
    resetHint()
  }

  private fun resetErrors() {
    availableInputs.forEach { it.second.error = null }
  }

  private fun fillOutFormFromPreset(preset: NtripProviderEntity) {
    binding?.run {
      root.clearFocus()
      tvName.setTextIfNotEquals(preset.name)
        tvIpAddress.setTextIfNotEquals(preset.serverIp)
        tvUrl.setTextIfNotEquals(preset.serverUrl)
      tvPort.setTextIfNotEquals(preset.port)
      tvMountPoint.setTextIfNotEquals(preset.mountPoint)
      // The text is split at the first colon only. "user:pa:ss" fills the password with
      // "pa:ss", and an empty authorization leaves both fields empty. Saving joins them again as
      // "username:password".
      preset.authorization.split(":", limit = 2).let { credentialData ->
        val username = credentialData.getOrElse(0) { "" }
        // With no colon there is only one part, so the password falls back to "".
        val password = credentialData.getOrElse(1) { "" }
        tvUsername.setTextIfNotEquals(username)
        tvPassword.setTextIfNotEquals(password)
      }

      // With a registration link, the main hint becomes the link hint, a space and the clickable
      // link.
      if (!preset.registrationLink.isBlank()) {
        val spannableString = SpannableStringBuilder()
        spannableString.append(getString(R.string.asb_add_ntrip_provider_link_hint)).append(" ")
        // Arguments are evaluated left to right, so the start is the length before the link is
        // appended and the end is the length after: an 8-character prefix and a 20-character link
        // give a span from 8 to 28.
        spannableString.setSpan(
          URLSpan(preset.registrationLink),
          spannableString.length,
          spannableString.apply { append(preset.registrationLink) }.length,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Shows an immutable copy of the built text.
        tvHintMain.text = SpannedString(spannableString)
        tvHintSecondary.isVisible = true
      } else {
        // A preset without a link restores the plain hint and hides the secondary hint.
        resetHint()
      }
    }
  }

  private fun resetHint() {
    binding?.run {
      tvHintMain.text = getString(R.string.asb_add_ntrip_provider_initial_hint)
      tvHintSecondary.isGone = true
    }
  }

  private fun trySaveProvider() {
    // Errors from an earlier attempt are cleared first, so only the current problems are shown.
    resetErrors()
    val emptyErrorMessage = getString(R.string.asb_ntrip_empty_field_error)
    binding?.run {
        val port = tvPort.textTrimOrEmpty()
      val url = tvUrl.textTrimOrEmpty()
      val ip = tvIpAddress.textTrimOrEmpty()
      val mountPoint = tvMountPoint.textTrimOrEmpty()
      // An empty name falls back to the mount point: no name with mount point "RTCM3" saves as
      // "RTCM3", and the name error shows only when both are empty.
      val name = tvName.textTrimOrEmpty().ifEmpty { mountPoint }
      val username = tvUsername.textTrimOrEmpty()
      val password = tvPassword.textTrimOrEmpty()

      var hasEmptyError = false
      if (name.isEmpty()) {
        tilName.error = emptyErrorMessage
        hasEmptyError = true
      }
      // Only the address field for the selected radio is checked; the other field is ignored and
      // saved as "".
      if(rbUrl.isChecked) {
          if (url.isEmpty()) {
              tilUrl.error = emptyErrorMessage
              hasEmptyError = true
          }
      } else if (rbIp.isChecked) {
          if (ip.isEmpty()) {
              tilIpAddress.error = emptyErrorMessage
              hasEmptyError = true
          }
      }

      // None of the checks stops early, so every empty field is marked in one attempt.
      if (port.isEmpty()) {
        tilPort.error = emptyErrorMessage
        hasEmptyError = true
      }

      if (mountPoint.isEmpty()) {
        tilMountPoint.error = emptyErrorMessage
        hasEmptyError = true
      }
      if (username.isEmpty()) {
        tilUsername.error = emptyErrorMessage
        hasEmptyError = true
      }
      if (password.isEmpty()) {
        tilPassword.error = emptyErrorMessage
        hasEmptyError = true
      }

      // Leaves only the `run` block; no save event is sent.
      if (hasEmptyError) return@run
      // An existing provider is copied, so it keeps its id, its source and any fields not listed;
      // otherwise a new local entity is built with id 0. The credentials are joined as
      // "username:password", the form that `fillOutFormFromPreset` splits.
      val provider = navArgs.provider?.copy(
        name = name,
        mountPoint = mountPoint,
        serverIp = if(rbIp.isChecked) ip else "",
        serverUrl =  if(rbUrl.isChecked) url else "",
        port = port,
        authorization = "$username:$password"
      ) ?: NtripProviderEntity(
        id = navArgs.provider?.id ?: 0,
        name = name,
        mountPoint = mountPoint,
        serverIp = when{ rbIp.isChecked -> ip else -> ""},
        serverUrl =  when {rbUrl.isChecked -> url else -> ""},
        port = port,
        authorization = "$username:$password",
        source = NtripProvidersSource.Local(false)
      )
      viewModel.sendEvent(NtripProviderEvent.SaveProvider(provider))
    }
  }

  /**
   * The parent's positive button is the only trigger for saving.
   */
  override fun onPositiveButtonClick() {
    trySaveProvider()
  }


  /**
   * Gives the parent the title and positive-button label to show for this form.
   */
  override fun getInitialParentUIData(): UiData {
    return UiData(
      titleId = R.string.add_ntrip_provider_title,
      positiveTextId = R.string.asb_set_ntrip_provider
    )
  }
}
