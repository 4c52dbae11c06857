/*
 * Presents one FAQ row from its own layout, with a title, an optional button and an arrow. Every
 * constructor calls onInitView, which reads the styled attributes once to set the starting title,
 * button and arrow. The public setters change them later. setOnClickListener sends the listener to
 * the button if the button is visible at that moment, and otherwise to the whole row.
 */
package com.lanvilin.asb_connect.presentation.common.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.google.android.material.button.MaterialButton

class FAQItemView : FrameLayout {

    //region Properties

    private val titleTextView: TextView by lazy { findViewById(R.id.tv_faq_title) }
    /**
     * These child lookups are lazy, so they resolve on first access, which only works after
     * onInitView has inflated the layout.
     */
    private val button: MaterialButton by lazy { findViewById(R.id.btn_faq) }
    private val arrowImageView: ImageView by lazy { findViewById(R.id.im_arrow) }

    //endregion

    //region Init

    constructor(context: Context) : super(context) {
        onInitView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onInitView(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        onInitView(attrs)
    }

    //endregion

    //region Logic

    private fun onInitView(attrs: AttributeSet?) {
        inflate(context, R.layout.view_asb_fag_item, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FAQItemView)
        // A missing title yields 0, which becomes an empty title below instead of a failing
        // getString call.
        val title = typedArray.getResourceId(R.styleable.FAQItemView_title, 0)
        val btnTitle = typedArray.getString(R.styleable.FAQItemView_btnTitle)
        val btnVisible = typedArray.getBoolean(R.styleable.FAQItemView_btnVisible, false)

        // Resolves the theme's borderless selectable background so the whole row shows touch
        // feedback as its foreground.
        val typedValue = TypedValue()
        context.theme
            .resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true)
        foreground = AppCompatResources.getDrawable(context, typedValue.resourceId)

        setTitle(if (title != 0) context.getString(title) else "")

        // When the attributes are absent, the arrow defaults to shown and the button to gone.
        arrowImageView.isVisible = typedArray.getBoolean(R.styleable.FAQItemView_show_arrow, true)
        button.isGone = !btnVisible
        button.text = btnTitle

        typedArray.recycle()
    }

    fun showButton(isVisible: Boolean) {
        button.isVisible = isVisible
    }

    fun showArrow(isVisible: Boolean) {
        arrowImageView.isVisible = isVisible
    }

    fun setTitle(title: String) {
        titleTextView.text = title
    }

    fun setTitle(@StringRes titleRes: Int) {
        titleTextView.setText(titleRes)
    }

    fun setButtonTitle(title: String) {
        button.text = title
    }

    fun setButtonTitle(@StringRes titleRes: Int) {
        button.setText(titleRes)
    }

    /**
     * The target is chosen once, at this call: toggling showButton afterwards does not move a
     * listener already set, so call showButton first.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        if (button.isVisible) {
            button.setOnClickListener(listener)
        } else {
            super.setOnClickListener(listener)
        }
    }

    //endregion

}
