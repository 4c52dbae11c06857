/*
 * Draws a dialog-sized card where the user picks how far back to synchronize and then starts the
 * sync. The composable keeps no state of its own. It passes SynchronizationDateState to the three
 * option cards, and reports the actions wired here through the event callback: tapping a card
 * sends OnOptionChoose with that card's option, and the bottom button sends StartSync. The caller
 * therefore holds the chosen option and decides how each event changes the state.
 */
package com.lanvilin.task_manager.synchronization_date

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.toRichHtmlString
import com.alvorix.lanvilin.R

/**
 * Stateless entry point: what it shows depends on the state it is given, and it sends every tap
 * back through event instead of handling it.
 */
@Composable
fun SynchronizationContent(
    modifier: Modifier = Modifier,
    state: SynchronizationDateState,
    event: (SynchronizationDateEvent) -> Unit,
) {
    // The card's width comes from a dimension resource, not from the caller, and its height
    // follows its content.
    Card(
        modifier = Modifier
            .wrapContentHeight()
            .width(dimensionResource(R.dimen.dialog_width)),
        shape = MaterialTheme.shapes.large,
    ) {
        // The caller's modifier is applied here, to the inner column, not to the outer card.
        Column(
            modifier = modifier
                .wrapContentHeight()
                .padding(dimensionResource(R.dimen.asb_default_margin)),
        ) {
            // Weights 6 and 1 divide the column's height between this scrolling section and the
            // button row. When the height is bounded, the options get six sevenths and the button
            // row one seventh. The text and cards can scroll inside their share, so the button
            // stays visible.
            Column(
                modifier = Modifier
                    .weight(6f)
                    .verticalScroll(rememberScrollState())
            ) {
                // With a null content description, accessibility services skip this icon.
                Icon(
                    painter = painterResource(R.drawable.ic_sync_vertical),
                    contentDescription = null,
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally)
                )
                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(PaddingsDefaults.paddingMedium)
                )

                // fillMaxWidth combined with TextAlign.Center is what centres this title across
                // the card.
                Text(
                    text = stringResource(R.string.sync_your_data),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(alignment = Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center
                )
                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(PaddingsDefaults.paddingMedium)
                )

                // Besides its own top padding, this text has a medium spacer below it. Its side
                // padding is large, which lines it up with the cards that follow.
                Text(
                    text = stringResource(R.string.sync_choose_options),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = PaddingsDefaults.paddingLarge,
                            top = PaddingsDefaults.paddingMedium,
                            end = PaddingsDefaults.paddingLarge,
                            bottom = 0.dp
                        ),
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(PaddingsDefaults.paddingMedium)
                )


                // All three option cards use the same large horizontal padding and the same shape.
                // Only the event they send and the content they show are different.
                ElevatedCard(
                    modifier = Modifier
                        .padding(
                            start = PaddingsDefaults.paddingLarge,
                            top = 0.dp,
                            end = PaddingsDefaults.paddingLarge,
                            bottom = 0.dp
                        )
                        .wrapContentSize()
                        .clickable {
                            // A tap anywhere on the card sends SynchronizeAll. This composable
                            // does not track which option is selected.
                            event(
                                SynchronizationDateEvent.OnOptionChoose(
                                    SynchronizationDateOptions.SynchronizeAll
                                )
                            )
                        },
                    shape = MaterialTheme.shapes.large,
                    elevation = CardDefaults.outlinedCardElevation(),
                ) {
                    // Gets the full state and the callback, so the card content can draw itself
                    // from the current state and send events of its own.
                    SynchronizeAllContent(state, event)
                }
                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(PaddingsDefaults.paddingMedium)
                )

                // Second option card, for synchronizing from a month.
                ElevatedCard(
                    modifier = Modifier
                        .padding(
                            start = PaddingsDefaults.paddingLarge,
                            top = 0.dp,
                            end = PaddingsDefaults.paddingLarge,
                            bottom = 0.dp
                        )
                        .wrapContentSize()
                        .clickable {
                            // Unlike the custom-date option, this option carries no value.
                            event(
                                SynchronizationDateEvent.OnOptionChoose(
                                    SynchronizationDateOptions.SynchronizeFromMonth
                                )
                            )
                        },
                    shape = MaterialTheme.shapes.large,
                    elevation = CardDefaults.outlinedCardElevation(),
                ) {
                    // Same parameters as the other option contents, so the state decides how this
                    // card shows.
                    SynchronizationDateCardContent(state, event)
                }
                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(PaddingsDefaults.paddingMedium)
                )

                // Third option card, for synchronizing from a custom date.
                ElevatedCard(
                    modifier = Modifier
                        .padding(
                            start = PaddingsDefaults.paddingLarge,
                            top = 0.dp,
                            end = PaddingsDefaults.paddingLarge,
                            bottom = 0.dp
                        )
                        .wrapContentSize()
                        .clickable {
                            // The timestamp is read when the tap happens, so the custom date
                            // starts at the moment of the tap. Each new tap sends a new time.
                            event(
                                SynchronizationDateEvent.OnOptionChoose(
                                    SynchronizationDateOptions.SynchronizeFromCustomDate(System.currentTimeMillis())
                                )
                            )
                        },
                    shape = MaterialTheme.shapes.large,
                    elevation = CardDefaults.outlinedCardElevation(),
                ) {
                    // The content gets the state and the callback, so it can show and change the
                    // custom date inside the card.
                    SynchronizationDateColumnContent(state, event)
                }
                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(PaddingsDefaults.paddingMedium)
                )

                // The general note resource goes through toRichHtmlString before it is shown,
                // rather than being shown as a plain string.
                Text(
                    modifier = Modifier
                        .padding(
                            start = PaddingsDefaults.paddingLarge,
                            top = 0.dp,
                            end = PaddingsDefaults.paddingLarge,
                            bottom = 0.dp
                        )
                        ,
                    text = toRichHtmlString(stringResource(R.string.sync_general_note)),
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(PaddingsDefaults.paddingMedium)
                )
            }


            // The button row uses the remaining one seventh of the height, with its content
            // aligned to the top.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = PaddingsDefaults.paddingMedium,
                        top = 0.dp,
                        end = PaddingsDefaults.paddingMedium,
                        bottom = 0.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,

                ) {
                // This weighted spacer takes all the free width, which pushes the button to the
                // end of the row.
                Spacer(modifier = Modifier.weight(1f))
                // The only place in this composable that sends StartSync. Which option gets
                // synchronized depends on the state the caller has built from the earlier
                // OnOptionChoose events.
                BeeButton(
                    onClick = {
                        event(SynchronizationDateEvent.StartSync)
                    },
                ) {
                    // The label is a composable lambda, so the button draws it inside its own
                    // content slot.
                    startSyncButtonLabel()
                }
            }

        }
    }
}

/**
 * Shows the localized sync-now label as plain text inside the start button.
 */
@Composable
private fun startSyncButtonLabel() {
    Text(text = stringResource(R.string.sync_now))
}
