/*
 * Reads and writes the fields of a DPT sentence by mapping each accessor to a fixed field position
 * from 0 to 2. The conversion to and from text is left to the inherited double getters and
 * setters.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.DPTSentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

class DPTParser extends SentenceParser implements DPTSentence {
	
	private static final int DEPTH = 0;
	private static final int OFFSET = 1;
	private static final int MAXIMUM = 2;

	public DPTParser(String nmea) {
		super(nmea, SentenceId.DPT);
	}
	
	public DPTParser(TalkerId talker) {
		// Builds an empty sentence for the given talker with three fields, one per position
		// constant above.
		super(talker, SentenceId.DPT, 3);
	}

	@Override
	public double getDepth() {
		return getDoubleValue(DEPTH);
	}

	@Override
	public double getOffset() {
		return getDoubleValue(OFFSET);
	}

	@Override
	public void setDepth(double depth) {
		setDoubleValue(DEPTH, depth, 1, 1);
	}

	@Override
	public void setOffset(double offset) {
		setDoubleValue(OFFSET, offset, 1, 1);
	}

    @Override
    public double getMaximum() {
        return getDoubleValue(MAXIMUM);
    }

    @Override
    public void setMaximum(double max) {
        setDoubleValue(MAXIMUM, max);
    }
}
