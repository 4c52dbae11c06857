package com.alvorix.lanvilin.helper;

import java.util.List;

/**
 * Told by ImageUploadHelper which images (their uids) were uploaded.
 */
public interface OnImageUploadListener {
    void onImageUpload(List<String> imageUrl);
}
