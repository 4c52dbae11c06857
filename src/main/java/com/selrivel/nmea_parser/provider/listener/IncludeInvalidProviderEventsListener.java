package com.selrivel.nmea_parser.provider.listener;

import com.selrivel.nmea_parser.provider.event.InvalidProviderEvent;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

/**
 * A {@link ProviderListener} that is also notified about invalid provider
 * events.
 * 
 */
public interface IncludeInvalidProviderEventsListener<T extends ProviderEvent> extends ProviderListener<T> {

	/**
	 * Event method that listeners can implement to get notified about an
	 * invalid provider event.
	 * 
	 * @param event
	 *            The InvalidProviderEvent
	 */
	void onInvalidProviderEvent(InvalidProviderEvent event);

}
