/*
 * Shows and edits one worker's name, position, notes and photo, and hands all loading and saving
 * to a presenter that reports back through the WorkerDetailView methods. onCreate builds the
 * presenter, and onViewCreated attaches it and asks it for the worker whose id came from
 * newInstance. Each updateWorker call records whether the worker has a real id and rebuilds the
 * photo FAB to match. Before the worker is saved, the FAB can trigger a quick save by name and
 * then open its menu once a saved state arrives. After that, it opens a camera, gallery and delete
 * menu. Add, update and delete results go back to the host activity through setResult, and closing
 * goes through the callback.
 */
package com.lanvilin.task_manager.workers.worker_detail

import android.Manifest
import android.app.Activity.RESULT_FIRST_USER
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.gps_guidance.utils.clearFocusOnInputLayout
import com.lanvilin.gps_guidance.utils.hideKeyboard
import com.lanvilin.task_manager.workers.worker_detail.fab_menu.FabMenuLeftTopArcPattern
import com.lanvilin.task_manager.workers.worker_detail.fab_menu.MainFabTransition
import com.lanvilin.task_manager.workers.worker_detail.presenter.WorkerDetailFragmentPresenter
import com.lanvilin.task_manager.workers.worker_detail.presenter.WorkerDetailMvpPresenter
import com.lanvilin.task_manager.workers.worker_detail.view.WorkerDetailView
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.zalratra.fabulous.Fabulous
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.WorkerDetailFragmentBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper
import java.io.File
import java.io.IOException

/**
 * The host activity is expected to implement WorkerDetailCallback, because updateWorker with a
 * non-blank name and close both call it.
 */
