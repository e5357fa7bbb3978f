// Stand-in for ActiveAndroid's ActiveAndroid entry point, written for this project: it keeps the one
// SQLite database that the Model stand-in uses (see Tables.java).
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database. Tables are not declared here: each {@link Model} class creates its
 * table from its annotations the first time it is used, so {@link #initialize(Context)} needs no
 * list of models.
 */
public final class ActiveAndroid {

    /** File name of the database in the app's databases directory. */
    private static final String DATABASE_NAME = "app.db";

    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {
    }

    /**
     * Opens (or reopens, for a new Application such as a new test) the database with foreign keys
     * enforced, and forgets which tables were already created.
     */
    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        Tables.reset();
    }

    /** The open database; fails if {@link #initialize(Context)} has not been called. */
    static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return sHelper.getWritableDatabase();
    }
}
