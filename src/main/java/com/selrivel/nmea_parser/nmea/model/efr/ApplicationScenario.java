/*
 * Maps numeric application scenario codes to constants and back; the codes are neither contiguous
 * nor in declaration order, so ordinal() does not give the code.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum ApplicationScenario {
    TRANSPARENT(0),
    ROVER_WIFI(2),
    BASE_WIFI(3),
    ROVER_LORA(4),
    BASE_LORA(5),
    ROVER_FSK(8),
    BASE_FSK(9),
    BASE_LORA_WIFI(7),
    BASE_FSK_WIFI(11),
    FLASH_M(16),

    Rover_LoRa_WiFi(6),
    ESP_CONF(32),

    TEST_ROVER_LORA(36),
    TEST_BASE_LORA(37),
    MAX_VALUE(63);

    private final int scenario;

    ApplicationScenario(int scenario) {
        this.scenario = scenario;
    }

    public int toInt() {
        return this.scenario;
    }

    /**
     * Linear search on the code; an unlisted code such as 1 reaches the name lookup and throws
     * IllegalArgumentException.
     */
    public static ApplicationScenario valueOf(int val) {
        for(ApplicationScenario sc: ApplicationScenario.values()) {
            if(sc.toInt() == val) return sc;
        }

        return ApplicationScenario.valueOf(String.valueOf(val));
    }
}
