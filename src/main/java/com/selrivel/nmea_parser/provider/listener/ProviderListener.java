package com.selrivel.nmea_parser.provider.listener;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.util.EventListener;

/**
 * Listener Interface for listening to {@link ProviderEvent} events.
 * 
 */
public interface ProviderListener<T extends ProviderEvent> extends EventListener {

	/**
	 * Event method that listeners can implement to get notified when new data
	 * is read.
	 * 
	 * @param event
	 *            the data event
	 */
	 void providerUpdate(final T event);

}
