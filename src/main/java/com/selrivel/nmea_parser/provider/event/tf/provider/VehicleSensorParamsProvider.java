/*
 * Turns TF07 sentences into VehicleSensorParamsEvent objects with fuel level, oil temperature and
 * battery voltage. createProviderEvent copies those values from the first TF07Sentence in
 * getSentences() and uses this provider as the event source. It returns null if no such sentence
 * is found.
 */
package com.selrivel.nmea_parser.provider.event.tf.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF07Sentence;
import com.selrivel.nmea_parser.provider.AbstractProvider;
import com.selrivel.nmea_parser.provider.event.tf.VehicleSensorParamsEvent;

public class VehicleSensorParamsProvider extends AbstractProvider<VehicleSensorParamsEvent> {

      public VehicleSensorParamsProvider(SentenceReader reader) {
          // Binds this provider to SentenceId.TF07.
          super(reader, SentenceId.TF07);
      }

      @Override
      protected VehicleSensorParamsEvent createProviderEvent() {
          for (Sentence sentence : getSentences()) {
              if (sentence instanceof TF07Sentence) {
                  TF07Sentence tf07 = (TF07Sentence)sentence;

                  int fuelLevel = tf07.getFuelLevel();
                  int oilTemperature = tf07.getOilTemperature();
                  // Voltage is a double while fuel and temperature are ints; all three pass
                  // through unchanged.
                  double batteryVoltage = tf07.getBatteryVoltage();

                  return new VehicleSensorParamsEvent(this, fuelLevel, oilTemperature, batteryVoltage);
              }
          }

          // Null for an empty list or for one without a TF07Sentence.
          return null;
      }

    @Override
    protected boolean isReady() {
        // Returns true without checks, as isValid also does.
        return true;
    }

    @Override
    protected boolean isValid() {
        return true;
    }
}
