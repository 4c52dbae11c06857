package com.selrivel.ntrip_client.record;

/**
 * STR field "Carrier": 0 = no carrier phase, 1 = L1, 2 = L1 and L2.
 */
public enum PhaseInfo {
	NONE(0), L1(1), L1_L2(2);

	private final int code;

	PhaseInfo(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public static PhaseInfo findByCode(int code) {
		for (PhaseInfo phaseInfo : values()) {
			if (phaseInfo.code == code) {
				return phaseInfo;
			}
		}
		return null;
	}
}
