/*
 * Supplies the three base record classes to the parsers, creating a new empty object on every
 * call, for callers that have no factory of their own.
 */
package com.selrivel.ntrip_client.record.parser;

import com.selrivel.ntrip_client.record.CasterSpecificationRecord;
import com.selrivel.ntrip_client.record.NetworkSpecificationRecord;
import com.selrivel.ntrip_client.record.StreamSpecificationRecord;

public class DefaultRecordFactory implements RecordFactory {

	@Override
	public CasterSpecificationRecord newCasterRecord() {
		return new CasterSpecificationRecord();
	}

	@Override
	public NetworkSpecificationRecord newNetworkRecord() {
		return new NetworkSpecificationRecord();
	}

	@Override
	public StreamSpecificationRecord newStreamRecord() {
		return new StreamSpecificationRecord();
	}
}
