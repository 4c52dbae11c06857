/*
 * Rover-side subset of the scenario codes, which can be found either by code or by declaration
 * position.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum ApplicationScenarioRover {
    ROVER_WIFI(2),
    ROVER_LORA(4),
    ROVER_LORA_WIFI(6),
    TEST_ROVER_LORA(36);

    private final int scenario;

    ApplicationScenarioRover(int scenario) {
        this.scenario = scenario;
    }

    public int toInt() {
        return this.scenario;
    }

    /**
     * Unmatched codes throw IllegalArgumentException from the name lookup.
     */
    public static ApplicationScenarioRover valueOf(int val) {
        for(ApplicationScenarioRover sc: ApplicationScenarioRover.values()) {
            if(sc.toInt() == val) return sc;
        }

        return ApplicationScenarioRover.valueOf(String.valueOf(val));
    }

    /**
     * Looks up by declaration order, not by code, so position 2 gives ROVER_LORA_WIFI (code 6); an
     * out-of-range position gives null instead of throwing.
     */
    public static ApplicationScenarioRover valueOfPosition(int val) {
        if(val >= 0 && val < ApplicationScenarioRover.values().length) {
            return ApplicationScenarioRover.values()[val];
        }

        return null;
    }
}