class WorkerDetailFragment : BaseBindingFragment<WorkerDetailFragmentBinding>(R.layout.worker_detail_fragment),
    WorkerDetailView {

    companion object {

        /**
         * The id is stored under K_WORKER_ID and read back in attachAndSetupPresenter, where a
         * missing argument becomes -1.
         */
        fun newInstance(workerId: Int): WorkerDetailFragment {
            val bundle = Bundle()
            bundle.putInt(K_WORKER_ID, workerId)
            val fragment = WorkerDetailFragment()
            fragment.arguments = bundle
            return fragment
        }

        const val TAG = "WorkerDetailFragment"
        const val K_WORKER_ID = "key_worker_id"
    }

    private lateinit var callback: WorkerDetailCallback
    private lateinit var presenter: WorkerDetailMvpPresenter
    /**
     * Mirrors whether the last updateWorker id was not -1, and decides which click behaviour
     * initFabMenu installs on the photo FAB.
     */
    private var isWorkerSaved = false
    /**
     * Set when a quick save starts from the photo FAB, so initFabMenu opens the menu by itself
     * once a saved state arrives.
     */
    private var isWaitingForWorkerSaveToOpenFabMenu = false
    /**
     * This is only assigned on the saved branch of initFabMenu, and the menu actions that call
     * closeMenu expect it to be set.
     */
    private lateinit var fabMenu: Fabulous

    /**
     * This is registered as a field initializer because the Activity Result API requires
     * registration before the fragment is started. A true result means the camera wrote to the
     * file prepared in startCameraLauncher, which the presenter then saves, and a false result is
     * ignored.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { result ->
        when (result) {
            true -> activity?.let {
                presenter.saveWorkerPhoto(activity = it)
            }
            false -> {
            }
        }
    }

    /**
     * The picker returns a null uri when the user backs out, so nothing is saved in that case.
     */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            presenter.saveWorkerImageFromGallery(requireContext(), uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before onViewCreated runs, because attachAndSetupPresenter uses
        // it right away.
        context?.let { context -> presenter = WorkerDetailFragmentPresenter(context) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WorkerDetailCallback) {
            callback = context
        }
    }

    override fun bind(view: View): WorkerDetailFragmentBinding = WorkerDetailFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this call, onCreateOptionsMenu is not invoked, and the custom save button is
        // never wired.
        setHasOptionsMenu(true)
        initUi()
        attachAndSetupPresenter()
    }

    override fun onStart() {
        super.onStart()
        // onStop detaches the view, so returning to the screen attaches it again here.
        presenter.onAttachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.onDetachView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 0 matches the one used in startCameraLauncher. A denial or an empty result
        // array leaves the camera closed.
        if (requestCode == 0 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            startCameraLauncher()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The save item uses a custom action view, so its inner button needs its own click
        // listener to reach onSaveClick.
        inflater.inflate(R.menu.menu_save_worker, menu)
        // setup save menu button custom view
        menu.findItem(R.id.menu_save_worker).actionView?.findViewById<Button>(
            R.id.btn_save
        )?.setOnClickListener {
            onSaveClick()
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Each handled id returns true to mark the item as consumed, and any other id falls through to
     * the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.gallery -> {
            // hiding menu on input
            fabMenu.closeMenu()

            // launch for gallery pick
            val request = PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly
            )
            // ImageOnly limits the system picker to images, and the chosen uri arrives in the
            // pickMedia callback.
            pickMedia.launch(request)

            true
        }
        R.id.menu_save -> {
            // fab menu action save worker data
            onSaveClick()
            true
        }
        R.id.worker_photo_camera -> {
            // hiding menu on input
            fabMenu.closeMenu()
            // launching camera
            startCameraLauncher()
            true
        }
        R.id.worker_photo_delete -> {
            fabMenu.closeMenu()
            presenter.onDeletePhoto()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * When the camera permission is missing, this only requests it, and onRequestPermissionsResult
     * calls back in here once it is granted.
     */
    private fun startCameraLauncher() {
        context?.let { context ->
            //check camera permission and either request it or start camera
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission is not granted
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 0)
            } else {
                try {
                    // The worker's uri is handed to SaveFileHelper before getFile is called for
                    // the capture target.
                    SaveFileHelper.setFkUri(presenter.getWorkerUri())
                    // The authority is the package name plus ".provider", which must match a
                    // FileProvider declared for the app, or getUriForFile throws.
                    val cameraFileUri = FileProvider.getUriForFile(
                        context,
                        context.applicationContext.packageName + ".provider",
                        SaveFileHelper.getFile(),
                    )
                    // The absolute path of the capture file is kept in preferences under
                    // "last_file_uri" before the camera is launched.
                    lanviLinSettings.setPref(
                        "last_file_uri",
                        SaveFileHelper.getFile().absolutePath
                    )
                    takePicture.launch(cameraFileUri)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * This is public so the host can trigger deletion, and the result comes back through
     * onWorkerDeleted.
     */
    fun deleteWorker() = presenter.deleteWorker()

    private fun initUi() {
        initFabMenu()
        requireBinding().apply {
            tilWorkerDetailWorkerName.hint = getString(R.string.common_name)
            tilWorkerDetailWorkerPosition.hint = getString(R.string.position)
            tilWorkerDetailAdditionalInfo.hint = getString(R.string.additional_info)
            etWorkerDetailWorkerName.setOnEditorActionListener{ textView, actionId, _ ->
                onEditNameAction(textView, actionId)
            }
        }
    }

    /**
     * method declares clicks appearance on FAB, action and sets FAB menu according to current worker detail's state.
     * If worker is saved, FAB opens menu for taking photo, selecting photo from gallery or deleting photo,
     * if worker is not saved yet and his name is empty, the click is passed to the presenter,
     * if worker is not saved yet, but his name is not empty, FAB saves worker with the entered name
     */
    private fun initFabMenu() {
        // This runs again on every updateWorker call, so the FAB listener is replaced each time.
        // On the saved branch, the plain click listener is cleared and the FAB is handed to a
        // newly built Fabulous menu.
        requireBinding().apply {
            if (!isWorkerSaved) {
                fabWorkerDetailSelectPhoto.setOnClickListener { onUnsavedWorkerPhotoSelect() }
            } else {
                fabWorkerDetailSelectPhoto.setOnClickListener(null)
                fabMenu = Fabulous.Builder(this@WorkerDetailFragment)
                    .setFab(fabWorkerDetailSelectPhoto)
                    .setMenuId(R.menu.menu_worker_detail_photo_source)
                    .setMenuPattern(FabMenuLeftTopArcPattern())
                    .setFabTransition(MainFabTransition())
                    .build()

                // The flag is cleared before performClick so that a later rebuild does not open
                // the menu a second time.
                if (isWaitingForWorkerSaveToOpenFabMenu) {
                    isWaitingForWorkerSaveToOpenFabMenu = false
                    fabWorkerDetailSelectPhoto.performClick()
                }
            }
        }
    }

    private fun onUnsavedWorkerPhotoSelect() {
        requireBinding().apply {
            val name = etWorkerDetailWorkerName.text.toString()
            // A blank name is left to the presenter. A non-blank name starts a quick save, and the
            // flag is true only if fastSaveWorker actually started one.
            if (name.isBlank()) {
                presenter.onUnsavedWorkerPhotoFabClick()
            } else {
                isWaitingForWorkerSaveToOpenFabMenu = fastSaveWorker(etWorkerDetailWorkerName.text.toString())
            }
        }
    }

    private fun attachAndSetupPresenter() {
        presenter.onAttachView(this)
        // worker id from arguments, -1 when there are no arguments
        presenter.fetchInitialData(arguments?.getInt(K_WORKER_ID) ?: -1)
    }

    /**
     * This returns true for every action id, so the editor never handles actions itself. Only Done
     * and Next trigger hiding the keyboard and the quick save.
     */
    private fun onEditNameAction(view: TextView?, actionId: Int): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT -> {  //same code for both actions
                hideKeyboard()  //hide keyboard on actions
                // clear focus from text field
                with(requireBinding()) { this@WorkerDetailFragment.clearFocusOnInputLayout(tilWorkerDetailWorkerName, etWorkerDetailWorkerName) }

                // save worker (only if) new user (worker was not saved earlier)
                view?.let { textView ->
                    fastSaveWorker(textView.text.toString())
                }

            }
        }
        return true
    }

    /**
     * All three avatar loaders share the same options: a person placeholder, center cropping and
     * full disk caching.
     */
    private fun setDefaultAvatar() {
        activity?.let {
            Glide.with(it)
                .load(R.drawable.ic_person)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_person)
                        .centerCrop()
                )
                .into(requireBinding().ivWorkerDetailPhoto)
        }
    }

    private fun setAvatarFromFile(photoName: String) {
        activity?.let {

            // Glide decodes the file off the main thread; a missing or undecodable file keeps the
            // placeholder.
            Glide.with(it)
                .load(File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + photoName))
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_person)
                        .centerCrop()
                )
                .into(requireBinding().ivWorkerDetailPhoto)
        }
    }

    private fun setAvatarFromUrl(photoURL: String?) {
        activity?.let {
            Glide.with(it)
                .load(photoURL)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_person)
                        .centerCrop()
                )
                .into(requireBinding().ivWorkerDetailPhoto)
        }
    }


    // ****************************** //
    //      W O R K E R   D A T A
    // **************************** //
    // *        V I E W & P R O C E S S O R     M E T H O D S
    // ************************************************** //

    override fun showWorkerNameEmptyWarning() {
        MessageToast.showToastWarning(activity, activity?.getString(R.string.worker_name_empty), 1)
    }

    override fun updateWorker(id: Int, name: String, position: String, description: String) {
        // For example, id 7 marks the worker as saved and switches the FAB to its menu, while -1
        // keeps the quick-save behaviour.
        isWorkerSaved = id != -1
        initFabMenu()

        // The host is told the name only when it is non-blank.
        if (name.isNotBlank()) callback.onWorkerNameFetched(name)

        requireBinding().apply {
            // These values overwrite whatever is currently typed in the three fields.
            etWorkerDetailWorkerName.setText(name)
            etWorkerDetailWorkerPosition.setText(position)
            etWorkerDetailAdditionalInfo.setText(description)
        }

    }

    override fun updateWorkerPhotoByUrl(photoURL: String) {
        setAvatarFromUrl(photoURL)
    }

    override fun updateWorkerPhotoByName(photoName: String?) {
        // A null or blank name falls back to the default person icon instead of loading a file.
        if (photoName.isNullOrBlank()) setDefaultAvatar() else setAvatarFromFile(photoName)
    }

    override fun onAvatarDeleted() {
        setDefaultAvatar()
    }

    override fun onWorkerAdded() {
        // Add and update both report RESULT_OK, while delete reports RESULT_FIRST_USER, so the
        // caller can tell a deletion apart.
        activity?.setResult(RESULT_OK)
    }

    override fun onWorkerUpdated() {
        activity?.setResult(RESULT_OK)
    }

    override fun onWorkerDeleted() {
        activity?.setResult(RESULT_FIRST_USER)
    }

    override fun showEnterWorkerNameMessage() {
        activity?.let {
            MessageToast.showToastWarning(
                it,
                getString(R.string.edit_worker_need_name)
            )
        }
    }

    override fun close() {
        callback.onWorkerDetailClose()
    }

    private fun onSaveClick() {
        with(requireBinding()) {
            // All three fields are pushed into the presenter before saving, and isKeepScreen is
            // false here, unlike the quick save.
            presenter.updateWorkerData(
                etWorkerDetailWorkerName.text.toString(),
                etWorkerDetailWorkerPosition.text.toString(),
                etWorkerDetailAdditionalInfo.text.toString()
            )
            presenter.saveWorker(isKeepScreen = false)
        }
    }

    /**
     * Sends only the name and saves with isKeepScreen true. It returns whether a save was started,
     * which callers use to decide whether to open the FAB menu afterwards.
     */
    private fun fastSaveWorker(name: String): Boolean {
        return if (!presenter.isWorkerSaved()) {
            presenter.updateWorkerName(name)
            presenter.saveWorker(isKeepScreen = true)
            true
        } else {
            false
        }
    }
}
