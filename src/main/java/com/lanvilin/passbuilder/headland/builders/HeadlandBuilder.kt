/*
 * Builds a headland's area data from its parameters.
 */
package com.lanvilin.passbuilder.headland.builders

import com.lanvilin.passbuilder.headland.HeadlandAreaData
import com.lanvilin.passbuilder.headland.HeadlandParams

interface HeadlandBuilder {
    fun buildHeadland(params: HeadlandParams): HeadlandAreaData
}
