package com.selrivel.ntrip_client.record.parser;

import com.selrivel.ntrip_client.record.CasterSpecificationRecord;
import com.selrivel.ntrip_client.record.NetworkSpecificationRecord;
import com.selrivel.ntrip_client.record.StreamSpecificationRecord;

/**
 * Creates the record objects the parsers fill, so callers can supply their own subclasses.
 */
public interface RecordFactory {

	CasterSpecificationRecord newCasterRecord();

	NetworkSpecificationRecord newNetworkRecord();

	StreamSpecificationRecord newStreamRecord();
}
