/*
 * Callback that receives the InternetSource the user picked; as a fun interface it accepts a
 * lambda.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy

import com.lanvilin.domain.entity.InternetSource

fun interface OnInternetSourceClickListener {
    fun onInternetSourceClicked(source: InternetSource)
}
