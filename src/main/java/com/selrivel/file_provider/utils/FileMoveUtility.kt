package com.selrivel.file_provider.utils

import android.util.Log
import java.io.File
import java.io.IOException

/**
 * Utility to copy files and directories from one location to another.
 *
 * Directories are copied recursively; a file is skipped when the destination
 * already has the same size.
 */
object FileMoveUtility {

    private const val TAG = "ExportFiles"

    /**
     * The source decides the path: a directory is copied recursively, anything else as a single
     * file.
     */
    suspend fun copyDirectoryCompatibilityMode(source: File, destination: File) {
        if (source.isDirectory) copyDirectory(source, destination) else copyFile(source, destination)
    }

    private suspend fun copyDirectory(sourceDirectory: File, destinationDirectory: File) {
        if (!destinationDirectory.exists()) {
            // Only the last path level is created, so the destination's parent must already exist.
            destinationDirectory.mkdir()
        }
        // list() returns null for an unreadable directory, and then nothing below it is copied.
        sourceDirectory.list()?.forEach {
            val srcFile = File(sourceDirectory, it)
            val destFile = File(destinationDirectory, it)
            copyDirectoryCompatibilityMode(srcFile, destFile)
        }
    }

    private fun copyFile(sourceFile: File, destinationFile: File) {
        Log.e(TAG, "copy $sourceFile to $destinationFile")
        val sourceSize = sourceFile.length()
        // length() is 0 for a missing destination.
        val destinationSize = destinationFile.length()
        if (sourceSize != destinationSize) {
            try {
                // Overwrites a destination of a different size. Failures are only logged, so the
                // remaining entries are still copied.
                sourceFile.copyTo(destinationFile, true)
            } catch (io: IOException) {
                Log.e(TAG, io.message.toString())
            }
        }
    }
}
