package com.selrivel.ntrip_client.record;

/**
 * Source table record types: caster, network and stream.
 */
public enum RecordType {
	CAS, NET, STR;

	public static RecordType findByName(String name) {
		for (RecordType type : values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return null;
	}
}
