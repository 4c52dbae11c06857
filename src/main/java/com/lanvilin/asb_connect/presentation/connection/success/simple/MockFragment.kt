package com.lanvilin.asb_connect.presentation.connection.success.simple

import androidx.fragment.app.Fragment

/** The hint pane's placeholder for the steps that show no hint (simple success, steer-ready profile). */
class MockFragment : Fragment()
