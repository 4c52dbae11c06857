package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.event.SentenceEvent;
import com.selrivel.nmea_parser.nmea.event.SentenceListener;
import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.InvalidProviderEvent;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;
import com.selrivel.nmea_parser.provider.listener.IncludeInvalidProviderEventsListener;
import com.selrivel.nmea_parser.provider.listener.ProviderListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of providers, which turn sentences of given ids into events. Sentences are collected as
 * they arrive; after each one, when {@link #isReady()} says the collection is complete, an event
 * is made of it with {@link #createProviderEvent()} (if {@link #isValid()}) and the collection
 * starts over. A null event is not fired. Sentences older than {@link #STALE_TIMEOUT} are dropped.
 *
 * @param <T> type of the events
 */
public abstract class AbstractProvider<T extends ProviderEvent> implements SentenceListener {

	/** Age in milliseconds after which a collected sentence is dropped. */
	public static final int STALE_TIMEOUT = 5000;

	private final List<SentenceEvent> events = new ArrayList<>();
	private final List<ProviderListener<T>> listeners = new CopyOnWriteArrayList<>();
	private final SentenceReader reader;

	/**
	 * Listens to the reader for the sentences of the given ids.
	 */
	public AbstractProvider(SentenceReader reader, SentenceId... ids) {
		this.reader = reader;
		for (SentenceId id : ids) {
			reader.addSentenceListener(this, id);
		}
	}

	/**
	 * Listens to the reader for the sentences of the given ids, e.g. vendor ids not in SentenceId.
	 */
	public AbstractProvider(SentenceReader reader, String... ids) {
		this.reader = reader;
		for (String id : ids) {
			reader.addSentenceListener(this, id);
		}
	}

	public void addListener(ProviderListener<T> listener) {
		listeners.add(listener);
	}

	public void removeListener(ProviderListener<T> listener) {
		listeners.remove(listener);
	}

	/**
	 * @return the reader this provider listens to
	 */
	public SentenceReader getReader() {
		return reader;
	}

	/**
	 * Makes the event of the collected sentences.
	 *
	 * @return the event, or null if the sentences give none
	 */
	protected abstract T createProviderEvent();

	/**
	 * @return true when the collected sentences are enough for an event
	 */
	protected abstract boolean isReady();

	/**
	 * @return true when the collected sentences hold valid data; else listeners that include
	 * invalid events get an InvalidProviderEvent
	 */
	protected abstract boolean isValid();

	/**
	 * @return the collected sentences, oldest first
	 */
	protected List<Sentence> getSentences() {
		synchronized (events) {
			List<Sentence> sentences = new ArrayList<>(events.size());
			for (SentenceEvent e : events) {
				sentences.add(e.getSentence());
			}
			return sentences;
		}
	}

	/**
	 * @return true if sentences of all the given ids have been collected
	 */
	protected boolean hasAll(String... ids) {
		for (String id : ids) {
			if (!hasOne(id)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true if a sentence of any of the given ids has been collected
	 */
	protected boolean hasOne(String... ids) {
		synchronized (events) {
			for (SentenceEvent e : events) {
				String sid = e.getSentence().getSentenceId();
				for (String id : ids) {
					if (id.equals(sid)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void readingPaused() {
	}

	@Override
	public void readingStarted() {
		reset();
	}

	@Override
	public void readingStopped() {
		reset();
	}

	@Override
	public void sentenceRead(SentenceEvent event) {
		T providerEvent = null;
		InvalidProviderEvent invalidEvent = null;
		synchronized (events) {
			dropStale(event.getTimeStamp());
			events.add(event);
			if (isReady()) {
				// The collection starts over even when making the event fails (e.g. a field the
				// provider needs is empty), so one bad sentence does not block the next ones.
				try {
					if (isValid()) {
						providerEvent = createProviderEvent();
					} else {
						invalidEvent = new InvalidProviderEvent(this, getSentences());
					}
				} finally {
					events.clear();
				}
			}
		}
		if (providerEvent != null) {
			for (ProviderListener<T> listener : listeners) {
				listener.providerUpdate(providerEvent);
			}
		} else if (invalidEvent != null) {
			for (ProviderListener<T> listener : listeners) {
				if (listener instanceof IncludeInvalidProviderEventsListener) {
					((IncludeInvalidProviderEventsListener<T>) listener).onInvalidProviderEvent(invalidEvent);
				}
			}
		}
	}

	private void reset() {
		synchronized (events) {
			events.clear();
		}
	}

	private void dropStale(long now) {
		Iterator<SentenceEvent> it = events.iterator();
		while (it.hasNext()) {
			if (now - it.next().getTimeStamp() > STALE_TIMEOUT) {
				it.remove();
			}
		}
	}
}
