/*
 * Produces ImplementParamsEvent objects from TF04 sentences, carrying implement height and PTO
 * status. createProviderEvent scans getSentences() and returns an event built from the first
 * TF04Sentence, with this provider as source. It returns null if there is no such sentence.
 */
package com.selrivel.nmea_parser.provider.event.tf.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.tafe.TF04Sentence;
import com.selrivel.nmea_parser.provider.AbstractProvider;
import com.selrivel.nmea_parser.provider.event.tf.ImplementParamsEvent;

public class ImplementParamsProvider extends AbstractProvider<ImplementParamsEvent> {

      public ImplementParamsProvider(SentenceReader reader) {
          // Binds the reader to SentenceId.TF04 through the base constructor.
          super(reader, SentenceId.TF04);
      }

      @Override
      protected ImplementParamsEvent createProviderEvent() {
          for (Sentence sentence : getSentences()) {
              if (sentence instanceof TF04Sentence) {
                  TF04Sentence tf04 = (TF04Sentence)sentence;

                  int implementHeight = tf04.getImplementHeight();
                  int ptoStatus = tf04.getPtoStatus();

                  // Both ints pass through unchanged; height comes before status in the
                  // constructor.
                  return new ImplementParamsEvent(this, implementHeight, ptoStatus);
              }
          }

          return null;
      }

    @Override
    protected boolean isReady() {
        // Returns true unconditionally, as isValid below also does.
        return true;
    }

    @Override
    protected boolean isValid() {
        return true;
    }
}
