/*
 * Robolectric tests that open AsbConnectActivity on the machinery graph through an intent and then
 * walk the vehicle and implement screens by tapping views through their bindings. The nested
 * wizards are read through the primary navigation fragment of their NavHostFragment. Keypad input
 * is fed by calling the input views' onValueChangeListener directly. Data is seeded and checked
 * through repositories and use cases taken from Koin's GlobalContext on Dispatchers.IO. Setup
 * starts the app process, the device service and a main organisation, and teardown stops Koin.
 */
package com.lanvilin.asb_connect.presentation.machinery

import com.lanvilin.task_manager.AppProcess
import android.content.Intent
import android.view.View
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.measurement.ShortVehicleMeasurementsFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.summary.ShortVehicleCreatedFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.summary.ShortVehicleSummaryFragment
import com.lanvilin.domain.usecase.vehicle.GetVehicleEntityWithProperInfoUseCase
import org.junit.Assert.assertFalse
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.type.ImplementTypeFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditFragment
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleEditAsbInstallationBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleEditMainBinding
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle.PowerSteerProfileFragment
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.usecase.section.SaveImplementSectionsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleCreateDetailsShortBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleMeasurementsShortBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleShortMainBinding
import org.robolectric.Robolectric
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleMachineryBinding
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleFragment
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddDetailsBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddMeasurementsBinding
import com.lanvilin.asb_connect.presentation.machinery.implement.summary.ImplementSummaryFragment
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.dictionary.ImplementsDictionary
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The machinery screens, opened as record keeping and the track parameters open them. */
@RunWith(RobolectricTestRunner::class)
class MachineryScreensTest {

    @Before
    fun start() {
        AppProcess.start()
        AsbRealApp.deviceService()
        AsbRealApp.mainOrganization()
    }

    @After
    fun stop() {
        stopKoin()
    }

    /** As T RecordKeepingActivity.startMachineryView opens it. */
    private fun openMachinery(type: VehicleType, mode: ScreenMode? = null): AsbConnectActivity {
        // The extras are keyed by plain strings: the locale, the Machinery graph, and the vehicle
        // type, which decides whether vehicles or implements are listed. A screen mode is added
        // only when one is given.
        val intent = Intent(AsbRealApp.app, AsbConnectActivity::class.java)
            .putExtra("ACTIVITY_LOCALE", "en")
            .putExtra("type", NavigationGraph.Machinery)
            .putExtra("vehicleType", type)
        if (mode != null) intent.putExtra("screenMode", mode)
        // setup() drives the activity through create, start and resume, so its first screen exists
        // when this returns.
        return Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup().get()
    }

    /** Job 112: no vehicles yet -> the empty list says so, and create opens the vehicle form. */
    @Test
    fun emptyVehicleListOffersCreate() {
        val activity = openMachinery(VehicleType.VEHICLE)
        val binding = FragmentAsbVehicleMachineryBinding.bind(activity.currentScreen()!!.requireView())
        // The empty-list block is awaited rather than checked at once, and its title must be the
        // no-vehicle string.
        assertTrue(AsbRealApp.waitFor { binding.clEmptyList.visibility == View.VISIBLE })
        assertEquals(activity.getString(R.string.asb_vehicle_you_have_no_vehicle_yet), binding.tvEmptyListTitle.text.toString())
        binding.btnCreate.performClick()
        assertTrue(activity.currentScreen() is MainCreateVehicleFragment)
    }

