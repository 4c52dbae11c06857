/*
 * Builds a StreamSpecificationRecord from the fields of one STR record that have already been
 * split into a string array. parse takes a fresh record from the factory and fills it by fixed
 * position, indices 0 to 17, using the base class's typed getters plus three local helpers.
 * Integer-coded fields are read leniently, so a missing or non-numeric code leaves the property
 * null instead of failing the parse. The navigation-systems field is split into distinct known
 * systems.
 */
package com.selrivel.ntrip_client.record.parser;

import com.selrivel.ntrip_client.record.NavSystem;
import com.selrivel.ntrip_client.record.PhaseInfo;
import com.selrivel.ntrip_client.record.RecordType;
import com.selrivel.ntrip_client.record.Solution;
import com.selrivel.ntrip_client.record.StreamSpecificationRecord;

import java.text.ParseException;
import java.util.ArrayList;

public class STRParser extends ParametersRecordParser<StreamSpecificationRecord> {

	public STRParser(RecordFactory factory) {
		super(factory);
	}

	@Override
	public int getParameterCount() {
		// This is the highest index read in parse (17) plus one, so adding a field means raising
		// it and reading the new index.
		return 18;
	}

	@Override
	public RecordType getRecordType() {
		return RecordType.STR;
	}

	@Override
	public StreamSpecificationRecord parse(String[] params) throws ParseException {
		StreamSpecificationRecord record = getFactory().newStreamRecord();
		record.setMountpoint(getStringParam(params, 0));
		record.setIdentifier(getStringParam(params, 1));
		record.setFormat(getStringParam(params, 2));
		record.setFormatDetails(getStringParam(params, 3));
		record.setPhaseInfo(getPhaseInfoParam(params, 4));
		record.setNavSystems(getNavSystemsParam(params, 5));
		record.setNetwork(getStringParam(params, 6));
		record.setCountryCode(getStringParam(params, 7));
		record.setLatitude(getDoubleParam(params, 8));
		record.setLongitude(getDoubleParam(params, 9));
		record.setNmeaRequired(getBooleanParam(params, 10));
		record.setSolution(getSolutionParam(params, 11));
		record.setGenerator(getStringParam(params, 12));
		record.setCompression(getStringParam(params, 13));
		record.setAuthentication(getAuthenticationParam(params, 14));
		record.setHasFee(getBooleanParam(params, 15));
		record.setBitrate(getIntegerParam(params, 16));
		record.setMisc(getStringParam(params, 17));
		return record;
	}

	private Solution getSolutionParam(String[] params, int index) {
		// An unreadable code leaves the solution null instead of raising a ParseException.
		Integer code = getLenientIntegerParam(params, index);
		return code == null ? null : Solution.findByCode(code);
	}

	protected PhaseInfo getPhaseInfoParam(String[] params, int index) {
		Integer code = getLenientIntegerParam(params, index);
		return code == null ? null : PhaseInfo.findByCode(code);
	}
	
	/**
	 * Returns null when the field is null or its trimmed text is not a decimal int: " 3 " gives 3,
	 * while "" or "3.0" give null.
	 */
	private Integer getLenientIntegerParam(String[] params, int index) {
		String value = getStringParam(params, index);
		if (value == null) {
			return null;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException exc) {
			return null;
		}
	}

	protected NavSystem[] getNavSystemsParam(String[] params, int index) throws ParseException {
		String navSystemsParam = getStringParam(params, index);
		if (navSystemsParam == null) {
			return null;
		}
		// Splits on one of +, &, comma, slash or whitespace and swallows the spaces around it, so
		// "GPS+GLO, GAL" becomes GPS, GLO and GAL.
		String[] navSystemStrings = navSystemsParam.split("\\s*[\\+\\&,/\\s]\\s*");
		ArrayList<NavSystem> navSystems = new ArrayList<NavSystem>(navSystemStrings.length);
		for (String navSystemString : navSystemStrings) {
			NavSystem navSystem = NavSystem.findByCode(navSystemString);
			// Codes that findByCode maps to null are skipped, and a repeated system is kept once,
			// in first-seen order.
			if (navSystem != null && !navSystems.contains(navSystem)) {
				navSystems.add(navSystem);
			}
		}
		// Gives an empty array, not null, when no code is recognised; null is kept only for an
		// absent field.
		return navSystems.toArray(new NavSystem[navSystems.size()]);
	}
}
