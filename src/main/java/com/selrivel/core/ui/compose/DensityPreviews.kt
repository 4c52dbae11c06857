package com.selrivel.core.ui.compose

import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a composable on a phone and a tablet at low and high density.
 */
@Preview(name = "Phone mdpi", device = "spec:width=360dp,height=640dp,dpi=160")
@Preview(name = "Phone xxhdpi", device = "spec:width=411dp,height=891dp,dpi=420")
@Preview(name = "Tablet mdpi", device = "spec:width=1280dp,height=800dp,dpi=160")
@Preview(name = "Tablet xhdpi", device = "spec:width=1280dp,height=800dp,dpi=320")
annotation class DensityPreviews
