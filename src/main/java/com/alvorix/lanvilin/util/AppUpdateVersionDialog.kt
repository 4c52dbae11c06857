/*
 * Shows an update prompt built from fragment arguments set by newInstance, with the app name, the
 * current and the new version, and an arrow icon between them. The update button opens the store
 * listing when no APK link was passed, and otherwise opens that link in a custom tab. The shared
 * alertDialog is created in onCreateDialog, and each button click dismisses it. Any APK download
 * data emitted by the view model is enqueued with the system DownloadManager, and a receiver opens
 * the finished file for installing.
 */
package com.alvorix.lanvilin.util

import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels

import com.lanvilin.gps_guidance.app_update.data.entity.ApkDownloadData
import com.lanvilin.gps_guidance.ui.viewmodel.AppVersionCheckViewModel
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.ActivityUtils

class AppUpdateVersionDialog : DialogFragment() {

    private val appVersionCheckViewModel: AppVersionCheckViewModel by viewModels()

    private lateinit var alertDialog: AlertDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.version_update_dialog, null)
        val btnUpdate = view.findViewById<Button>(R.id.btn_update)
        val btnSkip = view.findViewById<Button>(R.id.btn_remind_me_later)
        // A null link chooses the store path below, and a non-null link chooses the download path.
        val apkLink = arguments?.getString(APK_UPDATE_LINK_TEXT)

        arguments?.let { args ->
            val tvVersion = view.findViewById<TextView>(R.id.tv_versions)
            tvVersion.text = makeBoldVersionNameAndNewVersion(
                requireContext(),
                getString(R.string.asb_selrivel_app),
                args.getString(CURRENT_VERSION),
                args.getString(UPDATE_VERSION)
            )
        }

        if (apkLink == null) {
            btnUpdate?.setOnClickListener {
                val pdfIntent = Intent(Intent.ACTION_VIEW).apply {
                    data =
                        Uri.parse("https://play.google.com/store/apps/details?id=com.alvorix.lanvilin")
                }
                startActivity(pdfIntent)
                // alertDialog is assigned at the end of onCreateDialog, before any click can
                // happen, so this lateinit access is already initialized.
                alertDialog.dismiss()
            }
        } else {
            btnUpdate?.apply {
                setText(R.string.download)
                setOnClickListener {
                    ActivityUtils.openLinkInCustomTab(
                        activity,
                        apkLink,
                        resources.getColor(R.color.colorSelriVelBlack)
                    )
                    alertDialog.dismiss()
                }
            }
        }

        btnSkip?.setOnClickListener {
            alertDialog.dismiss()
        }

        builder.setView(view)
        alertDialog = builder.create()

        // The fragment is the lifecycle owner, so data arrives only while it is active. Each
        // emission enqueues a new download and registers another receiver.
        with(appVersionCheckViewModel) {
            apkDownloadDataLiveData.observe(this@AppUpdateVersionDialog) { downloadData ->
                downloadApk(downloadData)
            }
        }
        return alertDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun downloadApk(downloadData: ApkDownloadData) {
        val hostActivity = requireActivity()
        val downloadManager =
            hostActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // The returned id is captured by the receiver below and is the only way it tells this
        // download apart from others.
        val downloadId = downloadManager.enqueue(downloadData.downloadRequest)

        val onComplete = object : BroadcastReceiver() {
            override fun onReceive(ctxt: Context, intent: Intent) {
                // Completion broadcasts for other downloads are ignored, and the receiver stays
                // registered until its own id arrives.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) {
                    return
                }

                try {
                    val install = Intent(Intent.ACTION_VIEW)
                    // Read permission is granted on the intent's URI so the app that handles the
                    // install can open the downloaded file.
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    install.data = downloadData.uriApk
                    hostActivity.startActivity(install)
                    // The receiver unregisters itself only after the install activity has started.
                    // It was registered on the host activity, so it can outlive this dialog.
                    hostActivity.unregisterReceiver(this)
                } catch (e: Exception) {
                    Log.d("APK_OPEN", e.toString())
                }
            }
        }
        hostActivity.registerReceiver(
            onComplete,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }

    private fun makeBoldVersionNameAndNewVersion(
        context: Context,
        applicationName: String,
        oldVersion: String?,
        newVersion: String?
    ): CharSequence {
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_asb_arrow_right)
        // ImageSpan sizes the icon from the drawable's bounds, so they are set to its intrinsic
        // size first.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

        // For example, with name "App", old "1.2" and new "1.3": "App" spans 0–3 in bold and " 1.2
        // " brings the length to 8. "1.21" then fills 8–12, and that whole range renders as one
        // arrow. After a space, "1.3" is bold from 13. The result is returned as a SpannedString
        // copy of the builder.
        return SpannedString(SpannableStringBuilder().apply {
            val boldStart = length
            append(applicationName)
            setSpan(StyleSpan(Typeface.BOLD), boldStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append(" ")
            append(oldVersion)
            append(" ")
            // The arrow icon is drawn over this placeholder text
            val arrowStart = length
            // The placeholder's own characters are never shown, because the ImageSpan covers its
            // full length.
            append("${oldVersion}1")
            setSpan(
                ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE),
                arrowStart,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            append(" ")
            val newVersionStart = length
            append(newVersion)
            setSpan(
                StyleSpan(Typeface.BOLD),
                newVersionStart,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        })
    }

    companion object {

        const val UPDATE_VERSION = "UPDATE_VERSION"
        const val CURRENT_VERSION = "CURRENT_VERSION"
        const val APK_UPDATE_LINK_TEXT = "APK_UPDATE_LINK_TEXT"

        /**
         * versionName and currentVersion fill the version line, and apkLink decides which update
         * path the button takes.
         */
        @JvmStatic
        fun newInstance(versionName: String?, currentVersion: String, apkLink: String?) =
            AppUpdateVersionDialog().apply {
                arguments = Bundle().apply {
                    putString(UPDATE_VERSION, versionName)
                    putString(CURRENT_VERSION, currentVersion)
                    putString(APK_UPDATE_LINK_TEXT, apkLink)
                }
            }
    }
}
