/*
 * Hosts the sign-in, sign-up and log-in fragments in one container. After a successful login or
 * registration it runs the first document sync, then leaves for the next screen.
 * showSignInFragment records which fragment is shown and is saved under FRAGMENT_SHOW, so onCreate
 * can rebuild that fragment after recreation. Sync progress arrives as SYNC_UPDATE local
 * broadcasts and is forwarded to DocumentSyncViewModel, whose LiveData shows or dismisses the
 * load-documents dialog and reports completion. onDocumentLoadComplete is the only place the
 * activity finishes itself: it prepares device and worker records, then starts either the profile
 * screen or the UserFlow startup screen.
 */
package com.lanvilin.task_manager.authorization

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.lanvilin.gps_guidance.ui.dialog.LoadDocumentsDialogFragment
import com.lanvilin.task_manager.authorization.login.LogInFragment
import com.lanvilin.task_manager.authorization.sign_in.SignInCallbacks
import com.lanvilin.task_manager.authorization.sign_in.SignInFragment
import com.lanvilin.task_manager.authorization.sign_up.SignUpFragment
import com.lanvilin.task_manager.profile.screen.ProfileActivity
import com.lanvilin.task_manager.synchronization_date.SynchronizationDateDialog
import com.lanvilin.task_manager.synchronization_date.SynchronizationDateListener
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.loaders.BaseTaskLoader
import com.alvorix.lanvilin.core.loaders.BaseThreadLoader
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.db.helper.entities.UserDeviceDBHelper
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.document_sync.FirstSyncService
import com.alvorix.lanvilin.synchronize.document_sync.viewmodel.DocumentSyncViewModel
import com.alvorix.lanvilin.user_flow.UserFlow
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.Localization

import java.util.Locale

import mobi.lanvilin.sync.document.SyncCase
import mobi.lanvilin.sync.oauth.SocialType

