/*
 * Draws one selectable card that shows a vehicle and an installation profile, so the user can pick
 * that profile. The view keeps no state of its own: the caller passes isSelected and must update
 * it after onSelectClick runs, or the card will not change. A tap anywhere on the card reports the
 * profile passed in, which may be null. A null vehicle or profile still renders the card, with
 * those texts left empty.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard

/**
 * The header is shown as given, next to the radio button, while vehicle and profile fill the two
 * detail rows below it.
 */
@Composable
fun SelectVehicleProfileView(
    modifier: Modifier,
    vehicle: VehicleDetailsEntity?,
    isSelected: Boolean,
    profile: ASBInstallationEntity?,
    header: String,
    onSelectClick: (ASBInstallationEntity?) -> Unit
) {
    // The clickable is chained after the caller's modifier, so the tap area is whatever size and
    // padding the caller set. The callback gets profile unchanged, null included, so the caller
    // must handle a null selection.
    BeeSelectableOutlinedCard(
        isSelected = isSelected,
        modifier = modifier.clickable { onSelectClick(profile) },
    ) {
        // The 16dp padding sits inside the card, so taps on the padding still count as taps on the
        // card.
        Column(
            modifier = Modifier
                .padding(16.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Selection is handled by the card click
                RadioButton(
                    selected = isSelected,
                    onClick = null,
                    modifier = Modifier.wrapContentSize()
                )
                // The header has no maxLines limit, unlike the texts below it, so a long header
                // can wrap onto more lines.
                Text(
                    text = header,
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.CenterVertically),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // This row shows the vehicle: a fixed tractor icon, then the vehicle's name and its
            // brand and model.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(R.drawable.ic_vehicle_setup_tractor),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .size(24.dp),
                    tint = MaterialTheme.colorScheme.onSurface
                )
                Column(modifier = Modifier.padding(0.dp)) {
                    // maxLines = 1 keeps a long vehicle name on one line.
                    Text(
                        text = vehicle?.name ?: "",
                        modifier = Modifier.wrapContentSize(),
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Brand and model each fall back on their own: brand null with model "X" shows
                    // ", X", and a null vehicle shows just ", ".
                    Text(
                        text = "${vehicle?.brand ?: ""}, ${vehicle?.model ?: ""}",
                        modifier = Modifier.wrapContentSize(),
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // This row shows the profile, in the same icon-and-text layout as the vehicle row
            // above.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(R.drawable.ic_powersteer_profile_32),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .size(24.dp)
                        .align(Alignment.CenterVertically),
                    tint = MaterialTheme.colorScheme.onSurface
                )
                // With a null profile the name is empty, yet the card can still be tapped and
                // still reports null.
                Text(
                    text = profile?.profileName ?: "",
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.CenterVertically),
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
