package com.lanvilin.task_manager.utils.attaches;

import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;

/**
 * Told by AttachmentLoader when an attachment has been downloaded.
 */
public interface AttachmentLoadListener {
    void onAttachmentLoad(DocumentAttachmentEntity documentAttachmentEntity);
}
