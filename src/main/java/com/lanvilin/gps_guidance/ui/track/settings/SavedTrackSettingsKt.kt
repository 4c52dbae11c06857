package com.lanvilin.gps_guidance.ui.track.settings
