/*
 * Shows a card warning that the vehicle profile stored in the steering controller differs from the
 * one in the task, and lets the user pick one of the two. Both selection cards write into one
 * shared pair of state values: the picked profile and a flag saying a pick has happened. Each
 * card's checked look is derived from that pair. Continue stays disabled until the first pick,
 * then hands the current pick to onContinueClick; Reselect only calls onReselectClick. The text
 * and cards sit in a scrolling area above a fixed button row.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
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
 * Every data parameter has a default, so the card can be shown with either side absent; only the
 * two callbacks are required.
 */
@Composable
fun WrongProfileView(
  vehicleFromController: VehicleDetailsEntity? = null,
  vehicleFromControllerProfile: ASBInstallationEntity? = null,
  vehicleFromTask: VehicleDetailsEntity? = null,
  vehicleFromTaskProfile: ASBInstallationEntity? = null,
  asbSerialNumber: String = "",
  onReselectClick: () -> Unit,
  onContinueClick: (profile: ASBInstallationEntity?) -> Unit,
) {

  // No card shows as checked before a pick. Cards whose profiles share an id are checked together.
  var selectedInstallation by remember { mutableStateOf<ASBInstallationEntity?>(null) }
  // This flag gates the checked state. Before any pick, selectedInstallation is null, so
  // `selectedInstallation?.id` is null; a card whose profile is null would also give null, and
  // `null == null` would show it checked. No code here sets the flag back to false. Like the
  // selection, it is remembered with no keys, so new profile arguments keep the earlier pick.
  val canContinue = remember { mutableStateOf(false) }
  Column(
    modifier = Modifier
      .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(15.dp))
      .padding(20.dp),
    verticalArrangement = Arrangement.spacedBy(10.dp),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // The weight with fill = false lets this column shrink to its content but not claim more than
    // its share. Together with the scroll, long text scrolls instead of pushing the buttons off
    // the card.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .weight(0.8f, fill = false)
        .verticalScroll(rememberScrollState())
    ) {
      Image(
        painter = painterResource(id = R.drawable.ic_warning_sign_triangle),
        contentDescription = "",
        modifier = Modifier
          .size(dimensionResource(id = R.dimen.asb_my_equipment_component_image_size))
          .align(Alignment.CenterHorizontally)
      )
      Text(
        text = stringResource(id = R.string.vehicle_profile_mismatch),
        modifier = Modifier.align(Alignment.CenterHorizontally),
        style = MaterialTheme.typography.titleMedium
      )
      Spacer(modifier = Modifier.height(8.dp))
      Text(
        text = stringResource(id = R.string.profile_mismatch_message),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodySmall
      )
      Spacer(modifier = Modifier.height(8.dp))
      // Puts the controller label and the serial number side by side, 8 dp apart, on the left.
      Row(
        modifier = Modifier.align(Alignment.Start)
      ) {
        Text(
          text = stringResource(id = R.string.steering_controller),
          modifier = Modifier.wrapContentSize(),
          color = MaterialTheme.colorScheme.onSurface,
          style = MaterialTheme.typography.bodyMedium
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
          text = asbSerialNumber,
          modifier = Modifier.wrapContentSize(),
          color = MaterialTheme.colorScheme.onSurface,
          style = MaterialTheme.typography.bodyMedium
        )
      }
      Spacer(modifier = Modifier.height(8.dp))
      Text(
        text = stringResource(id = R.string.asb_select_powersteer_profile),
        modifier = Modifier.align(Alignment.Start),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleMedium
      )

      Spacer(modifier = Modifier.height(8.dp))
      Row() {
        // Example: the controller profile has id A and the task profile has id B. Tapping this
        // card stores the reported profile, so this card is checked and the task card is not. If
        // both ids were A, both cards would show as checked.
        SelectVehicleProfileView(
          modifier = Modifier
            .weight(1f)
            .align(alignment = Alignment.CenterVertically),
          vehicle = vehicleFromController,
          isSelected = canContinue.value && selectedInstallation?.id == vehicleFromControllerProfile?.id,
          profile = vehicleFromControllerProfile,
          header = stringResource(id = R.string.stored_in_controller),
          onSelectClick = { vehicle ->
            canContinue.value = true
            selectedInstallation = vehicle
          }
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Tapping this card overwrites whatever the other card stored, so only the latest pick is
        // passed on.
        SelectVehicleProfileView(
          modifier = Modifier
            .weight(1f)
            .align(alignment = Alignment.CenterVertically),
          vehicle = vehicleFromTask,
          isSelected = canContinue.value && selectedInstallation?.id == vehicleFromTaskProfile?.id,
          profile = vehicleFromTaskProfile,
          header = stringResource(id = R.string.stored_in_task),
          onSelectClick = { vehicle ->
            canContinue.value = true
            selectedInstallation = vehicle
          }
        )
      }
      Spacer(modifier = Modifier.height(8.dp))
      // The closing warning text sits on the theme's error container colour to set it apart from
      // the rest.
      Box(
        modifier = Modifier
          .background(
            MaterialTheme.colorScheme.errorContainer,
            RoundedCornerShape(10.dp)
          )
      ) {
        Text(
          text = stringResource(id = R.string.profile_warning_message),
          modifier = Modifier
            .wrapContentSize()
            .padding(16.dp),
          style = MaterialTheme.typography.bodySmall
        )
      }
    }
    Row(
      modifier = Modifier
        .wrapContentWidth(align = Alignment.End)
        .align(Alignment.End),
      horizontalArrangement = Arrangement.SpaceEvenly
    ) {
      // Keying remember on the callback keeps the same click lambda across recompositions until a
      // different onReselectClick arrives.
      BeeTonalButton(
        onClick = remember(onReselectClick) { { onReselectClick() } },
        modifier = Modifier.wrapContentSize(Alignment.CenterEnd)
      ) {
        Text(text = stringResource(id = R.string.reselect))
      }
      Spacer(modifier = Modifier.width(8.dp))
      // Although this lambda is remembered only against onContinueClick, it reads
      // selectedInstallation through its state delegate when clicked. So it sends the latest pick,
      // not the value present when the lambda was created.
      BeeButton(
        modifier = Modifier.wrapContentSize(Alignment.CenterEnd),
        enabled = canContinue.value,
        onClick = remember(onContinueClick) { { onContinueClick(selectedInstallation) } }) {
        Text(text = stringResource(id = R.string.Button_Continue))
      }
    }
  }
}
