/*
 * Produces a device status event from a collected EFR0000 sentence. The event covers power source
 * and level, charge, charger, GNSS, Bluetooth, LoRa and Wi-Fi link values, and per-subsystem
 * health numbers. The superclass is given the EFR0000 id, and createProviderEvent copies fifteen
 * values from the first such sentence into the event.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.efr.BluetoothStatus;
import com.selrivel.nmea_parser.nmea.model.efr.ChargerStatus;
import com.selrivel.nmea_parser.nmea.model.efr.GnssStatus;
import com.selrivel.nmea_parser.nmea.model.efr.PowerSource;
import com.selrivel.nmea_parser.nmea.model.efr.WifiStatus;
import com.selrivel.nmea_parser.nmea.sentence.EFR0000Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.efr.DeviceStatusEvent;

public class DeviceStatusProvider extends AbstractProvider<DeviceStatusEvent> {
	public DeviceStatusProvider(SentenceReader sentenceReader)  {
		super(sentenceReader, SentenceId.EFR0000);
	}

	@Override
	protected DeviceStatusEvent createProviderEvent() {
		// The first EFR0000Sentence met ends the loop; a collection without one yields null.
		for (Sentence s : getSentences()) {
			if (s instanceof EFR0000Sentence) {
				EFR0000Sentence efr0000Sentence = (EFR0000Sentence) s;

				PowerSource powerSource = efr0000Sentence.getPowerSource();
				int powerLevel = efr0000Sentence.getPowerLevel();
				int stateOfCharge = efr0000Sentence.getStateOfCharge();
				ChargerStatus chargerStatus = efr0000Sentence.getChargerStatus();
				GnssStatus gnssStatus = efr0000Sentence.getGnssStatus();
				BluetoothStatus bluetoothStatus = efr0000Sentence.getBluetoothStatus();
				int loraRssi = efr0000Sentence.getLoraRssi();
				int loraSnr = efr0000Sentence.getLoraSnr();
				WifiStatus wifiStatus = efr0000Sentence.getWifiStatus();
				int wifiRssi = efr0000Sentence.getWifiRssi();
				int gnssHealth = efr0000Sentence.getGnssHealth();
				int radioHealth = efr0000Sentence.getRadioHealth();
				int wifiHealth = efr0000Sentence.getWifiHealth();
				int mcuHealth = efr0000Sentence.getMcuHealth();
				int powerHealth = efr0000Sentence.getPowerHealth();

				// Unlike the other providers' events, this one also receives the sentence object
				// itself, alongside the fifteen extracted values.
				return new DeviceStatusEvent(this, efr0000Sentence, powerSource, powerLevel, stateOfCharge, chargerStatus, gnssStatus, bluetoothStatus, loraRssi, loraSnr, wifiStatus, wifiRssi, gnssHealth, radioHealth, wifiHealth, mcuHealth, powerHealth);
			}
		}

		return null;
	}

	@Override
	protected boolean isReady() {
		// Returns true with no condition, so this provider adds no readiness requirement of its
		// own.
		return true;
	}

	@Override
	protected boolean isValid() {
		return true;
	}
}
