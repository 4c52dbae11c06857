/*
 * Builds the language list for the selection screen and tracks which row is selected.
 * loadLanguages pairs names and setting values from resources with flag drawables, marks the row
 * that matches the saved setting, and hands the list to the view on the main thread.
 * onLanguageClick moves the selection, stores and applies the new locale, then asks the view to
 * redraw the old and new rows.
 */
package com.lanvilin.task_manager.language

import com.alvorix.lanvilin.lanviLinApplication
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.utils.setLocale
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.Localization
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectLanguagePresenterImpl : BasePresenter<SelectLanguageView>(), SelectLanguagePresenter {

    /**
     * Order must match the resource arrays, because zip pairs the i-th flag with the i-th name and
     * value.
     */
    private val drawables = arrayListOf(
        R.drawable.ic_denmark,
        R.drawable.ic_germany,
        R.drawable.ic_united_kingdom,
        R.drawable.ic_spain,
        R.drawable.ic_estonia,
        R.drawable.ic_france,
        R.drawable.ic_croatia,
        R.drawable.ic_italy,
        R.drawable.ic_latvia,
        R.drawable.ic_lithuania,
        R.drawable.ic_hungary,
        R.drawable.ic_netherlands,
        R.drawable.ic_republic_of_poland,
        R.drawable.ic_brazil,
        R.drawable.ic_romanian,
        R.drawable.ic_finland,
        R.drawable.ic_sweden,
        R.drawable.ic_slovenian,
        R.drawable.ic_turkey,
        R.drawable.ic_czech_republic,
        R.drawable.ic_bulgaria,
        R.drawable.ic_mongolia,
        R.drawable.ic_russia,
        R.drawable.ic_ukraine
    )
    /**
     * The same list instance goes to the adapter, so selection changes made here show up when rows
     * rebind.
     */
    private val languagesList = ArrayList<LanguageModel>()
    /**
     * Index of the selected row, or -1 when no row matches the saved setting.
     */
    private var checkedPosition: Int = -1

    override fun loadLanguages() {
        val selectedLanguage = lanviLinSettings.getAppLocalization()
        val languageNames = lanviLinApplication.getInstance().resources.getStringArray(R.array.language_list_entries).toList()
        val languageFlags = drawables.toList()
        val prefValues = lanviLinApplication.getInstance().resources.getStringArray(R.array.language_list_vales).toList()
        // zip emits one model per index and stops at the shortest source, so if the lengths differ
        // the trailing languages are dropped.
        Observable.zip(
            Observable.fromIterable(languageNames),
            Observable.fromIterable(languageFlags),
            Observable.fromIterable(prefValues),
            { name: String, flag: Int, pref: String ->
                LanguageModel(name, flag, pref, pref == selectedLanguage)
            })
            .toList()
            .doOnSuccess { checkedPosition = (it.indexOfFirst { elem -> elem.selected }) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list: MutableList<LanguageModel> ->
                setLanguages(list)
            }) { t: Throwable? -> t?.printStackTrace() }.also { disposables.add(it) }
    }

    private fun setLanguages(list: MutableList<LanguageModel>) {
        languagesList.addAll(list)
        mvpView?.showLanguages(languagesList)
    }

    override fun onLanguageClick(position: Int) {
        // No language may be selected yet when the saved setting matches none of the list
        if (checkedPosition >= 0) {
            languagesList[checkedPosition].selected = false
        }
        languagesList[position].selected = true
        lanviLinSettings.setAppLocalization(languagesList[position].prefValue)
        setLocale(Localization.getLocale(lanviLinSettings.getAppLocalization()))
        // checkedPosition still holds the old row here, so it must be reassigned only after this
        // call.
        mvpView?.updateAtPosition(checkedPosition, position)
        checkedPosition = position
    }
}
