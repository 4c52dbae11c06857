/*
 * Supplies the shared photo handling for profile screens built on a view binding. When the view is
 * created it makes a ProfilePresenter, attaches itself as the presenter's view and asks it to load
 * the user data; it detaches the presenter when the view is destroyed. New photos come from two
 * Activity Result launchers, one for the camera and one for the photo picker, and both pass the
 * result to presenter.updateProfilePhoto. The camera path first checks the CAMERA permission, then
 * writes to a fixed file in internal storage exposed through a FileProvider, and reads that same
 * file back when the capture succeeds. Subclasses only decide how a captured bitmap is shown.
 */
package com.lanvilin.task_manager.profile.screen

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.viewbinding.ViewBinding
import com.lanvilin.task_manager.profile.contract.ProfileContract
import com.lanvilin.task_manager.profile.presenter.ProfilePresenter
import com.lanvilin.task_manager.profile.worker.UploadAvatarWorker
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.zalratra.fabulous.Fabulous
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.UserEntity
import java.io.File
import java.io.IOException

@Suppress("TooManyFunctions")
abstract class BaseProfileFragment<Binding : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0
) : BaseBindingFragment<Binding>(contentLayoutId), ProfileContract.View {
    /**
     * Assigned in onViewCreated; the launcher callbacks, the click handlers and onDestroyView all
     * read it, and reading it before then throws UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: ProfileContract.Presenter
    protected lateinit var fabMenu: Fabulous

    // Инициализация лончера для захвата фото с камеры
    private val takePicture =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                // Same name and directory that startCameraScreen hands to the camera, so this is
                // the file just written; each capture overwrites it.
                val imageFile = File(requireContext().filesDir, TEMP_PROFILE_PHOTO_NAME)
                if (imageFile.exists()) {
                    // decodeFile returns null when the file cannot be decoded, and then nothing is
                    // sent to the presenter or shown.
                    val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
                    bitmap?.let {
                        presenter.updateProfilePhoto(requireContext(), it)
                        showCameraPhoto(it)
                    }
                }
            }
        }

    // Инициализация лончера для выбора фото из галереи
    private val pickMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                // Only the Uri is passed and no bitmap is shown here; a cancelled pick gives null
                // and is ignored.
                presenter.updateProfilePhoto(requireContext(), uri = uri)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter = ProfilePresenter()
        initFabMenu()
        // Attaching before loadUserData means the view is already registered with the presenter
        // when loading starts.
        presenter.onAttachView(this)
        presenter.loadUserData(requireContext().contentResolver)
    }

    private fun initFabMenu() {
        // If the layout has no such button the lookup gives null and no listener is set.
        view?.findViewById<View>(R.id.btn_profile_add_photo)?.setOnClickListener {
            onCameraClicked()
        }
    }

    protected abstract fun showCameraPhoto(bitmap: Bitmap)

    override fun onDestroyView() {
        presenter.onDetachView()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.gallery -> {
                onPhotoGalleryClicked()
            }

            R.id.worker_photo_camera -> {
                onCameraClicked()
            }

            R.id.worker_photo_delete -> {
                onPhotoDeleteClicked()
            }
        }
        // Returns the superclass result even for the items handled above.
        return super.onOptionsItemSelected(item)
    }

    fun onPhotoGalleryClicked() {
        pickMedia.launch(
            PickVisualMediaRequest(
                mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
    }

    fun onCameraClicked() {
        when {
            // Without the permission the camera is not opened on this click; only the system
            // request is made, through the activity, under CAMERA_PERMISSION_CODE.
            checkPermission(Manifest.permission.CAMERA) -> startCameraScreen()

            else -> requestPermission(Manifest.permission.CAMERA, CAMERA_PERMISSION_CODE)
        }
    }

    fun onPhotoDeleteClicked() {
        // Deletes the stored avatar file, tells the media scanner about that path, resets the
        // image to the placeholder and then calls presenter.deletePhoto.
        val file = File(UserEntity.AVATAR_PATH)
        file.delete()
        context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))

        view?.findViewById<ImageView>(R.id.iv_profile_photo)
            ?.setImageResource(R.drawable.ic_person)
        presenter.deletePhoto(requireContext().contentResolver)
    }

    private fun checkPermission(permission: String): Boolean {
        val permissionState = ContextCompat.checkSelfPermission(requireContext(), permission)
        return permissionState == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermission(permission: String, permissionCode: Int) {
        ActivityCompat.requestPermissions(requireActivity(), arrayOf(permission), permissionCode)
    }

    protected fun startCameraScreen() {
        try {
            val photoFile = File(requireContext().filesDir, TEMP_PROFILE_PHOTO_NAME)
            val photoUri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().applicationContext.packageName}.provider",
                photoFile
            )
            takePicture.launch(photoUri)
        } catch (e: IOException) {
            MessageToast.showToastError(
                requireContext(),
                "Failed to create file for camera",
                Toast.LENGTH_LONG
            )
        }
    }

    @Suppress("SameParameterValue")
    override fun startUploadWorker(avatarPath: String) {
        UploadAvatarWorker.syncPhoto(requireContext(), avatarPath)
    }

    override fun showErrorMessage(textRes: Int) {
        val message = getString(textRes)

        MessageToast.showToastError(requireContext(), message, Toast.LENGTH_LONG)
    }

    private companion object {
        /**
         * A fixed name means only one pending camera photo exists in filesDir at a time.
         */
        const val TEMP_PROFILE_PHOTO_NAME = "temp_profile_photo.jpg"

        const val CAMERA_PERMISSION_CODE = 801
    }
}
