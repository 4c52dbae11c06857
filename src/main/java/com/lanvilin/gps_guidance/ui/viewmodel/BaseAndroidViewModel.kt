package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * Base of the guidance screens' view models that need the application context.
 */
abstract class BaseAndroidViewModel(application: Application) : AndroidViewModel(application)
