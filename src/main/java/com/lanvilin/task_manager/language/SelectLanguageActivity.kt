/*
 * Screen where the user picks the app language before going on to authorization. It attaches a
 * presenter, which loads the languages and calls showLanguages to install the adapter. Row taps go
 * back to the presenter, which switches the locale and calls updateAtPosition so that rows and
 * labels redraw. Continue marks the language as chosen and closes this screen.
 */
package com.lanvilin.task_manager.language

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.utils.setLocale
import com.lanvilin.task_manager.authorization.AuthActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.ActivitySelectLanguageBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.Localization

class SelectLanguageActivity : AppCompatActivity(), SelectLanguageView {

    private var adapter: LanguagesAdapter? = null
    private lateinit var binding: ActivitySelectLanguageBinding
    lateinit var presenter: SelectLanguagePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the saved locale before any view is inflated, so resources resolve in that
        // language.
        setLocale(Localization.getLocale(lanviLinSettings.getAppLocalization()))
        binding = ActivitySelectLanguageBinding.inflate(layoutInflater)

        setContentView(binding.root)

        presenter = SelectLanguagePresenterImpl()
        // The view is attached before loadLanguages runs, so the result has a view to reach.
        presenter.onAttachView(this)

        with(binding.rvLanguages) {
            layoutManager = LinearLayoutManager(this@SelectLanguageActivity)
        }

        binding.btnContinue.setOnClickListener {
            startActivity(Intent(this, AuthActivity::class.java))
            lanviLinSettings.setLanguageChosen(true)
            finish()
        }
        setLocalizedText()
        presenter.loadLanguages()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetachView()
    }

    override fun showLanguages(list: MutableList<LanguageModel>) {
        adapter = LanguagesAdapter(list) { position -> presenter.onLanguageClick(position) }
        binding.rvLanguages.adapter = adapter
    }

    override fun updateAtPosition(oldPosition: Int, newPosition: Int) {
        adapter?.setSelectedItem(oldPosition, newPosition)
        // Labels are fetched again after the presenter applied the new locale, because text set
        // earlier stays in the old language.
        setLocalizedText()
    }

    private fun setLocalizedText() {
        binding.btnContinue.text = getString(R.string.common_continue)
        binding.tvSelectLanguage.text = getString(R.string.pref_app_localization)
        binding.tvWelcome.text = getString(R.string.pref_app_localization)
    }
}
