package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.Checksum;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.SentenceValidator;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Base of all sentence parsers, and the generic parser for sentences without a parser of their
 * own. Keeps the data fields as text; field index 0 is the first field after the address. Getters
 * throw DataNotAvailableException for an empty field and ParseException for a field that does
 * not hold the expected type.
 */
public class SentenceParser implements Sentence {

	private char beginChar;
	private TalkerId talkerId;
	private final String sentenceId;
	private final List<String> fields = new ArrayList<>();

	/**
	 * Parses a sentence.
	 *
	 * @param nmea NMEA 0183 sentence, with or without checksum
	 * @throws IllegalArgumentException if the text is no valid sentence (bad form or checksum) or
	 *                                  its talker id is unknown
	 */
	public SentenceParser(String nmea) {
		if (!SentenceValidator.isValid(nmea)) {
			throw new IllegalArgumentException(String.format("Invalid data [%s]", nmea));
		}
		beginChar = nmea.charAt(0);
		talkerId = TalkerId.parse(nmea);
		sentenceId = SentenceId.parseStr(nmea);
		String data = nmea.trim();
		int begin = data.indexOf(FIELD_DELIMITER);
		int end = Checksum.index(data);
		String csv = data.substring(begin + 1, end);
		fields.addAll(Arrays.asList(csv.split(String.valueOf(FIELD_DELIMITER), -1)));
	}

	/**
	 * Parses a sentence that must have the given id.
	 *
	 * @throws IllegalArgumentException if the text is invalid or has another sentence id
	 */
	protected SentenceParser(String nmea, SentenceId type) {
		this(nmea);
		if (!sentenceId.equals(type.name())) {
			throw new IllegalArgumentException(String.format(
					"Sentence id mismatch; expected [%s], encountered [%s]", type, sentenceId));
		}
	}

	/**
	 * Creates an empty sentence.
	 *
	 * @param size number of data fields
	 */
	protected SentenceParser(TalkerId tid, SentenceId type, int size) {
		this(BEGIN_CHAR, tid, type.name(), size);
	}

	protected SentenceParser(char begin, TalkerId tid, String type, int size) {
		if (size < 1) {
			throw new IllegalArgumentException("Minimum number of fields is 1");
		}
		if (tid == null) {
			throw new IllegalArgumentException("Talker ID must be specified");
		}
		if (type == null || type.isEmpty()) {
			throw new IllegalArgumentException("Sentence ID must be specified");
		}
		beginChar = begin;
		talkerId = tid;
		sentenceId = type;
		for (int i = 0; i < size; i++) {
			fields.add("");
		}
	}

	@Override
	public final char getBeginChar() {
		return beginChar;
	}

	@Override
	public final void setBeginChar(char ch) {
		if (ch != BEGIN_CHAR && ch != ALTERNATIVE_BEGIN_CHAR) {
			throw new IllegalArgumentException("Invalid begin char; expected '$' or '!'");
		}
		beginChar = ch;
	}

	@Override
	public final int getFieldCount() {
		return fields.size();
	}

	@Override
	public final String getSentenceId() {
		return sentenceId;
	}

	@Override
	public final TalkerId getTalkerId() {
		return talkerId;
	}

	@Override
	public final void setTalkerId(TalkerId tid) {
		talkerId = tid;
	}

	@Override
	public boolean isProprietary() {
		return TalkerId.P == talkerId;
	}

	@Override
	public boolean isValid() {
		return SentenceValidator.isValid(toString());
	}

	@Override
	public void reset() {
		for (int i = 0; i < fields.size(); i++) {
			fields.set(i, "");
		}
	}

	@Override
	public final String toSentence() {
		String s = toString();
		if (!SentenceValidator.isValid(s)) {
			throw new IllegalStateException(String.format("Validation failed [%s]", s));
		}
		return s;
	}

	@Override
	public final String toSentence(int maxLength) {
		String s = toSentence();
		if (s.length() > maxLength) {
			throw new IllegalStateException(String.format("Sentence longer than %d chars [%s]", maxLength, s));
		}
		return s;
	}

