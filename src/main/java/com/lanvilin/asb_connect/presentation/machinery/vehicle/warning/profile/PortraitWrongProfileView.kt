/*
 * Shows a warning panel for when the vehicle profile in the steering controller and the one in the
 * task differ, and lets the user choose one of the two or go back. Two remembered state holders
 * keep the chosen profile and whether a choice has been made. Both profile cards share one select
 * callback that writes them, and the Continue button reads them. The upper part scrolls while the
 * button row below it stays in place. Continue stays disabled until a card is picked, then passes
 * the picked profile to the caller; Reselect only calls its own callback.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTonalButton

/**
 * Every vehicle and profile argument may be null and defaults to null; only the two callbacks must
 * be given. The serial number is shown exactly as passed, so the default leaves its row with only
 * the label.
 */
@Composable
public fun PortraitWrongProfileView(
    vehicleFromController: VehicleDetailsEntity? = null,
    vehicleFromControllerProfile: ASBInstallationEntity? = null,
    vehicleFromTask: VehicleDetailsEntity? = null,
    vehicleFromTaskProfile: ASBInstallationEntity? = null,
    asbSerialNumber: String = "",
    onReselectClick: () -> Unit,
    onContinueClick: (selectedAsbInstallation: ASBInstallationEntity?) -> Unit,
) {
    // Holds the profile from the last card click, starting as null. Because it uses remember
    // rather than rememberSaveable, the choice is kept across recompositions but lost when the
    // composition is recreated.
    val selectedInputProfileState = remember {
        mutableStateOf<ASBInstallationEntity?>(value = null)
    }

    // Kept apart from the profile state because onSelect accepts a null profile. A null selection
    // therefore cannot mean "nothing picked yet", and this flag records that a pick happened at
    // all.
    val canContinue = remember {
        mutableStateOf(value = false)
    }

    // The outer panel draws a rounded surface with 20 dp padding and puts 10 dp between the scroll
    // area and the button row.
    Column(
        modifier = Modifier
            .background(
                color = MaterialTheme.colorScheme.surface,
                shape = RoundedCornerShape(
                    size = 15.dp,
                ),
            )
            .padding(
                all = 20.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(
            space = 10.dp,
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This is the only weighted child, so the 0.8 weight still gives it all height left after
        // the button row. With fill set to false it can be shorter than its content needs, and the
        // scroll lets long content stay reachable without pushing the buttons off the panel. This
        // holds only when the caller bounds the panel's height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(
                    weight = 0.8f,
                    fill = false,
                )
                .verticalScroll(
                    state = rememberScrollState(),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Image(
                painter = painterResource(
                    id = R.drawable.ic_warning_sign_triangle,
                ),
                contentDescription = "",
                modifier = Modifier
                    .size(
                        size = dimensionResource(
                            id = R.dimen.asb_my_equipment_component_image_size,
                        ),
                    )
                    .align(
                        alignment = Alignment.CenterHorizontally,
                    ),
            )

            Text(
                text = stringResource(
                    id = R.string.vehicle_profile_mismatch,
                ),
                modifier = Modifier.align(
                    alignment = Alignment.CenterHorizontally,
                ),
                style = MaterialTheme.typography.titleMedium,
            )

            Spacer(
                modifier = Modifier
                    .height(
                        height = 8.dp,
                    ),
            )

            Text(
                text = stringResource(
                    id = R.string.profile_mismatch_message,
                ),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodySmall,
            )

            Spacer(
                modifier = Modifier
                    .height(
                        height = 8.dp,
                    ),
            )

            // The label and the serial number sit side by side with 8 dp between them, each sized
            // to its own text.
            Row(
                modifier = Modifier
                    .align(
                        alignment = Alignment.Start,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(
                        id = R.string.steering_controller,
                    ),
                    modifier = Modifier
                        .wrapContentSize(),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = asbSerialNumber,
                    modifier = Modifier.wrapContentSize(),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            Spacer(
                modifier = Modifier
                    .height(
                        height = 8.dp,
                    ),
            )

            Text(
                text = stringResource(
                    id = R.string.asb_select_powersteer_profile,
                ),
                modifier = Modifier
                    .align(
                        alignment = Alignment.Start,
                    ),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )

            Spacer(
                modifier = Modifier
                    .height(
                        height = 8.dp,
                    ),
            )

            // Picking any profile stores it and enables the continue button
            val onSelect: (
                selectedAsbInstallation: ASBInstallationEntity?,
            ) -> Unit = remember {
                {
                    // The lambda is remembered without keys and so is created once. It keeps
                    // working because it only writes to the two state holders, which last as long
                    // as this composable does. Writing either value triggers recomposition, and
                    // both cards then work out their selected flags again.
                    canContinue.value = true
                    selectedInputProfileState.value = it
                }
            }

            // Cards are matched by id, not by instance. No card shows as selected before a pick.
            // If both profiles share an id, picking either marks both.
            var selected = canContinue.value &&
                selectedInputProfileState.value?.id == vehicleFromControllerProfile?.id

            // Example: with a controller profile id of 5 and a task profile id of 7, picking the
            // task card stores id 7. The first check gives false and the second gives true. If
            // this card's profile is null and a null profile was picked, the check compares null
            // with null and this card shows as selected.
            SelectVehicleProfileView(
                modifier = Modifier
                    .fillMaxWidth(),
                vehicle = vehicleFromController,
                isSelected = selected,
                profile = vehicleFromControllerProfile,
                header = stringResource(
                    id = R.string.stored_in_controller,
                ),
                onSelectClick = onSelect,
            )

            Spacer(
                modifier = Modifier
                    .height(
                        height = 8.dp,
                    ),
            )

            // Must be reassigned after the first card call, because each card takes the value of
            // selected at the moment it is composed. Reordering these lines would give the task
            // card the controller card's flag.
            selected = canContinue.value &&
                selectedInputProfileState.value?.id == vehicleFromTaskProfile?.id

            SelectVehicleProfileView(
                modifier = Modifier
                    .fillMaxWidth(),
                vehicle = vehicleFromTask,
                isSelected = selected,
                profile = vehicleFromTaskProfile,
                header = stringResource(
                    id = R.string.stored_in_task,
                ),
                onSelectClick = onSelect,
            )

            Spacer(
                modifier = Modifier
                    .height(
                        height = 8.dp,
                    ),
            )

            // The closing warning sits on the error-container colour with 10 dp corners, and its
            // text is padded by 16 dp inside.
            Box(
                modifier = Modifier
                    .background(
                        color = MaterialTheme.colorScheme.errorContainer,
                        shape = RoundedCornerShape(
                            size = 10.dp,
                        ),
                    ),
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = false,
            ) {
                Text(
                    text = stringResource(
                        id = R.string.profile_warning_message,
                    ),
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(
                            all = 16.dp,
                        ),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // The buttons are pushed to the end edge of the panel, outside the scroll area, so they
        // stay visible whatever the content height.
        Row(
            modifier = Modifier
                .wrapContentWidth(
                    align = Alignment.End,
                )
                .align(
                    alignment = Alignment.End,
                ),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // Reselect is always enabled and ignores any profile choice made on this screen.
            BeeTonalButton(
                onClick = { onReselectClick() },
                modifier = Modifier
                    .wrapContentSize(
                        align = Alignment.CenterEnd,
                    ),
            ) {
                Text(
                    text = stringResource(
                        id = R.string.reselectVehicle,
                    ),
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // Keyed on onContinueClick so that a new callback from the caller replaces the
            // wrapper. The wrapper reads the state when clicked, so it sends the latest pick
            // rather than the value at the time it was created.
            BeeButton(
                onClick = remember(onContinueClick) {
                    {
                        // The value sent can be null when the picked card had no profile.
                        // canContinue only shows that a card was clicked, not that a profile
                        // exists.
                        onContinueClick(selectedInputProfileState.value)
                    }
                },
                modifier = Modifier
                    .wrapContentSize(
                        align = Alignment.CenterEnd,
                    ),
                enabled = canContinue.value,
                content = {
                    Text(
                        text = stringResource(
                            id = R.string.continueButton,
                        ),
                    )
                },
            )
        }
    }
}
