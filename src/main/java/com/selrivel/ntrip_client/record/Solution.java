/*
 * Maps the STR solution codes to constants. findByCode scans values() in order and returns null
 * for a code no constant has, such as 2.
 */
package com.selrivel.ntrip_client.record;

/**
 * STR field "Solution": 0 = single base, 1 = network.
 */
public enum Solution {
	SINGLE_BASE(0), NETWORK(1);

	private final int code;

	Solution(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public static Solution findByCode(int code) {
		for (Solution solution : values()) {
			if (solution.code == code) {
				return solution;
			}
		}
		return null;
	}
}
