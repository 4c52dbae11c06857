// Stand-in for com.google.firebase.dynamiclinks.PendingDynamicLinkData (firebase-dynamic-links, not served).
package com.google.firebase.dynamiclinks

import android.net.Uri
import android.os.Bundle

/**
 * Only the link and extensions are kept here, while Firebase's class also reports the click time
 * and the minimum app version.
 */
class PendingDynamicLinkData internal constructor(val link: Uri?, extensions: Bundle?) {
    val extensions: Bundle = extensions ?: Bundle()
}
