/*
 * Validation and text-building helpers for the sign-in screens. Email and password checks are
 * plain string predicates, and they can be fed through createTextObservable so a field is judged
 * only after typing pauses. The TextView helpers build a sentence from string resources, make one
 * part of it clickable, and route the click to a callback. The remaining functions log a failed
 * authorization attempt and gate work on network state.
 */
package com.lanvilin.task_manager.authorization

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes

import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.lanviLinHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import org.oshkimaadziig.george.androidutils.SpanFormatter

const val PASSWORD_MAX_LENGTH = 32
const val PASSWORD_MIN_LENGTH = 4
const val PASSWORD_SIGN_UP_MIN_LENGTH = 8

val emailPattern: Pattern = Pattern.compile(
    "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+"
)

fun String.isEmail(): Boolean {
    return !isBlank() && emailPattern
        .matcher(this.trim())
        .matches()
}

/**
 * Inclusive 4..32 characters, but whitespace-only input fails even at a valid length, so four
 * spaces is rejected.
 */
fun String.isPasswordLengthOk(): Boolean {
    return (!isBlank()
            && length >= PASSWORD_MIN_LENGTH
            && length <= PASSWORD_MAX_LENGTH)
}

/**
 * Same as isPasswordLengthOk but needs at least 8 characters, so "abc12" passes sign-in length yet
 * fails here.
 */
fun String.isPasswordSignUpLengthOk(): Boolean {
    return (!isBlank()
            && length >= PASSWORD_SIGN_UP_MIN_LENGTH
            && length <= PASSWORD_MAX_LENGTH)
}

/**
 * Produces "<agree> <privacy> <and> <terms>", where only the privacy and terms pieces are
 * clickable, each across its whole text.
 */
fun TextView.setPolicyTextAndCallbacks(callback: PolicyCallback) {

    val privacyClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            callback.onPrivacyClick()
        }
    }

    val termsClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            callback.onTermsClick()
        }
    }

    val spanPrivacyPolicy = SpannableString(context.getText(R.string.fragment_sign_in_privacy_policy))
    val spanTermsOfUse = SpannableString(context.getText(R.string.fragment_sign_in_terms_of_use))

    spanPrivacyPolicy.setSpan(privacyClickableSpan, 0, spanPrivacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spanTermsOfUse.setSpan(termsClickableSpan, 0, spanTermsOfUse.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    val spannedString = SpanFormatter.format(
        "%s %s %s %s",
        SpannableString(context.getText(R.string.fragment_sign_in_agree)),
        spanPrivacyPolicy,
        SpannableString(context.getText(R.string.fragment_sign_in_and)),
        spanTermsOfUse
    )

    setText(spannedString, TextView.BufferType.SPANNABLE)

    // ClickableSpan.onClick only fires when the TextView uses LinkMovementMethod.
    @Suppress("DEPRECATION")
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * troubleshootingString is shown as plain text, followed by the clickable report-problem text.
 */
fun TextView.setTroubleshootingCallback(callback: AuthTroubleshootingCallback, @StringRes troubleshootingString: Int) {

    val troubleshootingClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            callback.onReportProblemClick()
        }
    }

    val reportProblem = SpannableString(context.getText(R.string.report_problem))
    reportProblem.setSpan(troubleshootingClickableSpan, 0, reportProblem.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    val spannedProblem = SpanFormatter.format(
        "%s %s",
        SpannableString(context.getText(troubleshootingString)),
        reportProblem
    )

    setText(spannedProblem, TextView.BufferType.SPANNABLE)

    @Suppress("DEPRECATION")
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Appends the clickable message after the TextView's current text, so a second call on the same
 * view adds the message again.
 */
fun TextView.setSpannableStringClickEvent(spanMessage: Int, action: () -> Unit) {

    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            action()
        }
    }

    val msg = SpannableString(context.getText(spanMessage))
    msg.setSpan(clickableSpan, 0, msg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    val spannedProblem = SpanFormatter.format(
        "%s %s",
        SpannableString(text),
        msg
    )

    setText(spannedProblem, TextView.BufferType.SPANNABLE)

    @Suppress("DEPRECATION")
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * The JVM name keeps this extension from clashing with the top-level getString(TextView) below,
 * which compiles to the same static signature.
 */
@JvmName("getTextString")
fun TextView.getString(): String = this.text.toString()

/**
 * A value is emitted only after 300 ms with no newer string. The predicate runs on the debounce
 * scheduler before results switch to the main thread.
 */
fun PublishSubject<String>.createTextObservable(map: (String) -> Boolean): Observable<Boolean> = this
    .debounce(300, TimeUnit.MILLISECONDS)
    .map { map(it) }
    .observeOn(AndroidSchedulers.mainThread())

/**
 * A null context skips logging entirely, and a null exception message is sent as an empty string.
 */
fun Context?.logMixpanelEvent(e: Exception, authType: String, authMethod: String, email: String) {
    if (this != null) {
        AppboyHelper.logParamEventsWithFirebase(
            this,
            authType, Pair(
                getString(R.string.platform),
                getString(R.string.android)
            ),
            Pair("Method", authMethod),
            Pair("Error message", e.message?.toString() ?: ""),
            Pair("Email", email)
        )
    }
}

fun checkNetworkAndPerform(context: Context, block: () -> Unit) {
    // If the network check fails, block is never run and the caller gets no signal.
    if (lanviLinHelper.checkNetworkState(context)) block()
}

fun getString(textView: TextView): String = textView.getString()
