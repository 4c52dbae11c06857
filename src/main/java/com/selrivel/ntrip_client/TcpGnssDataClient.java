package com.selrivel.ntrip_client;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP GNSS data client.
 *
 */
public class TcpGnssDataClient extends GnssDataClient {
	private InetSocketAddress dataStreamAddress;
	private Socket dataStreamSocket;

	/**
	 * Instantiates a new TCP streaming data client.
	 *
	 * @param host
	 *            the host or IP address.
	 * @param port
	 *            the port.
	 */
	public TcpGnssDataClient(String host, int port) {
		super(host, port);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.selrivel.ntrip_client.GnssDataClient#connectDataStream()
	 */
	@Override
	public void connectDataStream() throws IOException {
		// InetSocketAddress resolves the host when constructed, so the resolved address is reused
		// on every reconnect.
		if (dataStreamAddress == null) {
			dataStreamAddress = new InetSocketAddress(host, port);
		}
		disconnectDataStream();
		dataStreamSocket = new Socket();
		try {
			// With this set, each blocking read waits at most timeout milliseconds, then throws
			// SocketTimeoutException.
			dataStreamSocket.setSoTimeout(timeout);
			// The same timeout also bounds the connect attempt.
			dataStreamSocket.connect(dataStreamAddress, timeout);
		} catch (IOException e) {
			disconnectDataStream();
			throw e;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.selrivel.ntrip_client.GnssDataClient#disconnectDataStream()
	 */
	@Override
	public void disconnectDataStream() {
		if (dataStreamSocket != null) {
			try {
				// Close errors are ignored. The field is cleared anyway, so repeated calls do
				// nothing.
				dataStreamSocket.close();
			} catch (IOException e) {
				// ignored
			}
			dataStreamSocket = null;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.selrivel.ntrip_client.GnssDataClient#getDataStream()
	 */
	@Override
	public InputStream getDataStream() throws IOException {
		if (dataStreamSocket == null) {
			throw new IllegalStateException("You are not connected to stream");
		}
		return dataStreamSocket.getInputStream();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.selrivel.ntrip_client.GnssDataClient#isConnected()
	 */
	@Override
	public boolean isConnected() {
		// Socket.isConnected stays true once connected, so a peer that closed the stream is not
		// detected here.
		return dataStreamSocket != null && dataStreamSocket.isConnected();
	}

}
