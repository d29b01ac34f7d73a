/*
 * Opens a SQLite database whose one table, Certs, stores one certificate text per URL.
 */
package app.callback2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CertDatabaseHelper extends SQLiteOpenHelper {

    public static CertDatabaseHelper instance = null;

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. Because url is the primary key, a
        // plain insert of a second row for the same URL fails.
        db.execSQL("CREATE TABLE Certs (url VARCHAR(255) PRIMARY KEY, cert TEXT )");
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public CertDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }
}
