package com.lanvilin.gps_guidance.ui.map.glmap.view
