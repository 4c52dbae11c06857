package com.lanvilin.gps_guidance.ui.dialog.safety

import com.lanvilin.gps_guidance.view.MVPView

/**
 * The autosteer safety notes screen.
 */
interface AutosteerSafetyView : MVPView
