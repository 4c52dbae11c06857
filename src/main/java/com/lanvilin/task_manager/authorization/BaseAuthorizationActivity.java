/*
 * Runs email/password and social-account sign-in for its subclasses and reports the outcome.
 * beginSignIn and authorizeSocial start a BaseThreadLoader with this activity as the listener.
 * OnExecute authorizes through OAuthHelper, registering an unknown social account on a 401 and
 * retrying, then clears stored organizations and resets document sync state; it returns true or an
 * error text. OnAfterExecute turns that result into loginSuccess, a toast or a user-choice dialog.
 * A Google API client built in onCreate is kept in static fields and used for saving, reading and
 * deleting stored credentials.
 */
package com.lanvilin.task_manager.authorization;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.authorization.sign_in.BaseSignInFragment;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.auth.RegistrationClientHelper;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.loaders.BaseTaskLoader;
import com.alvorix.lanvilin.core.loaders.BaseThreadLoader;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClient;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.raldetia.rest.api.client.http.HttpException;

import java.util.ArrayList;
import java.util.Calendar;

import kotlin.Pair;

import mobi.lanvilin.sync.oauth.OAuthCredentials;
import mobi.lanvilin.sync.oauth.SocialType;
import mobi.lanvilin.sync.oauth.registration.ClientType;
import mobi.lanvilin.sync.oauth.registration.RegistrationClient;
import mobi.lanvilin.sync.oauth.registration.SocialRegistrationInfo;

