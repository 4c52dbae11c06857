/*
 * Builds VehicleParamsEvent objects from TF03 sentences. It turns the numeric gear code into a
 * VehicleGear constant name and copies six other vehicle readings. createProviderEvent uses the
 * first TF03Sentence from getSentences(). The gear name starts as N and is replaced only when a
 * constant's ordinal matches the code.
 */
package com.selrivel.nmea_parser.provider.event.tf.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF03Sentence;
import com.selrivel.nmea_parser.provider.AbstractProvider;
import com.selrivel.nmea_parser.provider.event.tf.VehicleGear;
import com.selrivel.nmea_parser.provider.event.tf.VehicleParamsEvent;

public class VehicleParamsProvider extends AbstractProvider<VehicleParamsEvent> {

      public VehicleParamsProvider(SentenceReader reader) {
          // Binds this provider to SentenceId.TF03.
          super(reader, SentenceId.TF03);
      }

      @Override
      protected VehicleParamsEvent createProviderEvent() {
          // Fallback gear: the name stays N when the code matches no constant, for example a
          // negative code or one at or above the number of VehicleGear constants.
          String gear = VehicleGear.N.name();
          for (Sentence sentence : getSentences()) {
              if (sentence instanceof TF03Sentence) {
                  TF03Sentence tf03 = (TF03Sentence)sentence;

                  // The sentence's gear code is the ordinal of the matching VehicleGear
                  for(VehicleGear vg : VehicleGear.values()){
                      // A code of 0 selects the first declared constant and 1 the second, so
                      // reordering the enum changes which name each code yields.
                      if (vg.ordinal() == tf03.getGear()) {
                          gear = vg.name();
                          // Ordinals are unique, so stopping at the first match skips nothing that
                          // could also match.
                          break;
                      }
                  }

                  int wdStatus = tf03.getWdStatus();
                  int engineRpm = tf03.getEngineRpm();
                  int vehicleSlip = tf03.getVehicleSlip();
                  int vehicleMode = tf03.getVehicleMode();
                  double currentWheelAngle = tf03.getCurrentWheelAngle();
                  double currentVehicleSpeed = tf03.getCurrentVehicleSpee();

                  return new VehicleParamsEvent(this, wdStatus, gear, engineRpm, vehicleSlip, vehicleMode, currentWheelAngle, currentVehicleSpeed);
              }
          }

          // Null when no TF03Sentence is present.
          return null;
      }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected boolean isValid() {
        return true;
    }
}