	/**
	 * @return the sentence with a freshly calculated checksum, e.g. "$GPGGA,...*hh"
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(MAX_LENGTH);
		sb.append(beginChar).append(talkerId.name()).append(sentenceId);
		for (String field : fields) {
			sb.append(FIELD_DELIMITER).append(field == null ? "" : field);
		}
		return Checksum.add(sb.toString());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof SentenceParser)) return false;
		return toString().equals(obj.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	/**
	 * @return true if the field exists and is not empty
	 */
	protected final boolean hasValue(int index) {
		return index < fields.size() && fields.get(index) != null && !fields.get(index).isEmpty();
	}

	/**
	 * @throws DataNotAvailableException if the field is empty
	 */
	protected final String getStringValue(int index) {
		String value = fields.get(index);
		if (value == null || value.isEmpty()) {
			throw new DataNotAvailableException("Data not available");
		}
		return value;
	}

	/**
	 * @return the field text as it is, empty text included
	 */
	protected final String getTextValue(int index) {
		String value = fields.get(index);
		return value == null ? "" : value;
	}

	protected final char getCharValue(int index) {
		String s = getStringValue(index);
		if (s.length() > 1) {
			throw new ParseException(String.format("Expected char field, found String [%s]", s));
		}
		return s.charAt(0);
	}

	protected final int getIntValue(int index) {
		try {
			return Integer.parseInt(getStringValue(index));
		} catch (NumberFormatException ex) {
			throw new ParseException("Field does not contain integer value", ex);
		}
	}

	protected final long getLongValue(int index) {
		try {
			return Long.parseLong(getStringValue(index));
		} catch (NumberFormatException ex) {
			throw new ParseException("Field does not contain long value", ex);
		}
	}

	protected final double getDoubleValue(int index) {
		try {
			return Double.parseDouble(getStringValue(index));
		} catch (NumberFormatException ex) {
			throw new ParseException("Field does not contain double value", ex);
		}
	}

	protected final float getFloatValue(int index) {
		try {
			return Float.parseFloat(getStringValue(index));
		} catch (NumberFormatException ex) {
			throw new ParseException("Field does not contain float value", ex);
		}
	}

	/**
	 * Like getIntValue, but an empty field gives null.
	 */
	protected final Integer getIntOrNullValue(int index) {
		return hasValue(index) ? getIntValue(index) : null;
	}

	/**
	 * Like getDoubleValue, but an empty field gives null.
	 */
	protected final Double getDoubleOrNullValue(int index) {
		return hasValue(index) ? getDoubleValue(index) : null;
	}

	/**
	 * @return the fields from the given index to the last one
	 */
	protected final String[] getStringValues(int fromIndex) {
		return fields.subList(fromIndex, fields.size()).toArray(new String[0]);
	}

	protected final void setStringValue(int index, String value) {
		fields.set(index, value == null ? "" : value);
	}

	protected final void setCharValue(int index, char value) {
		setStringValue(index, String.valueOf(value));
	}

	protected final void setIntValue(int index, int value) {
		setStringValue(index, String.valueOf(value));
	}

	/**
	 * Writes the value with at least the given number of digits, zero-padded (e.g. 7 with 3 gives
	 * "007").
	 */
	protected final void setIntValue(int index, int value, int leading) {
		setStringValue(index, String.format(Locale.ROOT, "%0" + leading + "d", value));
	}

	protected final void setDoubleValue(int index, double value) {
		setStringValue(index, String.valueOf(value));
	}

	/**
	 * Writes the value with at least {@code leading} integer digits and exactly {@code decimals}
	 * decimals, e.g. 5.25 with 3 and 1 gives "005.3".
	 */
	protected final void setDoubleValue(int index, double value, int leading, int decimals) {
		StringBuilder pattern = new StringBuilder();
		for (int i = 0; i < leading; i++) {
			pattern.append('0');
		}
		if (pattern.length() == 0) {
			pattern.append('0');
		}
		if (decimals > 0) {
			pattern.append('.');
			for (int i = 0; i < decimals; i++) {
				pattern.append('0');
			}
		}
		DecimalFormat nf = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ROOT));
		setStringValue(index, nf.format(value));
	}

	/**
	 * Grows or shrinks the field list; new fields are empty.
	 */
	protected final void setFieldCount(int size) {
		if (size < fields.size()) {
			fields.subList(size, fields.size()).clear();
		} else {
			while (fields.size() < size) {
				fields.add("");
			}
		}
	}
}
