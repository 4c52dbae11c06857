/*
 * Lists every organization from OrganizationDBHelper as text and shows whatever bitmap
 * DebugViewModel publishes. initControls gets the view model before the base setup, hides both
 * floating action controls, fills the text, and then starts observing bitmapLiveData.
 */
package com.lanvilin.task_manager.core.sidebar.tests

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alvorix.lanvilin.core.BaseToolBarActivity
import com.alvorix.lanvilin.databinding.DebugActivityBinding
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper

class DbDebugActivity : BaseToolBarActivity() {

    private lateinit var binding: DebugActivityBinding

    lateinit var viewModel: DebugViewModel

    override fun initControls(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(DebugViewModel::class.java)

        super.initControls(savedInstanceState)
        // Inflated without attaching; setContentView adds the root to taskContainer once.
        binding = DebugActivityBinding.inflate(layoutInflater, taskContainer, false)
        setContentView(binding.root)

        fAddButton.visibility = View.GONE
        floatingActionsMenu.visibility = View.GONE

        loadOrgs()
        binding.btnResetState.setOnClickListener {
        }
        viewModel.bitmapLiveData.observe(this) {
            binding.ivMultypoligonPreview.setImageBitmap(it)
        }
    }

    /**
     * Appends each organization's string form and a separator line to the existing text, so a
     * second call adds the list again instead of replacing it.
     */
    fun loadOrgs() {
        OrganizationDBHelper.getOrganizations(contentResolver)!!.forEach {
            binding.tvDebugText.text =
                "${binding.tvDebugText.text}${it}\n -------------/////---------------\n"
        }
    }
}
