/*
 * Builds DrivingWarningsEvent objects from TF02 sentences, carrying six emergency-stop and
 * obstacle values. The constructor binds the reader to TF02. createProviderEvent walks
 * getSentences() and copies the first TF02Sentence it finds, naming this provider as the event
 * source.
 */
package com.selrivel.nmea_parser.provider.event.tf.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF02Sentence;
import com.selrivel.nmea_parser.provider.AbstractProvider;
import com.selrivel.nmea_parser.provider.event.tf.DrivingWarningsEvent;

public class DrivingWarningsProvider extends AbstractProvider<DrivingWarningsEvent> {

      public DrivingWarningsProvider(SentenceReader reader) {
          // SentenceId.TF02 is the id handed to the base class for this provider.
          super(reader, SentenceId.TF02);
      }

      @Override
      protected DrivingWarningsEvent createProviderEvent() {
          for (Sentence sentence : getSentences()) {
              if (sentence instanceof TF02Sentence) {
                  TF02Sentence tf02 = (TF02Sentence)sentence;

                  // The sentence getters use longer names, such as getEmergencyStopOnWarning and
                  // getFrontObstacle; each value is copied unchanged into the matching event
                  // field.
                  int emStopOnWarning = tf02.getEmergencyStopOnWarning();
                  int emStopOnHazard = tf02.getEmergencyStopOnHazard();
                  int frontObstacleDetect = tf02.getFrontObstacle();
                  int rearObstacleDetect = tf02.getRearObstacle();
                  int rightObstacleDetect = tf02.getRightObstacle();
                  int leftObstacleDetect = tf02.getLeftObstacle();

                  // Argument order must match the event constructor: warning, hazard, then front,
                  // rear, right and left obstacles. All are ints, so a swap would still compile.
                  return new DrivingWarningsEvent(this, emStopOnWarning, emStopOnHazard, frontObstacleDetect,
                          rearObstacleDetect, rightObstacleDetect, leftObstacleDetect);
              }
          }

          // Null when no TF02Sentence is present in the list.
          return null;
      }

    @Override
    protected boolean isReady() {
        // Always reports ready, with no check on the held sentences.
        return true;
    }

    @Override
    protected boolean isValid() {
        return true;
    }
}