class AuthActivity : BaseAuthorizationActivity(),
        SignInCallbacks, GoogleApiClient.OnConnectionFailedListener,
    BaseTaskLoader.OnTaskExecuteListeners,
    SynchronizationDateListener, LoadDocumentsDialogFragment.ChangeDateListener {

    private lateinit var activityLocale: Locale
    /**
     * Fragment tag used to find a load-documents dialog that is already shown, so a second one is
     * not added.
     */
    private val tagLoadDocuments = "load_documents"
    private lateinit var documentSyncViewModel: DocumentSyncViewModel

    private fun setActivityLocale() {
        // Must run before setContentView in onCreate, so the layout inflates with strings from the
        // app's chosen locale rather than the device locale.
        activityLocale = Localization.getLocale(lanviLinSettings.getAppLocalization())
        //Update the system configuration
        val config = resources.configuration
        // Setting both the JVM default and the resource configuration keeps Locale-based
        // formatting and resource lookups on the same locale.
        Locale.setDefault(activityLocale)
        config.setLocale(activityLocale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //set default locale for the activity to rebuild app string resources usage
        setActivityLocale()
        setContentView(R.layout.activity_auth)
        // A fresh start always shows sign-in. showSignInFragment is set after each add, so a later
        // save records the fragment on screen.
        if (savedInstanceState == null) { // no need rebuild fragment if already exists
            addFragment(SignInFragment())
            showSignInFragment = SaveStateFragmentEnum.SIGN_IN
        } else { // rebuild fragment after was deleted from memory
            savedInstanceState.getString("FRAGMENT_SHOW")?.let {
                // valueOf throws IllegalArgumentException if the stored name is not a constant of
                // SaveStateFragmentEnum. When the key is absent, nothing is added here.
                showSignInFragment = SaveStateFragmentEnum.valueOf(it)
                when (showSignInFragment) {
                    SaveStateFragmentEnum.SIGN_IN -> addFragment(SignInFragment())
                    SaveStateFragmentEnum.SIGN_UP -> addFragment(SignUpFragment())
                    SaveStateFragmentEnum.LOGIN -> addFragment(LogInFragment())
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
        documentSyncViewModel = ViewModelProvider(this).get(DocumentSyncViewModel::class.java)
        documentSyncViewModel.getShowDialog().observe(this) {
            val dialog = supportFragmentManager.findFragmentByTag(tagLoadDocuments)
            // LiveData redelivers its latest value to a new observer. The tag lookup therefore
            // stops a recreated activity from stacking a second dialog on a repeated true.
            if (it && dialog == null) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                val newDialog = LoadDocumentsDialogFragment()
                newDialog.isCancelable = true
                newDialog.show(supportFragmentManager, tagLoadDocuments)
                return@observe
            }
            if (!it && dialog != null) {
                (dialog as DialogFragment).dismiss()
            }
        }
        documentSyncViewModel.getLoadResult().observe(this) {
            // Only a completed, successful load leaves the screen; failed and in-progress results
            // are ignored here.
            if (it.complete) {
                if (it.success) {
                    Log.d("SYNC_PRG", "StartActivity")
                    onDocumentLoadComplete()
                }
            }
        }
    }

    private val syncBroadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An error ends handling of this broadcast, so any progress or finish values in the
            // same intent are ignored.
            val error = intent.extras?.getString("SYNC_ERROR")
            if (error != null) {
                documentSyncViewModel.errorSyncDocuments(Exception(error))
                return
            }
            // Bundle.getInt returns 0 for a missing key, so progress and max are null only when
            // the intent has no extras. This means max!! cannot throw once progress is non-null.
            // It also means a finish broadcast with extras first posts a progress update of 0 of
            // 0.
            val progress = intent.extras?.getInt("SYNC_PROGRESS")
            val max = intent.extras?.getInt("SYNC_MAX")
            if (progress != null) {
                // Every progress update is reported against SyncCase.ALL.
                val sc = SyncCase.ALL

                documentSyncViewModel.updateProgressSync(
                    FirstSyncService.LoadStatus(
                        sc,
                        max!!,
                        progress
                    )
                )
            }
            val finish = intent.extras?.getString("SYNC_FINISH")
            // The mere presence of SYNC_FINISH, whatever its text, signals completion.
            if (finish != null) {
                onDocumentLoadComplete()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter("SYNC_UPDATE")
        // The receiver is registered only while resumed and is removed in onPause, so broadcasts
        // sent while paused never arrive. When isFirstSync() is false, the check below completes
        // the flow without waiting for them.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncBroadcast, intentFilter)
        if (!documentSyncViewModel.isFirstSync()) {
            onDocumentLoadComplete()
        }
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncBroadcast)
    }

    private fun authorizeSocial(socialType: SocialType, token: String) {
        // The activity is passed both as the Context and as the OnTaskExecuteListeners callback
        // for the loader.
        BaseThreadLoader(this, this).execute(socialType, token)
    }

    override fun onRegistrationComplete(email: String, password: String) {
        // On the registration path the new credentials are saved first. loginSuccess(true) then
        // starts syncing with no date and skips the date dialog.
        saveCredential(Credential.Builder(email).setPassword(password).build())
        loginSuccess(true)
    }

    override fun runGoogleSignIn(socialType: SocialType, token: String, email: String) {
        // Only the social type and token are passed on for authorization.
        authorizeSocial(socialType, token)
    }

    override fun startSignUpFragment() {
        addFragment(SignUpFragment())
        showSignInFragment = SaveStateFragmentEnum.SIGN_UP
    }

    override fun startLogInFragment() {
        addFragment(LogInFragment())
        showSignInFragment = SaveStateFragmentEnum.LOGIN
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    private fun addFragment(fragment: Fragment) {
        // Each switch replaces the container's fragment and adds a back stack entry, so Back
        // returns to the previous fragment.
        supportFragmentManager
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace((R.id.flContainer), fragment)
                .addToBackStack(null)
                .commit()
    }

    override fun loginSuccess(isSignUp: Boolean) {
        // A plain login while FirstSyncService is not running asks the user for a sync start date
        // through SynchronizationDateDialog. Sign-up, or a sync that is already running, starts
        // the service straight away with no date.
        if (!serviceRunning(FirstSyncService::class.java) && !isSignUp) {
            SynchronizationDateDialog.showSynchronizeDateDialog(this)
        } else {
            startSynchronization(null)
        }
        supportFragmentManager.findFragmentById(R.id.flContainer)?.let {
            if (it is LogInFragment) {
                it.loginFirebaseUser()
            }
        }
        val dynamicLink = Firebase.dynamicLinks.getDynamicLink(intent)
        // Listeners tied to this activity are removed when it stops, so a late result does not
        // reach a stopped screen. Only links that carry extensions are forwarded.
        dynamicLink.addOnSuccessListener(this) { pendingDynamicLinkData ->
            pendingDynamicLinkData?.extensions?.let {
                sendInstallDetailToAPI(it)
            }
        }.addOnFailureListener(this) { e ->
            CrashlyticsUtils.logThrowable(e)
        }

    }

    /**
     * Pass install details property to braze to get through dynamic links
     */
    private fun sendInstallDetailToAPI(deepBundle: Bundle) {
        // Reads scionData, then its dynamic_link_first_open bundle. A missing level at either step
        // skips the call, and a missing source is sent as NA.
        val deepLinkData = deepBundle.getBundle("scionData")
        deepLinkData?.let {
            val appFirstOpenBundle = it.getBundle("dynamic_link_first_open")
            if (appFirstOpenBundle != null) {
                val source = appFirstOpenBundle.getString("source", "NA")
                AppboyHelper.FirebaseDynamicLinkProperties().setFirebaseDynamicLinkProperties(this, source, "true")
            }
        }
    }

    /**
     * check if service is running
     */
    fun serviceRunning(serviceClass: Class<*>): Boolean {
        try {
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Integer.MAX_VALUE removes the limit on returned services. Matching uses the fully
            // qualified class name, and any exception from the system call counts as not running.
            for (rs in am.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == rs.service.className) {
                    return true
                }
            }
        } catch (e: Exception) {
            return false
        }

        return false
    }

    private fun onDocumentLoadComplete() {
        // Runs after a sync ends successfully, reached from the load-result observer, the
        // SYNC_FINISH broadcast or onResume.
        UserDeviceDBHelper.USER_DEVICE_DB_HELPER.getUserDevice(this)
        WorkerDBHelper.checkAndInsertSelfWorker(this)
        // Removing the observer keeps a later or redelivered success value from running this
        // method again.
        documentSyncViewModel.getLoadResult().removeObservers(this)
        // finish() only schedules destruction, so the activity can still start the next screen
        // below.
        finish()
        // Only the sign-up flow is checked for missing profile details against the marketing
        // countries. If details are missing, ProfileActivity opens instead of the startup screen.
        if (showSignInFragment == SaveStateFragmentEnum.SIGN_UP) {
            val userEntity = UserDBHelper.getCurrentUser(contentResolver)
            if (!userEntity.isAdditionalInfoAdd(documentSyncViewModel.marketingCountries)) {
                ProfileActivity.startActivity(this, true)
                return
            }
        }
        val cls = UserFlow.getStartupActivityClass(this)
        startActivity(Intent(this@AuthActivity, cls))
    }

    override fun startSynchronization(date: Long?) {
        val intent = Intent(this, FirstSyncService::class.java)
        if (date != null) {
            // The sign-up and already-running paths in loginSuccess pass null, so they send no
            // SYNC_DATE extra.
            intent.putExtra("SYNC_DATE", date)
        }
        // On Android 8.0 and later, a service started this way must call startForeground promptly
        // or the system stops it.
        ContextCompat.startForegroundService(this, intent)
    }

    override fun openSyncDateDialog() {
        SynchronizationDateDialog.showSynchronizeDateDialog(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both overloads write the same FRAGMENT_SHOW key, so the fragment is restored whichever
        // save path the system uses. Nothing is saved while showSignInFragment is null.
        showSignInFragment?.let {
            outState.putString("FRAGMENT_SHOW", it.name)
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        showSignInFragment?.let {
            outState.putString("FRAGMENT_SHOW", it.name)
        }
    }
}
