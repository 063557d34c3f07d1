/*
 * Defines the app's Room database over eight record entities at schema version 4 and provides one
 * shared instance of it. getInstance builds the database lazily under a class lock, seeds a new
 * file from a packaged asset, and registers two upgrade paths. The path from version 2 adds a date
 * column to the mood table and creates six tables. The path from version 3 adds a date column to
 * seven existing tables. ImgInfoConverter is registered for every entity and DAO in this database.
 */
package com.dalbelia.moodbar.dao;

import android.content.Context;
import android.util.Log;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dalbelia.moodbar.model.TodoDataRecord;

import app.database.RecordDao;
import app.db.entity.MoodRecord;
import app.db.entity.PhotoRecord;
import app.db.entity.ScheduleRecord;
import app.db.entity.SleepRecord;
import app.db.entity.TextDataRecord;
import app.db.entity.TodoMonthDataRecord;
import app.db.entity.UrlRecord;
import app.model.ImgInfoConverter;

@Database(entities = {MoodRecord.class, UrlRecord.class, PhotoRecord.class, ScheduleRecord.class,
        SleepRecord.class, TextDataRecord.class, TodoDataRecord.class, TodoMonthDataRecord.class},
        version = 4, exportSchema = false)
@TypeConverters(ImgInfoConverter.class)
public abstract class AppDataBase extends RoomDatabase {

    // volatile lets a thread that skips the lock still see the fully built instance once another
    // thread has assigned it.
    public static volatile AppDataBase instance;

    // Room generates the implementation; callers reach the DAO through the instance that
    // getInstance returns.
    public abstract RecordDao getMoodDao();

    public static AppDataBase getInstance(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from building two databases.
        if (instance == null) {
            synchronized (AppDataBase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding on to the caller's
                    // activity. The file is sample.db, and createFromAsset copies moodbar.db from
                    // the assets only when that file does not yet exist. A database found at
                    // version 2 upgrades through migration2_4, and one at version 3 through
                    // migration3_4; each path goes straight to 4, so Room chains nothing.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                                    AppDataBase.class , "sample.db")
                            .createFromAsset("moodbar.db")
                            .addMigrations(migration2_4)
                            .addMigrations(migration3_4)
                            .build();
                    Log.i("AppDataBase","instance create"+instance);
                }
            }
        }
        return instance;
    }

    /**
     * 数据库升级，重新映射数据库字段
     */
    public static final Migration migration2_4 = new Migration(2, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //添加新字段date
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN date TEXT");
            // With "if not exists", a table that already exists is left unchanged and gets no date
            // column here. Each column list must match what Room expects for the matching entity,
            // or Room's schema check after the migration fails when the database opens.
            database.execSQL("CREATE TABLE if not exists photodata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT)");
            database.execSQL("CREATE TABLE if not exists scheduledata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT)");
            database.execSQL("CREATE TABLE if not exists sleepdata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT)");
            database.execSQL("CREATE TABLE if not exists textdata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT)");
            database.execSQL("CREATE TABLE if not exists tododata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT)");
            database.execSQL("CREATE TABLE if not exists todomonthdata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT)");
        }
    };


    // At version 3, all seven tables must already exist and must not yet have a date column. ALTER
    // TABLE ADD COLUMN fails on a missing table or a duplicate column, and that failure stops the
    // upgrade.
    public static final Migration migration3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //添加新字段date
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN date TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN date TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN date TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN date TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN date TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN date TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN date TEXT");

        }
    };
}
