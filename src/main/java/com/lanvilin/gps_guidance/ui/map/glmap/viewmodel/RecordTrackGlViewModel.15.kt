package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.ViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener

/**
 * Has no body, so every BufferFrePointListener member needs a default implementation.
 */
class RecordTrackGlViewModel : ViewModel(), BufferFrePointListener
