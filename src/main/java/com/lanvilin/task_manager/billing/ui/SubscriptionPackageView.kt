/*
 * A custom card that shows one subscription plan: four description lines, a period header, a
 * price, an optional discount label and a crown. Each constructor calls onInitView, which inflates
 * the layout into this FrameLayout, reads the XML attributes and fills the child views from them.
 * The price and link values stay readable and writable through the getters and setters, but
 * setting them later does not change the displayed text. setPackageSelected switches the header
 * colour and the card background between the selected and unselected looks.
 */
package com.lanvilin.task_manager.billing.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.alvorix.lanvilin.R

class SubscriptionPackageView : FrameLayout {

    /**
     * Stays null when no link attribute is given; otherwise it holds the resolved string.
     */
    private var byLink: String ?= null
    private var price: String ?= null

    fun getByLink() = byLink
    fun setByLink(link: String?) {
        this.byLink = link
    }
    fun getPrice() = price

    fun setPrice(mPrice: String?) {
        this.price = mPrice
    }

    /**
     * Each child view is looked up only on first use, which comes after onInitView has inflated
     * the layout that contains it.
     */
    private val tvDescription1: TextView by lazy { findViewById(R.id.billing_1) }
    private val tvDescription2: TextView by lazy { findViewById(R.id.billing_2) }
    private val tvDescription3: TextView by lazy { findViewById(R.id.billing_3) }
    private val tvDescription4: TextView by lazy { findViewById(R.id.billing_4) }
    private val tvBillingPeriod: TextView by lazy { findViewById(R.id.tv_billing_period) }
    private val tvBillingPriceInfo: TextView by lazy { findViewById(R.id.tv_billing_price_info) }
    private val tvPrice: TextView by lazy { findViewById(R.id.tv_billing_price) }
    private val tvDiscount: TextView by lazy { findViewById(R.id.tv_billing_discount) }
    private val llBillingHeader: LinearLayoutCompat by lazy { findViewById(R.id.ll_billing_header) }
    private val clBillingMain: ConstraintLayout by lazy { findViewById(R.id.cl_billing_main) }
    private val ivCrown: ImageView by lazy { findViewById(R.id.iv_crown)}

    /**
     * Inflating with this as the root attaches the layout's views directly under this FrameLayout.
     */
    private fun onInitView(attributeSet: AttributeSet?) {
        FrameLayout.inflate(context, R.layout.subscription_package_view, this)
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SubscriptionPackageView)

        // Resource attributes that are not set come back as 0.
        val description1 =
            typedArray.getResourceId(R.styleable.SubscriptionPackageView_billing_1, 0)
        val description2 =
            typedArray.getResourceId(R.styleable.SubscriptionPackageView_billing_2, 0)
        val description3 =
            typedArray.getResourceId(R.styleable.SubscriptionPackageView_billing_3, 0)
        val description4 =
            typedArray.getResourceId(R.styleable.SubscriptionPackageView_billing_4, 0)
        val periodString =
            typedArray.getResourceId(R.styleable.SubscriptionPackageView_billing_header, 0)
        val periodStringExtra =
            typedArray.getResourceId(R.styleable.SubscriptionPackageView_billing_header_extra, 0)
        price =
            typedArray.getString(R.styleable.SubscriptionPackageView_price)
        val discountString =
            typedArray.getResourceId(R.styleable.SubscriptionPackageView_price_description, 0)
        val discount = typedArray.getInt(R.styleable.SubscriptionPackageView_discount_view, 0)
        val byLinkRes = typedArray.getResourceId(R.styleable.SubscriptionPackageView_link, 0)
        val isCrownShow = typedArray.getBoolean(R.styleable.SubscriptionPackageView_show_crown,  false)
        // Every value is read before recycle, because the TypedArray must not be touched
        // afterwards.
        typedArray.recycle()

        // A link id of 0 means the attribute was not set, so the result is null rather than a
        // lookup.
        byLink =
            if(byLinkRes == 0) null
            else context.getString(byLinkRes)

        // These ids go to getString without a zero check, so every description, header, extra and
        // price description attribute needs a string resource.
        tvDescription1.text = context.getString(description1)
        tvDescription2.text = context.getString(description2)
        tvDescription3.text = context.getString(description3)
        tvDescription4.text = context.getString(description4)
        tvBillingPeriod.text = context.getString(periodString)
        tvBillingPriceInfo.text = context.getString(periodStringExtra)
        tvPrice.text = price
        tvDiscount.text = context.getString(discountString)
        // INVISIBLE hides the crown but keeps its space in the layout, so neighbouring views do
        // not shift.
        ivCrown.visibility = if(isCrownShow) View.VISIBLE else View.INVISIBLE

        // discount_view works as a flag. A value of 0 removes the label from the layout even
        // though its text was set, and any other value leaves its visibility as the layout defines
        // it.
        if(discount == 0) tvDiscount.visibility = View.GONE

    }

    constructor(context: Context) : super(context){
        onInitView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        onInitView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleArr: Int) : super (context, attrs, defStyleArr){
        onInitView(attrs)
    }

    /**
     * Only the header colour and the card background change, while the texts and the crown stay as
     * they were set.
     */
    fun setPackageSelected(isSelected: Boolean) {
        if (isSelected) {
            llBillingHeader.setBackgroundColor(context.getColor(R.color.secondary))
            clBillingMain.setBackgroundResource(R.drawable.billing_background_selected)
        } else {
            llBillingHeader.setBackgroundColor(context.getColor(R.color.task_background))
            clBillingMain.setBackgroundResource(R.drawable.asb_background_selected_indicator)
        }
    }
}
