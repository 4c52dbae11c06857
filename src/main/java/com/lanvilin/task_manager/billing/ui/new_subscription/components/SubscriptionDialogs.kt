/*
 * Builds the modal dialogs of the subscription screen: three message dialogs (key error, lost
 * connection, activation success) and one that shows a single subscription package card. None of
 * them holds state. The caller shows a dialog by composing it and hides it by removing it. Back
 * press, outside tap and the Close button all call the same onDismissRequested, so that callback
 * must remove the dialog. The three message dialogs share one layout: a rounded themed column with
 * an icon, a title, body text and a button row. Two functions with no parameters render sample
 * dialogs inside ApplicationTheme.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageItemEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageType
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getAllAvailableSubscriptionPackages
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTonalButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

/**
 * Title and message are shown exactly as the caller passes them. Only the icon and the Close label
 * come from fixed resources.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowKeyErrorDialog(
    onDismissRequested: () -> Unit,
    title: String,
    message: String
) {
    BasicAlertDialog(
        onDismissRequest = onDismissRequested
    ) {
        // The order of modifiers matters. Clipping first makes the background fill the rounded
        // shape. Padding after the background puts the inner space inside the coloured area, not
        // around it.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(LocalSizes.current.paddingMedium))
                .background(MaterialTheme.colorScheme.background)
                .padding(LocalSizes.current.paddingExtraLarge),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it and read only the texts below.
            Icon(
                painter = painterResource(id = R.drawable.ic_license_key),
                contentDescription = null
            )
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
            Text(
                text = message,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))
            Row {
                // The weighted spacer takes all free width, so the single Close button sits at the
                // trailing edge.
                Spacer(modifier = Modifier.weight(1f))
                BeeTonalButton(
                    title = { Text(text = stringResource(R.string.close)) },
                    onClick = onDismissRequested
                )
            }
        }
    }
}

/**
 * Same layout as the key error dialog, but every text comes from fixed string resources, so the
 * dialog needs only the dismiss callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowLostInternetConnectionDialog(onDismissRequested: () -> Unit) {
    BasicAlertDialog(
        onDismissRequest = onDismissRequested
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(LocalSizes.current.paddingMedium))
                .background(MaterialTheme.colorScheme.background)
                .padding(LocalSizes.current.paddingExtraLarge),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_lost_internt_connection),
                contentDescription = null
            )
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
            Text(
                text = stringResource(R.string.no_internet_connection),
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
            Text(
                text = stringResource(R.string.network_disable),
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))
            Row {
                Spacer(modifier = Modifier.weight(1f))
                BeeTonalButton(
                    title = { Text(text = stringResource(R.string.close)) },
                    onClick = onDismissRequested
                )
            }
        }
    }
}

/**
 * Close calls onDismissRequested. The other button calls only onConnectEquipment, so the caller
 * decides whether connecting also closes the dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowActivationDialog(
    onDismissRequested: () -> Unit,
    onConnectEquipment: () -> Unit,
    daysLeft: Int?
) {
    BasicAlertDialog(
        onDismissRequest = onDismissRequested,
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(LocalSizes.current.paddingMedium))
                .background(MaterialTheme.colorScheme.background)
                .padding(LocalSizes.current.paddingExtraLarge),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null
            )
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
            Text(
                text = stringResource(R.string.common_congratulations),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center
            )
            // The message below shows the trial text only for a non-null daysLeft of 14 or less.
            // For example, 14 gives the trial text, while 15 or null both give the activated-key
            // text.
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
            // Up to 14 days left means a trial has just started
            Text(
                text = daysLeft?.let { if (it <= 14) stringResource(R.string.subscription_congrates_trial_started) else stringResource(
                    R.string.your_license_key_activated
                ) }  ?: stringResource(R.string.your_license_key_activated),
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))
            Row {
                BeeTonalButton(
                    title = { Text(text = stringResource(R.string.close)) },
                    onClick = onDismissRequested
                )
                // The weighted spacer between the two buttons pushes Close to the start and the
                // connect button to the end.
                Spacer(modifier = Modifier.weight(1f))
                BeeButton(
                    title = { Text(text = stringResource(R.string.connect_equipment)) },
                    onClick = onConnectEquipment
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PackageItemDialog(
    packageItem: SubscriptionPackageItemEntity,
    activePackageType: SubscriptionPackageType,
    onDismissRequested: () -> Unit,
    onTriggerPackage: (SubscriptionPackageItemEntity) -> Unit
) {
    // The size is worked out from the screen in dp. On a tablet 1200 dp wide and 800 dp tall, the
    // dialog is 400 dp wide and 640 dp tall. On a 400 dp wide phone, it is 320 dp wide and no
    // height is set, so it wraps its content.
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp
    val dialogWidth = if (isTablet()) {
        screenWidth / 3
    } else {
        screenWidth * 0.8f
    }
    val dialogHeight = screenHeight * 0.8f
    // The height modifier is added only on tablets; otherwise the receiver is returned unchanged.
    BasicAlertDialog(
        onDismissRequest = onDismissRequested,
        modifier = Modifier
            .width(dialogWidth)
            .run { if (isTablet()) height(dialogHeight) else this }
    ) {
        // The no-op click lambda is remembered with no keys, so the same instance is kept across
        // recompositions. The package click lambda is rebuilt only when onTriggerPackage or
        // packageItem changes, and it passes the shown item to onTriggerPackage.
        PackageItem(
            Modifier,
            packageItem,
            false,
            activePackageType,
            onTriggerSubscriptionClick = remember { {} },
            onPackageClick = remember(onTriggerPackage, packageItem) { { onTriggerPackage(packageItem)} }
        )
    }
}

/**
 * daysLeft is null here, so the sample shows the activated-key message rather than the trial one.
 */
@Composable
fun ShowActivationDialogPreview() {
    ApplicationTheme {
        ShowActivationDialog(
            onDismissRequested = {},
            onConnectEquipment = {},
            daysLeft = null
        )
    }
}

@Composable
fun PackageItemDialogPreview() {
    ApplicationTheme {
        PackageItemDialog(
            getAllAvailableSubscriptionPackages()[2],
            activePackageType = SubscriptionPackageType.TRIAL_PREMIUM,
            {},
            {}
        )
    }
}
