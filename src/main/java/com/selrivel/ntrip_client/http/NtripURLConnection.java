package com.selrivel.ntrip_client.http;

import com.selrivel.ntrip_client.io.LineInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Socket based implementation of {@code HttpURLConnection} to perform ntrip requests.
 */
public class NtripURLConnection extends HttpURLConnection {
	public static final  String ICY            = "ICY";
	public static final  String HTTP_1_0       = "HTTP/1.0";
	public static final  String HTTP_1_1       = "HTTP/1.1";
	public static final  String SOURCETABLE    = "SOURCETABLE";
	private static final String NTRIP          = "NTRIP";
	private static final String USER_AGENT     = "User-Agent";
	private static final List<String> SUPPORTED_PROTOCOLS = Arrays.asList(
			HTTP_1_0,
			HTTP_1_1,
			ICY,
			SOURCETABLE);


	private final HttpHeaders requestHeaders  = new HttpHeaders();


	/**
	 * Sent in the request line; after connect it holds the first token of the response status
	 * line.
	 */
	private String protocol = HTTP_1_0;

	private final HttpHeaders responseHeaders = new HttpHeaders();

	/**
	 * One socket per connection; its streams are handed out directly by getInputStream and
	 * getOutputStream.
	 */
	private final Socket  socket   = new Socket();

	public NtripURLConnection(URL url) {
		super(url);
	}


	@Override
	public void connect() throws IOException {
		checkNotConnected();
		// Set before connecting, so request property calls fail from here on even if the connect
		// below throws.
		connected = true;
		URL url = this.getURL();
		socket.connect(new InetSocketAddress(url.getHost(),
				url.getPort() == -1 ? url.getDefaultPort() : url.getPort()), getConnectTimeout());
		socket.setSoTimeout(getReadTimeout());
		// The whole request, headers included, is sent before any response is read.
		socket.getOutputStream().write(buildRequest());
		// LineInputStream reads one byte at a time, so data after the header block stays unread on
		// the socket for getInputStream.
		LineInputStream reader = new LineInputStream(socket.getInputStream());
		// read the response code
		String line = reader.readLine();
		if (line == null) throw new IOException("No response from server " + url);
		int separatorIndex = line.indexOf(' ');
		if (separatorIndex == -1) {
			throw new ProtocolException("Cannot identify response protocol");
		}
		// E.g. "ICY 200 OK" gives ICY, and "HTTP/1.1 401 Unauthorized" gives HTTP/1.1.
		protocol = line.substring(0, separatorIndex);
		if (!SUPPORTED_PROTOCOLS.contains(protocol)) {
			throw new ProtocolException("Unsupported protocol: " + protocol);
		}
		// Stored under the null name as entry 0, where getResponseCode parses it.
		responseHeaders.set(null, line);
		// An ICY response has no header block; stream data follows the status line directly.
		if (!ICY.equals(protocol)) {
			// read the headers
			while (!isEmpty(line = reader.readLine())) {
				// set keeps one entry per name, so a repeated header keeps only its last value.
				separatorIndex = line.indexOf(':');
				responseHeaders.set(
						separatorIndex == -1 ? null : line.substring(0, separatorIndex).trim(),
						line.substring(separatorIndex+1, line.length()).trim());
			}
		}
	}

