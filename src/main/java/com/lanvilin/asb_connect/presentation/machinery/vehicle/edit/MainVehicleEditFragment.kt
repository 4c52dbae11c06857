/*
 * Hosts a tabbed editor for one vehicle or implement profile, backed by a Koin view model built
 * with the vehicle id from the navigation arguments. The fragment sends events to the view model:
 * Load at setup, ReloadProfiles on every resume, and Save, Delete and Close from the toolbar.
 * render draws each state; it sets up the ViewPager2 and its tabs only once, when the pager has no
 * adapter and the state is Loaded, and it refreshes the title and progress views on every state.
 * One-off actions switch pages or show toasts, snackbars and dialogs, or leave the screen. The
 * chosen ViewPagerMode is kept so that later jumps to the details page use the position that
 * matches the page order built at setup.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleEditMainBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.showErrorVehicleProfileValidationDataDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.extention.showDeleteDialog
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.details.EditDetailsFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.DialogProgressSettingsDialog
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.SetupDialogOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements.EditMeasurementsFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle.PowerSteerProfileFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.EditSectionsFragment
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showExitLostProgressDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MainVehicleEditFragment :
    BaseMviFragment<FragmentAsbVehicleEditMainBinding, MainVehicleEditState, MainVehicleEditEvent, MainVehicleEditAction, MainVehicleEditViewModel>(
        R.layout.fragment_asb_vehicle_edit_main
    ),
    VehicleEditStateOwner,
    SetupDialogOwner {


    /**
     * requireArguments throws if the fragment was opened without arguments, so the view model can
     * only be created for a navigation call that supplied a vehicleId.
     */
    override val viewModel: MainVehicleEditViewModel by viewModel {
        parametersOf(MainVehicleEditFragmentArgs.fromBundle(requireArguments()).vehicleId)
    }

    /**
     * These satisfy VehicleEditStateOwner by offering this fragment as the store owner, together
     * with its default creation extras.
     */
    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this

    override val creationExtras get() = defaultViewModelCreationExtras

    /**
     * This is lazy because the arguments can only be read once the fragment is attached, not when
     * it is constructed.
     */
    private val isNeedToShowPowerSteerFragment: Boolean by lazy {
        MainVehicleEditFragmentArgs.fromBundle(requireArguments()).isNeedToShowPowerSteerFragment
    }

    /**
     * The mode fixes which page sits at each pager position. JUST_MACHINERY and
     * MACHINERY_WITH_PROFILES share one order and differ only in page count.
     * MACHINERY_WITH_SECTIONS places the sections page between measurements and details.
     */
    enum class ViewPagerMode {
        MACHINERY_WITH_PROFILES,
        JUST_MACHINERY,
        MACHINERY_WITH_SECTIONS,
    }

    /**
     * This stays null until the pager is configured. showDetailsFragment treats null like any mode
     * other than MACHINERY_WITH_SECTIONS.
     */
    private var currentViewPagerMode: ViewPagerMode? = null

    override fun bind(view: View): FragmentAsbVehicleEditMainBinding {
        return FragmentAsbVehicleEditMainBinding.bind(view)
    }

    /**
     * States that arrive before the first Loaded leave the pager without an adapter. Because
     * adapter is then non-null, later Loaded states with different tab flags do not rebuild the
     * pages.
     */
    override fun render(state: MainVehicleEditState) {
        val binding = this.binding
        if (binding != null) {
            /** one time adapter configuration*/
            if (binding.viewPager.adapter == null) {
                if (state is MainVehicleEditState.Loaded) {
                    configureViewPagerWithTabs(binding, state)
                }
            }
        }

        // This runs for every state, including those that arrive before the pager is configured.
        updateViews(state)
    }

    override fun handleSingleAction(action: MainVehicleEditAction) {
        when (action) {
            is MainVehicleEditAction.ShowError -> {
                Toast.makeText(requireContext(), requireContext().getString(action.error), Toast.LENGTH_LONG)
                    .show()
            }
            is MainVehicleEditAction.Close -> {
                close(action.vehicleType)
            }
            is MainVehicleEditAction.NavigateToDetails -> {
                showDetailsFragment()
            }
            is MainVehicleEditAction.NavigateToMeasurement -> {
                showMeasurementFragment(action.lengthUnits)
            }
            is MainVehicleEditAction.ShowSetupParamsToController -> {
                showSendParamToAsbDialog(action.asbInstallationEntity)
            }
            is MainVehicleEditAction.ShowErrorCenterOffsetWithReverse -> {
                val message =
                    getString(R.string.asb_vehicle_implement_center_offset_with_reverse_error)
                showSnackBarError(message)
            }
            is MainVehicleEditAction.ShowTotalWidthRecalculatedSnackBar -> {
                showWidthRecalculationSnackBar()
            }
            is MainVehicleEditAction.ApplyNewDefSectionWidth -> {
                showNewDefSectionWidthDialog(action.value)
            }
        }
    }

    /**
     * The snackbar's action jumps to the details page, so the user lands where the setting behind
     * the center-offset error is edited.
     */
    @Suppress("SameParameterValue")
    private fun showSnackBarError(message: String): Snackbar {
        return Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT).also { snackbar ->
            snackbar.setBackgroundTint(resources.getColor(R.color.color_dark_gray))
            snackbar.setTextColor(resources.getColor(R.color.color_white))
            snackbar.setActionTextColor(resources.getColor(R.color.color_yellow))

            // Jumps to the details page, where the implement's reversibility is set.
            snackbar.setAction(R.string.common_change) {
                showDetailsFragment()
            }

            snackbar.show()
        }
    }

    /**
     * Profiles are reloaded each time the fragment resumes, for example after returning from
     * another screen, and not only at first load.
     */
    override fun onResume() {
        super.onResume()
        sendEvent(MainVehicleEditEvent.ReloadProfiles)
    }

    /**
     * The back arrow does not navigate directly. It sends Close, and the view model answers with a
     * Close action whose vehicle type, or null, decides in close whether to warn about lost
     * progress.
     */
    override fun initialUISetup(binding: FragmentAsbVehicleEditMainBinding, savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener {
            sendEvent(MainVehicleEditEvent.Close)
        }

        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.item_asb_delete -> {
                    showDeleteDialog(
                        viewModel.name,
                        R.string.asb_vehicle_delete_profile_question_format
                    ) {
                        sendEvent(MainVehicleEditEvent.Delete)
                    }
                }
            }
            // Returning true marks every menu click as handled, including items other than delete.
            true
        }


        val menuItem = binding.toolbar.menu.findItem(R.id.action_save)
        val actionLayout = menuItem.actionView
        // The Save button lives inside the menu item's action view, so it is wired through
        // findViewById; if there is no action view, no listener is set.
        actionLayout?.findViewById<MaterialButton>(R.id.btn_save)?.setOnClickListener {
            sendEvent(MainVehicleEditEvent.Save)
        }


        // Load is sent after the listeners are wired.
        sendEvent(MainVehicleEditEvent.Load)
    }

    private fun configureViewPagerWithTabs(
        binding: FragmentAsbVehicleEditMainBinding,
        state: MainVehicleEditState.Loaded
    ) {
        val tabLayout = binding.tabLayout
        tabLayout.addTab(
            tabLayout.newTab().setCustomView(R.layout.tab_vehicle)
                .setTag(TAG_GENERAL)
        )
        tabLayout.addTab(
            tabLayout.newTab().setCustomView(R.layout.tab_vehicle)
                .setTag(TAG_MEASUREMENTS)
        )
        tabLayout.addTab(
            tabLayout.newTab().setCustomView(R.layout.tab_vehicle)
                .setTag(TAG_POWERSTEER_PROFILE)
        )
        tabLayout.addTab(
            tabLayout.newTab().setCustomView(R.layout.tab_vehicle)
                .setTag(TAG_SECTIONS)
        )

        // The power steer page needs both the state flag and the navigation argument. Worked case:
        // showPowerSteerTab is true, isNeedToShowPowerSteerFragment is false and showSectionTab is
        // true, which gives MACHINERY_WITH_SECTIONS. With both tab flags false, the result is
        // JUST_MACHINERY.
        val viewPagerMode = when {
            state.showPowerSteerTab && isNeedToShowPowerSteerFragment -> {
                ViewPagerMode.MACHINERY_WITH_PROFILES
            }
            state.showSectionTab -> {
                ViewPagerMode.MACHINERY_WITH_SECTIONS
            }
            else -> {
                ViewPagerMode.JUST_MACHINERY
            }
        }
        currentViewPagerMode = viewPagerMode
        // The count condition is true exactly when the mode is not JUST_MACHINERY. That mode gets
        // 2 pages, so its third position, the power steer profile, is never created; each other
        // mode gets 3.
        binding.viewPager.adapter = PagerAdapter(
            this,
            counts = if (
                state.showPowerSteerTab && isNeedToShowPowerSteerFragment
                || state.showSectionTab
            ) TABS_COUNT_WITH_POWERSTEER else TABS_COUNT,
            viewPagerMode = viewPagerMode
        )
        // Only showPowerSteerTab is checked here, so a portrait screen uses MODE_AUTO whenever
        // that flag is set, even when the power steer page itself was left out.
        tabLayout.tabMode = if (requireContext().isPortrait()
            && state.showPowerSteerTab
        ) TabLayout.MODE_AUTO else TabLayout.MODE_FIXED

        // The titles must follow the same position order as PagerAdapter.createFragment; if one
        // changes without the other, tabs show the wrong labels.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when (viewPagerMode) {
                ViewPagerMode.MACHINERY_WITH_PROFILES,
                ViewPagerMode.JUST_MACHINERY -> {
                    when (position) {
                        FIRST_POSITION -> getText(R.string.common_measurements)
                        SECOND_POSITION -> getText(R.string.common_details)
                        THIRD_POSITION -> getText(R.string.asb_powersteer_profile)
                        else -> null
                    }
                }
                ViewPagerMode.MACHINERY_WITH_SECTIONS -> {
                    when (position) {
                        FIRST_POSITION -> getText(R.string.common_measurements)
                        SECOND_POSITION -> getString(R.string.common_sections)
                        THIRD_POSITION -> getText(R.string.common_details)
                        else -> null
                    }
                }
            }
        }.attach()
    }

    private fun updateViews(state: MainVehicleEditState) {
        val binding = requireBinding()

        // The title is empty until the profile has loaded, and it stays empty after a failed load.
        binding.toolbar.title = when (state) {
            is MainVehicleEditState.Loading,
            is MainVehicleEditState.Failed -> ""
            is MainVehicleEditState.Loaded -> state.vehicleDetailsEntity.name
        }


        /* Loading*/
        val isLoading = state is MainVehicleEditState.Loading
        val isLoadFailed = state is MainVehicleEditState.Failed

        // The pager and the tabs share one flag: true while loading or after failure. The load
        // spinner gets the inverse of loading only, so in Failed state all three receive true.
        binding.viewPager.setInvisible(isLoading || isLoadFailed)
        binding.tabLayout.setInvisible(isLoading || isLoadFailed)
        binding.progressBarLoad.setInvisible(!isLoading)


        // Only a Loaded state can report saving; every other state sets the save button and its
        // progress bar as when not saving.
        val isSaving =
            state is MainVehicleEditState.Loaded && state.isSaving

        val saveAction = binding.toolbar.menu.findItem(R.id.action_save).actionView
        if (saveAction != null) {
            // The save button and its own progress bar receive opposite flags, so they swap while
            // a save is running.
            saveAction.findViewById<View>(R.id.btn_save).setInvisible(isSaving)
            saveAction.findViewById<View>(R.id.progressBar).setInvisible(!isSaving)
        }
    }

    private fun showDetailsFragment() {
        // Details are at index 2 in sections mode and at index 1 otherwise, matching the order
        // built in createFragment.
        val detailsPosition =
            if (currentViewPagerMode == ViewPagerMode.MACHINERY_WITH_SECTIONS) THIRD_POSITION else SECOND_POSITION
        requireBinding().viewPager.setCurrentItem(detailsPosition, true)
    }

    private fun showMeasurementFragment(lengthUnits: LengthUnits) {
        // The pager moves to the measurements page first; the validation dialog then opens on top
        // of it, showing values in the given length units.
        requireBinding().viewPager.setCurrentItem(FIRST_POSITION, true)
        showValidationFailedDialog(lengthUnits)
    }

    /***
     * Close fragment and proxy to navigation controller
     * @param vehicleType if value is null -> there're no info about changes in parameters
     */
    private fun close(vehicleType: VehicleType?) {
        if ((vehicleType == null)) {
            findNavController().navigateUp()
        } else {
            // The warning text depends on the type: VEHICLE and COMBINE share the vehicle message,
            // while TRAILER uses the implement message. The screen navigates up only if the user
            // confirms in that dialog.
            val message = when (vehicleType) {
                VehicleType.VEHICLE,
                VehicleType.COMBINE -> {
                    getString(R.string.asb_vehicle_editing_lost_progress_title)
                }
                VehicleType.TRAILER -> {
                    getString(R.string.asb_implement_editing_lost_progress_title)
                }
            }
            showExitLostProgressDialog(message) {
                findNavController().navigateUp()
            }
        }
    }

    private fun showValidationFailedDialog(lengthUnits: LengthUnits): AlertDialog {
        val positiveButtonTitle = getString(R.string.common_close)

        // The close button has an empty handler, so the dialog only dismisses and the user stays
        // on the measurements page.
        return showErrorVehicleProfileValidationDataDialog(
            lengthUnits = lengthUnits,
            btnYesText = positiveButtonTitle,
            onYesClick = { },
        )
    }

    @Suppress("SameParameterValue")
    private fun showSendParamToAsbDialog(
        asbInstallationEntity: ASBInstallationEntity
    ): AlertDialog {

        // Choosing setup hands the installation entity to DialogProgressSettingsDialog, with this
        // fragment as its host. Declining leaves through closeFragmentFromSetupDialog, which skips
        // the lost-progress prompt.
        return showInfoDialogConstructorWithImage(
            drawableRes = R.drawable.ic_asb_with_gear,
            title = getString(R.string.asb_do_you_want_set_up_params),
            btnYesTxt = getString(R.string.asb_setup_parameters),
            btnNoText = getString(R.string.common_close),
            onYesClick = {
                DialogProgressSettingsDialog.sendAsbInstallationToDevice(
                    fragment = this,
                    asbInstallationEntity = asbInstallationEntity
                )
            },
            onNoClick = {
                closeFragmentFromSetupDialog()
            }
        )
    }

    /**
     * This callback comes from SetupDialogOwner. Passing null makes close navigate up at once,
     * with no unsaved-changes dialog.
     */
    override fun closeFragmentFromSetupDialog() {
        close(null)
    }

    private fun showWidthRecalculationSnackBar() {
        Snackbar
            .make(
                requireView(),
                getString(R.string.asb_vehicle_total_width_recalculating),
                Snackbar.LENGTH_SHORT
            )
            .apply {
                setBackgroundTint(
                    ContextCompat.getColor(requireContext(), R.color.color_dark_gray)
                )
                setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.color_white)
                )

                show()
            }
    }

    /**
     * Only the positive button sends UpdateAllSectionsWidth with the offered value. Cancel has no
     * listener, so it just dismisses and the individual section widths stay as they are.
     */
    private fun showNewDefSectionWidthDialog(value: Double) {
        androidx.appcompat.app.AlertDialog
            .Builder(requireContext(), R.style.Theme_AppCompat_Light_Dialog_MinWidth)
            .setTitle(R.string.asb_vehicle_apply_def_section_width_question)
            .setMessage(R.string.asb_vehicle_unique_section_width_will_be_lost)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.asb_common_apply) { _, _ ->
                sendEvent(
                    MainVehicleEditEvent.EditSectionParameters.UpdateAllSectionsWidth(value)
                )
            }
            .show()
    }

    /**
     * The adapter takes both the count and the mode from configureViewPagerWithTabs, so the number
     * of pages and their order are fixed when it is created.
     */
    private class PagerAdapter(
        fragment: Fragment,
        private val counts: Int,
        private val viewPagerMode: ViewPagerMode,
    ) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = counts

        /**
         * Positions other than 0 to 2 throw. With counts of 2 or 3, the pager never asks for them.
         */
        override fun createFragment(position: Int): Fragment {
            return when (viewPagerMode) {
                ViewPagerMode.MACHINERY_WITH_PROFILES,
                ViewPagerMode.JUST_MACHINERY -> {
                    when (position) {
                        FIRST_POSITION -> EditMeasurementsFragment()
                        SECOND_POSITION -> EditDetailsFragment()
                        THIRD_POSITION -> PowerSteerProfileFragment()
                        else -> throw IllegalStateException()
                    }
                }
                ViewPagerMode.MACHINERY_WITH_SECTIONS -> {
                    when (position) {
                        FIRST_POSITION -> EditMeasurementsFragment()
                        SECOND_POSITION -> EditSectionsFragment()
                        THIRD_POSITION -> EditDetailsFragment()
                        else -> throw IllegalStateException()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The count is 2 without an extra page, and 3 when a power steer page or a sections page
         * is added.
         */
        const val TABS_COUNT = 2
        const val TABS_COUNT_WITH_POWERSTEER = 3

        const val FIRST_POSITION = 0
        const val SECOND_POSITION = 1
        const val THIRD_POSITION = 2

        /**
         * These tags go on the tabs that configureViewPagerWithTabs adds by hand, one per possible
         * page kind.
         */
        const val TAG_GENERAL = "general"
        const val TAG_MEASUREMENTS = "measurements"
        const val TAG_POWERSTEER_PROFILE = "powersteer_profile"
        const val TAG_SECTIONS = "sections"
    }
}
