/*
 * Runs the dictionary translation use case for a locale inside viewModelScope, so the work is
 * cancelled when the view model is cleared, and logs any failure as a warning.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.LoadDictTranslationUseCase
import kotlinx.coroutines.launch

class LoadTranslationViewModel(private val loadDictTranslationUseCase: LoadDictTranslationUseCase) : ViewModel() {
    fun syncDictionaryTranslation(locale: String) {
        viewModelScope.launch {
            loadDictTranslationUseCase(locale).onFailure {
                Log.w("loadTranscription", "syncDictionaryTranslation: ${it.message}")
            }
        }
    }
}
