/*
 * Maps ten fields of an EFR0208 sentence, at indices 4 to 13, onto typed getters and setters.
 * Boolean flags go through the inherited boolean helpers and plain numbers through the integer
 * helpers. The ranging mode is stored as an integer and is converted to and from SbasModeRanging
 * only at the getter and setter. Each getter reads only its own index and each setter writes only
 * its own, so fields can be set in any order.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.SbasModeRanging;
import com.selrivel.nmea_parser.nmea.sentence.EFR0208Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0208Parser extends EFRParser implements EFR0208Sentence {
	protected static final int SBAS_ENABLED = 4;
	protected static final int RANGING = 5;
	protected static final int RANGING_URA_MASK = 6;
	protected static final int CORRECTION_ENABLED = 7;
	protected static final int CHANNELS = 8;
	protected static final int WAAS_ENABLED = 9;
	protected static final int EGNOS_ENABLED = 10;
	protected static final int MSAS_ENABLED = 11;
	protected static final int GAGAN_ENABLED = 12;
	protected static final int ALL_SBAS_PRN = 13;

	public EFR0208Parser(String nmea) {
		super(nmea);
	}

	public EFR0208Parser(TalkerId tid) {
		// The count 10 equals the ten indices, 4 through 13, declared above.
		super(tid, SentenceId.EFR0208, 10);
	}

	@Override
	public boolean isSbasEnabled() {
		return getBooleanValue(SBAS_ENABLED);
	}

	@Override
	public SbasModeRanging getRanging() {
		// SbasModeRanging.valueOf turns the stored integer into the enum, so what comes back for a
		// number outside its values is decided there.
		return SbasModeRanging.valueOf(getIntValue(RANGING));
	}

	@Override
	public int getRangingUraMask() {
		// Returned as the raw stored integer; no bits are split out here.
		return getIntValue(RANGING_URA_MASK);
	}

	@Override
	public boolean isCorrectionEnabled() {
		return getBooleanValue(CORRECTION_ENABLED);
	}

	@Override
	public int getChannels() {
		return getIntValue(CHANNELS);
	}

	@Override
	public boolean isWaasEnabled() {
		return getBooleanValue(WAAS_ENABLED);
	}

	@Override
	public boolean isEgnosEnabled() {
		return getBooleanValue(EGNOS_ENABLED);
	}

	@Override
	public boolean isMsasEnabled() {
		return getBooleanValue(MSAS_ENABLED);
	}

	@Override
	public boolean isGaganEnabled() {
		return getBooleanValue(GAGAN_ENABLED);
	}

	@Override
	public int getAllSbasPrn() {
		return getIntValue(ALL_SBAS_PRN);
	}

	@Override
	public void setSbasEnabled(boolean enabled) {
		setBooleanValue(SBAS_ENABLED, enabled);
	}


	@Override
	public void setRanging(SbasModeRanging ranging) {
		// A null ranging throws at toInt() before anything is written, so index 5 keeps its old
		// value.
		setIntValue(RANGING, ranging.toInt());
	}

	@Override
	public void setRangingUraMask(int rangingUraMask) {
		setIntValue(RANGING_URA_MASK, rangingUraMask);
	}

	@Override
	public void setCorrectionEnabled(boolean enabled) {
		setBooleanValue(CORRECTION_ENABLED, enabled);
	}

	@Override
	public void setChannels(int channels) {
		setIntValue(CHANNELS, channels);
	}

	@Override
	public void setWaasEnabled(boolean enabled) {
		setBooleanValue(WAAS_ENABLED, enabled);
	}

	@Override
	public void setEgnosEnabled(boolean enabled) {
		setBooleanValue(EGNOS_ENABLED, enabled);
	}

	@Override
	public void setMsasEnabled(boolean enabled) {
		setBooleanValue(MSAS_ENABLED, enabled);
	}

	@Override
	public void setGaganEnabled(boolean enabled) {
		setBooleanValue(GAGAN_ENABLED, enabled);
	}

	@Override
	public void setAllSbasPrn(int allSbasPrn) {
		setIntValue(ALL_SBAS_PRN, allSbasPrn);
	}
}
