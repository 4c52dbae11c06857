package mobi.lanvilin.device.steer.talratec.api;

/**
 * Factory class, create {@code CAPIProvider's}
 */
public class CAPIProvidersFactory {

    /**
     * Factory method of CAPIProvider. Create instance of CAPIProvider
     * according type of API
     *
     * @param typeAPI type of Implementation API
     * @param context Autosteer class instance the provider reports to
     * @return instance of CAPIProvider implementation
     */
    public static CAPIProvider getCAPIProvider(TypeAPI typeAPI, Autosteer context) {
        // JNI is the only working type. JAVA throws, and any other value falls through to return
        // null.
        switch (typeAPI) {
            case JNI:
                return new JNICAPIProvider(context);
            case JAVA:
                throw new UnsupportedOperationException("JAVA methods not supported now");

        }
        return null;

    }
}
