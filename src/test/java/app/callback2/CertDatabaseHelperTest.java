/*
 * Opens the cert store through CertDatabaseHelper at version 1 and stores a certificate for a URL.
 * It then reopens the store at version 2 to check that the upgrade keeps the row and that each URL
 * holds one certificate.
 */
package app.callback2;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CertDatabaseHelperTest {
    private static SQLiteDatabase open(int version) {
        return new CertDatabaseHelper(RuntimeEnvironment.getApplication(), "certs.db", null, version)
                .getWritableDatabase();
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 when the row is refused, for example by
     * a uniqueness constraint.
     */
    private static long insert(SQLiteDatabase db, String url, String cert) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("cert", cert);
        return db.insert("Certs", null, values);
    }

    @Test
    public void theCertsTableHoldsOneCertPerUrlAcrossVersions() {
        SQLiteDatabase db = open(1);
        insert(db, "https://a.example.com/", "cert-a");
        // A second certificate for the same URL is refused; it neither replaces nor joins the
        // first.
        assertEquals(-1, insert(db, "https://a.example.com/", "cert-b"));
        db.close();

        try (Cursor cursor = open(2).query("Certs", new String[] {"cert"}, "url = ?",
                new String[] {"https://a.example.com/"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("cert-a", cursor.getString(0));
        }
    }
}
