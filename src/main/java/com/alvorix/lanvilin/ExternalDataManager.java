package com.alvorix.lanvilin;

import android.content.ContentResolver;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;

/**
 * Holds the folder layout and file extensions for data under the app's external files directory,
 * with helpers to create and delete those folders.
 */
public class ExternalDataManager {

    private static final String LOGTAG = ExternalDataManager.class.getSimpleName();
    private static ContentResolver contentResolver = null;
    
    public final static String TXT_FILE_EXT = ".txt";
    public final static String TMP_FILE_EXT = ".tmp";
    public final static String CSV_FILE_EXT = ".csv";
    public final static String SHP_FILE_EXT = ".shp";
    public final static String XML_FILE_EXT = ".kml";
    public final static String PHOTO_FILE_EXT = ".jpg";
    public final static String ZIP_FILE_EXT = ".zip";
    public final static String WMS_FILE_EXT = ".png";

    /** Default folder for storing data */
    public static final String APP_FOLDER = "lanviLin";

    public static final String IN_FOLDER = "in";
    public static final String OUT_FOLDER = "out";
    public static final String DATA_FOLDER = "data";
    public static final String ATTACHMENTS_FOLDER = "attachments";
    public static final String WMS_FOLDER = "wms";
    public static final String SECTION_CONTROL_FOLDER = "sc";

    /**
     * This is computed once, when the class is first loaded. lanviLinApplication.getInstance() and
     * its external files directory must already be available then, or class initialisation fails.
     */
    public static final String EXTERNAL_STORAGE = lanviLinApplication.getInstance().getExternalFilesDir(null).getPath();
    /**
     * Every path constant ends with a separator so a file name can be appended directly. For
     * example, IN_FOLDER_PATH + "a.csv" gives "<external>/lanviLin/in/a.csv".
     */
    public static final String APP_FOLDER_PATH = EXTERNAL_STORAGE + File.separator + APP_FOLDER + File.separator;
    public static final String IN_FOLDER_PATH = APP_FOLDER_PATH + IN_FOLDER + File.separator;
    public static final String OUT_FOLDER_PATH = APP_FOLDER_PATH + OUT_FOLDER + File.separator;
    public static final String DATA_FOLDER_PATH = APP_FOLDER_PATH + DATA_FOLDER + File.separator;
    public static final String WMS_FOLDER_PATH = APP_FOLDER_PATH + WMS_FOLDER + File.separator;
    public static final String ATTACHMENTS_FOLDER_PATH = APP_FOLDER_PATH + ATTACHMENTS_FOLDER + File.separator;
    public static final String SECTION_FOLDER_PATH = APP_FOLDER_PATH + SECTION_CONTROL_FOLDER + File.separator;

    /**
     * Same attachments location, but without the external storage prefix: "/lanviLin/attachments/".
     */
    public static final String SHORT_ATTACHMENTS_FOLDER_PATH = File.separator + APP_FOLDER + File.separator + ATTACHMENTS_FOLDER + File.separator;

    private static final DateFormat dateFormat = lanviLinHelper.getDateFormat();
    
	/**
	 * Filter for shp-files ("*.shp")
	 */
	private static FilenameFilter shpFileFilter = new FilenameFilter() {
		
		@Override
		public boolean accept(File dir, String filename) {
			// Accepts any name containing ".shp" after its first character. So "field.shp" and
			// "field.shp.bak" pass, while a name that is just ".shp" does not.
			return filename.indexOf(ExternalDataManager.SHP_FILE_EXT) > 0;
		}
    };

    /**
     * mkdirs also creates the lanviLin parent folder and leaves existing folders as they are. The
     * attachments and sc folders are not created here.
     */
    public static void createFolders() {
        File f = null;
        f = new File(IN_FOLDER_PATH);
        f.mkdirs();
        f = new File(OUT_FOLDER_PATH);
        f.mkdirs();
        f = new File(DATA_FOLDER_PATH);
        f.mkdirs();
        f = new File(WMS_FOLDER_PATH);
        f.mkdirs();
    }
	
	public static void createAttachmentFolders() {
		File f = new File(ATTACHMENTS_FOLDER_PATH);
	    f.mkdirs();
	}

    /**
     * Deletes a single file or a whole directory tree. Children are removed first because
     * File.delete does not remove a non-empty directory. A path that does not exist is ignored.
     */
    public static void deleteFolder(File folder) {
        if (!folder.exists())
            return;
        if (folder.isDirectory()) {
            for (File f : folder.listFiles()) {
                deleteFolder(f);
            }
            folder.delete();
        }
        else {
            folder.delete();
        }
    }

    public static boolean isExistingFile(String pathToFile) {
        File file = new File(pathToFile);
        return file.exists();
    }
}
