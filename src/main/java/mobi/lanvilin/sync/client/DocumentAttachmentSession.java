/*
 * Holds the client side of one attachment transfer session. For uploads it splits the content into
 * parts up front and walks them with an index. For downloads it starts empty and appends each part
 * the server sends, using the remaining-count byte to track position. progress, isDone and
 * currentContentPart read this shared index and total, and DocumentAttachmentClient fills in the
 * session uid and the parts.
 */
package mobi.lanvilin.sync.client;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DocumentAttachmentSession {

    private static final int DEFAULT_MAX_PART_SIZE = 512 * 1024; //512 KB
    /**
     * Caps the part count by growing the part size. For example, 256 MB of content gives parts of
     * just over 1 MB instead of 512 KB.
     */
    private static final int DEFAULT_MAX_PART_NUMBER = 256;

    /**
     * Set only by the attachment constructors; the other constructors set documentUri and
     * fieldName instead.
     */
    protected DocumentAttachment documentAttachment;
    protected String documentUri;
    protected String fieldName;
    protected String sessionUid;
    /**
     * Assigned only by the read constructors; the other constructors use their maxPartSize
     * argument only for splitting.
     */
    protected int maxPartSize;

    /**
     * ind is the index of the current outgoing part or the count of received parts, and total is
     * the expected part count.
     */
    private List<byte[]> contentParts = new ArrayList<byte[]>();
    private int total = 0;
    private int ind = 0;
    private boolean done;

    public DocumentAttachmentSession(DocumentAttachment documentAttachment) {
        this(documentAttachment, DEFAULT_MAX_PART_SIZE);
    }

    public DocumentAttachmentSession(DocumentAttachment documentAttachment, int maxPartSize) {
        this.documentAttachment = documentAttachment;
        // Splits eagerly, so the whole content is held twice in memory, once as the original array
        // and once as the parts.
        createContentParts(documentAttachment.getContent(), maxPartSize);
    }

    public DocumentAttachmentSession(String documentUri, String fieldName) {
        this(documentUri, fieldName, DEFAULT_MAX_PART_SIZE);
    }

    public DocumentAttachmentSession(String documentUri, String fieldName, int maxPartSize) {
        this.documentUri = documentUri;
        this.fieldName = fieldName;
        // No parts are created here, so total stays 0 until the first setRemains call.
        this.maxPartSize = maxPartSize;

    }

    public DocumentAttachmentSession(String documentUri, String fieldName, byte[] content) {
        this(documentUri, fieldName, content, DEFAULT_MAX_PART_SIZE);
    }

    public DocumentAttachmentSession(String documentUri, String fieldName, byte[] content, int maxPartSize) {
        this.documentUri = documentUri;
        this.fieldName = fieldName;
        createContentParts(content, maxPartSize);
    }

    public int progress() {
        // For example, ind 1 of total 4 gives 25. With total 0 the float division yields NaN,
        // which the int cast turns into 0.
        return (int) ((float) ind / total * 100);
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Concatenates the parts in arrival order into one array sized to their combined length.
     */
    public byte[] result() {
        int size = 0;
        for (byte[] part : contentParts) {
            size += part.length;
        }
        ByteBuffer buf = ByteBuffer.allocate(size);
        for (byte[] part : contentParts) {
            buf.put(part);
        }
        return buf.array();
    }

    public void nextContentPart() {
        // With total 3, successive calls move ind from 0 to 1 to 2, and the next call sets done
        // while ind stays on the last part.
        if (ind + 1 < total) {
            ind++;
        } else {
            done = true;
        }
    }

    public byte[] currentContentPart() {
        // Returns null once ind runs past the stored parts, and packContentPart passes that null
        // on.
        return ind < contentParts.size() ? contentParts.get(ind) : null;
    }

    protected void addContentPart(byte[] content) {
        contentParts.add(content);
    }

    protected void setRemains(int remains) {
        // The first count the server sends fixes the total. For example, remains 3 gives total 4
        // and ind 1, and a later remains 0 gives ind 4 and done.
        if (total == 0) {
            total = remains + 1;
        }
        ind = total - remains;
        if (remains == 0) {
            done = true;
        }
    }

    // prefixes the current part with its index byte
    protected byte[] packContentPart() {
        byte[] content = currentContentPart();
        if (content != null) {
            ByteBuffer buf = ByteBuffer.allocate(content.length + 1);
            // The cast keeps the low 8 bits, so indexes 128 to 255 go out as negative signed
            // bytes.
            return buf.put((byte) ind).put(content).array();
        }
        return null;
    }

    protected void setSessionUid(String sessionUid) {
        this.sessionUid = sessionUid;
    }

    private void createContentParts(byte[] content, int maxPartSize) {
        // floor(length / 256) + 1, so full parts plus the last part never exceed 256. Example:
        // 1,000,000 bytes gives 3907, below 512 KB, so the default size wins.
        int minPartSize = (int) Math.floor((double) content.length / DEFAULT_MAX_PART_NUMBER) + 1;
        // Uses the larger of the two sizes, so the 256-part cap wins only for content above 128 MB
        // at the default size.
        ByteBuffer buf = ByteBuffer.allocate(minPartSize > maxPartSize ? minPartSize : maxPartSize);
        for (byte b : content) {
            buf.put(b);
            // Each time the buffer fills, its whole content becomes one part and the buffer is
            // reset for the next part.
            if (!buf.hasRemaining()) {
                ((Buffer) buf).rewind();
                byte[] part = new byte[buf.limit()];
                buf.get(part);
                contentParts.add(part);
                ((Buffer) buf).clear();
            }
        }

        byte[] lastPart = new byte[buf.position()];
        ((Buffer) buf).rewind();
        buf.get(lastPart, 0, lastPart.length);
        // The tail is always added, even when empty. For example, 1,048,576 bytes at 512 KB gives
        // two full parts and an empty third, total 3, and empty content gives a single empty part.
        contentParts.add(lastPart);
        total = contentParts.size();
    }
}
