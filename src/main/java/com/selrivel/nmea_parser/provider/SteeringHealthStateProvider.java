/*
 * Builds a steering health event from a collected FB0 sentence, carrying a device id, a state, a
 * radio RSSI and two reserved values. The FB0 id is given to the superclass, and the first FB0
 * sentence found supplies the fields.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.FB0Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent;

/**
 * Health of steer ready modules
 */

public class SteeringHealthStateProvider extends AbstractProvider<SteeringHealthStateEvent> {
	public SteeringHealthStateProvider(SentenceReader sentenceReader) {
		super(sentenceReader, SentenceId.FB0);
	}

	@Override
	protected SteeringHealthStateEvent createProviderEvent() {
		for (Sentence s : getSentences()) {
			if (s instanceof FB0Sentence) {
				FB0Sentence fb0Sentence = (FB0Sentence) s;


				String deviceId = fb0Sentence.getDeviceId();
				int status = fb0Sentence.getState();
				int radioRSSI = fb0Sentence.getRadioRSSI();
				int reserved2 = fb0Sentence.getReserved2();
				int reserved1 = fb0Sentence.getReserved1();

				// The arguments follow the event constructor's order, not the order they were read
				// in. The RSSI and the reserved values come before the status, which goes last.
				return new SteeringHealthStateEvent(this, deviceId, radioRSSI, reserved2, reserved1, status);
			}
		}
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
