/*
 * Shows a tabbed pager of details for one field, whose id comes from the "EXTRA_FIELD_ID"
 * argument, and watches the zip upload service for that screen. When the view is created it fills
 * the pager, asks the route, map layer and headland view models to reload, and binds to
 * ZipFileUploadService. While the binding is connected, every status from the service's upload
 * flow goes to the map layer view model. The first status that is neither InitialStatus nor
 * Loading ends the binding. The binding flag, binder and collecting job are shared state that only
 * unbindZipUploadingService clears.
 */
package com.lanvilin.task_manager.fields.field_info

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewpager.widget.ViewPager

import com.lanvilin.task_manager.fields.field_info.view.adapter.FieldInfoTabAdapter
import com.lanvilin.task_manager.fields.field_info.view.field_layer.FieldMapLayerEvent
import com.lanvilin.task_manager.fields.field_info.view.field_layer.FieldMapLayerListViewModel
import com.lanvilin.task_manager.fields.field_info.view.headland.HandLandListFragmentViewModel
import com.lanvilin.task_manager.fields.field_info.view.route.FieldRoutesFragmentViewModel
import com.lanvilin.task_manager.fields.field_info.view.route.RouteUserEvents
import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadService
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadType
import com.lanvilin.task_manager.prescription_map.upload_service.ZipServiceListener
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.databinding.FieldInfoFragmentBinding
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FieldInfoFragment : BaseBindingFragment<FieldInfoFragmentBinding>(R.layout.field_info_fragment),
    ViewPager.OnPageChangeListener,
    FieldInfoStateOwner,
    ZipServiceListener {

    /**
     * Holds the last position reported by onPageSelected; it is 0 until the user changes page.
     */
    var pagePos: Int = 0

    private var adapter: FieldInfoTabAdapter? = null
    /**
     * The reference to the arguments is taken in onCreate; if it is null, onViewCreated builds no
     * pager and does not bind.
     */
    private var extras: Bundle? = null
    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this

    override val creationExtras: CreationExtras
        get() = defaultViewModelCreationExtras

    /**
     * Each of the three view models gets the field id from requireArguments, which throws when no
     * arguments are set, so the fragment must be built with arguments such as those from
     * newInstance.
     */
    private val fieldRoutesFragmentViewModel: FieldRoutesFragmentViewModel by viewModel(
        parameters = { parametersOf(requireArguments().getInt("EXTRA_FIELD_ID")) })

    private val fieldMapLayerListViewModel: FieldMapLayerListViewModel by viewModel(
        parameters = { parametersOf(requireArguments().getInt("EXTRA_FIELD_ID")) })

    private val headlandListFragmentViewModel: HandLandListFragmentViewModel by viewModel(
        parameters = { parametersOf(requireArguments().getInt("EXTRA_FIELD_ID")) })

    private var zipUploadingServiceBinder: ZipFileUploadService.ZipFileServiceBinder? =
        null
    private var uploadStateJob: Job? = null
    private var isServiceBound = false
    /**
     * One lazy instance serves every bind and unbind, because unbindService must get the same
     * connection object that was bound.
     */
    private val serviceConnection by lazy {
        object : ServiceConnection {
            override fun onServiceConnected(
                componentName: ComponentName?,
                binder: IBinder?,
            ) {
                // The unchecked cast assumes the binder comes from ZipFileUploadService; any other
                // binder type throws here.
                zipUploadingServiceBinder = binder as ZipFileUploadService.ZipFileServiceBinder
                val zipFileUploadService = zipUploadingServiceBinder?.service
                zipUploadingServiceBinder?.callback = this@FieldInfoFragment
                // Cancels any earlier collector so a reconnect does not leave two jobs sending
                // each status twice.
                uploadStateJob?.cancel()
                uploadStateJob = zipFileUploadService?.uploadStateFlow?.onEach { uploadingResult ->
                    if (uploadingResult !is UploadingZipResult.InitialStatus && uploadingResult !is UploadingZipResult.Loading)
                        // Unbinding cancels this same job, but sendEvent is not a suspending call,
                        // so the final status is still sent below. For example, a Success-type
                        // status unbinds first and is then delivered.
                        unbindZipUploadingService()
                    fieldMapLayerListViewModel.sendEvent(FieldMapLayerEvent.OnUploadingStatusUpdate(uploadingResult))
                }?.launchIn(lifecycleScope)
            }

            /**
             * A lost connection changes no state; the binder, job and bound flag stay until
             * unbindZipUploadingService runs.
             */
            override fun onServiceDisconnected(name: ComponentName?) = Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extras = arguments
    }

    override fun bind(view: View): FieldInfoFragmentBinding = FieldInfoFragmentBinding.bind(view)

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Inside run, getInt reads from the saved arguments bundle.
        extras?.run {
            adapter =
                FieldInfoTabAdapter(childFragmentManager, requireContext(), getInt("EXTRA_FIELD_ID"))
            requireBinding().vpFieldInfo.adapter = adapter
            requireBinding().vpFieldInfo.addOnPageChangeListener(this@FieldInfoFragment)
            // setupWithViewPager creates the tabs from the adapter, so the icons must be set after
            // this call.
            requireBinding().tlFieldInfo.setupWithViewPager(requireBinding().vpFieldInfo)
            adapter?.run {
                setTabIcon(this)
            }
            fieldRoutesFragmentViewModel.onUserEvents(RouteUserEvents.RefreshList(null))
            fieldMapLayerListViewModel.sendEvent(FieldMapLayerEvent.RefreshList)
            headlandListFragmentViewModel.refreshHeadlands()
            // BIND_AUTO_CREATE creates the service if it is not running, so an upload already in
            // progress is observed when the screen opens again.
            if (requireContext().bindService(
                Intent(requireContext(), ZipFileUploadService::class.java),
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )) isServiceBound = true
        }
    }

    override fun onPageSelected(position: Int) {
        pagePos = position
    }

    override fun onPageScrollStateChanged(state: Int) = Unit
    override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int,
    ) = Unit

    fun updateTaskList() {
        adapter?.updateTaskList()
    }

    /**
     * Maps tab position to icon; for example position 2 gives the guidance icon, and 5 or any
     * other position falls back to the task icon.
     */
    private fun getPageIcon(position: Int): Int =
        when (position) {
            0 -> R.drawable.ic_task_tab
            1 -> R.drawable.ic_headland_tab
            2 -> R.drawable.ic_guidance_tab
            3 -> R.drawable.ic_crop_tab
            4 -> R.drawable.ic_map_layer_tab
            else -> R.drawable.ic_task_tab
        }

    private fun setTabIcon(adapter: FieldInfoTabAdapter) {
        // The range includes tabCount itself; getTabAt returns null for an index with no tab, and
        // the null check skips it.
        for (i in 0..adapter.tabCount) {
            val tab = requireBinding().tlFieldInfo.getTabAt(i)
            tab?.icon = AppCompatResources.getDrawable(requireContext(), getPageIcon(i))
        }
    }

    fun finishRefresh() {
        adapter?.finishRefresh()
    }

    override fun serviceStoppedByAction() {
        unbindZipUploadingService()
    }

    override fun onZipUploadingServiceStartRequested(uri: Uri) {
        startUploadingToServer(uri)
    }

    // Receiving new path to pre downloaded zip file
    // and starting service to unpack and upload it on server
    // Launch new only if service isn't running
    private fun startUploadingToServer(uri: Uri) {
        // Does nothing while a started instance of the service exists, so a second request during
        // an upload is dropped.
        if (!isServiceRunning(ZipFileUploadService::class.java, requireContext())) {
            val serviceType: ZipFileUploadType = ZipFileUploadType.MapLayer(
                uri.toString(),
                fieldMapLayerListViewModel.fieldId
            )
            // Service intent that contains path to zip file and field id
            val StartServiceIntent = Intent(requireContext(), ZipFileUploadService::class.java)
            // The service reads the upload type, made of the file uri and the field id, under this
            // key.
            StartServiceIntent.putExtra("ZIP_UPLOAD_TYPE", serviceType)
            // Binding with flag 0 does not create the service; the connection is made once
            // startForegroundService below creates it.
            bindZipUploadingService()
            ContextCompat.startForegroundService(requireContext(), StartServiceIntent)
        }
    }

    private fun isServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        @Suppress("DEPRECATION")
        val services = manager.getRunningServices(Int.MAX_VALUE) ?: return false
        for (service in services) {
            // The check counts only a started instance. An instance that is only bound, such as
            // one made by the BIND_AUTO_CREATE bind, does not count.
            if (service.service.className == serviceClass.name && service.started) {
                return true
            }
        }
        return false
    }

    private fun bindZipUploadingService() {
        try {
            LOG.i(javaClass.simpleName, "Bind " + ZipFileUploadService::class.java.simpleName)
            if (requireContext().bindService(
                Intent(requireContext(), ZipFileUploadService::class.java),
                serviceConnection,
                0
            )) isServiceBound = true
        } catch (ex: Exception) {
            // On failure the exception is logged and isServiceBound stays as it was.
            CrashlyticsUtils.logThrowable(ex)
        }
    }

    /**
     * Does nothing when no binding is held, so repeated calls from status
     * updates, serviceStoppedByAction and onDestroyView are harmless. If unbindService throws, the
     * binder and callback stay set.
     */
    internal fun unbindZipUploadingService() {
        if (!isServiceBound) return
        try {
            LOG.d(this@FieldInfoFragment.javaClass.simpleName, "Unbind " + ZipFileUploadService::class.java.simpleName)
            requireContext().unbindService(serviceConnection)
            isServiceBound = false
            // Stops forwarding statuses and, by clearing the callback, keeps the service from
            // calling back into this fragment.
            uploadStateJob?.cancel()
            uploadStateJob = null
            zipUploadingServiceBinder?.callback = null
            zipUploadingServiceBinder = null
        } catch (ex: Exception) {
            LOG.e(this@FieldInfoFragment.javaClass.simpleName, "Error unbinding " + ZipFileUploadService::class.java.simpleName, ex)
        }
    }

    override fun onMapTypeChange(mapType: Int) {
        // Passes the map type to the FieldEditOwner that findFieldEditOwner resolves from this
        // fragment.
        FieldEditOwner.findFieldEditOwner(this).onMapTypeChange(mapType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding together with the views; the guard in unbindZipUploadingService
        // makes this a no-op if a final status has already unbound.
        unbindZipUploadingService()
    }

    companion object {
        @JvmStatic
        fun newInstance(fieldId: Int): FieldInfoFragment =
            FieldInfoFragment().apply {
                // The field id is stored under the same key the view models and onViewCreated
                // read.
                arguments = Bundle().apply {
                    putInt("EXTRA_FIELD_ID", fieldId)
                }
            }
    }


}
