@file:JvmName("ContextExtKt")

package com.lanvilin.ui.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

/** Package of the Toolbox app that sets up and updates the devices. */
const val TOOLBOX_PACKAGE = "mobi.lanvilin.device.toolkit"
const val TOOLBOX_ACTION_UPDATE_SETTINGS = "$TOOLBOX_PACKAGE.action.UPDATE_SETTINGS"
const val TOOLBOX_ACTION_BASE_STATION_SETUP = "$TOOLBOX_PACKAGE.action.BASE_STATION_SETUP"
const val TOOLBOX_EXTRA_IP = "ip"
const val TOOLBOX_EXTRA_ID = "id"
const val TOOLBOX_EXTRA_DEVICE_TYPE = "device_type"

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

@JvmName("toastIn")
fun toast(context: Context, message: String) = context.toast(message)

fun Context.toast(@StringRes messageRes: Int) {
    Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show()
}

@JvmName("toastResIn")
fun toast(context: Context, @StringRes messageRes: Int) = context.toast(messageRes)

fun Context.isPortrait(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

fun Context.isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/** Size of the window in pixels. */
fun Activity.getScreenSize(): Size {
    val metrics = resources.displayMetrics
    return Size(metrics.widthPixels, metrics.heightPixels)
}

fun Context.copyToClipBoard(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
}

fun Context.drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/**
 * The string [id] formatted with [args], read as HTML so its tags style the text.
 */
fun Context.getText(@StringRes id: Int, vararg args: Any?): CharSequence =
    HtmlCompat.fromHtml(getString(id, *args), HtmlCompat.FROM_HTML_MODE_LEGACY)

@JvmName("getTextOf")
fun getText(context: Context, @StringRes id: Int, args: Array<out Any?>): CharSequence =
    context.getText(id, *args)

/**
 * Like [getText], but an Int argument is taken as a string resource and replaced by its text.
 */
fun Context.getStyledText(@StringRes id: Int, vararg args: Any?): CharSequence {
    val resolved = args.map { if (it is Int) getString(it) else it?.toString() }.toTypedArray()
    return HtmlCompat.fromHtml(getString(id, *resolved), HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * An adapter over the items themselves; each row shows [toStringItem] of its item.
 */
fun <T> createArrayAdapter(
    context: Context,
    itemList: List<T>,
    toStringItem: (T) -> String = { it.toString() },
): ArrayAdapter<T> =
    object : ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, itemList.toMutableList()) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            super.getView(position, convertView, parent).withItemText(position)

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
            super.getDropDownView(position, convertView, parent).withItemText(position)

        private fun View.withItemText(position: Int): View = apply {
            val item = getItem(position)
            if (this is TextView && item != null) text = toStringItem(item)
        }
    }

@JvmName("createArrayAdapterOf")
fun <T> Context.createArrayAdapter(
    itemList: List<T>,
    toStringItem: (T) -> String = { it.toString() },
): ArrayAdapter<T> = createArrayAdapter(this, itemList, toStringItem)

fun Context.hasPackage(packageName: String): Boolean = try {
    packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

fun Context.canHandleUri(uri: Uri): Boolean =
    Intent(Intent.ACTION_VIEW, uri).resolveActivity(packageManager) != null

/**
 * Opens the app, or its store page when it is not installed.
 */
fun Context.launchApp(packageName: String) {
    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
    if (launchIntent != null) {
        startActivity(launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } else {
        openStorePage(packageName)
    }
}

private fun Context.openStorePage(packageName: String) {
    try {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    } catch (e: ActivityNotFoundException) {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

/**
 * Starts [action] in the Toolbox app, or sends the user to its store page when it is missing.
 */
private fun Context.startToolbox(action: String, configure: Intent.() -> Unit = {}) {
    val intent = Intent(action).setPackage(TOOLBOX_PACKAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).apply(configure)
    if (hasPackage(TOOLBOX_PACKAGE) && intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    } else {
        launchApp(TOOLBOX_PACKAGE)
    }
}

/** Opens the device's settings update in the Toolbox app. */
fun Context.startToolboxSettingUpdate(ip: String, id: String, deviceType: Any) {
    startToolbox(TOOLBOX_ACTION_UPDATE_SETTINGS) {
        putExtra(TOOLBOX_EXTRA_IP, ip)
        putExtra(TOOLBOX_EXTRA_ID, id)
        putExtra(TOOLBOX_EXTRA_DEVICE_TYPE, deviceType.toString())
    }
}

/** The same request addressed by the controller's IP and serial number, opening the toolbox on [view]. */
fun Context.startToolboxSettingUpdate(ipController: String, serialNumber: String, view: String) =
    startToolboxSettingUpdate(ip = ipController, id = serialNumber, deviceType = view)

fun Context.startBaseStationSetupFromToolbox() {
    startToolbox(TOOLBOX_ACTION_BASE_STATION_SETUP)
}

fun Context.openWifiSettings() {
    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Tethering (hotspot) settings; falls back to the wireless settings where they have no screen. */
fun Context.openHotspotSettings() {
    val tethering = Intent().setClassName("com.android.settings", "com.android.settings.TetherSettings")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(tethering)
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

@JvmName("openHotspotSettingsOf")
fun openHotspotSettings(context: Context) = context.openHotspotSettings()
