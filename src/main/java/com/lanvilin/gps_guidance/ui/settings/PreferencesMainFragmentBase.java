/*
 * Builds the app's main settings screen from an XML preference resource, translates titles and
 * list entries, and wires listeners that toggle settings, open dialogs, send or delete log files
 * and open web pages. onCreate does all the wiring once, and init() routes the about, feedback,
 * portal, sync and logout entries to onPreferenceClick, which dispatches by key. Between onResume
 * and onPause the fragment observes the default SharedPreferences, and onSharedPreferenceChanged
 * copies selected keys into the user's device settings, sometimes restarting or recreating the
 * activity. Subscriptions from the asynchronous internet check live in a CompositeDisposable that
 * onStop clears.
 */
package com.lanvilin.gps_guidance.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.lanvilin.gps_guidance.helpers.audio.AudioHelper;
import com.lanvilin.gps_guidance.ui.GpsGuidancePreferencesPage;
import com.lanvilin.gps_guidance.ui.dialog.GPSFilterDialog;
import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsStatusDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.preference.DecimalEditTextPreference;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.nmealogger.sender.FileSender;
import com.lanvilin.nmealogger.sender.FolderDetails;
import com.lanvilin.nmealogger.sender.LogFileSender;
import com.lanvilin.task_manager.core.extension.StringKt;
import com.lanvilin.task_manager.user.SignOut;
import com.lanvilin.task_manager.user.SynchronizeStatusDialog;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.api.InternetHelper;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.dialogs.UnitsSettingDialog;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.KmSupportLocale;
import com.alvorix.lanvilin.filters.GPSFilter;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.preference.TextColorPreference;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.SharedPrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.List;

import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import mobi.lanvilin.sync.document.DocumentChange;

/**
 * Serves as the click listener for several entries and as a SharedPreferences listener, both for
 * the default preferences and for the units dialog opened from unit_of_measure.
 */
@Deprecated
public class PreferencesMainFragmentBase extends PreferenceFragment implements Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener  {
	
	/**
	 * Holds the subscription started by the send-logs entry, so that clearing it in onStop
	 * disposes a check still in flight.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();

	private static final String LOGTAG = PreferencesMainFragmentBase.class.getSimpleName();

	// dialog of logout
	private SignOut signOut;
	
	/**
	 * Kept as a field so updateGpsSourceSummary can refresh it whenever gps_source changes after
	 * onCreate.
	 */
	private Preference gpsSourceFrg;
	private Preference gpsFixQuality;

	
	/**
	 * Walks the group recursively: a PreferenceScreen's non-null title and each ListPreference's
	 * dialog title go through translate, and nested groups recurse, so the whole tree below the
	 * given root is reached.
	 */
	private void localizePreference(PreferenceGroup group) {
		group.setTitle(group.getTitle());
		if (group instanceof PreferenceScreen && group.getTitle() != null) {
			PreferenceScreen screen = (PreferenceScreen) group;
			screen.setTitle(LocalizationUtilKt.translate(screen.getTitle()));
		}
		for (int i=0; i<group.getPreferenceCount(); ++i) {
			Preference preference = group.getPreference(i);
			preference.setTitle(preference.getTitle());
			if (preference instanceof ListPreference) {
				ListPreference list = (ListPreference) preference;
				list.setDialogTitle(LocalizationUtilKt.translate(list.getDialogTitle()));
				// The app_localization list is left out of the entries step.
				if (preference.getKey().equals("app_localization") == false) {
					list.setEntries(list.getEntries());
				}
			}
			if (preference instanceof PreferenceGroup) {
				localizePreference((PreferenceGroup) preference);
			}
		}
	}
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be inflated before any findPreference call below, and the casts that follow
        // assume the types declared there.
        addPreferencesFromResource(R.xml.gps_guidance_preferences);

        ListPreference pref = (ListPreference) findPreference("app_localization");
        PreferenceCategory systemPrefCaption = (PreferenceCategory) findPreference("app_system");

