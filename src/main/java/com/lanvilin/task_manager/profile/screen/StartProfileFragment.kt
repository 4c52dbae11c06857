/*
 * Runs the start-up profile step, which collects a name and phone number, saves them through the
 * presenter and then moves on to RecordTrackActivity. showData fills both fields and logs a
 * "Start" event with the user's email. The button click and the back press both run onSaveProfile,
 * which checks the name and then the phone in a fixed order, stops at the first failure with a
 * field error and a toast, and otherwise updates and saves the presenter. Only on success does the
 * host activity finish and the track recording screen start.
 */
package com.lanvilin.task_manager.profile.screen

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.StartProfileParamBinding
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.utils.PhoneNumberUtils

class StartProfileFragment :  BaseProfileFragment<StartProfileParamBinding>(R.layout.start_profile_param) , View.OnClickListener {

        companion object {
            /**
             * Compared against the raw character count of the phone text, so a leading + or spaces
             * count toward it.
             */
            private const val MIN_PHONE_NUMBER_LENGTH = 6
        }

        override fun bind(view: View) = StartProfileParamBinding.bind(view)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Inside this block `this` is the binding, so the fragment is named explicitly as the
            // click listener.
            with(requireBinding()) {

                etProfilePhone.hint = getString(R.string.common_phone) + " *"
                etProfilePhone.hint = getString(R.string.common_phone) + " *"

                btnSaveProfileInfo.setOnClickListener(this@StartProfileFragment)
            }
        }

        override fun showData(data: UserEntity) = requireBinding().run {
            etProfileName.setText("${data.firstName} ${data.lastName}")
            etProfilePhone.setText(data.phoneNumber)
            // Logged on every showData call, not only the first.
            AppboyHelper.logParamEventsWithFirebase(requireContext(), "Profile", "Phone Info" to "Start", "Email" to data.email)
        }

        override fun showNewPhoto(bitmap: Bitmap) {
            // Glide ties the load to the fragment's lifecycle.
            Glide.with(this@StartProfileFragment)
                    .load(bitmap)
                    .into(requireBinding().ivProfilePhoto)
        }

        override fun showCameraPhoto(bitmap: Bitmap) {
            requireBinding().ivProfilePhoto.setImageBitmap(bitmap)
        }

        /**
         * The click handler ignores which view was clicked; it is only registered on the save
         * button.
         */
        override fun onClick(v: View?) {
            if (onSaveProfile()) {
                activity?.finish()
                startActivity(Intent(activity, RecordTrackActivity::class.java))
            }
        }

        private fun onSaveProfile(): Boolean {
            val phoneNumberEd = requireBinding().etProfilePhone

            // The phone text is not trimmed, unlike the name, so "  1234" (6 chars) passes the
            // length check.
            val phoneSubmitStr = phoneNumberEd.text.toString()

            // Checks run top to bottom and the first failing branch returns false; an empty name
            // and an empty phone report only the name error.
            when{
                requireBinding().etProfileName.text.toString().trim().isBlank()-> {
                    requireBinding().etProfileHint.error = getString(R.string.name_is_empty)
                    MessageToast.showToastWarning(
                        requireContext(),
                        getString(R.string.name_is_empty),
                        Toast.LENGTH_LONG)
                        return false
                }
                phoneSubmitStr.isBlank()->{
                    phoneNumberEd.error = getString(R.string.phone_number_cant_be_empty)
                    MessageToast.showToastWarning(
                        requireContext(),
                        getString(R.string.phone_number_cant_be_empty),
                        Toast.LENGTH_LONG)
                    return false
                }
                // "12345" (5 chars) fails here, while "123456" goes on to the international format
                // check.
                phoneSubmitStr.length < MIN_PHONE_NUMBER_LENGTH->{
                    phoneNumberEd.error = getString(R.string.phone_number_length_invalid)
                    MessageToast.showToastWarning(
                        requireContext(),
                        getString(R.string.phone_number_length_invalid),
                        Toast.LENGTH_LONG)
                    return false
                }
                !PhoneNumberUtils.isValidInternationalPhoneNumber(phoneSubmitStr) -> {
                    showInvalidPhoneMessageError()
                    return false
                }
            }

            // After validation, the values are read again from the fields and pushed to the
            // presenter just before saving.
            presenter.updateProfileName(requireBinding().etProfileName.text.toString())
            presenter.updateProfilePhone(requireBinding().etProfilePhone.text.toString())

            presenter.saveChanges(requireContext().contentResolver)
            // Logged only after saveChanges has been called, with the submitted phone string.
            AppboyHelper.logParamEventsWithFirebase(requireContext(), "Profile", "Phone Info" to "Done", "\$phone" to phoneSubmitStr)

            return true
        }

        private fun showInvalidPhoneMessageError(){
            val message = getString(R.string.dialog_need_help_invalid_phone_number_message_error)
            val phoneNumberEd = requireBinding().etProfilePhone
            // The field shows a short invalid label, while the toast shows the longer help
            // message.
            phoneNumberEd.error = getString(R.string.common_invalid)
            MessageToast.showToastWarning(context,message, Toast.LENGTH_LONG)
        }

        /**
         * Returns true only when validation passed and navigation started; false leaves the user
         * on this screen with the errors shown.
         */
        fun onBackPressed(): Boolean {
            if (onSaveProfile()) {
                activity?.finish()
                startActivity(Intent(activity, RecordTrackActivity::class.java))
                return true
            }
            return false
        }
    }
