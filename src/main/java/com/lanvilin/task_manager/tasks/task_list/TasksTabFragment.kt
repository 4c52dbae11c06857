/*
 * Shows a pager of task lists grouped by status and passes search, refresh, check-mode and delete
 * requests to TaskTabAdapter. It also runs an import. After a network check, and a storage
 * permission check before Android Q, the user picks a file in a chooser. The fragment then binds
 * to ZipFileUploadService and starts it in the foreground. While bound, it collects the service's
 * upload state flow to show a loading layout, an error popup or a success snackbar. It unbinds on
 * the first terminal result, when the service reports serviceStoppedByAction, or when the view is
 * destroyed.
 */
package com.lanvilin.task_manager.tasks.task_list

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.search.SearchListener
import com.lanvilin.task_manager.fields.field_info.view.field_layer.PopupCallListener
import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadService
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadType
import com.lanvilin.task_manager.prescription_map.upload_service.ZipServiceListener
import com.lanvilin.task_manager.tasks.task_list.view.adapter.TaskTabAdapter
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.material.snackbar.Snackbar
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.databinding.TaskTabFragmentBinding
import com.alvorix.lanvilin.dialogs.AlertDialogFactory
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.dialog.GotItDialog
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.viewcomp.FilterPeriodSelectListener
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Serves as the search listener, as the zip service callback (serviceStoppedByAction) and as
 * TasksListOwner, which lets other code switch the visible tab.
 */
class TasksTabFragment : BaseBindingFragment<TaskTabFragmentBinding>(R.layout.task_tab_fragment), SearchListener, ZipServiceListener, TasksListOwner {

    companion object {
        @JvmStatic
        fun newInstance(isCheckMode: Boolean): TasksTabFragment {
            val args = Bundle()
            args.putBoolean("CHECK_MODE", isCheckMode)
            val fragment = TasksTabFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Page indices for the status pager; the pager opens on IN_PROGRESS_PAGE_POSITION.
         */
        const val OPEN_PAGE_POSITION = 0
        const val IN_PROGRESS_PAGE_POSITION = 1
        const val DONE_PAGE_POSITION = 2
    }

    private var extras: Bundle? = null
    private var adapter: TaskTabAdapter? = null
    private var isCheckMode: Boolean = false

    /**
     * Both launchers stay null until onViewCreated registers them, so a launch through ?. before
     * that does nothing.
     */
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Set in onServiceConnected and cleared again in unbindZipUploadingService.
     */
    private var zipUploadingServiceBinder: ZipFileUploadService.ZipFileServiceBinder? = null
    private var uploadStateJob: Job? = null
    /**
     * Becomes true only when bindService returns true, and gates every unbind.
     */
    private var isServiceBound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument value is only the default; saved state read in onViewCreated takes
        // precedence over it.
        extras = arguments
        extras?.let {
            isCheckMode = it.getBoolean("CHECK_MODE")
        }
    }

    override fun bind(view: View): TaskTabFragmentBinding {
        return TaskTabFragmentBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A granted permission goes straight to the file chooser; a denial shows an explanation
        // dialog and stops the import.
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted: Boolean ->
            if (isGranted) {
                loadZipFile()
            } else {
                val messageText = getString(R.string.permission_not_granted)
                GotItDialog.newInstance(messageText).show(childFragmentManager, "got_it_dialog")
            }
        }

        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                val uri = intent?.data