    /**
     * Reads the create form's current step after idling. It takes the primary navigation fragment
     * of the NavHostFragment in fcv_vehicle_main_nav_host_controller, the same container id the
     * installation wizard uses.
     */
    private fun MainCreateVehicleFragment.step(): Fragment? {
        AsbRealApp.idle()
        val host = childFragmentManager.findFragmentById(R.id.fcv_vehicle_main_nav_host_controller) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    /** Create on the vehicle list, then the short form: type, details, three measurements, summary -> saved. */
    private fun createThroughShortForm(activity: AsbConnectActivity) {
        FragmentAsbVehicleMachineryBinding.bind(activity.currentScreen()!!.requireView()).btnCreate.performClick()
        val form = activity.currentScreen() as MainCreateVehicleFragment
        val next = FragmentAsbVehicleShortMainBinding.bind(form.requireView()).btnContinue
        next.performClick() // type: tractor
        // The short form's name, brand and model fields are typed, and idle runs pending work
        // before continue is pressed.
        val details = FragmentAsbVehicleCreateDetailsShortBinding.bind(form.step()!!.requireView())
        details.etName.setText("Fendt 724")
        details.etBrand.setText("Fendt")
        details.etModel.setText("724 Vario")
        AsbRealApp.idle()
        next.performClick()
        // Wheel base, coverage width, wheel angle: typed on the form's keypad.
        repeat(3) {
            val measurements = form.step() as ShortVehicleMeasurementsFragment
            // Continue stays disabled on each measurement page until a value arrives, so the
            // keypad value is what enables it.
            assertFalse(next.isEnabled)
            // Calling onValueChangeListener directly feeds the value the keypad would send. All
            // three measurements get 25.0.
            FragmentAsbVehicleMeasurementsShortBinding.bind(measurements.requireView()).cpivParametrsInput!!.onValueChangeListener.invoke(25.0)
            AsbRealApp.idle()
            next.performClick()
        }
        assertTrue(form.step() is ShortVehicleSummaryFragment)
        next.performClick()
        // The created screen appears only after the save, so it is awaited with the 30_000 limit.
        assertTrue(AsbRealApp.waitFor(30_000) { form.step() is ShortVehicleCreatedFragment })
    }

    /** Job 113: the short form (type, details, three measurements, summary) saves the vehicle. */
    @Test
    fun shortFormSavesTheVehicle() {
        createThroughShortForm(openMachinery(VehicleType.VEHICLE))
        // Reads the stored vehicles of type VEHICLE and checks for the name through toString,
        // which also serves as the failure message.
        val saved = runBlocking(Dispatchers.IO) { GlobalContext.get().get<GetVehicleEntityWithProperInfoUseCase>()(VehicleType.VEHICLE).getOrThrow() }
        assertTrue(saved.toString(), saved.toString().contains("Fendt 724"))
    }

    /**
     * Job 115: a saved vehicle is listed; its edit button opens the vehicle editor, whose profile tab opens the profile
     * editor; the receiver's height changed there is saved.
     */
    @Test
    fun savedVehicleOpensInTheEditor() {
        val vehicle = VehicleDetailsEntity.empty(VehicleType.VEHICLE, LengthUnits.CENTIMETERS)
            .copy(name = "Fendt 724", brand = "Fendt", model = "724 Vario")
        // With its power steer profile, as the installation wizard saves them.
        val installations = GlobalContext.get().get<ASBInstallationRepository>()
        // Centre offsets of 0.0 and a receiver height of 300.0. The test later changes the height
        // to 250.0.
        val centre = OffsetEntity(OffsetPosition.CENTER, 0.0)
        // The upsert returns the profile with its id, which is used at the end to read the same
        // profile back.
        val profile = runBlocking(Dispatchers.IO) {
            installations.upsertASBInstallation(
                vehicle,
                ASBInstallationEntity.create("SV00000001", ControllerPlacement.ROOF, LengthUnits.CENTIMETERS, InstallationType.ONE_DEVICE)
                    .copy(profileName = "Fendt roof", leftOffset = centre, frontOffset = centre, positionHeight = 300.0),
            )
        }
        val activity = openMachinery(VehicleType.VEHICLE)
        val list = FragmentAsbVehicleMachineryBinding.bind(activity.currentScreen()!!.requireView()).epoxyRecycleView
        assertTrue(AsbRealApp.waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        AsbRealApp.idle()
        // Rows without btn_edit are skipped, so the first child that has the edit button is taken
        // as the vehicle row.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.btn_edit) != null }
        assertEquals("Fendt 724", row.findViewById<android.widget.TextView>(R.id.tv_name).text.toString())
        row.findViewById<View>(R.id.btn_edit).performClick()
        val editor = activity.currentScreen() as MainVehicleEditFragment
        val tabs = FragmentAsbVehicleEditMainBinding.bind(editor.requireView()).tabLayout
        // Three tabs are expected, and index 2 is the power steer profiles tab.
        assertTrue(AsbRealApp.waitFor { tabs.tabCount == 3 })
        tabs.getTabAt(2)!!.view.performClick() // the power steer profiles
        // Each poll calls AsbRealApp.advance(100) so the pager scroll can run. It then looks for
        // exactly one PowerSteerProfileFragment and taps the row named after the profile;
        // singleOrNull keeps the wait going while that page is missing.
        assertTrue(AsbRealApp.waitFor {
            AsbRealApp.advance(100) // the pager scrolls
            val page = editor.childFragmentManager.fragments.filterIsInstance<PowerSteerProfileFragment>().singleOrNull()
            page?.view?.let { AsbRealApp.tapRow(it, "Fendt roof") } == true
        })
        val profileEditor = FragmentAsbVehicleEditAsbInstallationBinding.bind(activity.currentScreen()!!.requireView())
        assertTrue(AsbRealApp.waitFor { profileEditor.etProfileName.text.toString() == "Fendt roof" })
        // The receiver's height, typed on the screen's keypad, then Save in the toolbar.
        profileEditor.itemPositionHeight.clMainView.performClick()
        AsbRealApp.idle()
        profileEditor.mivMeasurementsKeyboard!!.onValueChangeListener.invoke(250.0)
        AsbRealApp.idle()
        profileEditor.toolbar.menu.findItem(R.id.action_save).actionView!!.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AsbRealApp.waitFor { activity.currentScreen() is MainVehicleEditFragment })
        // The stored profile, read by the id from the upsert, must now hold 250.0 instead of
        // 300.0.
        assertEquals(250.0, runBlocking(Dispatchers.IO) { installations.getASBInstallationEntity(profile.id) }.positionHeight, 1e-9)
    }

    /** Job 115: an implement with sections saved without its brand -> the editor turns to its details, the third page. */
    @Test
    fun sectionedImplementWithoutBrandTurnsToItsDetails() {
        runBlocking(Dispatchers.IO) {
            // Two 300 cm sections add up to the 600 cm coverage width, and no brand is set on the
            // implement.
            val id = GlobalContext.get().get<ASBInstallationRepository>().upsertVehicleDetailsEntity(
                VehicleDetailsEntity.empty(VehicleType.TRAILER, LengthUnits.CENTIMETERS)
                    .copy(name = "Drill 6m", model = "Cirrus 6003", coverageWidth = 600.0, hasSections = 1)
            )
            GlobalContext.get().get<SaveImplementSectionsUseCase>()(
                listOf(1, 2).map { SectionEntity(implementId = id, sectionNumber = it, sectionWidth = 300.0) }
            ).getOrThrow()
        }
        val activity = openMachinery(VehicleType.TRAILER)
        val list = FragmentAsbVehicleMachineryBinding.bind(activity.currentScreen()!!.requireView()).epoxyRecycleView
        assertTrue(AsbRealApp.waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        AsbRealApp.idle()
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.btn_edit) != null }
            .findViewById<View>(R.id.btn_edit).performClick()
        val editor = FragmentAsbVehicleEditMainBinding.bind((activity.currentScreen() as MainVehicleEditFragment).requireView())
        assertTrue(AsbRealApp.waitFor { editor.tabLayout.tabCount == 3 }) // measurements, sections, details
        // Save with the brand missing keeps the editor open and turns the pager to index 2, whose
        // tab title is the details string.
        editor.toolbar.menu.findItem(R.id.action_save).actionView!!.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AsbRealApp.waitFor { editor.viewPager.currentItem == 2 })
        assertEquals(activity.getString(R.string.common_details), editor.tabLayout.getTabAt(2)!!.text.toString())
    }

    /**
     * Job 116: create on the implements list -> the add-implement wizard (operation and implement type, details, hitch,
     * subtype, four measurements, summary) -> Save, then Finish: the implement is stored once and the wizard closes.
     */
    @Test
    fun implementWizardSavesOnceAndCloses() {
        // What the first sync brings: a field operation and an implement type of it.
        EntityTypesDBHelper.saveEntityTyp(AsbRealApp.app.contentResolver, EntityType("Planting", "", "#8BC34A").apply {
            entityGroup = "FIELD_OPERATION"; setUri("docsync://ENTITY_TYPE/planting")
        })
        // This dictionary row names the planting uri as its operationType, which links the
        // implement type to the stored field operation. It is not sectionable, so the wizard takes
        // the path without section steps.
        SelriVelSpatiaDatabase.getInstance(AsbRealApp.app).implementsDictionaryDao().insert(ImplementsDictionary(
            uri = "content://IMPLEMENT_TYPE/900", operationType = "docsync://ENTITY_TYPE/planting", name = "Seed drill", sectionable = false))
        val activity = openMachinery(VehicleType.TRAILER)
        val binding = FragmentAsbVehicleMachineryBinding.bind(activity.currentScreen()!!.requireView())
        assertTrue(AsbRealApp.waitFor { binding.clEmptyList.visibility == View.VISIBLE })
        assertEquals(activity.getString(R.string.asb_vehicle_you_have_no_implement_yet), binding.tvEmptyListTitle.text.toString())
        binding.btnCreate.performClick()
        val wizard = activity.currentScreen() as MainAddImplementFragment
        // This wizard's nav host sits in fcv_main_nav_host_controller, a different container id
        // from the vehicle wizards'.
        val host = wizard.childFragmentManager.findFragmentById(R.id.fcv_main_nav_host_controller) as NavHostFragment
        val next = FragmentAsbVehicleImplementAddBinding.bind(wizard.requireView()).btnContinue
        // step() requires a destination to be present through !! and does not idle on its own.
        // tap() idles after every click instead.
        fun step(): Fragment = host.childFragmentManager.primaryNavigationFragment!!
        fun tap() = next.performClick().also { AsbRealApp.idle() }
        assertTrue(AsbRealApp.waitFor { step() is ImplementTypeFragment && next.isEnabled }) // operation type picked
        tap()
        assertTrue(AsbRealApp.tapRow(step().requireView(), "Seed drill"))
        AsbRealApp.idle()
        tap()
        FragmentAsbVehicleImplementAddDetailsBinding.bind(step().requireView()).apply {
            etName.setText("Drill 6m"); etBrand.setText("Amazone"); etModel.setText("Cirrus 6003")
        }
        AsbRealApp.idle()
        tap() // details
        tap() // hitch: other
        tap() // subtype: standard
        // Width and distance typed on the keypad; offset and overlap stay centred.
        for (value in listOf(600.0, 250.0)) {
            FragmentAsbVehicleImplementAddMeasurementsBinding.bind(step().requireView()).cpivParametrsInput!!.onValueChangeListener.invoke(value)
            AsbRealApp.idle()
            tap()
        }
        tap() // offset
        tap() // overlap
        // Nine taps bring the wizard from the type page to the summary: type, implement, details,
        // hitch, subtype, width, distance, offset and overlap.
        assertTrue(step() is ImplementSummaryFragment)
        tap() // save
        // After saving, continue is relabelled Finish, and the next tap closes the wizard back to
        // MachineryFragment.
        assertTrue(AsbRealApp.waitFor { next.text == activity.getString(R.string.common_finish) })
        tap() // finish
        assertTrue(AsbRealApp.waitFor { activity.currentScreen() is MachineryFragment })
        // Exactly one trailer must be stored, so Save followed by Finish has not stored the
        // implement twice.
        val stored = runBlocking(Dispatchers.IO) { GlobalContext.get().get<ASBInstallationRepository>().getVehiclesWithType(VehicleType.TRAILER) }
        assertEquals(1, stored.size)
        with(stored.single()) {
            // The values are compared as strings, so the typed widths must come back as the
            // Doubles 600.0 and 250.0.
            assertEquals(listOf("Drill 6m", "Amazone", "Cirrus 6003", "600.0", "250.0"), listOf(name, brand, model, "$coverageWidth", "$distance"))
        }
    }
}
