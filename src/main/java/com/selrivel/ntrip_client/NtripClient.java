package com.selrivel.ntrip_client;

import com.selrivel.ntrip_client.http.HttpException;
import com.selrivel.ntrip_client.http.NtripException;
import com.selrivel.ntrip_client.http.NtripURLConnection;
import com.selrivel.ntrip_client.record.CasterSpecificationRecord;
import com.selrivel.ntrip_client.record.NetworkSpecificationRecord;
import com.selrivel.ntrip_client.record.Record;
import com.selrivel.ntrip_client.record.StreamSpecificationRecord;
import com.selrivel.ntrip_client.record.parser.DefaultRecordFactory;
import com.selrivel.ntrip_client.record.parser.RecordFactory;
import com.selrivel.ntrip_client.record.parser.RecordParseException;
import com.selrivel.ntrip_client.record.parser.RecordParser;
import com.selrivel.ntrip_client.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * NTRIP streaming data client.
 * 
 */
public class NtripClient extends GnssDataClient {

	private URL url;
	private String login;
	private String password;
	private String mountpoint;
	private NtripURLConnection dataStreamConnection;
	/**
	 * These start as empty immutable lists, so the getters never return null before a load. Each
	 * successful load replaces them whole.
	 */
	private List<CasterSpecificationRecord> casterRecords = Collections.emptyList();
	private List<NetworkSpecificationRecord> networkRecords = Collections.emptyList();
	private List<StreamSpecificationRecord> streamRecords = Collections.emptyList();

	/**
	 * Instantiates a new NTRIP client.
	 * 
	 * @param host
	 *            the NTRIP caster host or IP address.
	 * @param port
	 *            the NTRIP caster port.
	 */
	public NtripClient(String host, int port) {
		super(host, port);
	}

	/**
	 * Sets login and password to be used to access the NTRIP caster server. They
	 * are sent base64 encoded as basic authentication.
	 * 
	 * @param login
	 *            the login.
	 * @param password
	 *            the password.
	 */
	@Override
	public void setCredentials(String login, String password) {
		this.login = login;
		this.password = password;
	}

