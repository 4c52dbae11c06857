/*
 * Resolves and creates the app's storage directories: subclasses build a relative child path and
 * pass it to getInternalFolder, under the app's private files dir, or to getExternalFolder, under
 * Documents. Both create any missing levels and throw IOException when that fails. The companion
 * holds the one shared Context, so initialize must run before any lookup.
 */
package com.selrivel.file_provider

import android.content.Context
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.IOException

open class FolderProvider {
    companion object {
        private const val TAG = "SelrivelFolder"
        const val SELRIVEL_EXTERNAL_DIR = "SelriVel"
        /**
         * Set only by initialize; until then the context getter's !! throws NullPointerException.
         */
        private var _context: Context? = null
        private val context: Context
            get() = _context!!

        internal val SEPARATOR = File.separatorChar

        fun initialize(context: Context) {
            // Keeps the application context rather than the passed one, so the stored reference is
            // not tied to an Activity's lifetime.
            _context = context.applicationContext
        }
    }

    protected fun getInternalFolder(childPath: String): File {
        val folder = File(context.filesDir, childPath)

        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "Couldn't create $folder directory")
            throw IOException("Couldn't create $folder directory")
        }

        return folder

    }

    @Throws(IOException::class)
    protected fun getExternalFolder(childPath: String): File {
        // With storage mounted this is the shared Documents/SelriVel tree. Otherwise it is the
        // app-specific Documents dir, without the SelriVel level.
        val folder: File = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "$SELRIVEL_EXTERNAL_DIR$SEPARATOR$childPath")
        } else {
            File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), childPath)
        }

        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "Couldn't create $folder directory")
            throw IOException("Couldn't create $folder directory")
        }

        return folder

    }
}
