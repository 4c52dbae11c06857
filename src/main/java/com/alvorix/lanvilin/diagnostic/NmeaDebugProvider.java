/*
 * Builds a diagnostic event holding one true/false checklist entry for each of the GGA, GLL, RMC,
 * GSA and GSV sentence ids handed to the base provider. isReady lets events through by elapsed
 * time. createProviderEvent fills four entries from the inherited hasOne and decides GSV by
 * checking that every part of a multi-sentence GSV group was read.
 */
package com.alvorix.lanvilin.diagnostic;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.GSVSentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.AbstractProvider;

import java.util.HashMap;
import java.util.List;

public class NmeaDebugProvider extends AbstractProvider<NmeaDebugEvent> {

	private static final SentenceId[] sentenceIds = new SentenceId[] {SentenceId.GGA, SentenceId.GLL, SentenceId.RMC, SentenceId.GSA, SentenceId.GSV};

	private long lastCheckTimestamp = 0;
	private long eventPeriod;

	public NmeaDebugProvider(SentenceReader sentenceReader, long eventPeriod) {
		super(sentenceReader, sentenceIds);
		this.eventPeriod = eventPeriod;
	}

	@Override
	protected NmeaDebugEvent createProviderEvent() {
		HashMap<SentenceId, Boolean> sentenceChecklist = new HashMap<>();
		List<Sentence> sentences = getSentences();

		// Starts at 1, so with no GSV sentence the bit count of 0 fails the comparison and GSV is
		// marked false. While the value is still 1, a GSV sentence replaces it with that
		// sentence's total count.
		int satellitesInViewCount = 1;
		int sentencesGSVRead = 0;
		for (SentenceId sentenceId: sentenceIds) {
			if (sentenceId != SentenceId.GSV) {
				sentenceChecklist.put(sentenceId, hasOne(sentenceId.name()));
			}
		}

		for (Sentence sentence : sentences) {
			if (sentence.getSentenceId().equals(SentenceId.GSV.name())) {
				GSVSentence gsvSentence = (GSVSentence) sentence;
				if (satellitesInViewCount == 1) {
					satellitesInViewCount = gsvSentence.getSentenceCount();
				}
				// Each sentence index sets one bit, so a repeat is counted once: index 1 sets bit
				// 0 and index 3 sets bit 2. With a count of 3 and indexes 1, 2 and 3, the mask is
				// 0b111, bitCount gives 3, and GSV is marked true.
				sentencesGSVRead |= 1 << (gsvSentence.getSentenceIndex() - 1);
			}
		}
		sentenceChecklist.put(SentenceId.GSV, Integer.bitCount(sentencesGSVRead) == satellitesInViewCount);

		return new NmeaDebugEvent(sentenceChecklist);
	}

	@Override
	protected boolean isReady() {
		// The first call only records a start time and returns false, so the first event comes no
		// sooner than eventPeriod ms later. Each later true result restarts the period.
		if (lastCheckTimestamp == 0) {
			lastCheckTimestamp = System.currentTimeMillis();
			return false;
		} else if (System.currentTimeMillis() - lastCheckTimestamp >= eventPeriod) {
			lastCheckTimestamp = System.currentTimeMillis();
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected boolean isValid() {
		return true;
	}
}
