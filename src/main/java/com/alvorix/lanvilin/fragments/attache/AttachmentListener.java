package com.alvorix.lanvilin.fragments.attache;

/**
 * Host of a FileAttachmentFragment: may veto an attach and hears when the attachment list changes.
 */
public interface AttachmentListener {
    void onAttachmentListChange();

    boolean onBeforeAttache();
}
