/*
 * Copies the app's database file to an export folder and keeps crash bookkeeping across restarts.
 * A crash handler calls one of the static crash loggers, which overwrite Crash.txt in the app
 * folder and set flags in the shared preferences file PREF_TOKEN. On a later start, checkCrash
 * reads the crash flag, clears it and offers a dialog that hands the crash file to FeedbackMaker.
 * The same preferences also record whether track recording was running at the crash and whether
 * the database needs exporting again. Instance methods rely on the context given to the
 * constructor, while the static ones take a context per call.
 */
package com.alvorix.lanvilin.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.recorder.TrackRecorderService;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.extension.ContextKt;
import com.alvorix.lanvilin.BuildConfig;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.SystemInfo;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.lanviLinHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Calendar;

/**
 * Exports the local database and records / reports crashes.
 */
public class DataBaseExporter {

	/**
	 * Name of the preferences file that holds all of the flags below.
	 */
	private static final String PREF_TOKEN = "lanviLin.pref";
	private static final String CRASH_STATUS = "app crashed";
	private static final String CRASH_FILE = "Crash.txt";
	private static final String LOG_TAG = DataBaseExporter.class
			.getSimpleName();
    /**
     * Ends with File.separator because exportDB appends the database file name directly, giving
     * e.g. ...DataBase/lanvilin.db.
     */
    public static final String DB_EXPORT_PATH = ExternalDataManager.APP_FOLDER_PATH + "DataBase" + File.separator;
    private static final String TRACK_RECORDER_SERVICE = "track_recorder_running";
    private static final String REEXPORT_DB = "isReExportDB";
    /**
     * Debug builds read from the ".debug" package directory, e.g.
     * /data/data/com.alvorix.lanvilin.debug/databases/.
     */
    public static final String ROOM_DB_EXPORT_PATH = "/data/data/com.alvorix.lanvilin" +
        (BuildConfig.DEBUG ? ".debug" : "") +
        "/databases/";
	
	private File DBFile;
	private Context context;
    private String outDir;
	
	public DataBaseExporter(Context context) {
		this.context = context;
        // The source is the app's own "lanvilin.db" file, resolved by the context, so the export
        // copies the live database file as it is on disk.
        setDBFile(context.getDatabasePath("lanvilin.db"));
        outDir = DB_EXPORT_PATH;
	}
	
	public boolean exportDB(String outDir) {
		// Plain concatenation, so outDir must end with a separator: for example DB_EXPORT_PATH
		// plus "lanvilin.db".
		String outputFile = outDir + getDBFile().getName();
		File file = new File(outputFile);
		try {
			// The export folder (DataBase) is made by nothing else.
			file.getParentFile().mkdirs();
			lanviLinHelper.copyFileUsingFileChannels(getDBFile(), file);
			return true;
		} catch (Exception e) {
			LOG.e(LOG_TAG, e.getMessage(), e);
			return false;
		}
	}

    public boolean exportDB () {
        return exportDB (getOutDir());
    }

    public static void crashLoggerWithoutKillProcess(Throwable e, Context activity) {
        e.printStackTrace();
        SharedPreferences pref = activity.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE);
        // commit() writes the flags synchronously, so they are on disk before the crashing process
        // goes on; the recorder state is captured here so checkUnfinishedTrack can report it after
        // restart.
        pref.edit().putBoolean(CRASH_STATUS, true).putBoolean(REEXPORT_DB, true).putBoolean(TRACK_RECORDER_SERVICE, TrackRecorderService.isRunning()).commit();
        LOG.e(LOG_TAG, "CRASH DETECTED");
        LOG.e(LOG_TAG, String.valueOf(TrackRecorderService.isRunning()));
        File crashFile = new File(ExternalDataManager.APP_FOLDER_PATH, CRASH_FILE);

