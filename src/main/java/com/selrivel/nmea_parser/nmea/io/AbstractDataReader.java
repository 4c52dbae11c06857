package com.selrivel.nmea_parser.nmea.io;

import com.selrivel.nmea_parser.nmea.parser.SentenceFactory;
import com.selrivel.nmea_parser.nmea.parser.SentenceParser;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.SentenceValidator;

/**
 * Reading loop of a SentenceReader, run on the reader's thread. Each line that is a valid
 * sentence goes to the sentence listeners, parsed by its registered parser or, for ids without
 * one, by the generic SentenceParser. Lines that are not sentences at all go to the data
 * listener. Sentences with a bad checksum are dropped.
 */
abstract class AbstractDataReader implements Runnable {

	private static final int SLEEP_TIME = 100;

	private final SentenceReader parent;
	private volatile boolean isRunning = true;

	AbstractDataReader(SentenceReader parent) {
		this.parent = parent;
	}

	/**
	 * @return the next line, or null when there is none for now (or at the end of the source)
	 */
	public abstract String read() throws Exception;

	SentenceReader getParent() {
		return parent;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void stop() {
		isRunning = false;
	}

	@Override
	public void run() {
		ActivityMonitor monitor = new ActivityMonitor(parent);
		SentenceFactory factory = SentenceFactory.getInstance();
		while (isRunning) {
			try {
				String data = read();
				if (data == null) {
					monitor.tick();
					Thread.sleep(SLEEP_TIME);
					continue;
				}
				data = data.trim();
				if (SentenceValidator.isValid(data)) {
					monitor.refresh();
					String sid = SentenceId.parseStr(data);
					Sentence s = factory.hasParser(sid) ? factory.createParser(data) : new SentenceParser(data);
					parent.fireSentenceEvent(s);
				} else if (!SentenceValidator.isSentence(data)) {
					parent.fireDataEvent(data);
				}
				monitor.tick();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				isRunning = false;
			} catch (Exception e) {
				parent.handleException("Data read failed", e);
				try {
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					isRunning = false;
				}
			}
		}
		monitor.reset();
		parent.fireReadingStopped();
	}
}
