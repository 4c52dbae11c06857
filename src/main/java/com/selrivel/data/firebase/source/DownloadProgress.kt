package com.selrivel.data.firebase.source

import com.google.firebase.storage.FileDownloadTask

/**
 * Share of the file downloaded, 0..1; 0 while the total size is not known yet.
 */
internal fun FileDownloadTask.TaskSnapshot.asProgress(): Float =
    if (totalByteCount > 0) bytesTransferred.toFloat() / totalByteCount else 0f
