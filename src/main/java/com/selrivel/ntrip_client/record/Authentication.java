/*
 * Maps each authentication kind to a one-letter code; findByCode scans the constants with
 * case-sensitive equals and returns null for an unknown or null code.
 */
package com.selrivel.ntrip_client.record;

/**
* Type of authentication:
* N - none (free access)
* B - Basic
* D - Digest
*/
public enum Authentication {
    NONE("N"), BASIC("B"), DIGEST("D");

    private final String code;

    Authentication(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static Authentication findByCode(String code) {
        for (Authentication authentication : Authentication.values()) {
            if (authentication.code.equals(code)) {
                return authentication;
            }
        }
        return null;
    }
}
