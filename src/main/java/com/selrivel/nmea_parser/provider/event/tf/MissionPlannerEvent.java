package com.selrivel.nmea_parser.provider.event.tf;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

/**
 * Immutable pair of mission planner status and current command, read by MissionPlannerProvider
 * from a TF06 sentence.
 */
public class MissionPlannerEvent extends ProviderEvent {

    // Mission Planner Status
    private final int missionPlannerStatus;

    // Current Command
    private final int currentCommand;

    /**
     * Constructs a prototypical Event.
     *
     * @param source         The object on which the Event initially occurred.
     * @param missionPlannerStatus  Mission Planner Status
     * @param currentCommand    Current Command
     * @throws IllegalArgumentException if source is null.
     */
    public MissionPlannerEvent(Object source, int missionPlannerStatus, int currentCommand) {
        // Status and command are raw int codes, stored unchanged and never validated here.
        super(source);
        this.missionPlannerStatus = missionPlannerStatus;
        this.currentCommand = currentCommand;
    }

    public int getMissionPlannerStatus() {
        return missionPlannerStatus;
    }

    public int getCurrentCommand() {
        return currentCommand;
    }

    @Override
    public String toString() {
        // The label drops the Event suffix.
        return "MissionPlanner{" +
                "missionPlannerStatus=" + missionPlannerStatus +
                ", currentCommand=" + currentCommand +
                '}';
    }
}
