/*
 * Represents a file attached to an order operation and converts it between its local row and its
 * sync form. Locally it stores the operation fo id, the file type as an AttachmentFileType
 * ordinal, the load time in milliseconds and the file path. The sync form carries the operation
 * URI, the type name and a formatted date string. fillFoData resolves the server form into local
 * ids, and fillMoData does the reverse, which also requires the attached file to exist on disk.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.AttachmentFileType;
import com.alvorix.lanvilin.enums.UniformEntityType;

import java.io.File;

public class OrderOperAttachEntity extends SynchronizableEntity {

    public static transient String NEEDED_ROLES = "ROLE_DAYBOOK_PHOTOS";

    @SerializedName("operation")
    private String orderOperationUri;
    @SerializedName("PhotoId")
    private int photoMoId;
    @SerializedName("description")
    private String desc = "";
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("fileType")
    private String fileTypeName;
    /**
     * Position of the type in AttachmentFileType.values(). Stored rows depend on the enum keeping
     * its order.
     */
    private transient int fileType;

    /**
     * Kept as a string formatted with the inherited dfm; the getter and setter convert to and from
     * epoch milliseconds.
     */
    @SerializedName("loadDate")
    private String loadDateTime;
    /**
     * Local file path, marked transient so Gson does not serialize it; fillMoData requires a file
     * at this path.
     */
    private transient String pathAttach;

    private transient int orderOperationFoId;

    public OrderOperAttachEntity() {
    }

    public OrderOperAttachEntity(Cursor cursor) {
        super(cursor);

        // A null or closed cursor leaves every attachment field at its default after the parent
        // has read its part.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        setOrderOperationFoId(getIntByName(cursor, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ORDER_OPERATION_FOID.getName()));
        setFileName(getStringByName(cursor, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.FILENAME.getName()));
        setFileType(getIntByName(cursor, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.FILETYPE.getName()));
        setLoadDateTime(getLongByName(cursor, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.LOAD_DATETIME.getName()));
        setDesc(getStringByName(cursor, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.DESC.getName()));
        setPathAttach(getStringByName(cursor, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.PATH_ATTACH.getName()));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();

        cv.put(lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ORDER_OPERATION_FOID.getName(), getOrderOperationFoId());
        cv.put(lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.FILENAME.getName(), getFileName());
        cv.put(lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.FILETYPE.getName(), getFileType());
        cv.put(lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.LOAD_DATETIME.getName(), getLoadDateTime());
        cv.put(lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.DESC.getName(), getDesc());

        // When no path is known, the column is omitted rather than written as null.
        if (getPathAttach() != null) {
            cv.put(lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.PATH_ATTACH.getName(), getPathAttach());
        }

        return cv;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.ORDER_OPERATION_ATTACHS;
    }

    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        // On success, the operation URI is turned into a local fo id, and -1 means no matching
        // operation. The fo id is stored before the check, so a failed lookup leaves -1 on the
        // object.
        if (super.fillFoData(contentResolver)) {
            int operationId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.ORDER_OPERATIONS, getOrderOperationUri());
            setOrderOperationFoId(operationId);
            if (operationId == -1) {
                LOG.e(LOGTAG, "error setOrderOperationFoId");
                return false;
            }
            // AttachmentFileType.valueOf throws for a name that is not an enum constant. The
            // ordinal stored here is the one fillMoData maps back.
            fileType = AttachmentFileType.valueOf(fileTypeName).ordinal();
            return true;
        } else {
            setOrderOperationFoId(-1);
            return false;
        }
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        if (super.fillMoData(contentResolver)) {
            // The reverse lookup signals a missing operation with an empty string, not null.
            String operationUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.ORDER_OPERATIONS, getOrderOperationFoId());
            setOrderOperationUri(operationUri);
            if (operationUri.equals("")) {
                LOG.e(LOGTAG, "error setOrderOperationUri");
                return false;
            }
            if (!(new File(getPathAttach())).exists()) {
                LOG.e(LOGTAG, "error file not found");
                return false;
            }
            // Uses the stored ordinal as an array index. For example, 0 becomes the first
            // constant's name, and a value outside the enum's range throws
            // ArrayIndexOutOfBoundsException.
            AttachmentFileType[] types = AttachmentFileType.values();
            fileTypeName = types[fileType].toString();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.ORDER_OPERATIONATTACHMENTS;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public String getPathAttach() {
        return pathAttach;
    }

    public void setPathAttach(String pathAttach) {
        this.pathAttach = pathAttach;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Parses the stored string back to milliseconds. A null or unparsable value is logged, and the
     * method returns 0.
     */
    public long getLoadDateTime() {
        try {
            return dfm.parse(loadDateTime).getTime();
        } catch (Exception e) {
            LOG.w(LOGTAG, "Error getLoadDateTime");
        }
        return 0;
    }

    public void setLoadDateTime(long loadDateTime) {
        this.loadDateTime = dfm.format(loadDateTime);
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPhotoMoId() {
        return photoMoId;
    }

    public void setPhotoMoId(int photoMoId) {
        this.photoMoId = photoMoId;
    }

    public int getOrderOperationFoId() {
        return orderOperationFoId;
    }

    public void setOrderOperationFoId(int orderOperationFoId) {
        this.orderOperationFoId = orderOperationFoId;
    }

    private String getOrderOperationUri() {
        return orderOperationUri;
    }

    private void setOrderOperationUri(String orderOperationUri) {
        this.orderOperationUri = orderOperationUri;
    }
}
