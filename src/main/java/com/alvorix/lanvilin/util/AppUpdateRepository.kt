/*
 * Checks for app updates by reading every document in the apk-navigation-app Firestore collection,
 * comparing them with the installed version code, and reporting through an AppUpdateListener. The
 * query is asynchronous, so listener calls happen later in the success callback. If the query
 * fails or the collection is empty, the listener is not called at all. Errors while parsing or
 * selecting are logged to Crashlytics and the debug log and do not reach the caller.
 */
package com.alvorix.lanvilin.util

import android.content.Context
import android.os.Build
import android.util.Log
import com.google.firebase.firestore.FirebaseFirestore
import com.alvorix.lanvilin.utils.CrashlyticsUtils

class AppUpdateRepository(private val fireStore: FirebaseFirestore, private val context: Context) {

    fun checkAppUpdate(appUpdateListener: AppUpdateListener) {
        val currentVersionCode: Long

        // longVersionCode exists only from API 28 (P); older releases offer only the int
        // versionCode.
        currentVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
        }

        val versions = arrayListOf<AppUpdateEntity>()

        fireStore.collection(APK_NAVIGATION_APP)
                .get()
                .addOnSuccessListener { result ->
                    try {
                        for (document in result) {
                            versions.add(AppUpdateEntity.fromDocument(document))
                        }

                        if (versions.size != 0) {

                            val lastVersion = versions.firstOrNull {
                                // Picks the highest release that is newer than the installed
                                // build. A missing versionCode counts as 0, so that
                                // document is never chosen.
                                it.rolloutStatus == "RELEASE" && currentVersionCode < (it.versionCode ?: 0) &&
                                        versions.none { other -> other.rolloutStatus == "RELEASE" && (it.versionCode ?: 0) < (other.versionCode ?: 0) }
                            }

                            // The first BETA document in query order is taken, with no version
                            // comparison.
                            val betaVersion = versions.firstOrNull {
                                it.rolloutStatus == "BETA"
                            }

                            if (lastVersion != null) {
                                appUpdateListener.onAppUpdateAvailable(lastVersion)
                            }

                            if (betaVersion != null) {
                                // versionCode must be non-null here, because a null value throws
                                // and the catch below handles it. Any onAppUpdateAvailable call
                                // above has already happened by then.
                                appUpdateListener.onAppBeta(true, betaVersion.versionCode!!)
                            }

                            // Together with the branch above, at most one onAppBeta call is made
                            // per non-empty result: true with the version code, or false.
                            if (betaVersion == null) {
                                appUpdateListener.onAppBeta(false)
                            }
                        }
                    } catch (ex: Exception) {
                        CrashlyticsUtils.logThrowable(ex)

                        Log.d(AppUpdateRepository::class.java.simpleName, ex.toString())
                    }
                }
                .addOnFailureListener { exception ->
                    Log.d(APK_NAVIGATION_APP, "Error getting documents.", exception)
                }
    }

    companion object {
        const val APK_NAVIGATION_APP: String = "apk-navigation-app"

        const val LANVILIN_MARKET_URL: String = "https://play.google.com/store/apps/details?id=com.alvorix.lanvilin"
    }

}
