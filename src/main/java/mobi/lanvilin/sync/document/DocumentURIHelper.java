package mobi.lanvilin.sync.document;

import java.util.UUID;

/**
 * Document uris have the form docsync://TYPE/id: the type is the third "/"-separated segment.
 */
public final class DocumentURIHelper {

    public static final String SCHEME = "docsync";

    private DocumentURIHelper() {
    }

    public static String newUri(String type) {
        return SCHEME + "://" + type + "/" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Returns null when the uri has fewer than three segments.
     */
    public static String getType(String uri) {
        if (uri == null) {
            return null;
        }
        String[] segments = uri.split("/");
        return segments.length > 2 ? segments[2] : null;
    }
}