        pref.setTitle(getString(R.string.pref_app_localization));
        systemPrefCaption.setTitle(getString(R.string.pref_system));
                
        PreferenceScreen maimPref = (PreferenceScreen) findPreference("maim_level");

        // Translates everything reachable from the maim_level screen in one pass.
        this.localizePreference(maimPref);

        // Sound is switched in AudioHelper right away, and returning true lets the preference
        // store the new value.
        findPreference("app_sound").setOnPreferenceChangeListener(
                (preference, newValue) -> {
                    AudioHelper.getInstance().setAudioEnabled((Boolean) newValue);
                    return true;
                }
        );
        findPreference("reverse_recognition").setOnPreferenceChangeListener(
                (preference, newValue) -> {
                    lanviLinSettings.setReverseMovementRecognition((boolean) newValue);
                    return true;
                }
        );

        findPreference("field_boundary_alerting").setOnPreferenceChangeListener(
                (preference, newValue) -> {
                    lanviLinSettings.setFieldBoundaryAlert((boolean) newValue);
                    return true;
                }
        );

        // The pref variable is reused here; this list's title and each of its entries are
        // translated in place, then set back on the preference.
        pref = (ListPreference) findPreference("novatel_steadyline_mode");
		pref.setTitle(LocalizationUtilKt.translate(pref.getTitle()));

		CharSequence entrys[] = pref.getEntries();
		for (int i = 0; i < entrys.length; ++i) {
            entrys[i] = LocalizationUtilKt.translate(entrys[i]);
        }
		pref.setEntries(entrys);
		
		CheckBoxPreference r = (CheckBoxPreference) findPreference("reverse_recognition");		
		r.setTitle(LocalizationUtilKt.translate(r.getTitle()));

		findPreference("auto_implement").setOnPreferenceChangeListener((preference, newValue) -> {
            lanviLinSettings.setAutoImplementEnabled((boolean) newValue);
            return true;
        });

		// gpsSourceFrg must be assigned before updateGpsSourceSummary runs two lines below.
		gpsSourceFrg = findPreference("gps_source_frg");
		gpsFixQuality = findPreference("gps_fix_quality");
		final Preference unitOfMesureFrg = findPreference("unit_of_measure");
		// The summary comes from the units stored for the current user, not from the preference's
		// own value.
		unitOfMesureFrg.setSummary(DBHelper.CONVERTER_SETTINGS_DB_HELPER.getUserMUSettingsString(getActivity()));
		updateGpsSourceSummary();
		// Needs a FragmentActivity host, because the GPS status dialog is shown through the
		// support fragment manager.
		gpsSourceFrg.setOnPreferenceClickListener(preference -> {
            GpsStatusDialogFragment gpsStatusDialogFragment = new GpsStatusDialogFragment();
            gpsStatusDialogFragment.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
            return true;
        });
		// The filter is built once from the saved value; the summary is computed here, and the
		// dialog receives this same instance.
		GPSFilter gpsFilter = new GPSFilter(SharedPrefUtils.getGPSFilter());
		gpsFixQuality.setTitle(LocalizationUtilKt.translate(gpsFixQuality.getTitle()));
		gpsFixQuality.setSummary(getGPSQualityFilter(gpsFilter));
		gpsFixQuality.setOnPreferenceClickListener(preference -> {
            new GPSFilterDialog(getActivity(), gpsFilter).create().show();
            return true;
        });
		
        // Attaches the about, feedback, portal, sync and logout handlers.
        init();
		unitOfMesureFrg.setOnPreferenceClickListener(preference -> {
            UnitsSettingDialog uDialog = new UnitsSettingDialog();
            // The units dialog reports back to this fragment, where the unit_of_measure branch of
            // onSharedPreferenceChanged updates the user and recreates the activity.
            uDialog.setOnSharedPreferenceChangeListener(PreferencesMainFragmentBase.this);

            uDialog.show(getActivity().getFragmentManager(), null);
            return true;
        });
		
