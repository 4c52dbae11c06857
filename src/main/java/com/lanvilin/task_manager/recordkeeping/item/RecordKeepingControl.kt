/*
 * Builds a card-style compound view by inflating its layout into itself, then reads XML attributes
 * to size the card and image, set the label and picture, and choose which of two label views is
 * shown. The four child views are looked up before the attribute loop because every branch of that
 * loop writes to them.
 */
package com.lanvilin.task_manager.recordkeeping.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.alvorix.lanvilin.R

@Suppress("unused")
class RecordKeepingControl  @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private val tvItemName: TextView
    private val ivItemImage: ImageView
    private val cvHolder: CardView
    private val tvRecordKeepingSmall: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.record_keeping_item_view, this, true)
        tvItemName = findViewById(R.id.tv_record_keeping)
        ivItemImage = findViewById(R.id.iv_record_keeping)
        cvHolder = findViewById(R.id.cv_holder)
        tvRecordKeepingSmall = findViewById(R.id.tv_record_keeping_small)
        // The TypedArray obtained here must stay open until the loop finishes and is released by
        // recycle() at the end of init.
        val a = this.context.obtainStyledAttributes(attrs, R.styleable.RecordKeepingControl)
        // indexCount covers only the attributes actually set in XML, so an unset attribute leaves
        // the inflated layout's value in place.
        for (i in 0 until a.indexCount) {
            // Indices into the RecordKeepingControl styleable
            val attr = a.getIndex(i)
            when (attr) {
                0 -> {
                    // The attribute's resource id is turned into a pixel size; if the attribute
                    // holds no resource id, the large card height dimension is used instead.
                    cvHolder.layoutParams.height = context.resources
                            .getDimensionPixelSize(a.getResourceId(attr, R.dimen.record_keeping_card_large_height))
                }
                2 -> {
                    ivItemImage.layoutParams.width = context.resources
                            .getDimensionPixelSize(a.getResourceId(attr, R.dimen.record_keeping_large_width))
                }
                4 -> {
                    // Both labels get the same string, so switching their visibility under index 3
                    // never changes the visible text.
                    tvItemName.setText(a.getResourceId(attr, 0))
                    tvRecordKeepingSmall.setText(a.getResourceId(attr, 0))
                }
                5 -> {
                    ivItemImage.setImageDrawable(ContextCompat.getDrawable(context, a.getResourceId(attr, 0)))
                }
                3 -> {
                    // True shows only the small label and false shows only the regular one, so
                    // exactly one label is visible afterwards.
                    if (a.getBoolean(attr, false)) {
                        tvItemName.visibility = View.GONE
                        tvRecordKeepingSmall.visibility = View.VISIBLE
                    } else {
                        tvItemName.visibility = View.VISIBLE
                        tvRecordKeepingSmall.visibility = View.GONE
                    }
                }
                else -> {
                }
            }
        }
        a.recycle()
    }
}
