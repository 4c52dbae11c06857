package com.lanvilin.passbuilder.pass_builder.builder

import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters

/** Multi-headland passes with the corners kept as they are (no rounding). */
internal class MultiHeadlandPassBuilder(
    passParameters: PassParameters,
    passBuilderCallback: PassBuilderCallback?
) : BaseMultiHeadlandPassBuilder(passParameters, passBuilderCallback)
