package com.selrivel.ntrip_client;

import com.selrivel.ntrip_client.record.CasterSpecificationRecord;
import com.selrivel.ntrip_client.record.NetworkSpecificationRecord;
import com.selrivel.ntrip_client.record.StreamSpecificationRecord;
import com.selrivel.ntrip_client.record.parser.DefaultRecordFactory;
import com.selrivel.ntrip_client.record.parser.RecordFactory;
import com.selrivel.ntrip_client.record.parser.RecordParseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Abstract class to retrieve GNSS data stream. Currently NTRIP protocol and
 * TCP stream implemented
 * 
 */
public abstract class GnssDataClient {
	protected String host;
	protected int port;
	/**
	 * In milliseconds. Subclasses use it for both the connect timeout and the read timeout. A
	 * change takes effect only on the next connection.
	 */
	protected int timeout = 10000;

	public GnssDataClient(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Gets the configured connect- and read timeout, in milliseconds. The
	 * default is 10000 (or 10 seconds).
	 * 
	 * @return the timeout
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * Sets the connect- and read timeout, in milliseconds.
	 * 
	 * @param timeout
	 *            the timeout, in milliseconds
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * The base class throws UnsupportedOperationException here, and in the other non-abstract
	 * methods below. Only clients that support the feature override them.
	 */
	public void setCredentials(String login, String password) {
		throw new UnsupportedOperationException();
	}

	public void setMountpoint(String mountpoint) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Gets the previously loaded network details records from the source table.
	 * This method doesn't perform connection to the server to retrieve the list
	 * of network details records from the source table. #see
	 * {@link #loadSourceTable(RecordParserExceptionListener)}} method.
	 * 
	 * @return immutable list of previously loaded network details records or
	 *         empty list if records weren't loaded.
	 */
	public List<NetworkSpecificationRecord> getNetworkRecords() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Gets the previously loaded caster details records from the source table.
	 * This method doesn't perform connection to the server to retrieve the list
	 * of caster details records from the source table. #see
	 * {@link #loadSourceTable(RecordParserExceptionListener)}} method.
	 * 
	 * @return immutable list of previously loaded caster details records or
	 *         empty list if records weren't loaded.
	 */
	public List<CasterSpecificationRecord> getCasterRecords() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Gets the previously loaded stream details records from the source table.
	 * This method doesn't perform connection to the server to retrieve the list
	 * of stream details records from the source table. #see
	 * {@link #loadSourceTable(RecordParserExceptionListener)}} method.
	 * 
	 * @return immutable list of previously loaded stream details records or
	 *         empty list if records weren't loaded.
	 */
	public List<StreamSpecificationRecord> getStreamRecords() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Equivalent of {@link #loadSourceTable(RecordFactory, RecordParserExceptionListener)}}
	 * method called with {@link DefaultRecordFactory}.
	 */
	public void loadSourceTable(RecordParserExceptionListener recordExceptionListener) throws IOException {
		// A new DefaultRecordFactory is created on every call.
		loadSourceTable(new DefaultRecordFactory(), recordExceptionListener);
	}

	/**
	 * Connects to the server and loads source table feed from the server.
	 * 
	 * @param recordFactory
	 *            record factory to create custom record implementations
	 * @param recordExceptionListener
	 *            the exception listener
	 * @throws IOException
	 *             if some errors.
	 */
	public void loadSourceTable(RecordFactory recordFactory, RecordParserExceptionListener recordExceptionListener)
			throws IOException {
		throw new UnsupportedOperationException();
	}

	/**
	 * See {@link #connectDataStream()}. Sends string (with added "\r\n") to
	 * server
	 * 
	 * @param nmea
	 *            nmea code to send
	 * @throws IOException
	 *             if some errors.
	 */
	public void sendNmea(String nmea) throws IOException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Connects to the server to get the GNSS data stream.
	 * 
	 * @throws IOException
	 *             if some errors.
	 */
	abstract public void connectDataStream() throws IOException;

	/**
	 * Closes previously opened connection for getting GNSS data stream. This
	 * method does nothing when {@link #connectDataStream()} wasn't called yet or
	 * {@link #disconnectDataStream()} was already called.
	 */
	abstract public void disconnectDataStream();

	/**
	 * Gets the input stream of the connected GNSS data stream.
	 * 
	 * @return input stream opened for reading GNSS data.
	 * @throws IOException
	 *             if some errors.
	 */
	abstract public InputStream getDataStream() throws IOException;

	/**
	 * @return whether the data stream is connected.
	 */
	abstract public boolean isConnected();

	/**
	 * A listener that is notified about parser errors when the source table
	 * feed from the caster is loaded.
	 * 
	 */
	public interface RecordParserExceptionListener {
		/**
		 * Notifies about the parsing error. See #see
		 * {@link com.selrivel.ntrip_client.record.parser.RecordParser#parse(String)}.
		 * 
		 * @param e
		 *            the parse exception.
		 */
		void onError(RecordParseException e);
	}
}
