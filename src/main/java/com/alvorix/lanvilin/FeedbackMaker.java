/*
 * Builds support e-mails with optional file attachments and hands them to an e-mail app through a
 * chooser. The subject gets the stored login appended, and the body is the caller's text. Each
 * public entry point ends in the List overload of makeMail. That overload adds the experience log
 * if it exists, writes a device info file, runs a database export and turns readable files into
 * FileProvider URIs before the chooser opens. Feedback and crash reports then zip two exported
 * database files. The fields subject and text are shared state, so they must be set before
 * makeMail runs.
 */
package com.alvorix.lanvilin;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.helper.ZipHelper;
import com.alvorix.lanvilin.util.DataBaseExporter;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Feedback maker  for emailing  app crashes and simple record.
 */
public class FeedbackMaker {

    private Context context;
    private String LOGTAG = FeedbackMaker.class.getSimpleName();

    /**
     * Rewritten on every mail under APP_FOLDER_PATH, holding the text from makeText, which is the
     * body text plus system info.
     */
    public static final String SYSTEM_INFO_FILE = "DeviceInfo.txt";
    /**
     * Attached only when it already exists; this class never writes it.
     */
    public static final String EXPERIENCE_INFO_FILE = "Experience.log";
    /**
     * Empty by default, so makeSubject falls back to the app name and makeText returns only the
     * system info.
     */
    private String subject = "";
    private String text = "";


    /**
     * Constructor.
     *
     * @param context app context
     */
    public FeedbackMaker(Context context) {
        setContext(context);
    }

    /**
     * Presets subject and text for later makeFeedback or makeCrashReport calls.
     */
    public FeedbackMaker(Context context, String subject, String text) {
        setContext(context);
        setSubject(subject);
        setText(text);
    }


    /**
     * getter for context.
     */
    private Context getContext() {
        return context;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;


    }

