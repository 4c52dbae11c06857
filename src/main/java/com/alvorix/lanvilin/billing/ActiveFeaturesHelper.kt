package com.alvorix.lanvilin.billing

import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.alvorix.lanvilin.location.LocationProvider

/**
 * The package feature a guidance pattern needs: straight AB lines, curved lines (also followed
 * tracks), lines from a field side (headland lines), headland management (multi-headland, ring).
 * A recent route reuses a line that was already allowed, so it needs none.
 */
fun NavPattern.requiredFeature(): PackageFeature? = when (this) {
    NavPattern.AB_RECENT_ROUTE -> null
    NavPattern.AB_STRAIGHT, NavPattern.AB_MANUAL -> PackageFeature.AB_STRAIGHT
    NavPattern.AB_CURVE, NavPattern.TRACK_FOLLOW, NavPattern.RND_LINE_FOLLOW -> PackageFeature.AB_CURVE
    NavPattern.HEADLAND_STRAIGHT, NavPattern.HEADLAND_CURVE, NavPattern.HEADLAND_SEGMENT -> PackageFeature.AB_FROM_FIELD_SIDE
    NavPattern.MULTI_HEADLAND, NavPattern.HEADLAND_RING -> PackageFeature.HEADLAND_MNG
}

/**
 * True when the active packages (or demo mode) allow guidance along this pattern.
 */
fun canNavigateWithPattern(pattern: NavPattern): Boolean {
    val feature = pattern.requiredFeature() ?: return true
    return ActiveFeaturesManagerBase.hasPremium(feature)
}

@JvmName("canNavigateWithThisPattern")
fun NavPattern.canNavigateWithPattern(): Boolean = canNavigateWithPattern(this)

fun canRecordWithProvider(recorderType: RecorderType, providerType: LocationProvider.ProviderType): Boolean =
        ActiveFeaturesManagerBase.canRecordWithProvider(recorderType, providerType)

/**
 * For a track recorded with guidance, the pattern's feature decides; POI and field recording follow
 * the provider rules.
 */
fun canRecordWithProvider(recorderType: RecorderType, providerType: LocationProvider.ProviderType, pattern: Pattern): Boolean {
    if (providerType.isDemo) return true
    return if (recorderType == RecorderType.TRACK) {
        canNavigateWithPattern(pattern.navPattern)
    } else {
        ActiveFeaturesManagerBase.canRecordWithProvider(recorderType, providerType)
    }
}
