/*
 * Draws a wide, circular floating action button that toggles automatic steering. Only its label
 * colour follows the given steer button state. Taps go through debouncedClick before the supplied
 * callback is called. The preview shows the button in the enabled state with a callback that does
 * nothing.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view.steering_btn

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.R
import com.lanvilin.gps_guidance.ui.map.glmap.view.debouncer.debouncedClick
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.theme.LocalGLColors

@Composable
fun SteeringButton(
    modifier: Modifier = Modifier,
    steerBtnState: SteerButton.State = SteerButton.State.DISABLED,
    onSteerButtonClicked: () -> Unit
) {
    // ENABLED and STOP_STEER share the engage colour, ERROR uses disengage, and DISABLED,
    // WITHOUT_TEMPLATE and START_STEER use the theme's onSurface. Because this when is an
    // expression covering every enum value, adding a state will not compile until it is mapped
    // here.
    val contentColor = when (steerBtnState) {
        SteerButton.State.ENABLED -> LocalGLColors.current.engage
        SteerButton.State.ERROR -> LocalGLColors.current.disengage
        SteerButton.State.DISABLED -> MaterialTheme.colorScheme.onSurface
        SteerButton.State.STOP_STEER -> LocalGLColors.current.engage
        SteerButton.State.WITHOUT_TEMPLATE, SteerButton.State.START_STEER -> MaterialTheme.colorScheme.onSurface
    }
    FloatingActionButton(
        onClick = debouncedClick { onSteerButtonClicked() },
        modifier = modifier
            .size(width = 176.dp, height = 80.dp)
            .shadow(elevation = 4.dp, shape = CircleShape),
        shape = CircleShape,
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        contentColor = contentColor
    ) {
        // The label text is the same in every state, so colour is the only visual sign of the
        // state.
        Text(
            text = stringResource(id = R.string.label_map_toogle_auto),
            style = MaterialTheme.typography.headlineSmall
        )
    }
}

@Preview
@Composable
fun SteerButtonPreview() {
    MaterialTheme {
        SteeringButton(
            steerBtnState = SteerButton.State.ENABLED,
            onSteerButtonClicked = {}
        )
    }
}
