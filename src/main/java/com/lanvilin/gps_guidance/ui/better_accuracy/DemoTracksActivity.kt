/*
 * Hosts DemonstrationTrackFragment under a toolbar with an up arrow. It also implements
 * NeedHelpRouter, so routed callers can go back or close the screen.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.DemonstrationTrackFragment
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.NeedHelpRouter
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.ActivityDemoTracksBinding
import java.util.Locale

class DemoTracksActivity : AppCompatActivity(), NeedHelpRouter {

    private lateinit var binding: ActivityDemoTracksBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDemoTracksBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Lowercases the title and then capitalises only its first character, so a resource
        // reading "DEMO MODE" becomes "Demo mode".
        supportActionBar?.title = getString(R.string.gps_status_indicator_fix_quality_demo).lowercase(Locale.getDefault())
            .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        // savedInstanceState is not checked, so after the activity is recreated the restored
        // fragment is replaced by a new one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, DemonstrationTrackFragment())
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow is handled as a back press, and the method still returns the superclass
            // result.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun goBack() {
        super.onBackPressed()
    }

    override fun finishActivity() {
        finish()
    }
}
