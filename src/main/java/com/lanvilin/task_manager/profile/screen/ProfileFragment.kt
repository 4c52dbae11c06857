/*
 * Runs the profile edit screen: showData fills the fields from a UserEntity, and each edit to
 * name, phone, city, country or birthday is passed to the presenter. After each edit, the toolbar
 * save item is shown or hidden from presenter.hasChanges(). The birthday lives in the calendar
 * field, which showData and the date picker both read and write, so the picker opens on the loaded
 * or last-picked day. The save item starts hidden when the options menu is created, and until then
 * toggling it does nothing because menuSave is still null. Saving hands the content resolver to
 * the presenter and logs a phone event.
 */
package com.lanvilin.task_manager.profile.screen

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import com.lanvilin.task_manager.core.extension.isEmpty
import com.lanvilin.task_manager.core.extension.loadImageFile
import com.lanvilin.task_manager.core.extension.loadImageUrl
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.alvorix.lanvilin.CountryHelper
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.FragmentProfileBinding
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.Localization
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class ProfileFragment : BaseProfileFragment<FragmentProfileBinding>(R.layout.fragment_profile) {

    /**
     * Built from countryItems in the same order, so a list position also indexes countryItems.
     */
    private lateinit var dropDownAdapter: ArrayAdapter<String>
    private var menuSave: MenuItem? = null
    /**
     * Starts at epoch 0 until showData or the date picker sets it; formatData turns it into the
     * birthday field text.
     */
    private var calendar: Calendar = Calendar.getInstance().apply { time = Date(0) }

    /**
     * Each item pairs a display name with a desc; desc is what the presenter receives and what
     * showData compares with countryCode.
     */
    private val countryItems = CountryHelper.getCountryItems(" - ")

    override fun bind(view: View) = FragmentProfileBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListeners()
    }

    private fun initView() {
        // Without this call, onCreateOptionsMenu is not invoked, so menuSave stays null and the
        // save item is never shown.
        setHasOptionsMenu(true)
        dropDownAdapter = ArrayAdapter(
            requireContext(),
            com.onesignal.R.layout.support_simple_spinner_dropdown_item,
            countryItems.map { it.name }
        )
        // If the view binding is already null, no adapter is attached.
        binding?.acProfileCountry?.setAdapter(dropDownAdapter)
    }

    /**
     * Uses requireBinding, so it must run after the view exists, as onViewCreated ensures.
     */
    private fun setListeners() = requireBinding().run {
        // The click position maps back to countryItems; the presenter gets the item's desc, not
        // its display name.
        acProfileCountry.setOnItemClickListener { _, _, position, _ ->
            presenter.updateProfileCountry(countryItems[position].desc)
            enableSaveButton(presenter.hasChanges())
        }
        etProfileBirthday.setOnClickListener {
            showDatePicker()
        }
        etProfilePhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is ignored, so the presenter is not updated and the save item is
                // unchanged.
                if (s == null) return
                presenter.updateProfilePhone(s.toString())
                enableSaveButton(presenter.hasChanges())
            }
        })
        etProfileCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                presenter.updateProfileCity(s.toString())
                enableSaveButton(presenter.hasChanges())
            }
        })
        etProfileName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                presenter.updateProfileName(s.toString())
                enableSaveButton(presenter.hasChanges())
            }
        })
    }

    /**
     * Returning true marks the item as handled; ids not listed here go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_save -> { saveProfile(); true }
        R.id.worker_photo_camera -> { onCameraClicked(); true }
        R.id.gallery -> { onPhotoGalleryClicked(); true }
        R.id.worker_photo_delete -> { onPhotoDeleteClicked(); true }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_apply, menu)
        // The save item is hidden at creation; only enableSaveButton shows it again.
        menuSave = menu.findItem(R.id.menu_save).apply {
            isVisible = false
        }
    }

    private fun showDatePicker(){
        // Both the preselected day and the month shown come from calendar, so reopening shows the
        // last chosen or loaded date. The picker takes that day as UTC midnight.
        val selection = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            // clear() zeroes the hour, minute and millisecond fields, so the selection is exactly
            // midnight UTC; a calendar on 5 March 1990 gives 1990-03-05T00:00Z.
            clear()
            set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setSelection(selection.timeInMillis)
            .setCalendarConstraints(
                CalendarConstraints.Builder()
                    .setOpenAt(selection.timeInMillis)
                    .build()
            )
            .build()
        datePicker.addOnPositiveButtonClickListener {
            // calendar is updated before formatting, so the text field and the presenter get the
            // same instant.
            // The picker returns UTC midnight of the chosen day; that day is set on the local calendar.
            val utcDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = it }
            // Clearing first drops any leftover time of day, so calendar ends at local midnight; a
            // pick of 1990-03-05T00:00Z becomes 5 March 1990 00:00 local.
            calendar.clear()
            calendar.set(utcDate.get(Calendar.YEAR), utcDate.get(Calendar.MONTH), utcDate.get(Calendar.DAY_OF_MONTH))
            binding?.etProfileBirthday?.setText(calendar.formatData())
            presenter.updateProfileBirthday(calendar.time)
            enableSaveButton(presenter.hasChanges())
        }
        datePicker.show(childFragmentManager, null)
    }

    private fun enableSaveButton(enable: Boolean){
        // Does nothing before the menu is created, because menuSave is then null.
        menuSave?.isVisible = enable
    }

    @SuppressLint("SetTextI18n")
    override fun showData(data: UserEntity) = requireBinding().run {
        // A non-empty local avatar file takes precedence over photoPath; if neither is present,
        // the image view keeps what it had.
        val avatar = File(UserEntity.AVATAR_PATH)
        when{
            !avatar.isEmpty() -> ivProfilePhoto.loadImageFile(avatar)
            data.photoPath?.isNotEmpty() == true -> ivProfilePhoto.loadImageUrl(data.photoPath)
        }
        // birthdayTime is taken as epoch milliseconds.
        calendar.time = Date(data.birthdayTime)
        // Once setListeners has run, setText fires the text watchers, so loaded values also reach
        // the presenter's update methods and refresh the save item.
        etProfileName.setText("${data.firstName} ${data.lastName}")
        etProfileBirthday.setText(calendar.formatData())
        etProfileEmail.setText(data.email)
        etProfileCity.setText(data.address)
        etProfilePhone.setText(data.phoneNumber)

        // countryCode is matched against each desc ignoring case; the loop does not stop at a
        // match, so the last match wins, and with no match the field is left as it was.
        if (!TextUtils.isEmpty(data.countryCode)) {
            for (i in countryItems.indices) {
                val item = countryItems[i]
                if (data.countryCode.equals(item.desc, true)) {
                    acProfileCountry.setText(countryItems[i].name)
                }
            }
        }
    }

    /**
     * Returns true when there are no pending changes, and false while edits are unsaved.
     */
    fun onBackPressed(): Boolean {
        return !presenter.hasChanges()
    }

    override fun showNewPhoto(bitmap: Bitmap) {
        binding?.ivProfilePhoto?.setImageBitmap(bitmap)
    }

    override fun showCameraPhoto(bitmap: Bitmap) {
        binding?.ivProfilePhoto?.setImageBitmap(bitmap)
    }

    private fun saveProfile() {
        presenter.saveChanges(requireContext().contentResolver)

        // The event is logged only when the phone field is not blank; the escaped dollar makes
        // "$phone" a literal key.
        if (binding?.etProfilePhone?.text.toString().isNotBlank()) {
            AppboyHelper.logParamEventsWithFirebase(
                requireContext(),
                "Profile",
                "Phone Info" to "Done",
                "\$phone" to binding?.etProfilePhone?.text.toString()
            )
        }
    }

    /**
     * Formats as day, full month name in the app's chosen locale, then year; 5 March 1990 with an
     * English locale gives "5 March 1990".
     */
    private fun Calendar.formatData() : String{
        val month: String = getDisplayName(
            Calendar.MONTH,
            Calendar.LONG_FORMAT,
            Localization.getLocale(lanviLinSettings.getAppLocalization())
        )
        return "${get(Calendar.DAY_OF_MONTH)} $month ${get(Calendar.YEAR)}"
    }

    companion object {
        fun newInstance() = ProfileFragment()
    }
}
