/*
 * Builds intents that open a help conversation by email, Facebook Messenger or WhatsApp, each
 * addressed from a string resource. canHandleIntent tells whether any installed activity can
 * receive an intent, so a caller can check an intent before starting it.
 */
package com.alvorix.lanvilin.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.alvorix.lanvilin.R

object ActionIntentUtils {
    fun makeEmailHelpIntent(context: Context): Intent {
        return Intent(Intent.ACTION_SENDTO).apply {
            // With ACTION_SENDTO, the bare mailto: URI limits matching to email apps, and the
            // recipient comes from EXTRA_EMAIL instead of the URI.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, listOf(context.getString(R.string.dialog_need_help_lanvilin_email)).toTypedArray())
            putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.dialog_need_help_lanvilin_email_subject))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    fun makeFacebookHelpIntent(context: Context): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("fb-messenger://user/${context.getString(R.string.dialog_need_help_lanvilin_fb_id)}")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    fun makeWhatsAppHelpIntent(context: Context): Intent {
        return Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("smsto:${context.getString(R.string.dialog_need_help_lanvilin_whats_app_id)}")
            // Setting the package restricts this smsto: intent to WhatsApp, so canHandleIntent
            // returns false when WhatsApp is not installed.
            `package` = "com.whatsapp"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    fun canHandleIntent(context: Context, intent: Intent) =
        context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
}