		// One SignOut object serves both delete_account and the logout branch of
		// onPreferenceClick.
		signOut = new SignOut((FragmentActivity)getActivity());
		// delete_account may be missing from the XML, so the listener and the red text color are
		// only set when it exists.
		TextColorPreference prefDeleteAccount = (TextColorPreference) findPreference("delete_account");
		if (prefDeleteAccount != null) {
			prefDeleteAccount.setOnPreferenceClickListener(preference -> {
                signOut.deleteAccount();
                return true;
            });
			prefDeleteAccount.setTextColor(getResources().getColor(R.color.tm_red));
		}

		Preference sendLogPref = findPreference("screen_send_logs");
		sendLogPref.setOnPreferenceClickListener(preference -> {
            // The internet check runs on the io scheduler and its answer is handled on the main
            // thread; offline shows an error toast, online shows the confirmation, and a failing
            // check is only logged.
            disposables.add(InternetHelper.isInternetConnection()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            isInternet -> {
                                if (!isInternet) {
                                    MessageToast.showToastError(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
                                } else {
                                    showSendLogsConfirmation();
                                }
                            }, throwable -> Log.e(LOGTAG, "screen_send_logs got error: "
                                    + throwable.toString())));
            return true;
        });

		findPreference("screen_remove_logs").setOnPreferenceClickListener(preference -> {
            // Collects the size of every log source that the Yes button will delete.
            List<FolderDetails> nmeaLogFolders = LogFileSender.Companion.getInstance(getActivity()).getLogFolderDetails();
            long bytes = 0;
            // In the app folder, logFolders matches names starting with device_ or SelriVel_, and
            // autoSteerLog matches names containing Autosteer.
            File[] logFolders = new File(ExternalDataManager.APP_FOLDER_PATH).listFiles((dir, name) -> name.startsWith("device_") || name.startsWith("SelriVel_"));
            File[] autoSteerLog = new File(ExternalDataManager.APP_FOLDER_PATH).listFiles((dir, name) -> name.contains("Autosteer"));
            // getTotalFilesSize counts only plain files, so a matched directory adds nothing to
            // this sum.
            bytes += getTotalFilesSize(Arrays.asList(autoSteerLog));
            bytes += getTotalFilesSize(Arrays.asList(logFolders));
            for (FolderDetails fd : nmeaLogFolders) {
                bytes += fd.getTotalFilesLength();
            }

            // The title shows the combined size of the NMEA log folders, the Autosteer entries and
            // the device_/SelriVel_ entries.
            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.remove_log_files_size, humanReadableByteCountSI(bytes)))
                    .setPositiveButton(R.string.common_yes, (dialog, which) -> {
                        // Deletion happens only on Yes: LogFileSender first removes its own files,
                        // then every matched entry is deleted recursively.
                        LogFileSender.Companion.getInstance(getActivity()).removeAllFiles();
                        for (File f : logFolders) {
                            FilesKt.deleteRecursively(f);
                        }
                        for (File f : autoSteerLog) {
                            FilesKt.deleteRecursively(f);
                        }
                        dialog.dismiss();
                    }).setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss()).show();
            return true;
        });
		
		// Navigation tolerance
		DecimalEditTextPreference navEditTextPreference = (DecimalEditTextPreference) findPreference("gps_nav_tolerance");
		navEditTextPreference.setTitle(LocalizationUtilKt.translate(navEditTextPreference.getTitle()));
		navEditTextPreference.setImagePreview(R.drawable.ic_gps_nav_tolerance);
		navEditTextPreference.setParamDescriptionText(R.string.navigation_tolerance);
		// Sets the key that this field edits and 0.30 as its default, the same default that
		// onSharedPreferenceChanged uses when reading gps_nav_tolerance.
		navEditTextPreference.setPrefKey("gps_nav_tolerance", 0.30d);

		// Axis distance
		DecimalEditTextPreference axisEditTextPreference = (DecimalEditTextPreference) findPreference("gps_axis_distance");
		axisEditTextPreference.setTitle(LocalizationUtilKt.translate(axisEditTextPreference.getTitle()));
		axisEditTextPreference.setImagePreview(R.drawable.ic_gps_axis_distance);
		axisEditTextPreference.setParamDescriptionText(R.string.axis_distance);
		// Axis distance defaults to 0.0, matching the read in onSharedPreferenceChanged.
		axisEditTextPreference.setPrefKey("gps_axis_distance", 0.0d);
	}
		
    /**
     * Sums the sizes of the Autosteer entries in the app folder for the warning text, then on
     * confirmation sends those same entries through LogFileSender.
     */
    private void showSendLogsConfirmation()
	{
		File autoSteerLog = new File(ExternalDataManager.APP_FOLDER_PATH);
        File[] files = autoSteerLog.listFiles((dir, name) -> name.contains("Autosteer"));
        long bytes = 0;
        for (File f : files) {
            bytes += f.length();
        }
		String autoSteerConfirmationMessage = getString(R.string.as_logs_confirmation_message, humanReadableByteCountSI(bytes));
        new AlertDialogFactory(getActivity(), getString(R.string.common_warning), autoSteerConfirmationMessage,
                getString(R.string.common_confirm), getString(R.string.common_cancel),
                (dialog, which) -> {
                    // Only the confirm button sends; cancel or any other button returns without
                    // doing anything.
                    if(which != DialogInterface.BUTTON_POSITIVE) {
                        return;
                    }
                    FileSender fileSender = LogFileSender.Companion.getInstance(getActivity());
                    fileSender.sendMultipleFiles(files, (isSending, progress, error) -> {
                        // The send callback can arrive after the fragment has left its activity,
                        // and in that case it returns before showing any toast.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        if (error != null) {
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if (progress != 0) {
                            Toast.makeText(getActivity(), getString(R.string.common_done), Toast.LENGTH_SHORT).show();
                        }
                    }, "Autosteer/" + StringsKt.substringBefore(lanviLinSettings.getEmail(), "@", lanviLinSettings.getEmail()), true);
                }).create().show();
	}

	/**
	 * Formats a byte count with SI units of 1000. Values between -999 and 999 print as bytes;
	 * otherwise each loop pass divides by 1000 and moves one letter along kMGTPE. The 999_950
	 * bound sends values that would round up to 1000.0 to the next unit. Example: 1,234,567 passes
	 * once (1234, M) and prints 1.2 MB; 999,999 becomes 999 with M and prints 1.0 MB; 5000 skips
	 * the loop and prints 5.0 kB.
	 */
	public static String humanReadableByteCountSI(long bytes) {
		if (-1000 < bytes && bytes < 1000) {
			return bytes + " B";
		}
		CharacterIterator ci = new StringCharacterIterator("kMGTPE");
		while (bytes <= -999_950 || bytes >= 999_950) {
			bytes /= 1000;
			ci.next();
		}
		return String.format("%.1f %cB", bytes / 1000.0, ci.current());
	}
    
    /**
     * Adds the lengths of plain files only; directories and other entries add zero.
     */
    private static long getTotalFilesSize(List<File> files)
    {
    	long size = 0;
        for (File file : files)
            if (file.isFile())
                size += file.length();

        return size;
    }
   	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        // An exception from the framework's onActivityCreated is logged instead of crashing the
        // screen.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            LOG.e(LOGTAG, "Caused by crash in PreferenceFragment.onActivityCreated()", e);
        }
	}

	 /**
	  * Joins the names of the enabled fix types in the order GPS, DGPS, FRTK, RTK, separated by ",
	  * ", using indexes 0 to 3 of getArrayNameQuality; with none enabled the result is an empty
	  * string. Example: DGPS and RTK give "name[1], name[3]".
	  */
	 private String getGPSQualityFilter(GPSFilter gpsFilter) {
		        String summery = "";
		        if (gpsFilter.isGps()) {
		            summery += gpsFilter.getArrayNameQuality()[0];
		        }
		        if (gpsFilter.isDGPS()) {
		            summery += summery.isEmpty() ? gpsFilter.getArrayNameQuality()[1] : ", " + gpsFilter.getArrayNameQuality()[1];
		        }
		        if (gpsFilter.isFRTK()) {
		            summery += summery.isEmpty() ? gpsFilter.getArrayNameQuality()[2] : ", " + gpsFilter.getArrayNameQuality()[2];
		        }
		        if (gpsFilter.isRtk()) {
		            summery += summery.isEmpty() ? gpsFilter.getArrayNameQuality()[3] : ", " + gpsFilter.getArrayNameQuality()[3];
		        }
		        return summery;
		    }
	
	protected void updateGpsSourceSummary() {
		// Names are picked by the enum's ordinal, so the entries in this array must follow the
		// declaration order of ProviderType.
		String[] names = getResources().getStringArray(R.array.pref_gps_source_entries);
		LocationProvider.ProviderType providerType = lanviLinSettings.getProviderType();
        String summary = names[providerType.ordinal()];
		// A demo provider disables the entry and replaces the provider name with the
		// unavailable-in-demo text.
		if (providerType.isDemo()) {
			gpsSourceFrg.setEnabled(false);
			summary = getResources().getString(R.string.pref_gps_source_summary_unavailable_in_demo);
			gpsSourceFrg.setSummary(LocalizationUtilKt.translate(summary));
		} else {
			gpsSourceFrg.setEnabled(true);
			gpsSourceFrg.setSummary(LocalizationUtilKt.translate(summary));
		}
	}

	/**
	 * Wires the feedback and about entries; loadScreenSupport currently adds nothing.
	 */
	private void init() {
		loadFeedbackAbout();
		loadScreenAbout();
		loadScreenSupport();
	}

	private void loadScreenSupport() {
	}

	private void loadScreenAbout() {
		Preference pref = getPreferenceManager().findPreference("screen_about_version");

		// If the package lookup fails, the name falls back to the main_no_items string and the
		// code stays 0.
		String versionName = getString(R.string.main_no_items);
		try {
			versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LOG.e(LOGTAG, "error get version name from manifest");
		}

		int versionCode = 0;
		try {
			versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LOG.e(LOGTAG, "error get version name from manifest");
		}

		String forBuildName = "dev";

		// Produces "<translated label> : <versionName> (<versionCode>) dev".
		pref.setSummary(String.format("%s : %s (%d) %s", LocalizationUtilKt.translate(getResources().getString(R.string.pref_about_version)), versionName, versionCode, forBuildName));

		pref = getPreferenceManager().findPreference("screen_about_site");
		// The site and facebook entries are handled by key in onPreferenceClick.
		pref.setOnPreferenceClickListener(this);

		pref = getPreferenceManager().findPreference("screen_about_facebook");
		pref.setOnPreferenceClickListener(this);
	}
   
    private void setLinkListReloadActivity(final String key) {
        ListPreference list = (ListPreference) getPreferenceManager().findPreference(key);
        list.setOnPreferenceChangeListener((preference, newValue) -> {
            if (newValue instanceof String) {
                String value = (String) newValue;
                if (key.equalsIgnoreCase("app_localization")) {
                    UserEntity crUser = UserDBHelper.getCurrentUser(getActivity().getContentResolver());
                    String locale = KmSupportLocale.findLocaleByLocaleCode(value).name();
                    if (!locale.equalsIgnoreCase(crUser.getLocaleLang())) {
                        try {
                            DocumentChange documentChange = DocumentChange.startModification(crUser);
                            crUser.setLocaleLang(locale);
                            crUser.setStatus(2);
                            UserDBHelper.updateUser(getActivity().getContentResolver(), crUser);
                            DocumentSync.INSTANCE.offer(documentChange.endModification(crUser));
                        }catch (Exception ex) {
                            CrashlyticsUtils.logThrowable(ex);
                        }
                        getActivity().finish();
                        startActivity(new Intent(getActivity(), GpsGuidancePreferencesPage.class));
                    }
                } else if (key.equalsIgnoreCase("metric_system")) {
                    preference.getEditor().putString("metric_system", value).commit();
                    String[] entrys = getResources().getStringArray(R.array.metric_system_entries);
                    preference.setSummary(entrys[Integer.valueOf(value)]);
                    lanviLinSettings.setPref("gps_implement_width", getResources().getString(R.string.def_track_width));

                    MetricConverter.reloadConverter(getActivity());
                    getActivity().finish();
                    startActivity(getActivity().getIntent());
                } else {
                    getActivity().finish();
                    startActivity(getActivity().getIntent());
                }
            }
            return true;
        });
    }

    /**
     * Routes all four entries to onPreferenceClick; each is expected to exist in the XML.
     */
    private void loadFeedbackAbout() {
        Preference logout = getPreferenceManager().findPreference("logout");
        Preference sendFeedback = getPreferenceManager().findPreference("send_feedback");
        Preference customerPortal = getPreferenceManager().findPreference("customer_portal");
        Preference startSync = getPreferenceManager().findPreference("start_sync");

        logout.setOnPreferenceClickListener(this);
        sendFeedback.setOnPreferenceClickListener(this);
        customerPortal.setOnPreferenceClickListener(this);
        startSync.setOnPreferenceClickListener(this);
    }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals("screen_about_site")) {
		}
		if (preference.getKey().equals("screen_about_facebook")) {
			String url = LocalizationUtilKt.translate(getString(R.string.facebook_community_link));
			openWebScreen(url);
		}
        if (preference.getKey().equals("send_feedback")) {
            // The network check is synchronous here, unlike the Rx check used for sending logs.
            boolean networkAvailable = NetworkHelper.isNetworkConnected(getActivity());
            if (networkAvailable) {
				FeedbackMaker feedbackMaker = new FeedbackMaker(getActivity());
				feedbackMaker.makeFeedback();
            } else {
            	String toastText = getString(R.string.no_internet_connection);
            	MessageToast.showToastInfo(getActivity(), LocalizationUtilKt.translate(toastText), Toast.LENGTH_LONG);
                return false;
            }
        }
        if (preference.getKey().equals("customer_portal")) {
            String url = LocalizationUtilKt.translate(getString(R.string.customer_portal_link));
            openWebScreen(url);
        }
		if (preference.getKey().equals("start_sync")) {
			boolean networkAvailable = NetworkHelper.isNetworkConnected(getActivity());
			if (networkAvailable) {
				SynchronizeStatusDialog synchronizeStatusDialog = new SynchronizeStatusDialog();
				synchronizeStatusDialog.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
			} else {
				String toastText = getString(R.string.no_internet_connection);
				MessageToast.showToastInfo(getActivity(), LocalizationUtilKt.translate(toastText), Toast.LENGTH_LONG);
				return false;
			}
		}
        if (preference.getKey().equals("logout")) {
            // Starts the sign-out flow through the SignOut object created in onCreate.
            signOut.startSignOut();
        }
		return true;
	}
	
	/**
	 * Only strings that pass isWebUrl are opened with ACTION_VIEW; anything else gives a
	 * try-again-later toast.
	 */
	private void openWebScreen(String url) {
		if (!StringKt.isWebUrl(url)){
			MessageToast.showToastInfo(getActivity(), LocalizationUtilKt.translate(getString(R.string.msg_try_again_later)));
		} else {
			Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(in);
		}
	}

	// ///////////////////////////////////////////////////////////////////// //
    // / PATTERN OBSERVER PREFERENCE CHANGE (register OnSharedPreferenceChangeListener)

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause means changes made while the fragment is
        // paused are not observed.
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        // clear() rather than dispose() keeps the container usable for the next click after a
        // restart.
        super.onStop();
        // clear() keeps the container usable when the fragment is started again
        disposables.clear();
    }

    @Override
    public void onSharedPreferenceChanged(
            final SharedPreferences sharedPreferences, String key) {

		// A new channel rebuilds the location provider before the value, defaulting to "0", is
		// saved to the device settings.
		if ("novatel_channel".equals(key)) {
			LocationService.recreateLocationProvider();
			UserEntity.getDeviceSetting(getActivity()).saveUpdatePropertyValue(
					getActivity(),
					"novatel_channel",
					sharedPreferences.getString("novatel_channel", "0"));
		} else if (key.equals("app_sound")) {
			// Each value below is read with the same default that the preference uses and is
			// stored under the same key in the user's device settings.
			UserEntity.getDeviceSetting(getActivity()).saveUpdatePropertyValue(
					getActivity(),
					"app_sound",
					sharedPreferences.getBoolean("app_sound", true));
		} else if (key.equals("gps_frequency")) {
			UserEntity.getDeviceSetting(getActivity()).saveUpdatePropertyValue(
					getActivity(),
					"gps_frequency",
					sharedPreferences.getString("gps_frequency", "200"));
		} else if (key.equals("gps_nav_tolerance")) {
			UserEntity.getDeviceSetting(getActivity()).saveUpdatePropertyValue(
					getActivity(),
					"gps_nav_tolerance",
					sharedPreferences.getFloat("gps_nav_tolerance", 0.30f));
			// Finishing and restarting with the same intent rebuilds the screen so the new
			// tolerance is shown.
			getActivity().finish();
            startActivity(getActivity().getIntent());
		} else if (key.equals("gps_axis_distance")) {
			UserEntity.getDeviceSetting(getActivity()).saveUpdatePropertyValue(
					getActivity(),
					"gps_axis_distance",
					sharedPreferences.getFloat("gps_axis_distance", 0.0f));
			getActivity().finish();
            startActivity(getActivity().getIntent());

        } else if ("app_localization".equals(key)) {
			// The new locale code is mapped to a KmSupportLocale name, with ENG as the default,
			// and compared case-insensitively with the user's stored language; nothing happens
			// when they match.
			UserEntity crUser = UserDBHelper.getCurrentUser(getActivity().getContentResolver());
			String locale = KmSupportLocale.findLocaleByLocaleCode(sharedPreferences.getString(key, KmSupportLocale.ENG.name())).name();
			if (!locale.equalsIgnoreCase(crUser.getLocaleLang())) {
				try {
					Log.d("PREF_APP_LOCALIZATION", locale);
					// The change record is opened before the setters and closed after the database
					// update, and the result is offered to DocumentSync. Then the locale is
					// applied, a sync runs and the activity is recreated. Any exception is logged
					// and the activity is not recreated.
					DocumentChange documentChange = DocumentChange.startModification(crUser);
					crUser.setLocaleLang(locale);
					crUser.setStatus(2);
					UserDBHelper.updateUser(getActivity().getContentResolver(), crUser);
					DocumentSync.INSTANCE.offer(documentChange.endModification(crUser));
					crUser.updateLocale(false);
					DocumentSync.INSTANCE.runSync(getActivity());
					getActivity().recreate();
				} catch (Exception ex) {
					CrashlyticsUtils.logThrowable(ex);
				}
			}
		} else if (key.equals("unit_of_measure")) {
			// After a units change, the current user is given status 2, saved, and the activity is
			// recreated so converted values reload.
			UserEntity crUser = UserDBHelper.getCurrentUser(getActivity().getContentResolver());
			crUser.setStatus(2);
			UserDBHelper.updateUser(getActivity().getContentResolver(), crUser);
			getActivity().recreate();
		} else if ("gps_source".equals(key)) {
			// Refreshes the GPS source summary and its enabled state, for example when a demo
			// provider is chosen.
			updateGpsSourceSummary();
		}
	}
}
