/*
 * Builds a control switch panel event from a collected CSP1 sentence. The base provider is given
 * the reader and the CSP1 id at construction. createProviderEvent reads the eight button states
 * from the first CSP1 sentence it finds in getSentences(). Both the readiness and validity hooks
 * answer true without looking at the sentences.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.SwitchButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.TurnButton;
import com.selrivel.nmea_parser.nmea.sentence.CSP1Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent;

/**
 * Provider for Control switch panel state
 **/

public class ControlSwitchPanelProvider extends AbstractProvider<ControlSwitchPanelEvent> {

	public ControlSwitchPanelProvider(SentenceReader sentenceReader) {
		super(sentenceReader, SentenceId.CSP1);
	}

	@Override
	protected ControlSwitchPanelEvent createProviderEvent() {
		// Only the first CSP1Sentence in iteration order is used; sentences of other types in the
		// collection are skipped.
		for (Sentence s : getSentences()) {
			if (s instanceof CSP1Sentence) {
				CSP1Sentence csp1Sentence = (CSP1Sentence) s;

				ShiftButton shift = csp1Sentence.getShift();
				SwitchButton switch_ = csp1Sentence.getSwitch();
				OnOffButton engage = csp1Sentence.getEngage();
				TurnButton turn = csp1Sentence.getTurn();
				OnOffButton a_b = csp1Sentence.getA_B();
				OnOffButton implement = csp1Sentence.getImplement();
				OnOffButton pto = csp1Sentence.getPTO();
				OnOffButton changeMapView = csp1Sentence.getChangeMapView();

				return new ControlSwitchPanelEvent(this, shift, switch_, engage, turn, a_b, implement, pto, changeMapView);
			}
		}
		// Reached when the collection holds no CSP1 sentence, including when it is empty.
		return null;
	}

	@Override
	protected boolean isReady() {
		return true;
	}

	@Override
	protected boolean isValid() {
		return true;
	}
}
