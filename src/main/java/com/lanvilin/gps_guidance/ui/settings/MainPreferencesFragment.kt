/*
 * Builds the app's main settings screen in code, then keeps its entries current and acts on
 * changes to them. onCreatePreferences first subscribes to several view models, then hands each
 * section's items to a PreferenceFactory and finally installs the finished screen; the
 * subscriptions look entries up by key, so an update only lands once the screen is in place. While
 * resumed, the fragment listens to two SharedPreferences files. Depending on the key that changed,
 * it copies values into the user's device settings, syncs the user record, or recreates the
 * activity. It also serves as the view for the need-help presenter and as the receiver of sign-out
 * callbacks.
 */
package com.lanvilin.gps_guidance.ui.settings

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.work.Operation
import com.lanvilin.asb_connect.presentation.machinery.extention.showQuickStartDialog
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.NeedHelpMvpView
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.presenter.NeedHelpDialogPresenter
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.presenter.NeedHelpMvpPresenter
import com.lanvilin.gps_guidance.ui.dialog.GPSFilterDialog
import com.lanvilin.gps_guidance.ui.dialog.preference.AppUpdatePreference
import com.lanvilin.gps_guidance.ui.dialog.preference.DecimalEditTextDialog
import com.lanvilin.gps_guidance.ui.dialog.preference.DialogData
import com.lanvilin.gps_guidance.ui.dialog.safety.AutosteerBipDialog
import com.lanvilin.gps_guidance.ui.settings.builder.NativePreferenceFactory
import com.lanvilin.gps_guidance.ui.settings.builder.PreferenceFactory
import com.lanvilin.gps_guidance.ui.settings.builder.PreferenceItem
import com.lanvilin.gps_guidance.ui.settings.dialog.InputPreferenceDialogFragment
import com.lanvilin.gps_guidance.ui.settings.dialog.InputPreferenceDialogType
import com.lanvilin.gps_guidance.ui.settings.remote_support.RemoteSupportFragment
import com.lanvilin.gps_guidance.ui.viewmodel.AppVersionCheckViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.LoadTranslationViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TiltCompensationTurnOnViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.WheelOverrideEspVersionViewModel
import com.lanvilin.task_manager.core.extension.isWebUrl
import com.lanvilin.task_manager.user.AutosteerLogsStatusViewModel
import com.lanvilin.task_manager.user.ShowUpdateSyncDateDialog
import com.lanvilin.task_manager.user.SignOut
import com.lanvilin.task_manager.user.SynchronizeDataDialog
import com.lanvilin.task_manager.user.SynchronizeStatusViewModel
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutDialog
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutRequest
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.MaterialProgressBinding
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.dialogs.AlertDialogFactory
import com.alvorix.lanvilin.dialogs.UnitsSettingDialog
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.KmSupportLocale
import com.alvorix.lanvilin.filters.GPSFilter
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.SharedPrefUtils
import java.io.File
import java.text.DecimalFormat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mobi.lanvilin.sync.document.DocumentChange
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Registered as the change listener for two preference stores, and handed to UnitsSettingDialog as
 * a listener too, so every change reaches onSharedPreferenceChanged and is dispatched by key.
 */
class MainPreferencesFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener, NeedHelpMvpView, ShowUpdateSyncDateDialog,
    SignOutRequest {

    /**
     * Scoped to the activity, so the unsynced-document count is shared with any other fragment of
     * the same activity that requests this view model.
     */
    private val synchronizeStatusViewModel: SynchronizeStatusViewModel by activityViewModels()
    /**
     * Activity-scoped as well; its logsSize LiveData drives the summary and enabled state of the
     * "send_as_logs" entry.
     */
    private val autosteerLogsStatusViewModel: AutosteerLogsStatusViewModel by activityViewModels()
    /**
     * Fragment-scoped; supplies the power-log byte size, the app update check and the upload of
     * NMEA files.
     */
    private val appVersionCheckViewModel: AppVersionCheckViewModel by viewModels()
    /**
     * Obtained through Koin rather than the AndroidX delegates used just above.
     */
    private val tiltCompensationViewModel: TiltCompensationTurnOnViewModel by viewModel()
    /**
     * Its flow decides whether the manual wheel override entry is visible.
     */
    private val wheelOverrideEspVersionViewModel: WheelOverrideEspVersionViewModel by viewModel()
    /**
     * Used only after a language change, to fetch the dictionary translations for the new locale
     * code.
     */
    private val loadTranslationViewModel: LoadTranslationViewModel by viewModel()
    private val progressDialogFragment: AlertDialog by lazy {
        MaterialProgressBinding.inflate(layoutInflater).let { view ->
            view.message.text = getString(R.string.download_in_progress)
            AlertDialog.Builder(requireContext())
                .setView(view.root)
                .setCancelable(false)
                .create()
        }
    }

    /**
     * Length of the current run of quick taps on the version entry; onAppVersionClicked resets it
     * when a gap is too long or when the run reaches five.
     */
    private var appVersionClickCount = 0
    /**
     * Time of the previous tap in milliseconds. Because it starts at 0, the very first tap always
     * counts as the start of a new run.
     */
    private var appVersionLastClickTime: Long = 0

    private lateinit var factory: PreferenceFactory
    /**
     * Last count received from synchronizeStatusViewModel; both the sync summary and the sync
     * dialog read it.
     */
    private var notSyncedCount = 0
    private lateinit var presenter: NeedHelpMvpPresenter
    /**
     * Byte size of pending power (NMEA) logs. It is read once when the screen is built and set to
     * 0 after a confirmed upload.
     */
    private var totalPowerLogsSize: Long = 0L
    /**
     * Byte size of pending autosteer logs, updated by the logsSize observer and shown in the
     * "send_as_logs" summary.
     */
    private var totalAsLogsSize: Long = 0L
    /**
     * Created on first use because it needs the host activity, which exists only while the
     * fragment is attached.
     */
    private val signOut: SignOut by lazy {
        SignOut(requireActivity())
    }

    /**
     * Order matters here: observers are registered and data loads are started first, then the
     * factory is created and filled, and only after that is the screen assigned. An observer that
     * fires before the screen is set finds no preference and skips its update.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.getContext()
        presenter = NeedHelpDialogPresenter(context)
        // Read synchronously, a single time; nothing else in this fragment refreshes it except the
        // reset to 0 after sending.
        totalPowerLogsSize = appVersionCheckViewModel.nmeaFilesBytesSize()

        val screen = preferenceManager.createPreferenceScreen(context)
        // Each new count enables "start_sync" and replaces its summary provider, so the summary
        // shows that count. For example, a count of 3 is formatted into the unsynchronized_data
        // string.
        synchronizeStatusViewModel.documentCountViewModel.observe(this) { notSyncedCount ->
            Log.d(TAG, "New notSyncedCount = $notSyncedCount")
            this.notSyncedCount = notSyncedCount
            findPreference<Preference>("start_sync")?.let { syncNotification ->
                syncNotification.isEnabled = true
                syncNotification.summaryProvider =
                    Preference.SummaryProvider<Preference> {
                        String.format(
                            getString(R.string.unsynchronized_data),
                            notSyncedCount
                        )
                    }
            }
        }
        // Starts the count query; the result arrives through the LiveData observed above.
        synchronizeStatusViewModel.loadDocumentForSyncCount(requireContext())

        autosteerLogsStatusViewModel.logsSize.observe(this) { asLogsSize ->
            Log.d(TAG, "New asLogsSize = $asLogsSize")
            totalAsLogsSize = asLogsSize
            // Setting isEnabled only notifies listeners when the value actually changes. Turning
            // it off first forces a rebind, so the summary recomputes with the new size; the final
            // value leaves the entry disabled when the size is 0.
            findPreference<Preference>("send_as_logs")?.run {
                isEnabled = false
                isEnabled = asLogsSize > 0
            }
        }
        autosteerLogsStatusViewModel.calculateLogsSize()

        // Rewrites the version entry added at the end of this method, found by its key
        // "app_update".
        appVersionCheckViewModel.appUpdateAvailableLiveData.observe(this) { appVer ->
            findPreference<Preference>("app_update")?.let {
                // A missing new version code counts as 0, so no update is flagged. For example,
                // current 120 and new 125 gives true, while current 120 and new null gives false.
                val appUpdateNeeded = appVer.currentVersionCode < (appVer.newVersionCode ?: 0L)
                it.title = String.format(
                    getString(R.string.current_app_version),
                    requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
                )
                it.summary = getString(R.string.setting_message)
                // The update flag is stored in the preference's extras bundle rather than in
                // SharedPreferences.
                it.extras.putBoolean("extra.update_available", appUpdateNeeded)

                // The off-then-on toggle forces a rebind so the new title, summary and extras are
                // redrawn.
                it.isEnabled = false
                it.isEnabled = true
            }
        }
        appVersionCheckViewModel.checkAvailableVersion()


        // Collected in lifecycleScope, so collection stops when the fragment is destroyed. The
        // entry's key comes from a string resource, and each emitted Boolean becomes that entry's
        // visibility.
        wheelOverrideEspVersionViewModel.espVersionForWheelOverrideStateFlow
            .onEach { isVisible ->
                findPreference<Preference>(getString(R.string.common_manual_wheel_override))?.let {
                    it.isVisible = isVisible
                }
            }
            .launchIn(lifecycleScope)
        wheelOverrideEspVersionViewModel.validateRecentEspVersionForWheelOverride()

        // Every build* method below goes through this lateinit factory, so it must be assigned
        // before any of them runs or the first access throws.
        factory = NativePreferenceFactory(screen)
        buildSystemPreferences()
        buildNavigationPreferences()
        buildGpsPreferences()
        buildSupportPreferences()
        buildAboutPreferences()
        // Built only in debug builds.
        if (BuildConfig.DEBUG) {
            buildDebugExtractFromInternalStorageToExternalStorage()
        }

        buildAppVersionSection()
        // Added straight to the screen instead of through the factory. Its title is set here from
        // the installed package's versionName and set again by the update observer above.
        val lastUpdatedApp = AppUpdatePreference(requireActivity())
        lastUpdatedApp.key = "app_update"
        lastUpdatedApp.title = String.format(
            getString(R.string.current_app_version),
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        )
        // The click is consumed; every tap feeds the five-tap counter.
        lastUpdatedApp.setOnPreferenceClickListener {
            onAppVersionClicked()
            true
        }
        screen.addPreference(lastUpdatedApp)
        // Once the screen is assigned, findPreference can resolve keys, which the observers and
        // onPreferenceScreenSet rely on.
        preferenceScreen = screen

        onPreferenceScreenSet()
    }

    /**
     * Runs right after the screen is installed. This is what enables "send_power_logs" again after
     * an upload disabled it, once the screen is rebuilt.
     */
    private fun onPreferenceScreenSet() {
        findPreference<Preference>("send_power_logs")?.isEnabled = true
    }

    // Five quick taps on the version entry toggle the simulation mode.
    private fun onAppVersionClicked() {
        // Taps at 0, 300 and 700 ms count 1, 2 and 3, because each gap is measured from the
        // previous tap and not from the first. A gap of 600 ms starts over at 1.
        val currentTime = System.currentTimeMillis()
        appVersionClickCount = if (currentTime - appVersionLastClickTime <= 500L) {
            appVersionClickCount + 1
        } else {
            1
        }
        appVersionLastClickTime = currentTime

        // On the fifth quick tap the stored flag is inverted and the counter reset to 0, so the
        // next quick tap starts a new run at 1.
        if (appVersionClickCount == 5) {
            val isSimulationMode = lanviLinSettings.getPref("IS_SIMULATION_MODE", false)
            val isNewValueForSimulationMode = isSimulationMode.not()
            lanviLinSettings.setPref("IS_SIMULATION_MODE", isNewValueForSimulationMode)
            if (isNewValueForSimulationMode) {
                Toast.makeText(context, "Simulation mode activated.", Toast.LENGTH_SHORT).show()
            } else Toast.makeText(context, "Simulation mode deactivated.", Toast.LENGTH_SHORT).show()
            appVersionClickCount = 0
        }
    }

    /**
     * Listens to both the fragment's default preference store and the global store named by
     * global_sp_setting, and attaches the presenter. onPause undoes these steps in reverse order,
     * so nothing is reported while paused.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.common_settings)
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        requireContext().getSharedPreferences(getString(R.string.global_sp_setting), Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(this)
        presenter.onAttachView(this)
    }

    /**
     * Detaches and unregisters before calling super, mirroring onResume.
     */
    override fun onPause() {
        presenter.onDetachView()
        requireContext().getSharedPreferences(getString(R.string.global_sp_setting), Context.MODE_PRIVATE)
            .unregisterOnSharedPreferenceChangeListener(this)
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    /**
     * Builds the system section: language, units, sync, and the two log uploads.
     */
    private fun buildSystemPreferences() {
        val header = PreferenceItem.Header("header.system", getString(R.string.pref_system))

        // The entries and values arrays are paired by index; the initial selection comes from
        // lanviLinSettings.
        val appLanguage = PreferenceItem.SingleChoiceList("app_localization",
            getString(R.string.pref_app_localization),
            resources.getStringArray(R.array.language_list_entries),
            resources.getStringArray(R.array.language_list_vales),
            lanviLinSettings.getAppLocalization())

        // Any exception while reading the unit settings string yields an empty summary. The dialog
        // is given this fragment as its listener, so a "unit_of_measure" change reaches
        // onMeasureUnitsChanged; it is shown through the activity's framework fragment manager,
        // not parentFragmentManager.
        val measureUnits = PreferenceItem.Custom("unit_of_measure",
            getString(R.string.unit_of_measure), {
                runCatching {
                    DBHelper.CONVERTER_SETTINGS_DB_HELPER.getUserMUSettingsString(requireContext())
                }.getOrNull() ?: ""
            }, {
                with(UnitsSettingDialog()) {
                    setOnSharedPreferenceChangeListener(this@MainPreferencesFragment)
                    show(this@MainPreferencesFragment.requireActivity().fragmentManager, null)
                }
                true
            })
        // This initial summary uses the field value, and the count observer later replaces the
        // provider. The click result is the Boolean returned by showSyncDataDialog.
        val sync = PreferenceItem.Custom("start_sync", getString(R.string.sync_now), {
            String.format(getString(R.string.unsynchronized_data), notSyncedCount)
        }, {
            showSyncDataDialog()
        })

        // This entry has an empty summary; the byte size appears only inside the confirmation
        // dialog.
        val sendPowerLogsFiles = PreferenceItem.Custom("send_power_logs",
            getString(R.string.send_power_logs), {
                ""
            }, {
                showPowerLogsDialog()
            })

        // The summary is recomputed on each bind from totalAsLogsSize, formatted by
        // humanReadableByteCountSI.
        val sendAsLogFiles =
            PreferenceItem.Custom("send_as_logs", getString(R.string.send_as_logs), {
                String.format(getString(R.string.as_logs_size_message),
                    PreferencesMainFragmentBase.humanReadableByteCountSI(totalAsLogsSize))
            }, {
                showAutosteerLogsDialog()
            },
            )

        // The items are passed in the order they are meant to be listed in the section.
        factory.buildPreferenceSection(header,
            listOf(appLanguage, measureUnits, sync, sendPowerLogsFiles, sendAsLogFiles))
    }

    private fun buildNavigationPreferences() {
        val header =
            PreferenceItem.Header("header.gps_guidance", getString(R.string.activity_navigation))
        // The title is computed once, here. Afterwards only a "quick_start_mode" change seen in
        // onSharedPreferenceChanged rebuilds it, while the click always reads the current mode.
        val quickStartMode = PreferenceItem.Reference("quick_start_mode",
            getString(R.string.pref_quick_start_mode_status,
                getString(
                    if (lanviLinSettings.isQuickStartMode()) {
                        R.string.common_activated
                    } else R.string.common_deactivated
                )), null, onClick = {
                showQuickStartModeDialog(lanviLinSettings.isQuickStartMode())
                true
            })

        // The summary default is 0.01 for metric units and 0.08 otherwise. The dialog uses the
        // same defaults with a range of 0 to 1.0 for metric and 0 to 3.28 otherwise, and a step of
        // 0.1.
        val navigationTolerance = PreferenceItem.Custom("gps_nav_tolerance",
            getString(R.string.pref_gps_nav_tolerance), {
                getSummaryForDecimalPref("gps_nav_tolerance", 0.01F, 0.08F)
            }, {
                val isMetrics =
                    MetricConverter.getShortLength(requireContext()).run { isMetricUnits(this) }
                with(DialogData.CREATOR) {
                    DecimalEditTextDialog.newDialog(DialogData(
                        "gps_nav_tolerance",
                        getString(R.string.pref_gps_nav_tolerance),
                        getString(R.string.navigation_tolerance),
                        R.drawable.ic_gps_nav_tolerance,
                        defaultValue = if (isMetrics) 0.01f else 0.08f,
                        minValue = 0f,
                        maxValue = if (isMetrics) 1.0f else 3.28f,
                        step = 0.1f,
                        2))
                }.show(parentFragmentManager, null)
                true
            })

        // The key and the title come from the same string resource.
        val bipSound = PreferenceItem.Reference(getString(R.string.sound_voice_alert),
            getString(R.string.sound_voice_alert), null, onClick = {
                with(AutosteerBipDialog()) {
                    show(parentFragmentManager, null)
                }
                true
            })

        // Each of these toggles persists under its own key, with the default given here when
        // nothing is stored yet.
        val autoImplement = PreferenceItem.Toggle("auto_implement",
            getString(R.string.pref_auto_implement),
            defaultValue = true)

        val reverseRecognition = PreferenceItem.Toggle("REVERSE_MOVEMENT_RECOGNITION",
            getString(R.string.pref_reverse_recognition),
            defaultValue = true)

        val showLineDeviation = PreferenceItem.Toggle("SHOW_LINE_DEVIATION",
            getString(R.string.pref_show_deviation),
            defaultValue = false)

        // quickStartMode is appended after the list is built, which puts it last in the section.
        val listOfSettings = mutableListOf(
                navigationTolerance,
                showLineDeviation,
                bipSound,
                autoImplement,
                reverseRecognition,
        ).apply {
            add(quickStartMode)
        }

        factory.buildPreferenceSection(header, listOfSettings)
    }

    private fun buildGpsPreferences() {
        val header = PreferenceItem.Header("header.gps", getString(R.string.common_gps))

        // The summary default is 0 in either unit system; the dialog allows -30 to 30 for metric
        // and -98.43 to 98.43 otherwise.
        val locationInVehicle = PreferenceItem.Custom("gps_axis_distance",
            getString(R.string.pref_gps_axis_distance), {
                getSummaryForDecimalPref("gps_axis_distance", 0f, 0f)
            }, {
                val isMetrics =
                    MetricConverter.getShortLength(requireContext()).run { isMetricUnits(this) }

                with(DialogData.CREATOR) {
                    DecimalEditTextDialog.newDialog(DialogData("gps_axis_distance",
                        getString(R.string.pref_gps_axis_distance),
                        getString(R.string.axis_distance),
                        R.drawable.ic_gps_axis_distance,
                        defaultValue = 0f,
                        minValue = if (isMetrics) -30f else -98.43f,
                        maxValue = if (isMetrics) 30f else 98.43f,
                        step = 0.1f,
                        2))
                }.show(parentFragmentManager, null)
                true
            })

        // "200" is the default both here and in onGpsUpdateRateChanged, so the summary and the
        // stored device setting agree when the value is unset.
        val frequency =
            PreferenceItem.SingleChoiceList("gps_frequency",
                getString(R.string.pref_gps_frequency_title),
                resources.getStringArray(R.array.pref_gps_frequency_entries),
                resources.getStringArray(R.array.pref_gps_frequency_entry_values),
                "200")

        // One GPSFilter instance is shared by the summary and the dialog. The summary reads its
        // gpsQualityFilter, and a later "gps_fix_quality_filter" change forces this entry to
        // rebind.
        val gpsFilterSetting = SharedPrefUtils.getGPSFilter()
        val gpsQuality = GPSFilter(gpsFilterSetting)
        val qualityFilter = PreferenceItem.Custom("gps_fix_quality",
            getString(R.string.pref_gps_fix_quality_title), { gpsQuality.gpsQualityFilter }, {
                GPSFilterDialog(requireActivity(), gpsQuality).create().show(); true
            })

        factory.buildPreferenceSection(header, listOf(locationInVehicle, frequency, qualityFilter))
    }

    private fun buildSupportPreferences() {
        val header = PreferenceItem.Header("header.support", getString(R.string.support))

        // Logs the event and then hands the click to the presenter, which was attached to this
        // fragment as its view in onResume.
        val whatsapp = PreferenceItem.Reference("pref.support.whatsapp",
            getString(R.string.common_whatsapp),
            null,
            onClick = {
                AppboyHelper.SETTINGS.helpWhatsApp(requireContext()); presenter.onWhatsAppClick()
                true
            })
        val email =
            PreferenceItem.Reference("pref.support.email", getString(R.string.common_email), null, onClick = {
                AppboyHelper.SETTINGS.helpEmail(requireContext()); presenter.sendEmail(); true
            })

        val facebookCommunity = PreferenceItem.Reference("pref.support.facebook_community",
            getString(R.string.pref_about_facebook_community),
            null,
            onClick = {
                openWebScreen(getString(R.string.customer_portal_link)); true
            })

        // Replaces the content of toolbar_container and adds a back stack entry named after the
        // fragment class, so Back returns to this screen.
        val remoteSupport = PreferenceItem.Reference("pref.support.remote_support",
            getString(R.string.pref_support_remote_support),
            null,
            onClick = {
                AppboyHelper.REMOTE_SUPPORT.helpAnyDesk(requireContext())
                val nextFragment = RemoteSupportFragment.newInstance()
                parentFragmentManager.beginTransaction()
                    .replace(R.id.toolbar_container, nextFragment)
                    .addToBackStack(nextFragment.javaClass.simpleName)
                    .commit()
                true
            })

        factory.buildPreferenceSection(header,
            listOf(whatsapp, email, facebookCommunity, remoteSupport))
    }

    /**
     * Each link goes through openWebScreen, which checks both the URL and the network before
     * opening it.
     */
    private fun buildAboutPreferences() {
        val header = PreferenceItem.Header("header.about", getString(R.string.pref_about))

        val facebook = PreferenceItem.Reference("screen_about_facebook",
            getString(R.string.common_facebook),
            R.drawable.ic_facebook,
            {
                openWebScreen(getString(R.string.facebook_community_link))
                true
            })

        val instagram = PreferenceItem.Reference("screen_about_instagram",
            getString(R.string.common_instagram),
            R.drawable.ic_instagram,
            {
                openWebScreen(getString(R.string.instagram_link))
                true
            })

        val youtube = PreferenceItem.Reference("screen_about_youtube",
            getString(R.string.common_youtube),
            R.drawable.ic_youtube,
            {
                openWebScreen(getString(R.string.youtube_link))
                true
            })

        val selrivel = PreferenceItem.Reference("screen_about_site",
            getString(R.string.pref_about_site),
            R.drawable.ic_website,
            {
                openWebScreen(getString(R.string.selrivel_link))
                true
            })

        val update = PreferenceItem.Reference("download_last_updated_app",
            getString(R.string.pref_about_download_app),
            R.drawable.ic_download_dark,
            {
                appVersionCheckViewModel.downloadNewVersion()
                true
            })

        factory.buildPreferenceSection(header, listOf(facebook, instagram, youtube, selrivel))
    }

    /**
     * Called only when BuildConfig.DEBUG is true.
     */
    private fun buildDebugExtractFromInternalStorageToExternalStorage() {
        val header = PreferenceItem.Header("header.extract_nmea", "header.extract_nmea")
        val sendShortTracks = PreferenceItem.ToggleAction("Send short tracks", "Send short tracks", false, onClick = {
            true
        })
        factory.buildPreferenceSection(header, listOf(sendShortTracks))
    }

    private fun buildDebugSettings() {
        val header = PreferenceItem.Header("header.uturn_params", "header.uturn_params")

        val maxUturnSpeed = PreferenceItem.Custom("Maximum u-turn speed",
            getString(R.string.utrun_speed), {
                getString(R.string.value_in_km_per_hour,
                    lanviLinSettings.getPref("MAX_UTURN_SPEED", 0).toString())
            }, {
                InputPreferenceDialogFragment.showInputPrefDialog(this@MainPreferencesFragment, InputPreferenceDialogType.MAX_UTURN_SPEED_DIALOG_TYPE)
                true
            })

        val maxSteeringWheelRotation = PreferenceItem.Custom("Maximum Steering Wheel Rotation Time",
            getString(R.string.steering_wheel_rotation), {
                getString(R.string.value_in_seconds, lanviLinSettings.getPref("MAX_STEERING_WHEEL_ROTATION_TIME", 0).toString())
            }, {
                InputPreferenceDialogFragment.showInputPrefDialog(this@MainPreferencesFragment, InputPreferenceDialogType.MAX_TIME_STEERING_WHEEL_ROTATION_DIALOG_TYPE)
                true
            })

        factory.buildPreferenceSection(header, listOf(maxUturnSpeed, maxSteeringWheelRotation))
    }

    private fun buildAppVersionSection() {
    }

    /**
     * Every key from both registered stores, and from UnitsSettingDialog, arrives here. Keys
     * without a branch, including a null key, are ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            "app_localization" -> {
                onAppLanguageChanged(sharedPreferences)
            }
            "app_sound" -> {
                onAppSoundChanged(sharedPreferences)
            }
            "unit_of_measure" -> {
                onMeasureUnitsChanged()
            }
            "gps_nav_tolerance" -> {
                onGpsNavToleranceChanged(sharedPreferences)
                // The off-then-on toggle forces a rebind so getSummaryForDecimalPref reformats the
                // new value.
                findPreference<Preference>(key)?.let {
                    it.isEnabled = false
                    it.isEnabled = true
                }
            }
            "gps_axis_distance" -> {
                onGpsOffsetChanged(sharedPreferences)
                findPreference<Preference>("gps_axis_distance")?.let {
                    it.isEnabled = false
                    it.isEnabled = true
                }
            }
            "gps_frequency" -> {
                onGpsUpdateRateChanged(sharedPreferences)
            }
            "gps_fix_quality_filter" -> {
                findPreference<Preference>("gps_fix_quality")?.let {
                    it.isEnabled = false
                    it.isEnabled = true
                }
            }
            "quick_start_mode" -> {
                // The new title comes from lanviLinSettings, not from the sharedPreferences
                // argument.
                findPreference<Preference>("quick_start_mode")?.let {
                    it.title = getString(
                        R.string.pref_quick_start_mode_status, getString(
                            if (lanviLinSettings.isQuickStartMode()) {
                                R.string.common_activated
                            } else R.string.common_deactivated
                        )
                    )
                }
            }
        }
    }

    /**
     * The stored code, or "ENG" when missing, is mapped to a KmSupportLocale, and that locale's
     * name is saved on the user. Any exception is logged and nothing is recreated.
     */
    private fun onAppLanguageChanged(prefs: SharedPreferences?) {
        val current = prefs?.getString("app_localization", "ENG") ?: "ENG"
        val new = KmSupportLocale.findLocaleByLocaleCode(current).name
        try {
            val contentResolver = requireContext().contentResolver
            val currentUser = UserDBHelper.getCurrentUser(contentResolver)
            Log.d(TAG, "onAppLanguageChanged()::Current locale: ${currentUser.localeLang}, New locale: $new")

            // Called before the edits, and endModification after the database update, so the two
            // field changes fall between them. The resulting change is queued with DocumentSync.
            val documentChange = DocumentChange.startModification(currentUser)
            currentUser.localeLang = new
            currentUser.status = 2
            UserDBHelper.updateUser(contentResolver, currentUser)
            val updatedDocumentChange = documentChange.endModification(currentUser)

            DocumentSync.offer(updatedDocumentChange)
            currentUser.updateLocale(false)
            // Runs a sync and returns a WorkManager Operation whose state is observed below.
            val op = DocumentSync.runSync(requireContext())

            // Passed the raw stored code, not the enum name saved on the user.
            loadTranslationViewModel.syncDictionaryTranslation(current)

            // The activity is recreated on both SUCCESS and FAILURE, so the UI reloads either way;
            // a failure's throwable is logged first. IN_PROGRESS only logs.
            op.state.observe(this) { state ->
                if (state is Operation.State.IN_PROGRESS) {
                    Log.d(TAG, "State.IN_PROGRESS")
                } else if (state is Operation.State.SUCCESS) {
                    Log.i(TAG, "State.SUCCESS::New user locale: ${UserDBHelper.getCurrentUser(contentResolver).localeLang}")
                    requireActivity().recreate()
                } else if (state is Operation.State.FAILURE) {
                    Log.w(TAG, "State.FAILURE")
                    CrashlyticsUtils.logThrowable(state.throwable)
                    requireActivity().recreate()
                }
            }
        } catch (ex: Exception) {
            CrashlyticsUtils.logThrowable(ex)
        }
    }

    /**
     * Saves the user, then reloads the converter before recreating, so the rebuilt screens format
     * values with the new units.
     */
    private fun onMeasureUnitsChanged() {
        Log.d(TAG, "onMeasureUnitsChanged()::")
        val contentResolver = requireActivity().contentResolver
        val currentUser = UserDBHelper.getCurrentUser(contentResolver)
        currentUser.status = 2
        UserDBHelper.updateUser(contentResolver, currentUser)
        MetricConverter.reloadConverter(requireContext())

        // Recreate activity.
        requireActivity().recreate()
    }

    /**
     * Copies the new tolerance into the device setting, using 0.01 when the preferences or the key
     * are missing.
     */
    private fun onGpsNavToleranceChanged(prefs: SharedPreferences?) {
        val deviceSetting = UserEntity.getDeviceSetting(requireContext())
        deviceSetting.saveUpdatePropertyValue(requireContext(), "gps_nav_tolerance", prefs?.getFloat("gps_nav_tolerance", 0.01f) ?: 0.01f)
    }

    /**
     * Audio is switched immediately, then the value is saved to the device setting; a missing
     * value counts as true.
     */
    private fun onAppSoundChanged(prefs: SharedPreferences?) {
        val newValue = prefs?.getBoolean("app_sound", true) ?: true
        Log.d(TAG, "onAppSoundChanged()::New value: $newValue")
        AudioHelper.getInstance().setAudioEnabled(newValue)
        val deviceSetting = UserEntity.getDeviceSetting(requireContext())
        deviceSetting.saveUpdatePropertyValue(requireContext(), "app_sound", newValue)
    }

    /**
     * Copies the GPS axis distance into the device setting, with 0 as the fallback.
     */
    private fun onGpsOffsetChanged(prefs: SharedPreferences?) {
        val deviceSetting = UserEntity.getDeviceSetting(
            requireContext())
        deviceSetting.saveUpdatePropertyValue(
            requireContext(),
            "gps_axis_distance",
            prefs?.getFloat("gps_axis_distance", 0f) ?: 0f
        )
    }

    /**
     * The rate is stored as a String, with "200" as the fallback.
     */
    private fun onGpsUpdateRateChanged(prefs: SharedPreferences?) {
        val deviceSetting = UserEntity.getDeviceSetting(requireContext())
        deviceSetting.saveUpdatePropertyValue(requireContext(),
            "gps_frequency",
            prefs?.getString("gps_frequency", "200") ?: "200")
    }

    /**
     * When offline, shows a snackbar whose Retry calls this method again and returns false.
     * Otherwise it opens the sync dialog in the child fragment manager with the current unsynced
     * count.
     */
    private fun showSyncDataDialog(): Boolean {
        if (!NetworkHelper.isNetworkConnected(requireContext())) {
            showNoInternetConnectionMessage {
                showSyncDataDialog()
            }
            return false
        } else {
            SynchronizeDataDialog.newInstance(notSyncedCount).show(childFragmentManager,
                "SyncDataDialog")
        }
        return true
    }

    /**
     * When offline, the snackbar's Retry does nothing. The method returns true in both cases.
     */
    private fun showPowerLogsDialog(): Boolean {
        if (!NetworkHelper.isNetworkConnected(requireContext())) {
            showNoInternetConnectionMessage {

            }
        } else {
            AlertDialogFactory(
                requireActivity(),
                getString(R.string.common_warning),
                getString(
                    R.string.as_logs_confirmation_message,
                    PreferencesMainFragmentBase.humanReadableByteCountSI(totalPowerLogsSize)
                ),
                getString(R.string.common_confirm),
                getString(R.string.common_cancel)
            ) { _, id ->
                if (DialogInterface.BUTTON_POSITIVE == id) {
                    appVersionCheckViewModel.syncNmeaFiles()
                    totalPowerLogsSize = 0L
                    findPreference<Preference>("send_power_logs")?.let {
                        it.isEnabled = false
                    }
                }
            }.create().show()
        }
        return true
    }

    /**
     * Same shape as showPowerLogsDialog, but after confirming it leaves the size and the entry
     * alone; the logsSize observer updates those.
     */
    private fun showAutosteerLogsDialog(): Boolean {
        if (!NetworkHelper.isNetworkConnected(requireContext())) {
            showNoInternetConnectionMessage {

            }
        } else {
            AlertDialogFactory(
                requireActivity(),
                getString(R.string.common_warning),
                getString(
                    R.string.as_logs_confirmation_message,
                    PreferencesMainFragmentBase.humanReadableByteCountSI(totalAsLogsSize)
                ),
                getString(R.string.common_confirm),
                getString(R.string.common_cancel)
            ) { _, id ->
                if (DialogInterface.BUTTON_POSITIVE == id) {
                    autosteerLogsStatusViewModel.sendAutosteerLogs(requireActivity())
                }
            }.create().show()
        }
        return true
    }

    /**
     * Checks run in order: an invalid URL shows a toast and stops, and no network shows a snackbar
     * whose Retry repeats the call with the same URL. Only after both pass is an ACTION_VIEW
     * intent started.
     */
    private fun openWebScreen(url: String) {
        if (!url.isWebUrl()) {
            MessageToast.showToastInfo(
                requireActivity(),
                getString(R.string.msg_try_again_later)
            )
            return
        }
        if (!NetworkHelper.isNetworkConnected(requireContext())) {
            showNoInternetConnectionMessage {
                openWebScreen(url)
            }
            return
        }

        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(webIntent)
    }

    /**
     * Reads the stored Float and converts it with toUserSystem into the user's short-length unit.
     * The result is formatted with at most two decimals, followed by the unit.
     */
    private fun getSummaryForDecimalPref(
        prefKey: String,
        metricDefValue: Float,
        nonMetricDefValue: Float,
    ): String {
        // DecimalFormat rounds HALF_EVEN by default, so a converted 0.125 prints as "0.12" and 3.0
        // prints as "3".
        val twoDecimalFormat = DecimalFormat("##.##")
        val converter = MetricConverter.getShortLength(requireContext())
        val prefs = preferenceManager.sharedPreferences
        // The default is chosen by the current unit system, and the chosen default is converted
        // just like a stored value.
        val defaultValue = if (isMetricUnits(converter)) metricDefValue else nonMetricDefValue
        val store = prefs?.getFloat(prefKey,
            defaultValue) ?: defaultValue
        return "${twoDecimalFormat.format(converter.toUserSystem(store.toDouble()))} ${converter.unit}"
    }

    private fun isMetricUnits(converter: Converter): Boolean {
        // Only "m" or "km", in any letter case, counts as metric; every other unit is treated as
        // non-metric.
        return converter.unit.equals("m", true) || converter.unit.equals("km", true)
    }

    /**
     * Uses requireView, so it must run while the fragment's view exists. The retry lambda runs
     * only if the user taps the action.
     */
    private fun showNoInternetConnectionMessage(retry: () -> Unit) {
        val snack = Snackbar.make(requireView(), R.string.no_internet_connection,
            Snackbar.LENGTH_SHORT)
        snack.setActionTextColor(resources.getColor(R.color.secondary))
        snack.setAction(R.string.common_retry) { retry() }
        snack.show()
    }

    /**
     * Acts only on the contacts request with a non-empty result whose first entry is granted. It
     * then re-runs the check, which now passes and opens WhatsApp.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        if (requestCode == REQUEST_CODE_PERMISSION_CONTACTS && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            checkForContactsPermissionAndOpenWhatsApp()
        }
    }

    /**
     * Part of the NeedHelpMvpView contract. Without the permission it requests it; the answer
     * comes back through onRequestPermissionsResult.
     */
    override fun checkForContactsPermissionAndOpenWhatsApp() {
        if (!hasPermissionsToAccessContacts()) {
            requestPermissionsToAccessContacts()
        } else {
            presenter.writeInWhatsApp()
        }
    }

    private fun hasPermissionsToAccessContacts(): Boolean {
        return ActivityCompat.checkSelfPermission(requireContext(),
            Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermissionsToAccessContacts() {
        requestPermissions(
            arrayOf(Manifest.permission.READ_CONTACTS),
            REQUEST_CODE_PERMISSION_CONTACTS)
    }

    override fun showCantSendEmailError() {
        MessageToast.showToastWarning(requireContext(),
            getString(R.string.dialog_need_help_cant_send_email_error),
            Toast.LENGTH_LONG)
    }

    /**
     * Offers to add the support contact; the positive button opens the contact insert screen with
     * the id as the phone number.
     */
    override fun showNeedAddContactError(whatsAppId: String) {
        MaterialAlertDialogBuilder(requireContext()).apply {
            setMessage(String.format(getString(R.string.dialog_need_help_add_contact_error),
                whatsAppId))
            setNegativeButton(R.string.common_cancel, null)
            setPositiveButton(R.string.common_add_contact) { _, _ ->
                addSelriVelContact(getString(R.string.common_selrivel_support_name), whatsAppId)
            }
        }.show()
    }

    /**
     * Opens the system contact editor, prefilled with the given name and number.
     */
    private fun addSelriVelContact(name: String, number: String) {
        val contactIntent = Intent(ContactsContract.Intents.Insert.ACTION)
        contactIntent.type = ContactsContract.RawContacts.CONTENT_TYPE
        contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, name)
            .putExtra(ContactsContract.Intents.Insert.PHONE, number)
        startActivityForResult(contactIntent, REQUEST_CODE_ADD_CONTACT)
    }

    override fun showCantSendWhatsAppMessageError() {
        MessageToast.showToastWarning(requireContext(),
            getString(R.string.dialog_need_help_cant_send_whats_app_message_error),
            Toast.LENGTH_LONG)
    }

    /**
     * Title, message, icon and button text all follow the current mode. The positive action writes
     * the opposite mode; the entry's title changes only once a "quick_start_mode" change reaches
     * onSharedPreferenceChanged.
     */
    private fun showQuickStartModeDialog(isQuickStartMode: Boolean): AlertDialog {
        val title = getString(
            if (isQuickStartMode) {
                R.string.app_quicl_start_mode_activated_title
            } else R.string.app_quicl_start_mode_diabled_title
        )
        val message = getString(
            if (isQuickStartMode) {
                R.string.app_quicl_start_mode_activated_message
            } else R.string.app_quicl_start_mode_diabled_message
        )
        val image =
            if (isQuickStartMode) R.drawable.im_quick_start_disabled else R.drawable.im_quick_start_activated
        val iconId = if (isQuickStartMode) R.drawable.flash_on else R.drawable.flash_off
        val negativeBtn = getString(R.string.common_close)
        val positiveBtn = getString(
            if (isQuickStartMode) R.string.common_deactivate else R.string.activate
        )
        return showQuickStartDialog(
            title,
            message,
            iconId,
            image,
            positiveBtn,
            negativeBtn,
            {
                lanviLinSettings.setQuickStartMode(!isQuickStartMode)
            },
            {})
    }

    /**
     * Builds a content URI through this app's FileProvider authority and grants the viewer read
     * permission on it.
     */
    private fun launchApk(apkFile: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        val apkUri = FileProvider.getUriForFile(
            requireContext(), requireContext().packageName + ".provider", apkFile
        )
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.setDataAndType(
            apkUri, MIME_TYPE_APK
        )
        startActivity(intent)
    }

    /**
     * SignOutRequest callback; the first call creates the lazy SignOut.
     */
    override fun signOutRequested() {
        signOut.startSignOut()
    }

    /**
     * Shows the sign-out dialog with the number of unsynced items.
     */
    override fun showUpdateSyncDateDialog(notSyncCount: Int) {
        SignOutDialog.show(notSyncCount, childFragmentManager)
    }

    companion object {
        private val TAG = MainPreferencesFragment::class.simpleName
        private const val GET_NMEA = "Get NMEA"
        /**
         * Used to recognise the contacts permission answer in onRequestPermissionsResult.
         */
        private const val REQUEST_CODE_PERMISSION_CONTACTS = 1001
        /**
         * Request code used when the contact editor is started for a result.
         */
        private const val REQUEST_CODE_ADD_CONTACT = 1092
        private const val REQUEST_CODE_DOCUMENT_TREE = 1112
        private const val REQIEST_CODE_READ_EXTERNAL_STORAGE = 1113
        private const val TYPE_OF_FOLDER = "resource/folder"

        /**
         * Public so other code can refer to the APK MIME type.
         */
        const val MIME_TYPE_APK = "application/vnd.android.package-archive"
    }
}
