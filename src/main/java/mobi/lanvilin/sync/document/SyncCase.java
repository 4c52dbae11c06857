package mobi.lanvilin.sync.document;

/**
 * The set of documents a sync-case request asks the server for.
 */
public enum SyncCase {
    ALL,
    FIELD,
    TASK,
    RB_VEHICLE;

    public String getName() {
        return name();
    }
}