        PrintStream ps = null;
        try {
            // PrintStream on a File truncates it, so only the latest crash is kept in Crash.txt.
            ps = new PrintStream(crashFile);
            e.printStackTrace(ps);
            // A throwable with no stack frames prints almost nothing through printStackTrace, so
            // its toString() is written as well.
            if (e.getStackTrace().length == 0) {
                ps.append(e.toString());
            }
            Calendar c = Calendar.getInstance();
            ps.append("\nCRASH DATE: ").append(lanviLinHelper.getDateTimeFormatUTC().format(c.getTime())).append(" UTM");
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } finally {
            if (ps != null) {
                ps.close();
            }
        }
    }

    /**
     * Same flag handling as the throwable variant, minus the track recorder state, and it
     * overwrites Crash.txt with the given text instead of a stack trace.
     */
    public static void crashLoggerWithoutKillProcessNoMessage(String logMessage, Context activity) {
        SharedPreferences pref = activity.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE);
        pref.edit().putBoolean(CRASH_STATUS, true).commit();
        pref.edit().putBoolean(REEXPORT_DB, true).commit();
        LOG.e(LOG_TAG, "CRASH DETECTED");
        File crashFile = new File(ExternalDataManager.APP_FOLDER_PATH, CRASH_FILE);

        PrintStream ps = null;
        try {
            ps = new PrintStream(crashFile);
            ps.append(logMessage);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } finally {
            if (ps != null) {
                ps.close();
            }
        }

    }

    public static void crashLogger(Throwable e, Context activity) {
        crashLoggerWithoutKillProcess(e, activity);
    }

    public static void dropCrashStatus(final Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE);
        // apply() stores asynchronously; unlike the crash paths nothing here needs the value on
        // disk at once.
        pref.edit().putBoolean(CRASH_STATUS, false)
                .apply();
    }
	public void checkCrash(DialogInterface.OnDismissListener listener) {
        if (!ContextKt.isValid(context)) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE);
		boolean isCrashed = pref.getBoolean(CRASH_STATUS, false);
		if (isCrashed) {
            // The flag is cleared before the dialog is shown, so each recorded crash triggers the
            // dialog at most once, whichever button is pressed.
            dropCrashStatus(context);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

            AppboyHelper.incrementAction(context, "Crashes counts");

			builder.setTitle(LocalizationUtilKt.translate(context.getString(R.string.crashDlgTitile)));
			builder.setMessage(LocalizationUtilKt.translate(context.getString(R.string.crashDlgMsg)));
			builder.setPositiveButton(LocalizationUtilKt.translate(context.getString(android.R.string.yes)), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
                    if (!ContextKt.isValid(DataBaseExporter.this.context)) {
                        return;
                    }
					File f = new File(ExternalDataManager.APP_FOLDER_PATH, CRASH_FILE);
					// Crash.txt can be gone even though the flag was set, so a placeholder with
					// system info is written to give the report something to attach.
					if (!f.exists()) {
                        crashLoggerWithoutKillProcessNoMessage("No crash file detect.\n" + SystemInfo.getInfo(context), context);
                        // Writing the placeholder sets the crash flag again, so it is cleared
                        // right away to stop the dialog from reappearing on the next check.
                        dropCrashStatus(context);
					}

					FeedbackMaker feedbackMaker = new FeedbackMaker(context);
					feedbackMaker.makeCrashReport(f.getAbsolutePath());
					dialog.dismiss();
				}
			});

			builder.setNegativeButton(LocalizationUtilKt.translate(context.getString(android.R.string.no)), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
                    if (!ContextKt.isValid(context)) {
                        return;
                    }
					dialog.dismiss();
				}
			});

            // The dismiss listener is only attached when one is given, so callers can pass null.
            if (listener != null) {
                builder.setOnDismissListener(listener);
            }

			builder.create().show();
		}
	}

    public boolean checkUnfinishedTrack () {
        SharedPreferences pref = context.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE);
        // True when track recording was running at the last crash recorded with a throwable, until
        // dropUnfinishedTracks resets it.
        boolean isUnfinishedTrack = pref.getBoolean(TRACK_RECORDER_SERVICE, false);
        return isUnfinishedTrack;
    }

    public static void dropUnfinishedTracks(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE);
        pref.edit().putBoolean(TRACK_RECORDER_SERVICE, false)
                .apply();
    }

    public void setReExportDB(boolean isReExportDB) {
        SharedPreferences pref = context.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE);
        // Stored with commit(), so the value is written before this method returns.
        pref.edit().putBoolean(REEXPORT_DB, isReExportDB).commit();
    }

    public File getDBFile() {
        return DBFile;
    }

    private void setDBFile(File DBFile) {
        this.DBFile = DBFile;
    }

    public String getOutDir() {
        return outDir;
    }


}
