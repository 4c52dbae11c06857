/*
 * Converts TF05 sentences into VehicleCalibrationParamsEvent objects: a calibration status plus
 * left-max, zero and right-max wheel values. createProviderEvent takes the first TF05Sentence from
 * getSentences() and wraps its values in an event whose source is this provider. If no
 * TF05Sentence is present, it returns null.
 */
package com.selrivel.nmea_parser.provider.event.tf.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF05Sentence;
import com.selrivel.nmea_parser.provider.AbstractProvider;
import com.selrivel.nmea_parser.provider.event.tf.VehicleCalibrationParamsEvent;

public class VehicleCalibrationParamsProvider extends AbstractProvider<VehicleCalibrationParamsEvent> {

      public VehicleCalibrationParamsProvider(SentenceReader reader) {
          // Binds this provider to SentenceId.TF05.
          super(reader, SentenceId.TF05);
      }

      @Override
      protected VehicleCalibrationParamsEvent createProviderEvent() {
          for (Sentence sentence : getSentences()) {
              if (sentence instanceof TF05Sentence) {
                  TF05Sentence tf05 = (TF05Sentence)sentence;

                  int calibrationStatus = tf05.getCalibrationStatus();
                  // The three wheel values are doubles and are kept as read; the status stays an
                  // int.
                  double wheelLeftMax = tf05.getWheelLeftMax();
                  double wheelZero = tf05.getWheelZero();
                  double wheelRightMax = tf05.getWheelRightMax();

                  // The doubles must go in the order left max, zero, right max; swapping them
                  // would still compile.
                  return new VehicleCalibrationParamsEvent(this, calibrationStatus, wheelLeftMax, wheelZero, wheelRightMax);
              }
          }

          return null;
      }

    @Override
    protected boolean isReady() {
        // Always true; isValid below behaves the same way.
        return true;
    }

    @Override
    protected boolean isValid() {
        return true;
    }
}
