/*
 * Declares the contract between the profile screens and their presenter, which MVPPresenter binds
 * to a View. Profile edits reach the presenter one property at a time, and hasChanges returns a
 * Boolean about them. Results go back as loaded user data, a new photo bitmap, an avatar path to
 * upload, or a string-resource error.
 */
package com.lanvilin.task_manager.profile.contract

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.annotation.StringRes

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.view.MVPView
import com.alvorix.lanvilin.db.entity.UserEntity

import java.util.Date

/**
 * The profile screens (first-run StartProfileFragment and ProfileFragment) and their presenter.
 */
interface ProfileContract {

    interface View : MVPView {
        fun showData(data: UserEntity)
        fun showNewPhoto(bitmap: Bitmap)
        /**
         * The view is the side that starts the upload worker, and it is given only the avatar's
         * path.
         */
        fun startUploadWorker(avatarPath: String)
        /**
         * Errors travel as string resource ids, so the view resolves the localized text itself.
         */
        fun showErrorMessage(@StringRes textRes: Int)
    }

    interface Presenter : MVPPresenter<View> {
        fun loadUserData(contentResolver: ContentResolver)
        fun updateProfileBirthday(birthdayDate: Date)
        fun updateProfileName(name: String)
        fun updateProfileCountry(countryCode: String)
        fun updateProfileCity(city: String)
        fun updateProfilePhone(phone: String)
        fun hasChanges(): Boolean
        fun deletePhoto(contentResolver: ContentResolver)
        fun saveChanges(contentResolver: ContentResolver)
        /**
         * Both bitmap and uri default to null, so a caller passes whichever source it has; the
         * signature does not stop a call with neither or with both.
         */
        fun updateProfilePhoto(context: Context, bitmap: Bitmap? = null, uri: Uri? = null)
    }
}
