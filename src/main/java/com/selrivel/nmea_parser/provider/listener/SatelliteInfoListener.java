package com.selrivel.nmea_parser.provider.listener;

import com.selrivel.nmea_parser.provider.event.SatelliteInfoEvent;

/**
 * Interface for listening to {@link SatelliteInfoEvent} events.
 * 
 */
public interface SatelliteInfoListener extends ProviderListener<SatelliteInfoEvent> {

	/**
	 * Redeclared only to narrow the generic parameter to SatelliteInfoEvent.
	 */
	@Override
	void providerUpdate(SatelliteInfoEvent event);

}
