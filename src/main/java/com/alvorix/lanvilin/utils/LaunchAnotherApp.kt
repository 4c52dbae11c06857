package com.alvorix.lanvilin.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object LaunchAnotherApp {

    /**
     * Launches the app with the given package name.
     * If it has no launch intent, a warning is shown for debug packages,
     * otherwise its store page is opened via [downloadApp].
     */
    fun launch(context: Context, packageName: String) {
        context.packageManager
                .getLaunchIntentForPackage(packageName)?.let {
                    // NEW_TASK is required when context is not an Activity. RESET_TASK_IF_NEEDED
                    // and CLEAR_TOP bring up an existing task rather than stacking a copy.
                    it.apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    context.startActivity(it)

                } ?: checkIfDebug(context, packageName)
    }

    private fun checkIfDebug(context: Context, packageName: String) {
        // Packages ending in ".debug" are not on the store, so a warning replaces the store page.
        if (packageName.endsWith(".debug")) {
            showWarning(context)
        } else {
            downloadApp(context, packageName)
        }
    }

    /**
     * open application in google play,
     * falling back to the web store if no market app is available
     */
    private fun downloadApp(context: Context, packageName: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private fun showWarning(context: Context) {
        MaterialAlertDialogBuilder(context)
            .setTitle("Тут может быть ваша реклама :)")
            .setMessage("На устройстве нет DEBUG версии приложения")
            .setPositiveButton("Ok", null)
            .show()
    }
}
