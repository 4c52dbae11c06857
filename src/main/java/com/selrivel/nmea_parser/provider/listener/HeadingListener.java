package com.selrivel.nmea_parser.provider.listener;

import com.selrivel.nmea_parser.provider.event.HeadingEvent;

/**
 * Interface for listening to {@link HeadingEvent} events.
 * 
 */
public interface HeadingListener extends ProviderListener<HeadingEvent> {

	/**
	 * Redeclared only to narrow the generic parameter to HeadingEvent.
	 */
	@Override
	void providerUpdate(HeadingEvent event);

}