	private boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	@Override
	public void disconnect() {
		try {
			// Closing the socket also ends the streams returned by getInputStream and
			// getOutputStream.
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean usingProxy() {
		return false;
	}

	@Override
	public final void addRequestProperty(String field, String value) {
		checkNotConnected();
		requestHeaders.add(field, value);
	}

	@Override
	public final void setRequestProperty(String field, String newValue) {
		checkNotConnected();
		requestHeaders.set(field, newValue);
	}

	@Override
	public String getRequestProperty(String field) {
		// Request properties can be read only before connect; afterwards this throws
		// IllegalStateException.
		checkNotConnected();
		return requestHeaders.getValue(field);
	}

	@Override
	public Map<String, List<String>> getRequestProperties() {
		checkNotConnected();
		return requestHeaders.toMultiMap();
	}

	@Override
	public String getHeaderField(int position) {
		// Position 0 is the status line; an out-of-range position gives null.
		return withinBounds(position, responseHeaders.size()) ? responseHeaders.getValue(position) : null;
	}

	@Override
	public String getHeaderField(String fieldName) {
		// Header names are matched ignoring case, as HTTP defines them.
		for (int i = 0; fieldName != null && i < responseHeaders.size(); i++) {
			if (fieldName.equalsIgnoreCase(responseHeaders.getName(i))) return responseHeaders.getValue(i);
		}
		return responseHeaders.getValue(fieldName);
	}

	@Override
	public String getHeaderFieldKey(int position) {
		return withinBounds(position, responseHeaders.size()) ? responseHeaders.getName(position) : null;
	}

	@Override
	public Map<String, List<String>> getHeaderFields() {
		return responseHeaders.toMultiMap();
	}

	@Override
	public InputStream getInputStream() throws IOException {
		if (!connected) {
			connect();
		}
		return socket.getInputStream();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	/**
	 * Makes sure that actions that must be done prior to connection are not done after connecting.
	 *
	 * @throws IllegalStateException if there's already connection established
	 */
	private void checkNotConnected() {
		if (this.connected) {
			throw new IllegalStateException("Already connected");
		}
	}

	@Override
	public String getContentType() {
		// An ICY response has no headers, so its content is reported as raw binary.
		return ICY.equals(protocol) ? "application/octet-stream" : super.getContentType();
	}

	public String getProtocol() {
		return protocol;
	}

	/**
	 * Sets the protocol used in the request line; on connect it is replaced
	 * by the protocol of the response.
	 * @param protocol the protocol name, e.g. {@link #HTTP_1_0}
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	@Override
	public int getResponseCode() throws IOException {
		// Response format (with 0 or more headers below):
		// <http protocol> <status> <reason(optional)>
		if (responseCode != -1) return responseCode;
		if (!connected) {
			// Any connect failure propagates as an IOException.
			connect();
		}
		String statusLine = getHeaderField(0);
		if (statusLine == null) return -1;
		int codePos = statusLine.indexOf(' ');
		if (codePos > 0) {
			// E.g. "HTTP/1.1 200 OK": codePos 8, phrasePos 12, code "200", message "OK".
			int phrasePos = statusLine.indexOf(' ', codePos + 1);
			if (phrasePos > 0 && phrasePos < statusLine.length()) {
				responseMessage = statusLine.substring(phrasePos + 1);
			}
			// codes that aren't three digits are not rejected
			if (phrasePos < 0) {
				// Without a reason phrase the code runs to the end of the line, e.g. "ICY 200".
				phrasePos = statusLine.length();
			}
			try {
				responseCode = Integer.parseInt(statusLine.substring(codePos + 1, phrasePos));
				return responseCode;
			} catch (NumberFormatException e) {
				// A non-numeric code leaves responseCode at -1.
				return -1;
			}
		}
		return -1;
	}

	private byte[] buildRequest() {
		StringBuilder request = new StringBuilder();
		// The request line holds only the URL path, e.g. "GET /MOUNT HTTP/1.0".
		request.append(getRequestMethod())
		       .append(" ")
		       .append(url.getPath().isEmpty() ? "/" : url.getPath())
		       .append(" ")
		       .append(protocol)
		       .append("\r\n");
		String userAgent = requestHeaders.getValue(USER_AGENT);
		// A missing User-Agent gets NTRIP plus the http.agent system property if set; one not
		// starting with NTRIP in any case is prefixed with NTRIP.
		if (userAgent == null) {
			String agent = System.getProperty("http.agent");
			requestHeaders.set(USER_AGENT, agent == null ? NTRIP : NTRIP + ' ' + agent);
		} else if (!userAgent.toUpperCase().startsWith(NTRIP)) {
			requestHeaders.set(USER_AGENT, NTRIP + ' ' + userAgent);
		}
		// The blank line after the headers ends the request.
		request.append(requestHeaders.toRequestString()).append("\r\n");
		// Encoded with the platform default charset.
		return request.toString().getBytes();
	}

	/**
	 * Return whether {@code position} is greater or equal to zero and
	 * smaller than {@code length}.
	 *
	 * @param position the position supposed to fall within the range.
	 * @param length the length of range.
	 * @return {@code true} if position is contained within the range,
	 * {@code false} otherwise.
	 */
	private boolean withinBounds(final int position, final int length) {
		return position >= 0 && position < length;
	}
}
