/*
 * Models FAQ entries as a sealed Parcelable hierarchy so that lists of them fit in a Bundle. Each
 * subtype gives a title string resource. buttonTitleRes defaults to 0, and only LaunchAppFaqItem
 * can set it. Each subtype carries what its entry needs: icon, title and layout resources; a
 * package name; or the icon, title, message and optional background of a dialog.
 */
package com.lanvilin.asb_connect.presentation.connection.hint

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

sealed class FaqItem(
    @StringRes
    open val faqItemTitleRes: Int,
    @StringRes
    open val buttonTitleRes: Int = 0,
) : Parcelable {

    @Parcelize
    data class CustomLayoutFaqItem(
        @StringRes
        override val faqItemTitleRes: Int,
        @DrawableRes
        val iconRes: Int,
        @StringRes
        val titleRes: Int,
        @LayoutRes
        val layoutRes: Int,
    ) : FaqItem(
        faqItemTitleRes = faqItemTitleRes,
        buttonTitleRes = 0,
    )

    @Parcelize
    data class LaunchAppFaqItem(
        @StringRes
        override val faqItemTitleRes: Int,
        @StringRes
        override val buttonTitleRes: Int = 0,
        val packageName: String,
    ) : FaqItem(
        faqItemTitleRes = faqItemTitleRes,
        buttonTitleRes = buttonTitleRes,
    )

    /**
     * dialogBackgroundRes defaults to 0, which is the ID Android uses for no resource.
     */
    @Parcelize
    data class SimpleFaqItem(
        @StringRes
        override val faqItemTitleRes: Int,
        @DrawableRes
        val dialogIconRes: Int,
        @StringRes
        val dialogTitleRes: Int,
        @StringRes
        val dialogMessageRes: Int,
        @DrawableRes
        val dialogBackgroundRes: Int = 0,
    ) : FaqItem(
        faqItemTitleRes = faqItemTitleRes,
        buttonTitleRes = 0,
    )

}
