package com.selrivel.nmea_parser.nmea.io;

import com.selrivel.nmea_parser.nmea.event.SentenceEvent;
import com.selrivel.nmea_parser.nmea.event.SentenceListener;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads NMEA lines from a stream on a thread of its own and hands the parsed sentences to the
 * listeners registered for their sentence id, or for all ids. A listener that throws does not
 * stop the reading; its error is logged.
 */
public class SentenceReader {

	/** Default time without sentences after which the reading counts as paused. */
	public static final int DEFAULT_TIMEOUT = 5000;

	private static final String DISPATCH_ALL = "DISPATCH_ALL";
	private static final Logger LOGGER = Logger.getLogger(SentenceReader.class.getName());

	private final Map<String, List<SentenceListener>> listeners = new ConcurrentHashMap<>();
	private final InputStream source;
	private volatile AbstractDataReader reader;
	private volatile Thread thread;
	private volatile int pauseTimeout = DEFAULT_TIMEOUT;
	private volatile DataListener dataListener;
	private volatile ExceptionListener exceptionListener;

	public SentenceReader(InputStream source) {
		this.source = source;
		reader = new DefaultDataReader(source, this);
	}

	/**
	 * Registers a listener for all sentences.
	 */
	public void addSentenceListener(SentenceListener listener) {
		registerListener(DISPATCH_ALL, listener);
	}

	/**
	 * Registers a listener for sentences of one id.
	 */
	public void addSentenceListener(SentenceListener listener, SentenceId type) {
		registerListener(type.name(), listener);
	}

	/**
	 * Registers a listener for sentences of one id, e.g. "GGA".
	 */
	public void addSentenceListener(SentenceListener listener, String type) {
		registerListener(type, listener);
	}

	private void registerListener(String type, SentenceListener listener) {
		listeners.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add(listener);
	}

	/**
	 * Removes the listener from all ids it was registered for.
	 */
	public void removeSentenceListener(SentenceListener listener) {
		for (List<SentenceListener> list : listeners.values()) {
			list.remove(listener);
		}
	}

	/**
	 * Sets the listener for lines that are not NMEA sentences; null removes it.
	 */
	public void setDataListener(DataListener listener) {
		dataListener = listener;
	}

	/**
	 * Sets the listener for errors of reading; null removes it (errors are then logged).
	 */
	public void setExceptionListener(ExceptionListener listener) {
		exceptionListener = listener;
	}

	public int getPauseTimeout() {
		return pauseTimeout;
	}

	/**
	 * @param millis time without sentences after which readingPaused is fired
	 */
	public void setPauseTimeout(int millis) {
		pauseTimeout = millis;
	}

	/**
	 * Starts reading on a new thread.
	 *
	 * @throws IllegalStateException if the reader is already running
	 */
	public void start() {
		if (thread != null && thread.isAlive() && reader.isRunning()) {
			throw new IllegalStateException("Reader is already running");
		}
		if (thread != null) {
			reader = new DefaultDataReader(source, this);
		}
		thread = new Thread(reader, "SentenceReader");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Asks the reading loop to end; it does so after the read in progress.
	 */
	public void stop() {
		if (reader != null && reader.isRunning()) {
			reader.stop();
		}
	}

	void fireReadingStarted() {
		for (SentenceListener listener : getListeners()) {
			try {
				listener.readingStarted();
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Listener failed on readingStarted", e);
			}
		}
	}

	void fireReadingPaused() {
		for (SentenceListener listener : getListeners()) {
			try {
				listener.readingPaused();
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Listener failed on readingPaused", e);
			}
		}
	}

	void fireReadingStopped() {
		for (SentenceListener listener : getListeners()) {
			try {
				listener.readingStopped();
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Listener failed on readingStopped", e);
			}
		}
	}

	void fireSentenceEvent(Sentence sentence) {
		Set<SentenceListener> targets = new LinkedHashSet<>();
		List<SentenceListener> all = listeners.get(DISPATCH_ALL);
		if (all != null) {
			targets.addAll(all);
		}
		List<SentenceListener> typed = listeners.get(sentence.getSentenceId());
		if (typed != null) {
			targets.addAll(typed);
		}
		for (SentenceListener listener : targets) {
			try {
				listener.sentenceRead(new SentenceEvent(this, sentence));
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Listener failed on sentence " + sentence, e);
			}
		}
	}

	void fireDataEvent(String data) {
		DataListener listener = dataListener;
		if (listener != null) {
			try {
				listener.dataRead(data);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Data listener failed", e);
			}
		}
	}

	void handleException(String msg, Exception ex) {
		ExceptionListener listener = exceptionListener;
		if (listener == null) {
			LOGGER.log(Level.WARNING, msg, ex);
		} else {
			try {
				listener.onException(ex);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Exception listener failed", e);
			}
		}
	}

	private List<SentenceListener> getListeners() {
		Set<SentenceListener> all = new LinkedHashSet<>();
		for (List<SentenceListener> list : listeners.values()) {
			all.addAll(list);
		}
		return new ArrayList<>(all);
	}
}
