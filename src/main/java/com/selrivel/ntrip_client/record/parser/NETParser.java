/*
 * Fills a network record from the eight NET fields in order: identifier, operator, authentication,
 * fee flag, three web fields and misc. Each field is null when its text is empty or absent.
 */
package com.selrivel.ntrip_client.record.parser;

import com.selrivel.ntrip_client.record.NetworkSpecificationRecord;
import com.selrivel.ntrip_client.record.RecordType;

import java.text.ParseException;

/**
 * Parses an NTRIP source-table NET record, fields 0 to 7.
 */
public class NETParser extends ParametersRecordParser<NetworkSpecificationRecord> {

	public NETParser(RecordFactory factory) {
		super(factory);
	}

	@Override
	public int getParameterCount() {
		// RecordParser uses this count to fold any surplus fields into misc, field 7.
		return 8;
	}

	@Override
	public RecordType getRecordType() {
		return RecordType.NET;
	}

	@Override
	public NetworkSpecificationRecord parse(String[] params) throws ParseException {
		NetworkSpecificationRecord record = getFactory().newNetworkRecord();
		record.setIdentifier(getStringParam(params, 0));
		record.setOperator(getStringParam(params, 1));
		// The text is upper-cased before lookup, so a lowercase code matches; an unknown code
		// throws ParseException with offset 2.
		record.setAuthentication(getAuthenticationParam(params, 2));
		record.setHasFee(getBooleanParam(params, 3));
		record.setWebNetwork(getStringParam(params, 4));
		record.setWebStream(getStringParam(params, 5));
		record.setWebRegistration(getStringParam(params, 6));
		record.setMisc(getStringParam(params, 7));
		return record;
	}
}
