/*
 * Maps TF06 sentences to MissionPlannerEvent objects holding the planner status and the current
 * command. The first TF06Sentence among getSentences() supplies both values; if there is none,
 * createProviderEvent returns null.
 */
package com.selrivel.nmea_parser.provider.event.tf.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF06Sentence;
import com.selrivel.nmea_parser.provider.AbstractProvider;
import com.selrivel.nmea_parser.provider.event.tf.MissionPlannerEvent;

public class MissionPlannerProvider extends AbstractProvider<MissionPlannerEvent> {

      public MissionPlannerProvider(SentenceReader reader) {
          // TF06 is the sentence id passed to the base class.
          super(reader, SentenceId.TF06);
      }

      @Override
      protected MissionPlannerEvent createProviderEvent() {
          for (Sentence sentence : getSentences()) {
              // The instanceof check guards the cast, so sentences of other types in the list are
              // skipped instead of failing.
              if (sentence instanceof TF06Sentence) {
                  TF06Sentence tf06 = (TF06Sentence)sentence;

                  int missionPlannerStatus = tf06.getMissionPlannerStatus();
                  int currentCommand = tf06.getCurrentCommand();

                  // Status goes first, then command; both ints are copied without conversion.
                  return new MissionPlannerEvent(this, missionPlannerStatus, currentCommand);
              }
          }

          return null;
      }

    @Override
    protected boolean isReady() {
        // Returns true without any check.
        return true;
    }

    @Override
    protected boolean isValid() {
        // Returns true without any check.
        return true;
    }
}
