/*
 * Robolectric tests that AppDataBase migrates a sample.db built by hand at an old version and
 * keeps its rows. openAfter creates the given record tables and urldata, inserts one mood row,
 * sets the version and closes the file. It then opens the database through AppDataBase.getInstance
 * and reads every mood on a worker thread. The version 3 case has all seven record tables; the
 * version 2 case has only mooddata, so the migration must create the rest.
 */
package com.dalbelia.moodbar.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.db.entity.MoodRecord;

/** A database kept from an older version is migrated to version 4 and keeps its rows. */
@RunWith(RobolectricTestRunner.class)
public class AppDataBaseTest {

    /**
     * Every record table gets these same columns, and none of them is named date, which the
     * version 3 test expects to find added.
     */
    private static final String OLD_COLUMNS = "(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,"
            + "moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,"
            + "moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT)";

    // Leaves sample.db at the given version, with a mood row, before the app first opens it.
    private List<MoodRecord> openAfter(int version, String... recordTables) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getDatabasePath does not create the folder, so it is made before SQLite creates the file
        // in it.
        context.getDatabasePath("sample.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("sample.db"), null);
        for (String table : recordTables) {
            old.execSQL("CREATE TABLE " + table + " " + OLD_COLUMNS);
        }
        old.execSQL("CREATE TABLE urldata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,bigimgurl TEXT,"
                + "minimgurl TEXT,urltime TEXT,imgurlreserve1 TEXT,imgurlreserve2 TEXT,imgurlreserve3 TEXT,"
                + "imgurlreserve4 TEXT,imgurlreserve5 TEXT)");
        // Only monthandyear and moodimg are given; every other column of the row starts out NULL.
        old.execSQL("INSERT INTO mooddata (monthandyear, moodimg) VALUES (?, ?)", new Object[]{"1600000000000", "sad"});
        // setVersion writes the SQLite user_version, which Room compares with its own version to
        // choose which migrations to run.
        old.setVersion(version);
        // The file is closed before Room opens it, so the two connections never overlap.
        old.close();
        AppDataBase db = AppDataBase.getInstance(context);
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // get blocks until the query ends and throws an ExecutionException if the migration or
            // the query fails.
            return worker.submit(() -> db.getMoodDao().queryAllMoods()).get();
        } finally {
            // Shut down in finally, so a failed query leaves no worker thread running.
            worker.shutdown();
        }
    }

    @Test
    public void versionThreeGainsTheDateColumn() throws Exception {
        // Seven record tables are given, so only the version 3 to 4 step has to run.
        List<MoodRecord> moods = openAfter(3, "mooddata", "photodata", "scheduledata", "sleepdata",
                "textdata", "tododata", "todomonthdata");
        assertEquals("sad", moods.get(0).getMoodImg());
        // The date column is added to old rows without a value, so it reads as null.
        assertNull(moods.get(0).getDate());
    }

    @Test
    public void versionTwoGainsTheMissingTables() throws Exception {
        // Only mooddata and urldata exist here, so the other tables have to be created by the
        // migration from version 2.
        List<MoodRecord> moods = openAfter(2, "mooddata");
        assertEquals("1600000000000", moods.get(0).getMonthAndYear());
    }
}