    private String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;

    }


    /**
     * Subject Email.
     *
     * @param tmpContext context
     * @param tmpSubject subject
     * @return Get Subject Email
     */
    public static String makeSubject(Context tmpContext, String tmpSubject) {
        String subject = tmpSubject;
        // A null or empty subject falls back to app_name. For example, a null subject with login
        // "user1" gives "<app name>. Login user1".
        if (subject == null || subject.equals("")) {
            subject = tmpContext.getString(R.string.app_name);
        }

        /** create subject of letter */
        if (!lanviLinSettings.getLogin().equals("")) {
            // Skipped when the stored login is the empty string.
            subject = String.format("%s. Login %s", subject, lanviLinSettings.getLogin());
        }
        return subject;
    }


    /**
     * Overwrites the shared text field, so the login problem text also becomes the device info
     * file content and the EXTRA_TEXT of this mail.
     */
    public void makeLoginEmail(Context tmpContext, String lanviLinEmail, String login, int messageId, String message) {
        //Create Subject
        String subject = lanviLinEmail + "; " + tmpContext.getString(messageId);
        // The concatenation above already ran, so a null address would have produced "null; ...";
        // this check replaces that with the app name.
        if (lanviLinEmail == null || lanviLinEmail.equals("")) {
            subject = tmpContext.getString(R.string.app_name);
        }
        text = String.format(tmpContext.getString(R.string.login_report_problem_text),
                tmpContext.getString(messageId)) + "\n" + message;
        // With address E, a message resolving to M and login L, the subject becomes "E; M.
        // <self_registration_login text> L".
        subject = String.format("%s. %s %s", subject, tmpContext.getString(R.string.self_registration_login), login);
        //send to support
        makeMail(getContext().getString(R.string.dialog_need_help_lanvilin_email), subject, new ArrayList<String>());

    }

    /**
     * Text Email include text from parameter + system info data.
     *
     * @param tmpContext context
     * @param text       text
     * @return Text main for email
     * @see SystemInfo
     */
    public static String makeText(Context tmpContext, String text) {
        String bodyEmail;

        // Null or empty text yields the system info alone, with no leading newline.
        if (text == null || text.equals("")) {

            bodyEmail = SystemInfo.getInfo(tmpContext);
        } else {

            // The text is prefixed with a newline, and the system info follows directly with no
            // separator. For example, "Crash on start" becomes "\nCrash on start" plus the info.
            StringBuffer myTextEmail = new StringBuffer();
            myTextEmail.append("\n" + text);
            myTextEmail.append(SystemInfo.getInfo(tmpContext));
            bodyEmail = myTextEmail.toString();
        }

        return bodyEmail;
    }

    public void sendDatabase() {
        // The archive name carries a timestamp in the pattern year.month.day_hour.minute.second,
        // so repeated sends do not share a name.
        DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss", Locale.getDefault());
        ArrayList<String> databasePath = new ArrayList<>();
        databasePath.add(DataBaseExporter.DB_EXPORT_PATH + "lanvilin.db");
        databasePath.add(DataBaseExporter.ROOM_DB_EXPORT_PATH + "selrivel_spatia_database.db");
        ZipHelper.zipFile(getContext(), databasePath, "database_" + dateFormat.format(new Date()), getText());
    }

    /**
     * simple feedback.
     */
    public void makeFeedback() {
        //create Subject
        makeMail(getContext().getString(R.string.dialog_need_help_lanvilin_email),
                makeSubject(getContext(), getSubject()), new ArrayList<String>());
        // Runs after makeMail, whose URI step has already called DataBaseExporter.exportDB.
        sendDatabase();
    }

    /**
     * feedback with crash file.
     *
     * @param fileCrash crash file
     */
    public void makeCrashReport(String fileCrash) {

        // Must be a mutable list, because makeMail appends the experience log path to it.
        List<String> additionalFiles = new ArrayList<String>();
        additionalFiles.add(fileCrash);
        makeMail(getContext().getString(R.string.dialog_need_help_lanvilin_email),
                String.format("%s %s", "Crash report", makeSubject(getContext(), getSubject())),
                additionalFiles);
        sendDatabase();
    }


    /**
     * Construct the main form of e-mail app with intent.
     *
     * @param mailRecipient (TO)
     * @param subject       (SUBJECT)
     * @param uris          uris for attachments
     */
    private Intent getIntentForMail(String mailRecipient, String subject, ArrayList<Uri> uris) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // Only activities that declare the message/rfc822 type resolve this intent, which keeps
        // the chooser to e-mail apps.
        emailIntent.setType("message/rfc822");
        //you have to supply the destination address.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailRecipient});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Uses the raw text field; the system info reaches the recipient only through the
        // DeviceInfo.txt attachment.
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);

        // EXTRA_STREAM is left out entirely when there are no attachments.
        if (uris.size() > 0) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, uris);
        }
        return emailIntent;
    }

    /**
     * Get uris for given files for adding them as mail attachments.
     * @param additionalFiles   (attachments)
     *
     * @return uris of the device info file and the readable additional files
     */
    private ArrayList<Uri> getUrisForAdditionalFiles(List<String> additionalFiles){
        ArrayList<Uri> uris = new ArrayList<>();
        String infoText;
        //create info
        try {

            // FileWriter truncates this file, so each mail carries only the current info.
            File fileDeviceInfo = new File(ExternalDataManager.APP_FOLDER_PATH, SYSTEM_INFO_FILE);
            if (!fileDeviceInfo.exists()) fileDeviceInfo.createNewFile();
            FileWriter out = new FileWriter(fileDeviceInfo);
            infoText = makeText(getContext(), getText());

            out.write(infoText);
            out.close();

            if (fileDeviceInfo.exists() && fileDeviceInfo.canRead()) {

                // The authority is the package name plus ".provider". FileProvider throws
                // IllegalArgumentException if no provider with this authority covers the file's
                // path.
                Uri att = FileProvider.getUriForFile(getContext(),
                        getContext().getApplicationContext().getPackageName() + ".provider", fileDeviceInfo);

                uris.add(att);
            }

            // The database export happens here as a side effect of every mail that attaches files,
            // before any zipping in sendDatabase.
            DataBaseExporter de = new DataBaseExporter(getContext());
            de.exportDB();


            // A null list adds no extras. Paths that are missing or unreadable are dropped without
            // notice.
            if (additionalFiles != null) {
                for (String file : additionalFiles) {
                    File attach = new File(file);
                    if (attach.exists() && attach.canRead()) {

                        Uri att = FileProvider.getUriForFile(getContext(),
                                getContext().getApplicationContext().getPackageName() + ".provider", attach);

                        uris.add(att);
                    }
                }
            }
        } catch (Exception ex) {
            // One catch covers the whole sequence. If writing the info file or the export fails,
            // later attachments are skipped, but the URIs gathered so far are still returned.
            CrashlyticsUtils.logThrowable(ex);
            LOG.e(LOGTAG, "Error get system info", ex);
        }

        return uris;
    }

    /**
     * Open e-mail app activity with Intent.EXTRA data.
     * Sending an e-mail with filled data from Intent.
     *
     * @param mailRecipient (TO)
     * @param subject       (SUBJECT)
     * @param additionalFiles (attachments)
     */
    public void makeMail(String mailRecipient, String subject, List<String> additionalFiles) {

        // The folder string and the file name are joined directly, so the log is found only if
        // APP_FOLDER_PATH ends with a separator.
        File f = new File(ExternalDataManager.APP_FOLDER_PATH + EXPERIENCE_INFO_FILE);
        if (f.exists()) {
            // Adds the path to the caller's list.
            additionalFiles.add(f.getAbsolutePath());
        }

        ArrayList<Uri> uris = getUrisForAdditionalFiles(additionalFiles);

        makeMail(mailRecipient, subject, uris);
    }

    /**
     * Construct the main form of e-mail app with intent.
     *
     * @param mailRecipient (TO)
     * @param subject       (SUBJECT)
     * @param uris          arraylist with uris for attachments
     */
    private void makeMail(String mailRecipient, String subject, ArrayList<Uri> uris) {

        Intent emailIntent = getIntentForMail(mailRecipient, subject, uris);

        PackageManager pm = context.getPackageManager();
        Intent openInChooser = Intent.createChooser(emailIntent,
                LocalizationUtilKt.translate(context.getString(R.string.send_mail_title)));


        // Resolves the plain e-mail intent, not the chooser, to find the candidate apps.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Repackage Gmail targets in a LabeledIntent with their label
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            // Pins the shared emailIntent to that package. If several packages match, the last one
            // in resInfo wins.
            if (packageName.contains("android.email")) {
                emailIntent.setPackage(packageName);
            }
            else if (packageName.contains("android.gm")) {
                // Each matching app gets a freshly built intent with an explicit component and a
                // read grant for the URIs. It is wrapped in a LabeledIntent that shows the app's
                // own label and icon.
                Intent intent = getIntentForMail(mailRecipient, subject, uris);

                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        // These entries appear in the chooser ahead of the apps it resolves itself.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);


        try {
            this.getContext().startActivity(openInChooser);
        } catch (ActivityNotFoundException ex) {
            // When no activity can handle the chooser, the user sees the send_mail_err info toast
            // instead of a crash.
            MessageToast.showToastInfo(this.getContext(), this.getContext().getString(R.string.send_mail_err));
            ex.printStackTrace();
        }

    }

    public static void requestTrialExtension(Context context, String packageCode) {
            // Calls the Uri overload directly, so no device info file, export or attachments are
            // produced. The body is the empty default text. Only this path passes the support
            // address through translate.
            String subject = context.getString(R.string.request_trial_extension_subject, packageCode);
            new FeedbackMaker(context).makeMail(
                    LocalizationUtilKt.translate(context.getString(R.string.dialog_need_help_lanvilin_email)),
                    makeSubject(context, subject), new ArrayList<Uri>(0));
    }
}
