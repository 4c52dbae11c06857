/*
 * Converts a collected EFR0603 sentence into an IMU event of nine values: orientation angles plus
 * gyro and accelerometer readings for pitch, roll and yaw. The provider is bound to the EFR0603 id
 * through its superclass constructor and builds the event from the first matching sentence.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.EFR0603Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.efr.DeviceImuEvent;

public class DeviceImuProvider extends AbstractProvider<DeviceImuEvent> {
	public DeviceImuProvider(SentenceReader sentenceReader)  {
		super(sentenceReader, SentenceId.EFR0603);
	}

	@Override
	protected DeviceImuEvent createProviderEvent() {
		for (Sentence s : getSentences()) {
			if (s instanceof EFR0603Sentence) {
				EFR0603Sentence efr0603Sentence = (EFR0603Sentence) s;

				double pitch = efr0603Sentence.getPitch();
				double roll = efr0603Sentence.getRoll();
				double yaw = efr0603Sentence.getYaw();
				double gyroPitch = efr0603Sentence.getGyroPitch();
				double gyroRoll = efr0603Sentence.getGyroRoll();
				double gyroYaw = efr0603Sentence.getGyroYaw();
				double accPitch = efr0603Sentence.getAccPitch();
				double accRoll = efr0603Sentence.getAccRoll();
				double accYaw = efr0603Sentence.getAccYaw();

				// Argument order must follow the event constructor: the three angles, then the
				// three gyro values, then the three acceleration values.
				return new DeviceImuEvent(this, pitch, roll, yaw, gyroPitch, gyroRoll, gyroYaw, accPitch, accRoll, accYaw);
			}
		}

		return null;
	}

	@Override
	protected boolean isReady() {
		return true;
	}

	@Override
	protected boolean isValid() {
		return true;
	}
}
