/*
 * Turns TF01 sentences into DrivingFaultEvent objects that carry four fault codes. The constructor
 * ties the provider to a reader and to TF01. createProviderEvent scans the sentences returned by
 * getSentences() and copies the first TF01Sentence's values into a new event whose source is this
 * provider.
 */
package com.selrivel.nmea_parser.provider.event.tf.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF01Sentence;
import com.selrivel.nmea_parser.provider.AbstractProvider;
import com.selrivel.nmea_parser.provider.event.tf.DrivingFaultEvent;

public class DrivingFaultProvider extends AbstractProvider<DrivingFaultEvent> {

      public DrivingFaultProvider(SentenceReader reader) {
          // Passes SentenceId.TF01 to the base class as the sentence id this provider builds from.
          super(reader, SentenceId.TF01);
      }

      @Override
      protected DrivingFaultEvent createProviderEvent() {
          // Only the first matching sentence is used; any later TF01 sentences in the same list
          // are ignored.
          for (Sentence sentence : getSentences()) {
              if (sentence instanceof TF01Sentence) {
                  TF01Sentence tf01 = (TF01Sentence)sentence;

                  int DCSFault = tf01.getDCSFault();
                  int SCSFault = tf01.getSCSFault();
                  int HCSFault = tf01.getHCSFault();
                  int tractorMechanicalFault = tf01.getTractorMechanicalFault();

                  return new DrivingFaultEvent(this, DCSFault, SCSFault, HCSFault, tractorMechanicalFault);
              }
          }

          // Reached when the list is empty or holds no TF01Sentence, so the caller gets null
          // instead of an event.
          return null;
      }

    @Override
    protected boolean isReady() {
        // Returns true without inspecting any sentence.
        return true;
    }

    @Override
    protected boolean isValid() {
        // Also returns true unconditionally.
        return true;
    }
}
