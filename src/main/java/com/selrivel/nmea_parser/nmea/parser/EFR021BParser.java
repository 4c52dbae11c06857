/*
 * Holds twelve integer delay values of an EFR021B sentence, one per output sentence type, at
 * consecutive indices 4 to 15. Each getter and setter pair passes straight through the inherited
 * integer helpers on its own index. Values are not scaled, checked or linked to one another.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR021BSentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR021BParser extends EFRParser implements EFR021BSentence {
	/**
	 * The indices run from 4 to 15 with no gaps or repeats, and each is used by exactly one getter
	 * and one setter.
	 */
	protected static int GGA_DELAY = 4;
	protected static int GSA_DELAY = 5;
	protected static int GSV_DELAY = 6;
	protected static int GLL_DELAY = 7;
	protected static int RMC_DELAY = 8;
	protected static int VTG_DELAY = 9;
	protected static int ZDA_DELAY = 10;
	protected static int GNS_DELAY = 11;
	protected static int GBS_DELAY = 12;
	protected static int GRS_DELAY = 13;
	protected static int DTM_DELAY = 14;
	protected static int GST_DELAY = 15;

	public EFR021BParser(String nmea) {
		super(nmea);
	}

	public EFR021BParser(TalkerId tid) {
		// The count 12 equals the twelve indices 4 through 15 declared above.
		super(tid, SentenceId.EFR021B, 12);
	}

	@Override
	public int getGGADelay() {
		// Returns the stored integer unchanged; getIntValue decides what an empty field yields.
		return getIntValue(GGA_DELAY);
	}

	@Override
	public int getGSADelay() {
		return getIntValue(GSA_DELAY);
	}

	@Override
	public int getGSVDelay() {
		return getIntValue(GSV_DELAY);
	}

	@Override
	public int getGLLDelay() {
		return getIntValue(GLL_DELAY);
	}

	@Override
	public int getRMCDelay() {
		return getIntValue(RMC_DELAY);
	}

	@Override
	public int getVTGDelay() {
		return getIntValue(VTG_DELAY);
	}

	@Override
	public int getZDADelay() {
		return getIntValue(ZDA_DELAY);
	}

	@Override
	public int getGNSDelay() {
		return getIntValue(GNS_DELAY);
	}

	@Override
	public int getGBSDelay() {
		return getIntValue(GBS_DELAY);
	}

	@Override
	public int getGRSDelay() {
		return getIntValue(GRS_DELAY);
	}

	@Override
	public int getDTMDelay() {
		return getIntValue(DTM_DELAY);
	}

	@Override
	public int getGSTDelay() {
		return getIntValue(GST_DELAY);
	}

	@Override
	public void setGGADelay(int delay) {
		// Writes the delay as given; no range limits are enforced here.
		setIntValue(GGA_DELAY, delay);
	}

	@Override
	public void setGSADelay(int delay) {
		setIntValue(GSA_DELAY, delay);
	}

	@Override
	public void setGSVDelay(int delay) {
		setIntValue(GSV_DELAY, delay);
	}

	@Override
	public void setGLLDelay(int delay) {
		setIntValue(GLL_DELAY, delay);
	}

	@Override
	public void setRMCDelay(int delay) {
		setIntValue(RMC_DELAY, delay);
	}

	@Override
	public void setVTGDelay(int delay) {
		setIntValue(VTG_DELAY, delay);
	}

	@Override
	public void setZDADelay(int delay) {
		setIntValue(ZDA_DELAY, delay);
	}

	@Override
	public void setGNSDelay(int delay) {
		setIntValue(GNS_DELAY, delay);
	}

	@Override
	public void setGBSDelay(int delay) {
		setIntValue(GBS_DELAY, delay);
	}

	@Override
	public void setGRSDelay(int delay) {
		setIntValue(GRS_DELAY, delay);
	}

	@Override
	public void setDTMDelay(int delay) {
		setIntValue(DTM_DELAY, delay);
	}

	@Override
	public void setGSTDelay(int delay) {
		// GST_DELAY is index 15, the highest index this class uses, so this setter writes its last
		// field.
		setIntValue(GST_DELAY, delay);
	}
}
