/*
 * Maps eight fields of an EFR0214 sentence, at indices 4 to 11, to an overall on/off flag, an
 * integer rate and six per-message-type flags. Each getter and setter pair shares one index and
 * goes through the inherited boolean or integer helpers. Turning the overall flag off here
 * therefore does not clear the per-type flags.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR0214Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0214Parser extends EFRParser implements EFR0214Sentence {
	protected static int ENABLED = 4;
	protected static int RATE = 5;
	protected static int MSG_1005 = 6;
	protected static int MSG_1077 = 7;
	protected static int MSG_1087 = 8;
	protected static int MSG_1107 = 9;
	protected static int MSG_1117 = 10;
	protected static int MSG_1127 = 11;

	public EFR0214Parser(String nmea) {
		super(nmea);
	}

	public EFR0214Parser(TalkerId tid) {
		// The count 8 equals the indices 4 through 11 declared above.
		super(tid, SentenceId.EFR0214, 8);
	}
	@Override
	public boolean isEnabled() {
		return getBooleanValue(ENABLED);
	}

	@Override
	public int getRate() {
		return getIntValue(RATE);
	}

	@Override
	public boolean isMessageType1005() {
		// The per-type flags are read independently of isEnabled(), so a type can report true
		// while the overall flag is false.
		return getBooleanValue(MSG_1005);
	}

	@Override
	public boolean isMessageType1077() {
		return getBooleanValue(MSG_1077);
	}

	@Override
	public boolean isMessageType1087() {
		return getBooleanValue(MSG_1087);
	}

	@Override
	public boolean isMessageType1107() {
		return getBooleanValue(MSG_1107);
	}

	@Override
	public boolean isMessageType1117() {
		return getBooleanValue(MSG_1117);
	}

	@Override
	public boolean isMessageType1127() {
		return getBooleanValue(MSG_1127);
	}

	@Override
	public void setEnabled(boolean enabled) {
		setBooleanValue(ENABLED, enabled);
	}

	@Override
	public void setRate(int rate) {
		// The rate is written as given, with no range check here.
		setIntValue(RATE, rate);
	}

	@Override
	public void setMessageType1005(boolean enabled) {
		setBooleanValue(MSG_1005, enabled);
	}

	@Override
	public void setMessageType1077(boolean enabled) {
		setBooleanValue(MSG_1077, enabled);
	}

	@Override
	public void setMessageType1087(boolean enabled) {
		setBooleanValue(MSG_1087, enabled);
	}

	@Override
	public void setMessageType1107(boolean enabled) {
		setBooleanValue(MSG_1107, enabled);
	}

	@Override
	public void setMessageType1117(boolean enabled) {
		setBooleanValue(MSG_1117, enabled);
	}

	@Override
	public void setMessageType1127(boolean enabled) {
		setBooleanValue(MSG_1127, enabled);
	}
}
