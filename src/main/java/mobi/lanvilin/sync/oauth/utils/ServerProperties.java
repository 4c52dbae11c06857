/*
 * Loads server.properties from the classpath on first use and caches it. The connection settings
 * "url" and "context.root" are exposed as static lookups.
 */
package mobi.lanvilin.sync.oauth.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ServerProperties extends Properties {
	
	private final static String SERVER_PROPERTIES_FILENAME = "server.properties";
	
	
	private static ServerProperties instance;
	
	private static ServerProperties getInstance() {
		// Only the first call reads the file; later calls reuse the cached instance.
		if (instance == null) {
			ServerProperties props = new ServerProperties();
			try (InputStream in = props.getClass().getClassLoader().getResourceAsStream(SERVER_PROPERTIES_FILENAME)) {
				props.load(in);
			} catch (IOException e) {
				// A read failure is rethrown unchecked, so callers such as client constructors
				// need not declare IOException.
				throw new RuntimeException("server properties has not found");
			}
			instance = props;
		}		
		return instance;
	}
	
	public static String url() {
		// Returns null when the key is absent from the file.
		return getInstance().getProperty("url");
	}
	
	public static String contextRoot() {
		return getInstance().getProperty("context.root");
	}
	
}
