/*
 * Opens c2's own database, which AppApplication.initDb names. c2 keeps no table in it yet: what it
 * shows comes from the service and is kept in ConfigCache's files.
 */
package org.dallalor.www.c2.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppSQLiteHelper extends SQLiteOpenHelper {

    public AppSQLiteHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
