/*
 * Runs the app's startup checks and data migrations, and reports the results to the UI through
 * LiveData fields and two StateFlows. It compares the installed version with update records from
 * Firestore and from an APK update use case, tracks beta status, downloads a newer APK, and turns
 * NMEA log files into document attachments for sync. checkAvailableVersion registers this object
 * as the AppUpdateListener, so the repository's callbacks drive onAppUpdateAvailable and
 * onAppBeta, and onApkAppUpdateLoad sends the use case result down the same path.
 * downloadNewVersion needs an ApkConfig already stored by
 * checkLatestAppVersionForUpdateFromFirebase. Each migration starts in its own coroutine, so none
 * waits for another.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.entity.config.ApkConfig
import com.lanvilin.domain.entity.firmware.CheckFirmwareFlow
import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.domain.usecase.LoadDictTranslationUseCase
import com.lanvilin.domain.usecase.apk.CheckApkLatestVersionReadyUseCase
import com.lanvilin.domain.usecase.apk.DownloadApkUseCase
import com.lanvilin.domain.usecase.asb.EquipmentMigrationUseCase
import com.lanvilin.domain.usecase.firmware.SaveRemindMeLaterFirmwareUseCase
import com.lanvilin.domain.usecase.firmware.UpdateFirmwareVersionUseCase
import com.lanvilin.domain.usecase.implement.ImplementTypesMigrateTo1081VersionUseCase
import com.lanvilin.domain.usecase.sync.MigrateInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.MigrateMinimalTurnRadiusUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.SyncRefbookVehicleUseCase
import com.lanvilin.gps_guidance.app_update.data.entity.ApkAppUpdateEntity
import com.lanvilin.gps_guidance.app_update.data.entity.ApkDownloadData
import com.lanvilin.gps_guidance.app_update.data.entity.ApkDownloadingProgress
import com.lanvilin.gps_guidance.app_update.data.toAppUpdateEntity
import com.lanvilin.gps_guidance.app_update.domain.ApkAppUpdateUseCase
import com.lanvilin.gps_guidance.app_update.presentation.AppUpdateInfo
import com.lanvilin.gps_guidance.utils.mapToNtripPresetSync
import com.lanvilin.gps_guidance.utils.mapToNtripPresets
import com.lanvilin.nmealogger.logger.NmeaFileHelper
import com.lanvilin.nmealogger.logger.NmeaZipper
import com.selrivel.device.controller.db.SelrivelDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.alvorix.lanvilin.Connectivity
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.util.AppUpdateEntity
import com.alvorix.lanvilin.util.AppUpdateListener
import com.alvorix.lanvilin.util.AppUpdateRepository
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.document.SyncDocument
import org.koin.android.ext.android.inject
import java.io.File
import java.util.concurrent.TimeUnit

class AppVersionCheckViewModel(application: Application) : BaseAndroidViewModel(application),
    AppUpdateListener {
    private val context = application.applicationContext
    /**
     * Assigned only in checkAvailableVersion; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checker: AppUpdateRepository
    private val apkAppUpdateUseCase: ApkAppUpdateUseCase by application.inject()
    private val updateFirmwareVersionUseCase: UpdateFirmwareVersionUseCase by application.inject()
    private val saveRemindMeLaterFirmwareUseCase: SaveRemindMeLaterFirmwareUseCase by application.inject()
    private val migrateEquipmentUseCase: EquipmentMigrationUseCase by application.inject()
    private val loadDictTranslationUseCase: LoadDictTranslationUseCase by application.inject()
    private val migrateInstallationUseCase: MigrateInstallationUseCase by application.inject()
    val newVersionMsgLiveData: MutableLiveData<AppUpdateInfo> = MutableLiveData()
    val appUpdateAvailableLiveData: MutableLiveData<AppVersion> = MutableLiveData()
    val betaLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val versionEntity: MutableLiveData<PowerSteerVersionEntity> = MutableLiveData()
    val isAsbAgreementApproved: MutableLiveData<Boolean> = MutableLiveData()
    val apkDownloadDataLiveData: MutableLiveData<ApkDownloadData> = MutableLiveData()
    private val migrateMinimalTurnRadiusUseCase: MigrateMinimalTurnRadiusUseCase by application.inject()
    /**
     * Starts at InitialState; downloadNewVersion moves it to InProgress and then to Success(file)
     * or Error.
     */
    private val _downloadingApkProgressFlow = MutableStateFlow<ApkDownloadingProgress>(ApkDownloadingProgress.InitialState)
    val downloadingApkProgressFlow: StateFlow<ApkDownloadingProgress>
        get() = _downloadingApkProgressFlow
    private val downloadApkUseCase: DownloadApkUseCase by application.inject()
    private val checkApkLatestVersion: CheckApkLatestVersionReadyUseCase by application.inject()
    /**
     * Holds the ApkConfig from the last Firestore check, or null when there was none or the check
     * failed; downloadNewVersion reads its current value.
     */
    private val _isLatestAppVersionReady = MutableStateFlow<ApkConfig?>(null)
    fun isLatestAppVersionReady(): StateFlow<ApkConfig?> = _isLatestAppVersionReady
    /**
     * Sums the byte lengths of .nmea files in the attachments folder modified within the last
     * REMOVE_NMEA_FILES_AFTER_DAYS days. It returns 0 when the folder is missing, is not a
     * directory, or listFiles returns null. The disk reads run on the calling thread.
     */
    fun nmeaFilesBytesSize(): Long {
        var size = 0L
        val attachmentsDirectory = File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH)
        if (attachmentsDirectory.exists() && attachmentsDirectory.isDirectory) {
            // With 7 days the cutoff is now minus 604,800,000 ms, so a file modified 8 days ago is
            // left out; syncNmeaFiles deletes those same files.
            val cutoffTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
                REMOVE_NMEA_FILES_AFTER_DAYS
            )
            attachmentsDirectory.listFiles { file ->
                file.extension.lowercase() == "nmea" && file.lastModified() > cutoffTime
            }?.forEach { size += it.length() }
        }
        return size
    }

    /**
     * Runs in a new IO CoroutineScope rather than viewModelScope, so clearing the ViewModel does
     * not cancel it. The steps are: delete old files, zip and register the remaining .nmea files,
     * then start the attachment sync worker.
     */
    fun syncNmeaFiles() {
        android.util.Log.d("AppVersionCheckViewmodel", "syncNmeaFiles called")
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val attachmentsFolder = File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH)

                // Clean up old files first
                val cutoffTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
                    REMOVE_NMEA_FILES_AFTER_DAYS
                )
                // Only files strictly older than the cutoff are deleted. .nmea matches in any
                // letter case, but .zip only in lowercase. A failed delete just logs a warning,
                // and the file stays for the next run.
                attachmentsFolder.listFiles { file ->
                    (file.extension.equals("nmea", ignoreCase = true) ||
                            file.extension == "zip") && file.lastModified() < cutoffTime
                }?.forEach { oldFile ->
                    if (!oldFile.delete()) {
                        Log.w(TAG, "Failed to delete old NMEA file: ${oldFile.name}")
                    }
                }
                // Only .nmea files are registered here. Zip files already on disk are not inserted
                // again.
                attachmentsFolder.listFiles()?.filter { it.extension.equals("nmea", true) }
                    ?.forEach { nmeaFile ->
                        val renamedNmeaFile =
                            NmeaFileHelper.renameLogFileToLastTimestamp(nmeaFile)
                        // If zipping succeeds, the attachment names the zip and the .nmea file is
                        // deleted, so the next run does not pick it up again. If zipping throws,
                        // the unzipped file is registered instead and kept on disk. The boolean
                        // result of delete is ignored.
                        val attachment = try {
                            val zippedNmeaFile = NmeaZipper.zipFileSync(renamedNmeaFile)
                            Log.d(TAG, "Zipping nmea file ${renamedNmeaFile.name}")
                            val zipped = DocumentAttachmentEntity(
                                "NMEA",
                                zippedNmeaFile.name,
                                null,
                                true
                            )
                            renamedNmeaFile.delete()
                            zipped
                        } catch (e: Exception) {
                            Log.d(TAG, "Error zipping nmea file, sending unzipped. ${renamedNmeaFile.name}")
                            CrashlyticsUtils.logError(
                                TAG,
                                "Error zipping nmea file, sending unzipped.",
                                e
                            )
                            DocumentAttachmentEntity(
                                "NMEA",
                                renamedNmeaFile.name,
                                null,
                                true
                            )
                        }
                        // Inserts one attachment row per file per run through the content
                        // resolver.
                        SimpleDBHelper.insert(context.contentResolver, attachment)
                    }
            } catch (e: Exception) {
                Log.e(TAG, "Unexpected error while updating nmea log files", e)
                CrashlyticsUtils.logThrowable(e)
            }
            // Sits outside the try, so the sync worker starts even when preparing the files
            // failed.
            DocumentAttachmentSyncWorker.runSync(context)
        }
    }

    /**
     * A failed Result becomes null, so a failed check clears any config stored earlier.
     */
    fun checkLatestAppVersionForUpdateFromFirebase(versionCode: Int) = viewModelScope.launch {
        val result = checkApkLatestVersion(versionCode)
        val apkConfig = result.getOrNull()
        _isLatestAppVersionReady.emit(apkConfig)
    }

    fun downloadNewVersion() {
        viewModelScope.launch {
            // InProgress is emitted before the null check, so the UI briefly sees InProgress even
            // when it then gets Error.
            _downloadingApkProgressFlow.emit(ApkDownloadingProgress.InProgress)
            val apkConfig = isLatestAppVersionReady().value
            if (apkConfig == null) {
                _downloadingApkProgressFlow.emit(ApkDownloadingProgress.Error)
                return@launch
            }
            val result = downloadApkUseCase(apkConfig)
            // onSuccess returns the same Result, so also inspects it again. Error is emitted only
            // when the Result holds an exception, which means the two branches never both fire.
            result.onSuccess { file ->
                _downloadingApkProgressFlow.emit(ApkDownloadingProgress.Success(file))
            }.also { exception ->
                if (exception.exceptionOrNull() != null) {
                    _downloadingApkProgressFlow.emit(ApkDownloadingProgress.Error)
                }
            }
        }
    }

    /**
     * Each call creates a new repository. This object is passed as the listener to both the
     * repository and apkAppUpdateUseCase, so onAppUpdateAvailable can run twice, once from each
     * source. The vehicle migration runs synchronously on the calling thread. The steps after it
     * only launch coroutines.
     */
    fun checkAvailableVersion() {
        checker = AppUpdateRepository(FirebaseFirestore.getInstance(), this.context)
        checker.checkAppUpdate(this)
        apkAppUpdateUseCase.loadApkAppUpdate(this)
        VehicleDBHelper.migrateVehicle(context.contentResolver)
        onASBEquipmentUpdate()
        checkTranslationUpdates()
        checkInstallationMeasurementMigration()
        checkNtripMigration()
        migrateAndRecalculateMinimalTurnRadius()
    }

    private fun checkInstallationMeasurementMigration() {
        viewModelScope.launch {
            // The use case result is ignored.
            migrateInstallationUseCase(Unit)
        }
    }

    private fun checkPowerSteerUpdate() {
        viewModelScope.launch {
            val result = updateFirmwareVersionUseCase(CheckFirmwareFlow.NAVIGATION_CHECK)
            result.onSuccess {
                versionEntity.postValue(it)
            }.onFailure {
                Log.d("checkPowerSteerUpdate", it.message.toString())
            }
        }
    }

    /**
     * Only invokes the remind-me-later use case with Unit; the result is ignored.
     */
    fun updateEspImuVersion() {
        viewModelScope.launch {
            saveRemindMeLaterFirmwareUseCase(Unit)
        }
    }

    /**
     * Returns without posting anything when offline. The installed code comes from longVersionCode
     * on API 28 and above, and from versionCode widened to Long below that. The remote versionCode
     * must be non-null, because the !! throws otherwise.
     */
    override fun onAppUpdateAvailable(appUpdateEntity: AppUpdateEntity) {
        if (!Connectivity.isConnected(this@AppVersionCheckViewModel.context)) return
        var currentVersionCode: Long = 0
        currentVersionCode = if (Build.VERSION.SDK_INT >= 28) this@AppVersionCheckViewModel.context.getPackageManager()
            .getPackageInfo(this@AppVersionCheckViewModel.context.getPackageName(), 0).longVersionCode else this@AppVersionCheckViewModel.context.getPackageManager()
            .getPackageInfo(this@AppVersionCheckViewModel.context.getPackageName(), 0).versionCode.toLong()
        val currentVersion =
            this@AppVersionCheckViewModel.context.getPackageManager()
                .getPackageInfo(this@AppVersionCheckViewModel.context.getPackageName(), 0).versionName
        // Example: installed 105 and remote 106 posts newVersionMsgLiveData; installed 106 and
        // remote 106 does not. appUpdateAvailableLiveData is posted in both cases.
        if (currentVersionCode < appUpdateEntity.versionCode!!) {
            newVersionMsgLiveData.postValue(
                AppUpdateInfo(appUpdateEntity.versionName, currentVersion?:"", appUpdateEntity.apkLink)
            )
        }
        val version = AppVersion(
            currentVersionCode,
            currentVersion?:"",
            appUpdateEntity.versionCode!!.toLong(),
            appUpdateEntity.versionName
        )
        appUpdateAvailableLiveData.postValue(version)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun onAppBeta(appBeta: Boolean, versionCode: Int) {
        if (appBeta) {
            var currentVersionCode: Long = 0
            currentVersionCode = if (Build.VERSION.SDK_INT >= 28) this@AppVersionCheckViewModel.context.getPackageManager()
                .getPackageInfo(this@AppVersionCheckViewModel.context.getPackageName(), 0).longVersionCode else this@AppVersionCheckViewModel.context.getPackageManager()
                .getPackageInfo(this@AppVersionCheckViewModel.context.getPackageName(), 0).versionCode.toLong()
            if (versionCode == currentVersionCode.toInt()) betaLiveData.postValue(
                true
            )
        } else {
            betaLiveData.postValue(false)
        }
    }

    /**
     * A null entity is only logged. A non-null one is converted and takes the same path as the
     * Firestore callback, including the connectivity check.
     */
    override fun onApkAppUpdateLoad(apkAppUpdate: ApkAppUpdateEntity?) {
        if (apkAppUpdate != null) {
            onAppUpdateAvailable(apkAppUpdate.toAppUpdateEntity())
        }
        Log.d("onApkAppUpdateLoad", apkAppUpdate.toString())
    }

    /**
     * Reads the current user, observes on the main thread and posts whether the ASB beta agreement
     * is set. An error goes to Crashlytics and leaves the LiveData unchanged. The subscription is
     * added to disposables.
     */
    fun checkAsbAgreementApproved() {
        disposables.add(
            UserDBHelper.getCurrentUserSingle(context.contentResolver)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { it -> isAsbAgreementApproved.postValue(it.isASBBetaAgreed(context)) },
                    { throwable -> CrashlyticsUtils.logThrowable(throwable) })
        )
    }

    /**
     * Saves the "ASB beta agreement" property as true on the current user. isAsbAgreementApproved
     * is not refreshed here; call checkAsbAgreementApproved again to see the new value.
     */
    fun onASBBetaAgreed() {
        disposables.add(
            UserDBHelper.getCurrentUserSingle(context.contentResolver)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { user ->
                        user.saveUpdatePropertyValue(
                            context,
                            "ASB beta agreement",
                            true
                        )
                    },
                    { throwable -> CrashlyticsUtils.logThrowable(throwable) })
        )
    }

    private fun onASBEquipmentUpdate() {
        viewModelScope.launch {
            migrateEquipmentUseCase(Unit)
        }
    }

    /**
     * Passes the current app localization setting to the dictionary translation use case.
     */
    private fun checkTranslationUpdates() {
        viewModelScope.launch {
            Log.d("checkTranslationUpdates", lanviLinSettings.getAppLocalization())
            loadDictTranslationUseCase(lanviLinSettings.getAppLocalization())
        }
    }


    private val syncRefbookVehicleUseCase: SyncRefbookVehicleUseCase by application.inject()
    fun checkNtripMigration() {
        viewModelScope.launch {
            migrateAndSyncNtrip()
        }
    }

    /**
     * Moves NTRIP presets from the controller database into the spatial database and returns at
     * once when there are none. For each preset it inserts a row, builds a sync document tied to
     * the main organization, queues a creation change, and writes back the generated id and the
     * sync uri. An exception stops the remaining presets; presets already moved stay moved, and
     * the exception is logged.
     */
    private suspend fun migrateAndSyncNtrip() {
        try {
            val controllerDB = SelrivelDatabase.getInstance(context)
            val allNtrips = controllerDB.ntripProviderDao().getAll()
            Log.d("MIGRATION_EXCEPTION", "migrate: allntrips $allNtrips")
            if (allNtrips.isEmpty()) return
            val database = SelriVelSpatiaDatabase.getInstance(context)
            Log.d("MIGRATION_EXCEPTION", "migrate: after create ")
            val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
            allNtrips.forEach { preset ->
                var ntrip = preset.mapToNtripPresets(org.foId)
                val id = database.ntripProvidersDao().insert(ntrip)
                val ntripSync = ntrip.mapToNtripPresetSync(org.uri)
                // The cast throws ClassCastException if the mapped object is not a SyncDocument;
                // the outer catch handles it.
                val change = DocumentChange.creation(ntripSync as SyncDocument)
                DocumentSync.offer(change)
                // The update has to follow the insert, because the id only exists after the
                // insert.
                ntrip = ntrip.copy(id = id.toInt(), uri = ntripSync.uri)
                database.ntripProvidersDao().update(ntrip)
                // Only a positive id deletes the old row. A preset whose insert returned no id
                // stays in the controller database and is read again by getAll on the next run.
                if (id > 0){
                    controllerDB.ntripProviderDao().delete(preset)
                }
            }
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    fun migrateAndRecalculateMinimalTurnRadius() {
        viewModelScope.launch {
            migrateMinimalTurnRadiusUseCase(Unit)
        }
    }

    /**
     * Calls the refbook vehicle sync use case with true; the result is ignored.
     */
    fun updateSteerReadyVehicleRefbook() {
        viewModelScope.launch {
            syncRefbookVehicleUseCase(true)
        }
    }

    private val implementTypesMigrateTo1081VersionUseCase: ImplementTypesMigrateTo1081VersionUseCase by application.inject()
    fun migrateImplementTypesTo1081(){
        // The use case result is ignored.
        viewModelScope.launch {
            implementTypesMigrateTo1081VersionUseCase(Unit)
        }
    }

    private companion object {
        const val TAG = "AppVersionCheckViewModel"
        /**
         * The 7-day window used by both nmeaFilesBytesSize and the cleanup in syncNmeaFiles.
         */
        const val REMOVE_NMEA_FILES_AFTER_DAYS = 7L
    }
}
