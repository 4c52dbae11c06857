// Stand-in for org.sqlite.database.SQLException of the android-spatialite binding (native SpatiaLite, not served
// for the JVM): the exception its database calls throw; the stand-in turns android.database.SQLException into it.
package org.sqlite.database;

public class SQLException extends RuntimeException {

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