                uri?.let { onZipUploadingServiceStartRequested(it) }

            }
        }

        // Saved state overrides the arguments, so a value changed later through setCheckMode
        // survives recreation.
        savedInstanceState?.let {
            isCheckMode = it.getBoolean("CHECK_MODE", false)
        }

        // The adapter is built only after isCheckMode has been resolved from the arguments and
        // saved state.
        adapter = TaskTabAdapter(this, childFragmentManager, isCheckMode)
        requireBinding().vpTaskByStatus.adapter = adapter
        // The tab switch happens without animation, so the in-progress list is the first page the
        // user sees.
        requireBinding().vpTaskByStatus.setCurrentItem(IN_PROGRESS_PAGE_POSITION, false)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("CHECK_MODE", isCheckMode)
    }

    /**
     * These search hooks do nothing here; only search forwards the query to the adapter.
     */
    override fun startSearch() {}

    override fun endSearch() {}

    override fun refreshList() {}

    override fun search(searchString: String) {
        adapter?.search(searchString)
    }

    fun refreshListAdapter() {
        adapter?.onTasksUpdate()
    }

    /**
     * The item keys come from the file list of a successful ISOXML upload.
     */
    fun refreshListAdapterWithBlinkingItems(blinkingItems: List<String>) {
        adapter?.onTaskUpdateWithBlinkingItems(blinkingItems)
    }

    fun finishRefresh() {
        adapter?.finishRefresh()
    }

    /**
     * The field is updated as well, so onSaveInstanceState persists the new mode even before the
     * adapter exists.
     */
    fun setCheckMode(isCheckMode: Boolean) {
        this.isCheckMode = isCheckMode
        adapter?.onCheckModeChange(isCheckMode)
    }

    fun deleteTasks(onPositiveClicked: (() -> Unit)? = null) {
        AlertDialogFactory(
            this.context,
            translate(getString(R.string.common_warning)),
            translate(getString(R.string.dlg_task_delete_confirm)),
            translate(getString(R.string.common_ok)),
            translate(getString(R.string.common_cancel))
        ) { _, whichButton ->
            when (whichButton) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // invoke returns non-null Unit, so adapter deletion runs only when no callback
                    // was passed; a given callback replaces the adapter deletion entirely.
                    onPositiveClicked?.invoke() ?: adapter?.onDeleteTasks()
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                }
            }
        }.create().show()
    }

    private fun loadZipFile() {
        val intent = Intent()
        intent.type = "application/*"
        intent.action = Intent.ACTION_GET_CONTENT
        val intentZip = Intent.createChooser(intent, "Select Prescription Map in .zip format")
        resultLauncher?.launch(intentZip)
    }

    /**
     * From Q onward the chooser opens at once without a permission check. On older versions the
     * read permission is checked first, or requested, and the request result continues in
     * requestPermissionLauncher.
     */
    private fun requestNecessaryPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            loadZipFile()
        } else {
            val readPermission = Manifest.permission.READ_EXTERNAL_STORAGE
            if (ContextCompat.checkSelfPermission(requireContext(), readPermission) == PackageManager.PERMISSION_GRANTED) {
                loadZipFile()
            } else requestPermissionLauncher?.launch(readPermission)
        }
    }

    /**
     * Entry point for an import; without a network connection it only shows a warning toast.
     */
    fun onUploadISOXMLRequested() {
        if (!NetworkHelper.isNetworkConnected(requireContext())) {
            MessageToast.showToastWarning(requireActivity(), getString(R.string.no_internet_connection), 1)
        } else {
            requestNecessaryPermissions()
        }
    }

    /**
     * Called by the service through the callback set in onServiceConnected.
     */
    override fun serviceStoppedByAction() {
        unbindZipUploadingService()
    }

    private fun onZipUploadingServiceStartRequested(aUri: Uri) {
        startUploadingToServer(aUri)
    }

    private fun startUploadingToServer(aUri: Uri) {
        // When a started instance is already running, the new URI is neither passed on nor bound,
        // so nothing happens.
        if (!isServiceRunning(ZipFileUploadService::class.java, requireContext())) {
            val serviceType = ZipFileUploadType.ISOXml(aUri.toString())

            val startIntent = Intent(requireContext(), ZipFileUploadService::class.java)
            startIntent.putExtra("ZIP_UPLOAD_TYPE", serviceType)
            // Binding uses flags 0, which do not create the service; the connection completes once
            // startForegroundService has created it.
            bindZipUploadingService()
            ContextCompat.startForegroundService(requireContext(), startIntent)
        }
    }

    /**
     * Returns true only when this app's service of that class is running as a started service. A
     * null service list counts as not running.
     */
    private fun isServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null list takes the elvis branch and counts as not running.
        manager.getRunningServices(Int.MAX_VALUE)?.forEach {
            if (it.service.className == serviceClass.name && it.started) {
                return true
            }

        } ?: return false

        return false
    }

    private fun bindZipUploadingService() {
        try {
            LOG.i(this.javaClass.simpleName, "Bind ${ZipFileUploadService::class.java.simpleName}")
            if (requireContext().bindService(
                Intent(requireContext(), ZipFileUploadService::class.java),
                serviceConnection,
                0
            )) isServiceBound = true
        } catch (exception: Exception) {
            // A failed bind is only logged, and isServiceBound stays false, so no unbind is
            // attempted later.
            CrashlyticsUtils.logThrowable(exception)
        }
    }

    internal fun unbindZipUploadingService() {
        // A local copy is kept so the callback can still be detached after the field has been
        // cleared.
        val zipUploadingServiceBinder = this.zipUploadingServiceBinder
        // Nothing is unbound unless a binding is held, so repeated calls from the flow, the
        // service and onDestroyView are harmless.
        if (isServiceBound) {
            try {
                LOG.d(this.javaClass.simpleName, "Unbind ${ZipFileUploadService::class.java.simpleName}")
                requireContext().unbindService(serviceConnection)
                isServiceBound = false
                uploadStateJob?.cancel()
                uploadStateJob = null
                zipUploadingServiceBinder?.callback = null
                this.zipUploadingServiceBinder = null
            } catch (e: java.lang.Exception) {
                LOG.e(this.javaClass.simpleName, "Error unbinding ${ZipFileUploadService::class.java.simpleName}", e)
            }
        }
    }

    /**
     * Lazy keeps one ServiceConnection instance, and unbindService needs that same instance that
     * bindService received.
     */
    private val serviceConnection by lazy {
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                zipUploadingServiceBinder = service as ZipFileUploadService.ZipFileServiceBinder
                val zipUploadingService = zipUploadingServiceBinder?.service
                // Registering the fragment as callback lets the service reach
                // serviceStoppedByAction.
                zipUploadingServiceBinder?.callback = this@TasksTabFragment

                // Any earlier collector is cancelled first, so a reconnect never leaves two jobs
                // reacting to the same states.
                uploadStateJob?.cancel()
                uploadStateJob = zipUploadingService?.uploadStateFlow?.onEach { result ->
                    if (result != UploadingZipResult.InitialStatus && result != UploadingZipResult.Loading) {
                        // This cancels the very job running this block, but the rest of the block
                        // has no suspension point, so the branch below and the layout toggle still
                        // run for this terminal result.
                        unbindZipUploadingService()
                    }
                    when (result) {
                        is UploadingZipResult.Error -> {
                            // The message goes to the popup owner found from this fragment.
                            with(PopupCallListener) { this@TasksTabFragment.findPopupCallListenerOwner() }.showPopUp(result.message)
                        }

                        is UploadingZipResult.Loading -> {
                            // nothing to do here, the loading layout is toggled below
                        }

                        is UploadingZipResult.Success -> {
                            // A successful import first widens the task date filter so the new
                            // tasks fall inside it.
                            setFilterForOneAndQuarterYear()
                            val snackbar = Snackbar.make(requireView(), result.message, Snackbar.LENGTH_LONG)
                            snackbar.setBackgroundTint(resources.getColor(R.color.color_dark_gray, requireContext().theme))
                            snackbar.setTextColor(resources.getColor(R.color.color_white, requireContext().theme))
                            snackbar.show()
                            // Only ISOXmlUploaded carries file keys, and those items are
                            // highlighted in the list.
                            if (result is UploadingZipResult.Success.ISOXmlUploaded) refreshListAdapterWithBlinkingItems(result.files)
                        }

                        UploadingZipResult.InitialStatus -> {
                            // nothing to  do, initial stuff
                        }
                    }
                    // Show/hide loading layout
                    requireBinding().llImporting.visibility = if (result != UploadingZipResult.Loading) {
                        View.GONE
                    } else View.VISIBLE

                }?.launchIn(lifecycleScope)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // do nothing at the moment
            }
        }
    }

    internal fun setFilterForOneAndQuarterYear() {
        // The start is the stored "TASK_START_DATE" preference, -1 when unset; the end is now plus
        // three months.
        val startDate = lanviLinSettings.getPref("TASK_START_DATE", -1L)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // Calendar clamps the day, so day 31 moved into a 30-day month ends on day 30.
        calendar.add(Calendar.MONTH, 3)
        (activity as? FilterPeriodSelectListener)?.onPeriodSelect(startDate, calendar.time.time)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // This keeps the binding and the state collector from outliving the view they update.
        unbindZipUploadingService()
    }

    override fun updateCurrentAdapterTab(currentTabId: Int) {
        // runCatching drops the call when no binding exists, for example after the view is
        // destroyed.
        runCatching { requireBinding().vpTaskByStatus.setCurrentItem(currentTabId, false) }
    }
}
