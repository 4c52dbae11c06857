package com.lanvilin.gps_guidance.view

/**
 * A view of the MVP screens: what a presenter is attached to.
 */
interface MVPView
