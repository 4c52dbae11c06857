/*
 * Loads server.properties from the classpath on first use and caches it in a static instance. The
 * static accessors then return the url and context.root values from that cached copy.
 */
package mobi.lanvilin.client.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ServerProperties extends Properties {
    private static final String SERVER_PROPERTIES_FILENAME = "server.properties";

    private static ServerProperties instance;

    /**
     * Synchronized so that concurrent first callers load the file only once. If loading throws,
     * instance stays null, so the next call tries again.
     */
    private static synchronized ServerProperties getInstance() {
        if (instance == null) {
            ServerProperties props = new ServerProperties();
            final ClassLoader loader =
                    props.getClass().getClassLoader();
            try (InputStream in = loader
                    .getResourceAsStream(SERVER_PROPERTIES_FILENAME)) {
                props.load(in);
            } catch (IOException e) {
                // The IOException is wrapped unchecked, so callers of url() and contextRoot() need
                // no throws clause.
                throw new RuntimeException("server properties has not found");
            }
            // Assigned only after a successful load, so a partly read instance is never cached.
            instance = props;
        }
        return instance;
    }

    public static String url() {
        return getInstance().getProperty("url");
    }

    public static String contextRoot() {
        return getInstance().getProperty("context.root");
    }
}