public abstract class BaseAuthorizationActivity
        extends AppCompatActivity
        implements BaseTaskLoader.OnTaskExecuteListeners,
        GoogleApiClient.OnConnectionFailedListener, BaseSignInFragment.OnAuthorizationActionListener {
    public static final String FRAGMENT_SHOW = "FRAGMENT_SHOW";
    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "google";
    /**
     * Also used as the method label in logged events for email sign-in.
     */
    public static final String EMAIL = "email";

    public static final String MINT_TAG = "Authorization";

    /**
     * Static, so each onCreate of any subclass instance replaces both with a client bound to the
     * newest activity; getGoogleApiClient returns that client.
     */
    public static GoogleSignInOptions gso;
    public static GoogleApiClient mGoogleApiClient;

    private static final String LOGTAG = BaseAuthorizationActivity.class.getSimpleName();

    /**
     * Only a result for RC_READ_CREDENTIAL is acted on in onActivityResult; RC_SAVE_CREDENTIAL
     * only tags the save prompt started in saveCredentialToApi.
     */
    private static final int RC_READ_CREDENTIAL = 10;
    private static final int RC_SAVE_CREDENTIAL = 11;

    private ArrayList<OAuthCredentials.OAuthUser> oauthUsers;

    /**
     * Static, so it outlives the activity; it holds the last failure as "<UTC time> - <message>"
     * and starts empty.
     */
    public static String LAST_SIGN_IN_UP_EXCEPTION = "";

    /**
     * Set by beginSignIn before its network check, so they keep the last entered values even when
     * no sign-in starts.
     */
    protected String email;
    protected String password;

    /**
     * Switched to SIGN_UP when a social sign-in had to register the account before authorizing.
     */
    protected SaveStateFragmentEnum showSignInFragment = SaveStateFragmentEnum.SIGN_IN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestIdToken with the web client id makes Google sign-in return an ID token for that
        // server client, together with the email.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // sends unresolved connection failures to onConnectionFailed, which ignores them.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Auth.CREDENTIALS_API)
                .build();

    }

    @Override
    public void OnBeforeExecute() {

    }

    /**
     * Expects args as beginSignIn passes them (email, password) or as authorizeSocial does
     * (SocialType, access token, email); the type of the first argument picks the path. Returns
     * Boolean true on success, otherwise a string.
     */
    @Override
    public Object OnExecute(Context context, Object... args) {
        String response = null;
        // Only indexes 0, 6 and 7 of this array are read below.
        String[] msgs = getResources().getStringArray(R.array.response_self_registration);
        SocialType socialType = (args[0] instanceof SocialType) ? (SocialType) args[0] : null;

        String authType = "";
        String authMethod = "";
        String username = "";

        // Only AuthActivity clears the first-sync flag before an attempt.
        if (this instanceof AuthActivity) {
            lanviLinSettings.setFirstSyncSuccessful(false);
        }

        try {
            // This early return skips translation and logging; the text still reaches
            // OnAfterExecute as a String and is shown as a toast.
            if (!NetworkHelper.isInternetAvailable()) {
                return getString(R.string.no_internet_connection);
            }
            OAuthHelper oauthHelper = OAuthHelper.getInstance(this);
            if (socialType != null) {
                // The lower-cased enum name serves as the method label in the logged event.
                authMethod = socialType.name().toLowerCase();
                String accessToken = (String)args[1];
                authType = "Sign in";
                try {
                    oauthHelper.authorize(socialType, accessToken);
                }
                catch (HttpException e) {
                    // Unknown social account: register it, then sign in again
                    if (e.getErrorCode() != 401) {
                        // Any other HTTP code goes to the outer HttpException handler with
                        // authType still "Sign in".
                        throw e;
                    }
                    // Registration carries the analytics distinct id as the user uid. If the
                    // second authorize fails, the outer handlers log it as "Sign up".
                    authType = "Sign up";
                    SocialRegistrationInfo regInfo = new SocialRegistrationInfo(socialType, accessToken);
                    regInfo.setUserUid(AppboyHelper.getMixpanel(context).getDistinctId());
                    RegistrationClient regClient = RegistrationClientHelper.createClient(context);
                    regClient.registration(ClientType.LANVILIN, regInfo);
                    oauthHelper.authorize(socialType, accessToken);
                    showSignInFragment = SaveStateFragmentEnum.SIGN_UP;
                }
            }
            else {
                username = (String) args[0];
                String password = (String) args[1];
                authMethod = EMAIL;
                authType = "Sign in";
                // The credential is saved only after authorize returns, so a rejected password is
                // never stored.
                oauthHelper.authorize(username, password);
                Credential credential = new Credential.Builder(username)
                        .setPassword(password)
                        .build();

                saveCredential(credential);
            }

            // Reached only after authorization succeeded on either path: cached organizations and
            // document sync state are cleared before success is reported.
            OrganizationDBHelper.deleteAllOrganization(getContentResolver());

            DocumentSyncClient docClient = DocumentSyncClientHelper.getClient(this);
            docClient.resetSyncState();

            return true;
        } catch (HttpException e) {
            e.printStackTrace();
            // Maps the HTTP code to a message: 400 gives not_support_character_msg, 401 gives
            // msgs[7], and any other code gives msgs[6].
            switch (e.getErrorCode()) {
                case 400:
                    response = getResources().getString(R.string.not_support_character_msg);
                    break;
                case 401: {
                    response = msgs[7];
                    // For an email sign-in rejected with 401, the stored credential for that
                    // username is deleted, and await blocks until the delete finishes. This is
                    // skipped for social sign-in or when the client is not connected.
                    if (socialType == null && mGoogleApiClient.isConnected()) {
                        Credential credential = new Credential.Builder(username).build();
                        Auth.CredentialsApi.delete(mGoogleApiClient, credential).await();
                    }
                    break;
                }
                default:
                    response = msgs[6];
            }
            // Both handlers log the wrapped exception with the chosen message, record an event
            // with the type, method and username gathered so far, and stamp
            // LAST_SIGN_IN_UP_EXCEPTION.
            CrashlyticsUtils.logThrowable(new Exception(response, e));
            AuthorizationUtilKt.logMixpanelEvent(context, e, authType, authMethod, username);
            // The exception's own message is used only when the chosen message is empty.
            LAST_SIGN_IN_UP_EXCEPTION = lanviLinHelper.UTC_DATE_FORMAT.format(Calendar.getInstance().getTime()) + " - " + (response.isEmpty() ? e.getMessage() : response);

        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                // The exception's own message is preferred; msgs[0] is used only when it has none.
                response = e.getMessage();
            } else {
                response = msgs[0];
            }
            CrashlyticsUtils.logThrowable(new Exception(response, e));
            AuthorizationUtilKt.logMixpanelEvent(context, e, authType, authMethod, username);
            LAST_SIGN_IN_UP_EXCEPTION = lanviLinHelper.UTC_DATE_FORMAT.format(Calendar.getInstance().getTime()) + " - " + (response.isEmpty() ? e.getMessage() : response);
        }
        // Only the failure paths reach here, because success returns true above.
        return LocalizationUtilKt.translate(response);
    }

    @Override
    public void OnAfterExecute(Object result) {
        // Only Boolean true counts as success; Boolean false and empty lists fall to the final
        // else.
        if (result instanceof Boolean && result.equals(true)) {
            loginSuccess(false);
        }
        else if (result instanceof String) {
            // RESULT_CANCELED marks failure for a calling activity, and the return skips the
            // remaining branches.
            setResult(RESULT_CANCELED);
            Toast.makeText(this, (String) result, Toast.LENGTH_LONG).show();
            return;
        }
        else if (result instanceof ArrayList && !((ArrayList) result).isEmpty()) {
            // A non-empty list is treated as OAuthUser choices offered in a SocialUserDialog.
            oauthUsers = (ArrayList) result;
            SocialUserDialog dialog = new SocialUserDialog(this, oauthUsers);
            dialog.create();
            AlertDialog alertDialog = dialog.show();

            // SocialUserDialog.onClick dismisses this instance, so it must be set right after
            // show, before the user can press the button.
            dialog.setAlertDialog(alertDialog);
        } else {
            setResult(RESULT_CANCELED);
            Toast.makeText(this, getResources().getStringArray(R.array.response_self_registration)[0], Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void OnCancelExecute() {

    }

    @Override
    public void onURLError() {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) { }

    /**
     * Overridable hook, empty here; OnAfterExecute calls it with false after a successful result.
     */
    protected void loginSuccess(boolean isSignUp) { }

    protected void authorizeSocial(SocialType socialType, String accessToken, String email) {
        // The email is passed as a third argument, but OnExecute reads only the first two.
        new BaseThreadLoader(this, this).execute(socialType, accessToken, email);
    }

    public void onCredentialRetrieved(Credential credential) {
        // A credential without an account type is an email/password pair; credentials with an
        // account type start nothing here.
        if (credential.getAccountType() == null) {
            beginSignIn(credential.getId(), credential.getPassword());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_READ_CREDENTIAL) {
            if (resultCode == RESULT_OK) {
                // Read only for RC_READ_CREDENTIAL with RESULT_OK; other codes, including
                // RC_SAVE_CREDENTIAL, only reach super.
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                onCredentialRetrieved(credential);
            }
        }
    }

    private void saveCredentialToApi(final Credential credential) {
        Auth.CredentialsApi.save(mGoogleApiClient, credential).setResultCallback(
                status -> {
                    Status status1 = status.getStatus();
                    // A successful save needs nothing more. On failure with a resolution, the
                    // system prompt is started, and a failure to send it is ignored; failures
                    // without a resolution are dropped.
                    if (!status1.isSuccess()) {

                        // Try to resolve the save request. This will prompt the user if
                        // the credential is new.
                        if (status1.hasResolution()) {
                            try {
                                status1.startResolutionForResult(BaseAuthorizationActivity.this, RC_SAVE_CREDENTIAL);
                            } catch (IntentSender.SendIntentException e) {
                                // Could not resolve the request
                            }

                        }
                    }
                });
    }

    protected void saveCredential(final Credential credential) {
        // When the client is not connected yet, the save waits for the next onConnected. The
        // callback unregisters itself first, so it saves only once even if the client reconnects
        // later.
        if (mGoogleApiClient.isConnected()) {
            saveCredentialToApi(credential);
        } else {
            mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(@Nullable Bundle bundle) {
                    mGoogleApiClient.unregisterConnectionCallbacks(this);
                    saveCredentialToApi(credential);
                }

                @Override
                public void onConnectionSuspended(int cause) {
                }
            });
        }
    }

    @Override
    public void onRegistrationComplete(String email, String password) {

    }

    @Override
    public void beginSignIn(String email, String password) {
        this.email = email;
        this.password = password;
        // Returns without starting the loader when the network check fails, though email and
        // password are already stored.
        if (!lanviLinHelper.checkNetworkState(this)) {
            return;
        }
        // Both values must be non-empty; the sign-in event is logged with the email before the
        // loader starts.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            AppboyHelper.logParamEventsWithFirebase(this, "Sign in",
                    new Pair<>(getString(R.string.platform), getString(R.string.android)),
                    new Pair<>("Method", EMAIL),
                    new Pair<>("Email", email),
                    new Pair<>("Status", "Begin sign in"));
            new BaseThreadLoader(this, this).execute(email, password);
        } else {
            MessageToast.showToastWarning(this,
                    getResources().getString(R.string.err_empty_userdata));
        }
    }

    @Override
    public void onBackPressed() {
        // When only one back-stack entry remains, the activity finishes instead of popping it.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // Last fragment in stack
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Now hide keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The content view's root window token hides the keyboard whichever view had focus.
        imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getRootView().getWindowToken(), 0);
        return true;

    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        // Returns the static client, so it belongs to the most recently created instance.
        return mGoogleApiClient;
    }

}
