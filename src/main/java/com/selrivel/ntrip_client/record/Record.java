package com.selrivel.ntrip_client.record;

/**
 * One line of an NTRIP source table.
 */
public interface Record {

	RecordType getType();

	/**
	 * @return the record as a semicolon-separated source table line, starting with its type.
	 */
	String toRecordString();
}
