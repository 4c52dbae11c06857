/*
 * Fills a caster record from the eleven CAS fields by position: host, port, identifier, operator,
 * NMEA flag, country, coordinates, fallback host and port, and misc. The record object comes from
 * the factory, and each field stays null when its text is empty or absent.
 */
package com.selrivel.ntrip_client.record.parser;

import com.selrivel.ntrip_client.record.CasterSpecificationRecord;
import com.selrivel.ntrip_client.record.RecordType;

import java.text.ParseException;

/**
 * Parses an NTRIP source-table CAS record, fields 0 to 10.
 */
public class CASParser extends ParametersRecordParser<CasterSpecificationRecord> {

	public CASParser(RecordFactory factory) {
		super(factory);
	}

	@Override
	public int getParameterCount() {
		return 11;
	}

	@Override
	public RecordType getRecordType() {
		return RecordType.CAS;
	}

	@Override
	public CasterSpecificationRecord parse(String[] params) throws ParseException {
		// The factory supplies the object, so a custom RecordFactory can return a subclass for
		// this method to fill.
		CasterSpecificationRecord record = getFactory().newCasterRecord();
		record.setHost(getStringParam(params, 0));
		record.setPort(getIntegerParam(params, 1));
		record.setIdentifier(getStringParam(params, 2));
		record.setOperator(getStringParam(params, 3));
		// Accepts 1/Y or 0/N in either case; any other text throws ParseException with 4 as its
		// error offset.
		record.setAcceptsNmea(getBooleanParam(params, 4));
		record.setCountryCode(getStringParam(params, 5));
		record.setLatitude(getDoubleParam(params, 6));
		record.setLongitude(getDoubleParam(params, 7));
		record.setFallbackHost(getStringParam(params, 8));
		record.setFallbackPort(getIntegerParam(params, 9));
		record.setMisc(getStringParam(params, 10));
		return record;
	}
}
