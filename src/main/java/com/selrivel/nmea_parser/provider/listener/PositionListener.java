package com.selrivel.nmea_parser.provider.listener;

import com.selrivel.nmea_parser.provider.event.PositionEvent;

/**
 * Interface for listening to {@link PositionEvent} events.
 * 
 */
public interface PositionListener extends ProviderListener<PositionEvent> {

	/**
	 * Redeclared only to narrow the generic parameter to PositionEvent.
	 */
	@Override
	void providerUpdate(PositionEvent event);

}
