/*
 * Drives a TalratecSteering object through 10000 rounds, sending steering commands at different
 * periods. Each round calls CANTimeoutProcessing before and after a 50 ms sleep, so a run lasts at
 * least about 500 seconds.
 */
package mobi.lanvilin.device.steer.talratec.utils;

import com.talratec.TalratecSteering;

public class TestCase {

    public void runTest(TalratecSteering mySteeringObject) {

        // At i = 0 every modulus matches, so the first round sends all eight commands in the order
        // listed, ending with the vehicle selection.
        for (int i = 0; i < 10000; i++) {
            if (i % 51 == 0) {
                mySteeringObject.SendCAPIBeginAutoSteer(1);
            }
            if (i % 73 == 0) {  // initialize implement config
                mySteeringObject.SendCAPISetImplementConfig(40.0, 3.0, 0.0, 0.0);
            }
            if (i % 99 == 0) { // set AB line
                mySteeringObject.SendCAPISetABLine(37.5, -121.0, 37.6, -121.5, 3);
            }
            if (i % 101 == 0) {
                mySteeringObject.SendCAPIBeginAutoSteer(3);
            }
            if (i % 111 == 0) {    // finish autosteering
                mySteeringObject.SendCAPIStopAutoSteer();
            }
            if (i % 131 == 0) {
                mySteeringObject.SendCAPIBeginAutoSteer(2);
            }
            if (i % 201 == 0) {    // nudge the line
                mySteeringObject.SendCAPINudge(0.45, -0.33);
            }
            if (i % 213 == 0) {
                mySteeringObject.SendCAPISelectVehicle("COMBINR");
            }
            mySteeringObject.CANTimeoutProcessing();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag makes each later Thread.sleep throw at once, so the
                // remaining rounds still run, only without the delay.
                Thread.currentThread().interrupt();
            }
            mySteeringObject.CANTimeoutProcessing();
        }
    }
}
