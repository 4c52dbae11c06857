package mobi.lanvilin.client.util;

import java.io.IOException;
import java.util.Properties;

public class ServerProperties extends Properties {
    private static final String SERVER_PROPERTIES_FILENAME = "server.properties";

    private static ServerProperties instance;

    private static ServerProperties getInstance() {
        if (instance == null) {
            instance = new ServerProperties();
            final ClassLoader loader =
                    instance.getClass().getClassLoader();
            try {
                instance.load(loader
                        .getResourceAsStream(SERVER_PROPERTIES_FILENAME));
            } catch (IOException e) {
                // A read failure becomes unchecked, so callers of url() and contextRoot() need no
                // throws clause.
                throw new RuntimeException("server properties has not found");
            }
        }
        return instance;
    }

    /**
     * Loaded once, on first access, from the classpath resource; returns null when the key is
     * absent.
     */
    public static String url() {
        return getInstance().getProperty("url");
    }

    public static String contextRoot() {
        return getInstance().getProperty("context.root");
    }
}
