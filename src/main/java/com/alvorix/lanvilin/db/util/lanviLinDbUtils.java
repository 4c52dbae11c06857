/*
 * Builds an SQLiteStatement through reflection: it looks up a declared constructor whose parameter
 * types are the runtime classes of the database, SQL string and bind-argument array, makes it
 * accessible and invokes it. A failed lookup or invocation is logged and yields null, so callers
 * must check the result.
 */
package com.alvorix.lanvilin.db.util;

import com.alvorix.lanvilin.core.LOG;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.spatialite.database.SQLiteDatabase;
import org.spatialite.database.SQLiteStatement;

public class lanviLinDbUtils {

    private final static String TAG = lanviLinDbUtils.class.getSimpleName();

    public static SQLiteStatement instantiateSQLiteStatement(SQLiteDatabase db, String sqlString, Object[] bindArgs) {
        SQLiteStatement sqLiteStatement = null;

        // getDeclaredConstructor matches parameter types exactly, so the runtime classes here must
        // equal the declared ones. A null bindArgs throws NullPointerException at
        // bindArgs.getClass(), before any lookup.
        Class[] cArg = new Class[3];
        cArg[0] = db.getClass();
        cArg[1] = sqlString.getClass();
        cArg[2] = bindArgs.getClass();
        Object[] objs = new Object[3];
        objs[0] = db;
        objs[1] = sqlString;
        objs[2] = bindArgs;

        Constructor<SQLiteStatement> constructor = null;
        try {
            constructor = SQLiteStatement.class.getDeclaredConstructor(cArg);

        } catch (NoSuchMethodException e) {
            LOG.e(TAG, "instantiateSQLiteStatement got exception", e);
            e.printStackTrace();
        }

        if (constructor == null) {
            LOG.w(TAG, "instantiateSQLiteStatement failed to get constructor");
            return null;
        }

        try {
            // getDeclaredConstructor also returns non-public constructors, and newInstance can
            // only call them after setAccessible(true).
            constructor.setAccessible(true);
            sqLiteStatement = constructor.newInstance(objs);

        } catch (IllegalAccessException e) {
            LOG.e(TAG, "instantiateSQLiteStatement got exception", e);
            e.printStackTrace();
        } catch (InstantiationException e) {
            LOG.e(TAG, "instantiateSQLiteStatement got exception", e);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            LOG.e(TAG, "instantiateSQLiteStatement got exception", e);
            e.printStackTrace();
        }

        return sqLiteStatement;
    }

}
