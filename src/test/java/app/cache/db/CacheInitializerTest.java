/*
 * Robolectric checks that constructing CacheInitializer creates the app's SQLite file with both
 * expected tables. It then checks that a second construction keeps that file, leaving a row
 * written in between, and that the database reports version 2.
 */
package app.cache.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheInitializerTest {

    @Test
    public void copiesTheBundledDatabaseOnceAndOpensItAtVersionTwo() {
        Context context = RuntimeEnvironment.getApplication();
        File db = context.getDatabasePath("video-apps.sqlite");
        // Robolectric gives each test a fresh app sandbox, so no database file exists yet and the
        // first construction has to create it.
        assertTrue(!db.exists());

        new CacheInitializer(context);
        assertTrue(db.exists());
        assertTables(db);

        // a row written now survives the second start only if the file is not copied again
        SQLiteDatabase first = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        first.execSQL("INSERT INTO LikesCategoriesData (ID, Title) VALUES (?, ?)", new Object[]{7, "kept"});
        first.close();

        new CacheInitializer(context);
        SQLiteDatabase second = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // getVersion reads SQLite's user_version, which the second construction must leave at 2.
        assertEquals(2, second.getVersion());
        Cursor kept = second.rawQuery("SELECT Title FROM LikesCategoriesData WHERE ID = ?", new String[]{"7"});
        // Had the second construction replaced the file, the row with ID 7 would be gone and
        // moveToFirst would return false.
        assertTrue(kept.moveToFirst());
        assertEquals("kept", kept.getString(0));
        kept.close();
        second.close();
    }

    private static void assertTables(File db) {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN (?, ?)",
                new String[]{"FavrotiesCategory", "LikesCategoriesData"});
        // Both names must exist as tables, so the count is exactly 2.
        assertEquals(2, c.getCount());
        c.close();
        database.close();
    }
}
