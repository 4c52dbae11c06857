/*
 * Creates a section control event from a collected SC81 sentence, pairing its section control mode
 * with its state string. The provider registers the SC81 id with its superclass and reads the
 * first SC81 sentence it finds.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.efr.SectionControlMode;
import com.selrivel.nmea_parser.nmea.sentence.SC81Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.efr.SectionControlEvent;

public class SectionControlProvider extends AbstractProvider<SectionControlEvent> {
	public SectionControlProvider(SentenceReader sentenceReader) {
		super(sentenceReader, SentenceId.SC81);
	}

	@Override
	protected SectionControlEvent createProviderEvent() {
		for (Sentence s : getSentences()) {
			if (s instanceof SC81Sentence) {
				SC81Sentence sc81Sentence = (SC81Sentence) s;

				SectionControlMode sectionControlMode = sc81Sentence.getMode();
				// The state is passed to the event as the raw string from the sentence, with no
				// further parsing here.
				String sectionControlState = sc81Sentence.getState();

				return new SectionControlEvent(this, sectionControlMode, sectionControlState);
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
