/*
 * Keeps an editable copy of the current user's profile, loaded from the database, and writes it
 * back. loadUserData must run first: it fills userEntity, which the other methods read and change.
 * The edit setters only change the edited fields, and hasChanges compares those fields with the
 * entity. A save or photo deletion starts a DocumentChange before changing the entity, and the
 * change is offered to DocumentSync only after the database update touches a row.
 */
package com.lanvilin.task_manager.profile.presenter

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.profile.contract.ProfileContract
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.helper.FileHelper
import com.alvorix.lanvilin.photo.Photo
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mobi.lanvilin.sync.document.DocumentChange
import java.io.File
import java.util.Date

class ProfilePresenter : BasePresenter<ProfileContract.View>(), ProfileContract.Presenter {
	/**
	 * Holds the last stored row and is the baseline that hasChanges compares against. It stays
	 * uninitialized until loadUserData runs.
	 */
	private lateinit var userEntity: UserEntity
	/**
	 * Holds the full name as one string; saveChanges splits it back into two words.
	 */
	private var editedName: String = ""
	private var editedBirthday: Long = 0
	private var editedCountryCode: String = ""
	private var editedCity: String = ""
	private var editedPhone: String = ""

	override fun loadUserData(contentResolver: ContentResolver) {
		userEntity = UserDBHelper.getCurrentUser(contentResolver)
		// For example, first name "Ann" with an empty last name gives "Ann ". hasChanges rebuilds
		// the name the same way, so an untouched name still compares equal.
		editedName = userEntity.firstName + " " + userEntity.lastName
		editedBirthday = userEntity.birthdayTime
		editedCountryCode = userEntity.countryCode
		editedCity = userEntity.address
		editedPhone = userEntity.phoneNumber

		mvpView?.showData(userEntity)
	}

	override fun updateProfileBirthday(birthdayDate: Date) {
		editedBirthday = birthdayDate.time
	}

	override fun updateProfileName(name: String) {
		editedName = name
	}

	override fun updateProfileCountry(countryCode: String) {
		editedCountryCode = countryCode
	}

	override fun updateProfileCity(city: String) {
		editedCity = city
	}

	override fun updateProfilePhone(phone: String) {
		editedPhone = phone
	}

	override fun hasChanges(): Boolean {
		// Returns false before any load. After a load, it returns true as soon as any edited field
		// differs from the stored entity.
		return if (this::userEntity.isInitialized) {
			!(editedBirthday == userEntity.birthdayTime &&
					editedName == userEntity.firstName + " " + userEntity.lastName &&
					editedCountryCode == userEntity.countryCode &&
					editedCity == userEntity.address &&
					editedPhone == userEntity.phoneNumber)
		} else false
	}

	override fun deletePhoto(contentResolver: ContentResolver) {
		// The snapshot must be taken before the fields change so endModification can record what
		// changed.
		val documentChange = DocumentChange.startModification(userEntity)
		userEntity.photoPath = ""
		userEntity.status = 2

		// A zero-row update still leaves the in-memory entity changed but offers nothing to sync.
		if (UserDBHelper.updateUser(contentResolver, userEntity) > 0) {
			documentChange.endModification(userEntity)
			DocumentSync.offer(documentChange)
		}
	}

	override fun saveChanges(contentResolver: ContentResolver) {
		// The check runs before startModification, so a rejected save records nothing.
		if (editedName.isEmpty()) {
			mvpView?.showErrorMessage(R.string.handbook_err_enter_name)
			return
		}

		val documentChange = DocumentChange.startModification(userEntity)
		// Example: " Ann  Lee Smith " becomes ["Ann", "Lee", "Smith"], giving first name Ann and
		// last name Lee. Words past the second are dropped. A name of spaces only leaves [""],
		// which dropLastWhile empties, so both parts are cleared.
		val stringsName = editedName.trim().split(Regex(" +")).dropLastWhile { it.isEmpty() }
		when {
			stringsName.size == 1 -> {
				userEntity.firstName = stringsName[0]
				userEntity.lastName = ""
			}
			stringsName.size >= 2 -> {
				userEntity.firstName = stringsName[0]
				userEntity.lastName = stringsName[1]
			}
			else -> {
				userEntity.firstName = ""
				userEntity.lastName = ""
			}
		}
		userEntity.birthdayTime = editedBirthday
		userEntity.countryCode = editedCountryCode
		userEntity.address = editedCity
		userEntity.phoneNumber = editedPhone
		userEntity.status = 2

		if (UserDBHelper.updateUser(contentResolver, userEntity) > 0) {
			documentChange.endModification(userEntity)
			DocumentSync.offer(documentChange)
			// Reloading resets every edited field from the stored row, so hasChanges turns false
			// and the view shows the split name, with any third word already dropped.
			loadUserData(contentResolver)
		}
	}

	/**
	 * If both a bitmap and a uri are given, the bitmap's path wins because it is assigned last.
	 */
	override fun updateProfilePhoto(context: Context, bitmap: Bitmap?, uri: Uri?) {
		var photoPath = ""

		if (uri != null) {
			// Returns with no view update when the uri cannot be resolved to a file path.
			val encodedPhotoPath = lanviLinHelper.getRealPathFromURI(context, uri) ?: return
			val fileIn = File(encodedPhotoPath)
			// Places the copy in the data folder under the source's own name. For example,
			// IMG_1.jpg becomes the data folder path, a separator, then IMG_1.jpg.
			val s = String.format("%s%s%s", ExternalDataManager.DATA_FOLDER_PATH, File.separator, fileIn.name)
			val fileCopy = File(s)
			lanviLinHelper.copyFileUsingFileChannels(fileIn, fileCopy)
			photoPath = fileCopy.path
		}

		if (bitmap != null) {
			val fileHelper = FileHelper()
			fileHelper.saveBitmapToFile(bitmap, UserEntity.IMAGE_FOLDER, "avatar.png")
			photoPath = UserEntity.AVATAR_PATH
		}

		// Resizing and decoding run on the computation thread, and the view is updated on the main
		// thread. A failure is only logged and the view is not told.
		disposables.addAll(
			Photo.resizePhoto(photoPath)
				.subscribeOn(Schedulers.computation())
				.map { filepath -> BitmapFactory.decodeFile(filepath) }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ newBitmap ->
					mvpView?.showNewPhoto(newBitmap)

					val fileHelper = FileHelper()
					fileHelper.saveBitmapToFile(newBitmap, UserEntity.IMAGE_FOLDER, "avatar.png")

					// The upload worker starts only after the resized bitmap has replaced
					// avatar.png.
					mvpView?.startUploadWorker(UserEntity.AVATAR_PATH)
				}, { error ->
					CrashlyticsUtils.logThrowable(error)
				})
		)
	}
}
