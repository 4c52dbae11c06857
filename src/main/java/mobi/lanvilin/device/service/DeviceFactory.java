/*
 * Builds a Device for a description by first creating the connection from the chosen interface and
 * then instantiating the description's implementing class around it. NovatelSmartAg is built
 * directly. Any other class is built through reflection, and failures propagate as a checked
 * Exception.
 */
package mobi.lanvilin.device.service;

import android.content.Context;

import java.lang.reflect.Constructor;

import mobi.lanvilin.device.Device;
import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;
import mobi.lanvilin.device.nmea.NovatelSmartAg;

public class DeviceFactory {

	public static Device createDevice(Context context,
									  DeviceDescription deviceDescription,
									  DeviceInterface deviceInterface,
									  Logger deviceLogger) throws Exception {
		final AbstractConnection connection = deviceInterface.createConnection(context, deviceLogger);

		final Device device;
		// This class is special-cased because it is built with a fourth constructor argument.
		if (deviceDescription.getImplementingClass() == NovatelSmartAg.class) {
			device = new NovatelSmartAg(context, connection, deviceLogger, 0);
		} else {
			// getConstructor finds only a public constructor taking exactly (Context,
			// AbstractConnection, Logger). Otherwise it throws NoSuchMethodException, and
			// exceptions thrown inside the constructor arrive wrapped in
			// InvocationTargetException.
			final Constructor<? extends Device> constructor =
					deviceDescription.getImplementingClass()
							.getConstructor(Context.class, AbstractConnection.class, Logger.class);
			device = constructor.newInstance(context, connection, deviceLogger);
		}

		return device;
	}

}
