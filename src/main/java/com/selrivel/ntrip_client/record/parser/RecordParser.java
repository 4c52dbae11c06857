/*
 * Turns one source table line into a record. It splits the line on semicolons, looks up the type
 * from the first field, and hands the remaining fields to the parser registered for that type. A
 * ParseException from that parser comes back wrapped in a RecordParseException together with the
 * line.
 */
package com.selrivel.ntrip_client.record.parser;

import com.selrivel.ntrip_client.record.Record;
import com.selrivel.ntrip_client.record.RecordType;

import java.text.ParseException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Parses one source table line ("TYPE;field;field;...") with the parser of its type.
 */
public class RecordParser {

	private final Map<RecordType, ParametersRecordParser<? extends Record>> parsers =
			new EnumMap<RecordType, ParametersRecordParser<? extends Record>>(RecordType.class);

	public RecordParser(RecordFactory factory) {
		register(new CASParser(factory));
		register(new NETParser(factory));
		register(new STRParser(factory));
	}

	private void register(ParametersRecordParser<? extends Record> parser) {
		parsers.put(parser.getRecordType(), parser);
	}

	public Record parse(String line) throws RecordParseException {
		if (line == null || line.trim().isEmpty()) {
			throw new RecordParseException("Empty record", line);
		}
		// Limit -1 keeps trailing empty fields, so "STR;A;;" gives four fields, not two.
		String[] fields = line.split(";", -1);
		RecordType type = RecordType.findByName(fields[0].trim());
		if (type == null) {
			throw new RecordParseException("Unknown record type: " + fields[0], line);
		}
		// Never null here, because the constructor registers a parser for each of the three record
		// types.
		ParametersRecordParser<? extends Record> parser = parsers.get(type);
		String[] params = Arrays.copyOfRange(fields, 1, fields.length);
		int count = parser.getParameterCount();
		if (params.length > count) {
			// The last field (misc) may itself hold semicolons.
			String[] joined = Arrays.copyOf(params, count);
			// E.g. with a count of 11 and 13 params, params 10 to 12 are joined back into field
			// 10, with their semicolons restored.
			joined[count - 1] = String.join(";", Arrays.copyOfRange(params, count - 1, params.length));
			params = joined;
		}
		try {
			return parser.parse(params);
		} catch (ParseException e) {
			throw new RecordParseException(e.getMessage(), line, e);
		}
	}
}