	/**
	 * Sets the mountpoint to be used to get streaming GNSS data.This should be
	 * called before {@link #connectDataStream()} method.
	 * 
	 * @param mountpoint
	 *            the mountpoint name.
	 */
	@Override
	public void setMountpoint(String mountpoint) {
		this.mountpoint = mountpoint;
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
	@Override
	public List<NetworkSpecificationRecord> getNetworkRecords() {
		return networkRecords;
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
	@Override
	public List<CasterSpecificationRecord> getCasterRecords() {
		return casterRecords;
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
	@Override
	public List<StreamSpecificationRecord> getStreamRecords() {
		return streamRecords;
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
	@Override
	public void loadSourceTable(RecordFactory recordFactory, RecordParserExceptionListener recordExceptionListener)
			throws IOException {
		// The request goes to the caster root URL, which the caster answers with its source table.
		NtripURLConnection connection = makeConnection(getUrl());
		connection.connect();
		// Any status other than 200 closes the connection and throws, so no records are replaced.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new HttpException(connection.getResponseCode(), connection.getResponseMessage());
		}
		// A 200 status alone is not enough: the reply must name the SOURCETABLE protocol.
		if (!connection.getProtocol().equals("SOURCETABLE")) {
			connection.disconnect();
			throw new NtripException(
					"Expected response protocol SOURCETABLE but was " + connection.getProtocol());
		}
		// The listener may be null; parse errors are then skipped silently.
		try {
			readSourceTable(connection.getInputStream(), recordFactory, recordExceptionListener);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Read and parses source feed from the stream.
	 * 
	 * @param inputStream
	 *            the stream with source table feed.
	 * @param recordFactory
	 *            record factory to create custom record implementations
	 * @param recordExceptionListener
	 *            the exception listener
	 * @throws IOException
	 *             if reading from the input stream fails.
	 */
	private void readSourceTable(InputStream inputStream, RecordFactory recordFactory,
			RecordParserExceptionListener recordExceptionListener) throws IOException {
		RecordParser rp = new RecordParser(recordFactory);
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		ArrayList<CasterSpecificationRecord> casterRecords = new ArrayList<CasterSpecificationRecord>();
		ArrayList<NetworkSpecificationRecord> networkRecords = new ArrayList<NetworkSpecificationRecord>();
		ArrayList<StreamSpecificationRecord> streamRecords = new ArrayList<StreamSpecificationRecord>();
		String line;
		// Reading stops at the ENDSOURCETABLE line or at end of stream. The marker line itself is
		// never parsed.
		while ((line = reader.readLine()) != null && !line.equals("ENDSOURCETABLE")) {
			try {
				Record record = rp.parse(line);
				// Record types other than CAS, NET and STR are parsed but dropped.
				switch (record.getType()) {
				case CAS:
					casterRecords.add((CasterSpecificationRecord) record);
					break;
				case NET:
					networkRecords.add((NetworkSpecificationRecord) record);
					break;
				case STR:
					streamRecords.add((StreamSpecificationRecord) record);
					break;
				default:
					break;
				}
			} catch (RecordParseException e) {
				// A bad line is reported and skipped; the rest of the table is still read.
				if (recordExceptionListener != null) {
					recordExceptionListener.onError(e);
				}
			}
		}
		// The fields are assigned only after the whole table has been read. If reading throws, the
		// previously loaded records stay in place.
		casterRecords.trimToSize();
		networkRecords.trimToSize();
		streamRecords.trimToSize();
		this.casterRecords = Collections.unmodifiableList(casterRecords);
		this.networkRecords = Collections.unmodifiableList(networkRecords);
		this.streamRecords = Collections.unmodifiableList(streamRecords);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selrivel.ntrip_client.GnssDataClient#connectDataStream()
	 */
	@Override
	public void connectDataStream() throws IOException {
		// Only one data stream at a time; disconnectDataStream must be called before reconnecting.
		if (dataStreamConnection != null) {
			throw new IllegalStateException("Data stream already connected");
		}
		if (mountpoint == null) {
			throw new IllegalStateException("Mountpoint wasn't specified");
		}
		NtripURLConnection connection = makeConnection(new URL(getUrl(), mountpoint));
		connection.connect();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			// The exception is built before disconnect, so code and message are read from the open
			// connection.
			HttpException e = new HttpException(connection.getResponseCode(), connection.getResponseMessage());
			connection.disconnect();
			throw e;
		}
		// Streaming data is only accepted with an ICY reply.
		if (!connection.getProtocol().equals("ICY")) {
			// A source table answer means the requested mountpoint is unknown
			if (connection.getProtocol().equals("SOURCETABLE")) {
				// This also replaces the stored source table records. Parse errors are ignored
				// because no listener is passed.
				try {
					readSourceTable(connection.getInputStream(), new DefaultRecordFactory(), null);
				} finally {
					connection.disconnect();
				}
				throw new NtripException("Mountpoint doesn't exist");
			}
			connection.disconnect();
			throw new NtripException("Expected response protocol ICY but was "
					+ connection.getProtocol());
		}
		// Stored only after every check has passed, so a failed connect leaves the client
		// disconnected.
		dataStreamConnection = connection;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selrivel.ntrip_client.GnssDataClient#disconnectDataStream()
	 */
	@Override
	public void disconnectDataStream() {
		if (dataStreamConnection != null) {
			dataStreamConnection.disconnect();
			dataStreamConnection = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selrivel.ntrip_client.GnssDataClient#getDataStream()
	 */
	@Override
	public InputStream getDataStream() throws IOException {
		if (dataStreamConnection == null) {
			throw new IllegalStateException("You are not connected to stream");
		}
		return dataStreamConnection.getInputStream();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selrivel.ntrip_client.GnssDataClient#isConnected()
	 */
	@Override
	public boolean isConnected() {
		return dataStreamConnection != null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selrivel.ntrip_client.GnssDataClient#sendNmea(java.lang.String)
	 */
	@Override
	public void sendNmea(String nmea) throws IOException {
		if (dataStreamConnection == null) {
			throw new IllegalStateException("You are not connected to stream");
		}
		// The input is trimmed before CRLF is added, so "$GPGGA,...\n" is sent as
		// "$GPGGA,...\r\n". getBytes uses the platform default charset.
		String line = nmea.trim() + "\r\n";
		dataStreamConnection.getOutputStream().write(line.getBytes());
	}

	private URL getUrl() throws MalformedURLException {
		if (url == null) {
			url = new URL((host.startsWith("http://") ? host : "http://" + host) + ":" + port + "/");
		}
		return url;
	}

	private NtripURLConnection makeConnection(final URL url) throws ProtocolException {
		NtripURLConnection connection = new NtripURLConnection(url);
		connection.setRequestMethod("GET");
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setRequestProperty("Accept", "*/*");
		// Asks the caster to close the connection after this request instead of keeping it open.
		connection.setRequestProperty("Connection", "close");
		// Basic authentication is sent only when both login and password are set. The value is
		// "login:password" Base64 encoded.
		if (login != null && password != null) {
			connection.setRequestProperty("Authorization", "Basic " + Base64
					.encodeToString((login + ":" + password).getBytes(), 2));
		}
		return connection;
	}

}
