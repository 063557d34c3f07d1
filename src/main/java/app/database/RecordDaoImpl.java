package app.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalbelia.moodbar.model.TodoDataRecord;

import app.db.entity.MoodRecord;
import app.db.entity.PhotoRecord;
import app.db.entity.ScheduleRecord;
import app.db.entity.SleepRecord;
import app.db.entity.TextDataRecord;
import app.db.entity.TodoMonthDataRecord;
import app.db.entity.UrlRecord;
import app.model.ImgInfoConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RecordDao with blocking calls that touch the database on the calling thread. The
 * adapters and shared statements are built once in the constructor and then reused for the whole
 * life of the object, so one instance should be shared rather than created per call.
 */
public final class RecordDaoImpl implements RecordDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against. The write
   * methods also use it to open, mark and close their transactions, so every write goes through
   * its transaction bookkeeping.
   */
  public final RoomDatabase __db;

  /**
   * Builds and binds the mooddata INSERT. Only insertMood uses it, and insertMood supplies the
   * surrounding transaction.
   */
  public final EntityInsertionAdapter<MoodRecord> __insertionAdapterOfMoodRecord;

  /**
   * Insert adapter for textdata rows, used only by insertText.
   */
  public final EntityInsertionAdapter<TextDataRecord> __insertionAdapterOfTextDataRecord;

  /**
   * Insert adapter for photodata rows, used only by insertPhoto.
   */
  public final EntityInsertionAdapter<PhotoRecord> __insertionAdapterOfPhotoRecord;

  /**
   * Insert adapter for sleepdata rows, used only by insertSleepRecord.
   */
  public final EntityInsertionAdapter<SleepRecord> __insertionAdapterOfSleepRecord;

  public final EntityInsertionAdapter<TodoDataRecord> __insertionAdapterOfTodoDataRecord;

  public final EntityInsertionAdapter<TodoMonthDataRecord> __insertionAdapterOfTodoMonthDataRecord;

  /**
   * Insert adapter for the nine-column urldata table, used only by insertUrl.
   */
  public final EntityInsertionAdapter<UrlRecord> __insertionAdapterOfUrlRecord;

  /**
   * Deletes one mooddata row per record, matched by id alone; the record's other fields play no
   * part. Used by deleteMoods.
   */
  public final EntityDeletionOrUpdateAdapter<MoodRecord> __deletionAdapterOfMoodRecord;

  /**
   * Delete-by-id adapter for photodata, used by deletePhotos.
   */
  public final EntityDeletionOrUpdateAdapter<PhotoRecord> __deletionAdapterOfPhotoRecord;

  /**
   * Delete-by-id adapter for sleepdata, used by deleteSleeps.
   */
  public final EntityDeletionOrUpdateAdapter<SleepRecord> __deletionAdapterOfSleepRecord;

  /**
   * Delete-by-id adapter for textdata, used by deleteTexts.
   */
  public final EntityDeletionOrUpdateAdapter<TextDataRecord> __deletionAdapterOfTextDataRecord;

  public final EntityDeletionOrUpdateAdapter<TodoDataRecord> __deletionAdapterOfTodoDataRecord;

  public final EntityDeletionOrUpdateAdapter<TodoMonthDataRecord> __deletionAdapterOfTodoMonthDataRecord;

  /**
   * Delete-by-id adapter for scheduledata. It is the only scheduledata write that a public method
   * here reaches, through deleteSchedules.
   */
  public final EntityDeletionOrUpdateAdapter<ScheduleRecord> __deletionAdapterOfScheduleRecord;

  /**
   * Rewrites every column of the mooddata row whose id equals the record's id. Used by
   * updateMoods.
   */
  public final EntityDeletionOrUpdateAdapter<MoodRecord> __updateAdapterOfMoodRecord;

  /**
   * Full-row update adapter for textdata, keyed on id. Used by updateTexts.
   */
  public final EntityDeletionOrUpdateAdapter<TextDataRecord> __updateAdapterOfTextDataRecord;

  /**
   * Full-row update adapter for photodata, keyed on id. Used by updatePhotos.
   */
  public final EntityDeletionOrUpdateAdapter<PhotoRecord> __updateAdapterOfPhotoRecord;

  /**
   * Full-row update adapter for sleepdata, keyed on id. Used by updateSleepRecords.
   */
  public final EntityDeletionOrUpdateAdapter<SleepRecord> __updateAdapterOfSleepRecord;

  public final EntityDeletionOrUpdateAdapter<TodoDataRecord> __updateAdapterOfTodoDataRecord;

  public final EntityDeletionOrUpdateAdapter<TodoMonthDataRecord> __updateAdapterOfTodoMonthDataRecord;

  public final SharedSQLiteStatement __preparedStmtOfDeleteTodoByMoodReserve4;

  public final SharedSQLiteStatement __preparedStmtOfDeleteTodoById;

  /**
   * Single converter instance used by every bind and every read to turn the imgInfoModels list
   * into its stored string and back. A change to its string format also changes how rows already
   * on disk are read back.
   */
  public final ImgInfoConverter converter = new ImgInfoConverter();

  /**
   * Creates every adapter and shared statement up front. None of them touches the database yet,
   * because each compiles its SQL only when first acquired.
   */
  public RecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter for mooddata. It is given the database so that it can compile its statement
    // against it on first use.
    this.__insertionAdapterOfMoodRecord = new EntityInsertionAdapter<MoodRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new record left at id 0 gets a key chosen
        // by the database, while an id such as 7 is written as 7. OR ABORT makes any constraint
        // violation fail this statement and throw, and the caller's transaction then rolls back.
        return "INSERT OR ABORT INTO `mooddata` (`id`,`monthandyear`,`monthandweek`,`mooddescribe`,`moodnowtime`,`moodreserve1`,`moodreserve2`,`moodreserve3`,`moodreserve4`,`moodreserve5`,`moodid`,`moodimg`,`modifytime`,`addnewtime`,`imgInfoModels`,`date`,`moodffheight`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MoodRecord value) {
        // Placeholders are 1-based and follow the column list exactly: position 1 is id, position
        // 2 is monthandyear, and so on through 17 for moodffheight. The id is bound with bindLong
        // and needs no null test.
        stmt.bindLong(1, value.id);
        // Each String field gets this null test because bindString does not accept null. A null
        // field is stored as SQL NULL and reads back as null through getString.
        if (value.getMonthAndYear() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthAndYear());
        }
        if (value.getMonthAndWeek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthAndWeek());
        }
        if (value.getMoodDescribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMoodDescribe());
        }
        if (value.getMoodNowTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMoodNowTime());
        }
        if (value.getMoodReserve1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMoodReserve1());
        }
        if (value.getMoodReserve2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMoodReserve2());
        }
        if (value.getMoodReserve3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoodReserve3());
        }
        if (value.getMoodReserve4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMoodReserve4());
        }
        if (value.getMoodReserve5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoodReserve5());
        }
        if (value.getMoodId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMoodId());
        }
        if (value.getMoodImg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMoodImg());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifyTime());
        }
        if (value.getAddNewTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNewTime());
        }
        // The image-info list has no SQLite column type, so the converter first turns it into a
        // string, which is then stored at position 15.
        String _tmp;
        _tmp = RecordDaoImpl.this.converter.toJson(value.getImgInfoModels());
        // If the converter yields null, SQL NULL is stored rather than an empty string, and a
        // later read hands that null back to fromJson.
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate());
        }
        // moodffheight takes position 17, the last of the seventeen question marks. Adding a
        // column means adding a bind here and a matching entry in the SQL text, or every later
        // value lands one column off.
        if (value.getMoodFfHeight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMoodFfHeight());
        }
      }
    };
    // Same layout as the mood adapter but aimed at textdata. TextDataRecord offers the same
    // camel-case accessors, so the binding reads the same way.
    this.__insertionAdapterOfTextDataRecord = new EntityInsertionAdapter<TextDataRecord>(__db) {
      @Override
      public String createQuery() {
        // Same nullif handling, so a TextDataRecord with id 0 gets a database-chosen key.
        return "INSERT OR ABORT INTO `textdata` (`id`,`monthandyear`,`monthandweek`,`mooddescribe`,`moodnowtime`,`moodreserve1`,`moodreserve2`,`moodreserve3`,`moodreserve4`,`moodreserve5`,`moodid`,`moodimg`,`modifytime`,`addnewtime`,`imgInfoModels`,`date`,`moodffheight`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TextDataRecord value) {
        // The binding order mirrors the mood adapter position for position. Because every column
        // after id takes a string, a mismatch with the column list would put values into the wrong
        // columns without any error.
        stmt.bindLong(1, value.id);
        if (value.getMonthAndYear() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthAndYear());
        }
        if (value.getMonthAndWeek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthAndWeek());
        }
        if (value.getMoodDescribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMoodDescribe());
        }
        if (value.getMoodNowTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMoodNowTime());
        }
        if (value.getMoodReserve1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMoodReserve1());
        }
        if (value.getMoodReserve2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMoodReserve2());
        }
        if (value.getMoodReserve3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoodReserve3());
        }
        if (value.getMoodReserve4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMoodReserve4());
        }
        if (value.getMoodReserve5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoodReserve5());
        }
        if (value.getMoodId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMoodId());
        }
        if (value.getMoodImg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMoodImg());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifyTime());
        }
        if (value.getAddNewTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNewTime());
        }
        String _tmp;
        // imgInfoModels goes through the shared converter, the same one the text queries use to
        // read it back.
        _tmp = RecordDaoImpl.this.converter.toJson(value.getImgInfoModels());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate());
        }
        if (value.getMoodFfHeight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMoodFfHeight());
        }
      }
    };
    // Insert adapter for photodata rows built from PhotoRecord.
    this.__insertionAdapterOfPhotoRecord = new EntityInsertionAdapter<PhotoRecord>(__db) {
      @Override
      public String createQuery() {
        // The column list and placeholders match mooddata's, and an id of 0 again becomes NULL
        // through nullif.
        return "INSERT OR ABORT INTO `photodata` (`id`,`monthandyear`,`monthandweek`,`mooddescribe`,`moodnowtime`,`moodreserve1`,`moodreserve2`,`moodreserve3`,`moodreserve4`,`moodreserve5`,`moodid`,`moodimg`,`modifytime`,`addnewtime`,`imgInfoModels`,`date`,`moodffheight`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoRecord value) {
        // Position 1 takes the record id. Positions 2 to 14 then take the string fields in column
        // order before the converted image info.
        stmt.bindLong(1, value.id);
        if (value.getMonthAndYear() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthAndYear());
        }
        if (value.getMonthAndWeek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthAndWeek());
        }
        if (value.getMoodDescribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMoodDescribe());
        }
        if (value.getMoodNowTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMoodNowTime());
        }
        if (value.getMoodReserve1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMoodReserve1());
        }
        if (value.getMoodReserve2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMoodReserve2());
        }
        if (value.getMoodReserve3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoodReserve3());
        }
        if (value.getMoodReserve4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMoodReserve4());
        }
        if (value.getMoodReserve5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoodReserve5());
        }
        if (value.getMoodId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMoodId());
        }
        if (value.getMoodImg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMoodImg());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifyTime());
        }
        if (value.getAddNewTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNewTime());
        }
        String _tmp;
        // Converted image info for photo rows lands at position 15, between addnewtime and date.
        _tmp = RecordDaoImpl.this.converter.toJson(value.getImgInfoModels());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate());
        }
        if (value.getMoodFfHeight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMoodFfHeight());
        }
      }
    };
    // Insert adapter for sleepdata rows built from SleepRecord.
    this.__insertionAdapterOfSleepRecord = new EntityInsertionAdapter<SleepRecord>(__db) {
      @Override
      public String createQuery() {
        // Same seventeen columns as the other record tables, written into sleepdata.
        return "INSERT OR ABORT INTO `sleepdata` (`id`,`monthandyear`,`monthandweek`,`mooddescribe`,`moodnowtime`,`moodreserve1`,`moodreserve2`,`moodreserve3`,`moodreserve4`,`moodreserve5`,`moodid`,`moodimg`,`modifytime`,`addnewtime`,`imgInfoModels`,`date`,`moodffheight`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepRecord value) {
        // Id first; an id of 0 becomes a generated key through the nullif in the SQL.
        stmt.bindLong(1, value.id);
        if (value.getMonthAndYear() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthAndYear());
        }
        if (value.getMonthAndWeek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthAndWeek());
        }
        if (value.getMoodDescribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMoodDescribe());
        }
        if (value.getMoodNowTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMoodNowTime());
        }
        if (value.getMoodReserve1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMoodReserve1());
        }
        if (value.getMoodReserve2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMoodReserve2());
        }
        if (value.getMoodReserve3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoodReserve3());
        }
        if (value.getMoodReserve4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMoodReserve4());
        }
        if (value.getMoodReserve5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoodReserve5());
        }
        if (value.getMoodId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMoodId());
        }
        if (value.getMoodImg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMoodImg());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifyTime());
        }
        if (value.getAddNewTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNewTime());
        }
        String _tmp;
        // Converter output for sleep rows. A null result is written as NULL.
        _tmp = RecordDaoImpl.this.converter.toJson(value.getImgInfoModels());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate());
        }
        if (value.getMoodFfHeight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMoodFfHeight());
        }
      }
    };
    this.__insertionAdapterOfTodoDataRecord = new EntityInsertionAdapter<TodoDataRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tododata` (`id`,`monthandyear`,`monthandweek`,`mooddescribe`,`moodnowtime`,`moodreserve1`,`moodreserve2`,`moodreserve3`,`moodreserve4`,`moodreserve5`,`moodid`,`moodimg`,`modifytime`,`addnewtime`,`imgInfoModels`,`date`,`moodffheight`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TodoDataRecord value) {
        stmt.bindLong(1, value.id);
        if (value.getMonthandyear() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthandyear());
        }
        if (value.getMonthandweek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthandweek());
        }
        if (value.getMooddescribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMooddescribe());
        }
        if (value.getMoodnowtime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMoodnowtime());
        }
        if (value.getMoodreserve1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMoodreserve1());
        }
        if (value.getMoodreserve2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMoodreserve2());
        }
        if (value.getMoodreserve3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoodreserve3());
        }
        if (value.getMoodreserve4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMoodreserve4());
        }
        if (value.getMoodreserve5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoodreserve5());
        }
        if (value.getMoodid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMoodid());
        }
        if (value.getMoodimg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMoodimg());
        }
        if (value.getModifytime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifytime());
        }
        if (value.getAddnewtime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddnewtime());
        }
        String _tmp;
        _tmp = RecordDaoImpl.this.converter.toJson(value.getImgInfoModels());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate());
        }
        // Position 17 takes moodffheight, read here through getMoodffheight.
        if (value.getMoodffheight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMoodffheight());
        }
      }
    };
    this.__insertionAdapterOfTodoMonthDataRecord = new EntityInsertionAdapter<TodoMonthDataRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `todomonthdata` (`id`,`monthandyear`,`monthandweek`,`mooddescribe`,`moodnowtime`,`moodreserve1`,`moodreserve2`,`moodreserve3`,`moodreserve4`,`moodreserve5`,`moodid`,`moodimg`,`modifytime`,`addnewtime`,`imgInfoModels`,`date`,`moodffheight`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TodoMonthDataRecord value) {
        // Id at position 1; a value of 0 becomes a generated key.
        stmt.bindLong(1, value.id);
        if (value.getMonthAndYear() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthAndYear());
        }
        if (value.getMonthAndWeek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthAndWeek());
        }
        if (value.getMoodDescribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMoodDescribe());
        }
        if (value.getMoodNowTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMoodNowTime());
        }
        if (value.getMoodReserve1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMoodReserve1());
        }
        if (value.getMoodReserve2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMoodReserve2());
        }
        if (value.getMoodReserve3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoodReserve3());
        }
        if (value.getMoodReserve4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMoodReserve4());
        }
        if (value.getMoodReserve5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoodReserve5());
        }
        if (value.getMoodId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMoodId());
        }
        if (value.getMoodImg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMoodImg());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifyTime());
        }
        if (value.getAddNewTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNewTime());
        }
        String _tmp;
        _tmp = RecordDaoImpl.this.converter.toJson(value.getImgInfoModels());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate());
        }
        if (value.getMoodFfHeight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMoodFfHeight());
        }
      }
    };
    new EntityInsertionAdapter<ScheduleRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `scheduledata` (`id`,`monthandyear`,`monthandweek`,`mooddescribe`,`moodnowtime`,`moodreserve1`,`moodreserve2`,`moodreserve3`,`moodreserve4`,`moodreserve5`,`moodid`,`moodimg`,`modifytime`,`addnewtime`,`imgInfoModels`,`date`,`moodffheight`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleRecord value) {
        stmt.bindLong(1, value.id);
        if (value.getMonthAndYear() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthAndYear());
        }
        if (value.getMonthAndWeek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthAndWeek());
        }
        if (value.getMoodDescribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMoodDescribe());
        }
        if (value.getMoodNowTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMoodNowTime());
        }
        if (value.getMoodReserve1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMoodReserve1());
        }
        if (value.getMoodReserve2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMoodReserve2());
        }
        if (value.getMoodReserve3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoodReserve3());
        }
        if (value.getMoodReserve4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMoodReserve4());
        }
        if (value.getMoodReserve5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoodReserve5());
        }
        if (value.getMoodId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMoodId());
        }
        if (value.getMoodImg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMoodImg());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifyTime());
        }
        if (value.getAddNewTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNewTime());
        }
        String _tmp;
        _tmp = RecordDaoImpl.this.converter.toJson(value.getImgInfoModels());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate());
        }
        if (value.getMoodFfHeight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMoodFfHeight());
        }
      }
    };
    // Insert adapter for urldata, the one table here with its own nine-column layout and no
    // image-info conversion.
    this.__insertionAdapterOfUrlRecord = new EntityInsertionAdapter<UrlRecord>(__db) {
      @Override
      public String createQuery() {
        // id goes through nullif like the other tables. The eight remaining placeholders take
        // bigimgurl, minimgurl, urltime and the five imgurlreserve columns, in that order.
        return "INSERT OR ABORT INTO `urldata` (`id`,`bigimgurl`,`minimgurl`,`urltime`,`imgurlreserve1`,`imgurlreserve2`,`imgurlreserve3`,`imgurlreserve4`,`imgurlreserve5`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UrlRecord value) {
        // Record id at position 1; positions 2 to 9 follow the column list.
        stmt.bindLong(1, value.id);
        // Null URL fields become SQL NULL, as bindString would reject them.
        if (value.getBigImgUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBigImgUrl());
        }
        if (value.getMinImgUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMinImgUrl());
        }
        if (value.getUrlTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrlTime());
        }
        if (value.getImgUrlReserve1() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImgUrlReserve1());
        }
        if (value.getImgUrlReserve2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImgUrlReserve2());
        }
        if (value.getImgUrlReserve3() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImgUrlReserve3());
        }
        if (value.getImgUrlReserve4() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImgUrlReserve4());
        }
        // imgurlreserve5 fills position 9, the last placeholder.
        if (value.getImgUrlReserve5() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImgUrlReserve5());
        }
      }
    };
    // Delete adapter for mooddata. The WHERE clause uses only id, so any MoodRecord whose id
    // matches removes that row, whatever its other fields hold.
    this.__deletionAdapterOfMoodRecord = new EntityDeletionOrUpdateAdapter<MoodRecord>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only. A record whose id matches no row deletes nothing and raises no
        // error.
        return "DELETE FROM `mooddata` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MoodRecord value) {
        // Only the id is bound; for a record with id 12 this runs a delete of the mooddata row
        // with id 12.
        stmt.bindLong(1, value.id);
      }
    };
    // Delete adapter for photodata, keyed on id in the same way.
    this.__deletionAdapterOfPhotoRecord = new EntityDeletionOrUpdateAdapter<PhotoRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `photodata` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoRecord value) {
        // The photo record's id is the only value the delete reads.
        stmt.bindLong(1, value.id);
      }
    };
    // Delete adapter for sleepdata.
    this.__deletionAdapterOfSleepRecord = new EntityDeletionOrUpdateAdapter<SleepRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sleepdata` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepRecord value) {
        // Binds the sleep record's id; an unmatched id leaves the table unchanged.
        stmt.bindLong(1, value.id);
      }
    };
    // Delete adapter for textdata.
    this.__deletionAdapterOfTextDataRecord = new EntityDeletionOrUpdateAdapter<TextDataRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `textdata` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TextDataRecord value) {
        // Only the id of the text record is used.
        stmt.bindLong(1, value.id);
      }
    };
    this.__deletionAdapterOfTodoDataRecord = new EntityDeletionOrUpdateAdapter<TodoDataRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tododata` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TodoDataRecord value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__deletionAdapterOfTodoMonthDataRecord = new EntityDeletionOrUpdateAdapter<TodoMonthDataRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `todomonthdata` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TodoMonthDataRecord value) {
        // Binds the month record's id, the only value this delete reads.
        stmt.bindLong(1, value.id);
      }
    };
    // Delete adapter for scheduledata. deleteSchedules is its only caller in this class.
    this.__deletionAdapterOfScheduleRecord = new EntityDeletionOrUpdateAdapter<ScheduleRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `scheduledata` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleRecord value) {
        // The schedule id is the only value bound.
        stmt.bindLong(1, value.id);
      }
    };
    // Update adapter for mooddata. Every column is overwritten from the record, so a field left
    // null on the record becomes NULL in the row; a caller must load the full row before changing
    // one field.
    this.__updateAdapterOfMoodRecord = new EntityDeletionOrUpdateAdapter<MoodRecord>(__db) {
      @Override
      public String createQuery() {
        // id appears twice, once in SET and once in WHERE. Both take the record's own id, so the
        // key never changes and the row is found by it: a record with id 12 sets id to 12 where id
        // is 12. OR ABORT turns a constraint clash into an exception.
        return "UPDATE OR ABORT `mooddata` SET `id` = ?,`monthandyear` = ?,`monthandweek` = ?,`mooddescribe` = ?,`moodnowtime` = ?,`moodreserve1` = ?,`moodreserve2` = ?,`moodreserve3` = ?,`moodreserve4` = ?,`moodreserve5` = ?,`moodid` = ?,`moodimg` = ?,`modifytime` = ?,`addnewtime` = ?,`imgInfoModels` = ?,`date` = ?,`moodffheight` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MoodRecord value) {
        // Positions 1 to 17 mirror the insert binding. Position 18, bound at the end, is the WHERE
        // key.
        stmt.bindLong(1, value.id);
        if (value.getMonthAndYear() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthAndYear());
        }
        if (value.getMonthAndWeek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthAndWeek());
        }
        if (value.getMoodDescribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMoodDescribe());
        }
        if (value.getMoodNowTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMoodNowTime());
        }
        if (value.getMoodReserve1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMoodReserve1());
        }
        if (value.getMoodReserve2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMoodReserve2());
        }
        if (value.getMoodReserve3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoodReserve3());
        }
        if (value.getMoodReserve4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMoodReserve4());
        }
        if (value.getMoodReserve5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoodReserve5());
        }
        if (value.getMoodId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMoodId());
        }
        if (value.getMoodImg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMoodImg());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifyTime());
        }
        if (value.getAddNewTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNewTime());
        }
        String _tmp;
        // Image info is converted again on every update, so the stored string is replaced even
        // when the list has not changed.
        _tmp = RecordDaoImpl.this.converter.toJson(value.getImgInfoModels());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate());
        }
        if (value.getMoodFfHeight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMoodFfHeight());
        }
        // Position 18 is the WHERE id. Because it and position 1 both come from value.id, the row
        // keeps its key.
        stmt.bindLong(18, value.id);
      }
    };
    // Update adapter for textdata, with the same eighteen-placeholder shape as the mood update.
    this.__updateAdapterOfTextDataRecord = new EntityDeletionOrUpdateAdapter<TextDataRecord>(__db) {
      @Override
      public String createQuery() {
        // Full-row overwrite of the textdata row whose id matches.
        return "UPDATE OR ABORT `textdata` SET `id` = ?,`monthandyear` = ?,`monthandweek` = ?,`mooddescribe` = ?,`moodnowtime` = ?,`moodreserve1` = ?,`moodreserve2` = ?,`moodreserve3` = ?,`moodreserve4` = ?,`moodreserve5` = ?,`moodid` = ?,`moodimg` = ?,`modifytime` = ?,`addnewtime` = ?,`imgInfoModels` = ?,`date` = ?,`moodffheight` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TextDataRecord value) {
        // Same seventeen SET values, in the same order as the insert.
        stmt.bindLong(1, value.id);
        if (value.getMonthAndYear() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthAndYear());
        }
        if (value.getMonthAndWeek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthAndWeek());
        }
        if (value.getMoodDescribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMoodDescribe());
        }
        if (value.getMoodNowTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMoodNowTime());
        }
        if (value.getMoodReserve1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMoodReserve1());
        }
        if (value.getMoodReserve2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMoodReserve2());
        }
        if (value.getMoodReserve3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoodReserve3());
        }
        if (value.getMoodReserve4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMoodReserve4());
        }
        if (value.getMoodReserve5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoodReserve5());
        }
        if (value.getMoodId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMoodId());
        }
        if (value.getMoodImg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMoodImg());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifyTime());
        }
        if (value.getAddNewTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNewTime());
        }
        String _tmp;
        _tmp = RecordDaoImpl.this.converter.toJson(value.getImgInfoModels());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate());
        }
        if (value.getMoodFfHeight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMoodFfHeight());
        }
        // WHERE id for text rows; an id with no row updates nothing.
        stmt.bindLong(18, value.id);
      }
    };
    // Update adapter for photodata.
    this.__updateAdapterOfPhotoRecord = new EntityDeletionOrUpdateAdapter<PhotoRecord>(__db) {
      @Override
      public String createQuery() {
        // Overwrites every photodata column of the row keyed by id, with id itself rewritten to
        // the same value.
        return "UPDATE OR ABORT `photodata` SET `id` = ?,`monthandyear` = ?,`monthandweek` = ?,`mooddescribe` = ?,`moodnowtime` = ?,`moodreserve1` = ?,`moodreserve2` = ?,`moodreserve3` = ?,`moodreserve4` = ?,`moodreserve5` = ?,`moodid` = ?,`moodimg` = ?,`modifytime` = ?,`addnewtime` = ?,`imgInfoModels` = ?,`date` = ?,`moodffheight` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoRecord value) {
        // SET values come in column order, starting with the id.
        stmt.bindLong(1, value.id);
        if (value.getMonthAndYear() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthAndYear());
        }
        if (value.getMonthAndWeek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthAndWeek());
        }
        if (value.getMoodDescribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMoodDescribe());
        }
        if (value.getMoodNowTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMoodNowTime());
        }
        if (value.getMoodReserve1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMoodReserve1());
        }
        if (value.getMoodReserve2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMoodReserve2());
        }
        if (value.getMoodReserve3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoodReserve3());
        }
        if (value.getMoodReserve4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMoodReserve4());
        }
        if (value.getMoodReserve5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoodReserve5());
        }
        if (value.getMoodId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMoodId());
        }
        if (value.getMoodImg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMoodImg());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifyTime());
        }
        if (value.getAddNewTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNewTime());
        }
        String _tmp;
        _tmp = RecordDaoImpl.this.converter.toJson(value.getImgInfoModels());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate());
        }
        if (value.getMoodFfHeight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMoodFfHeight());
        }
        // Position 18 locates the photo row by its current id.
        stmt.bindLong(18, value.id);
      }
    };
    // Update adapter for sleepdata.
    this.__updateAdapterOfSleepRecord = new EntityDeletionOrUpdateAdapter<SleepRecord>(__db) {
      @Override
      public String createQuery() {
        // Full overwrite of a sleepdata row; a null field on the record clears the stored value.
        return "UPDATE OR ABORT `sleepdata` SET `id` = ?,`monthandyear` = ?,`monthandweek` = ?,`mooddescribe` = ?,`moodnowtime` = ?,`moodreserve1` = ?,`moodreserve2` = ?,`moodreserve3` = ?,`moodreserve4` = ?,`moodreserve5` = ?,`moodid` = ?,`moodimg` = ?,`modifytime` = ?,`addnewtime` = ?,`imgInfoModels` = ?,`date` = ?,`moodffheight` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepRecord value) {
        // Seventeen SET values follow the insert order.
        stmt.bindLong(1, value.id);
        if (value.getMonthAndYear() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthAndYear());
        }
        if (value.getMonthAndWeek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthAndWeek());
        }
        if (value.getMoodDescribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMoodDescribe());
        }
        if (value.getMoodNowTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMoodNowTime());
        }
        if (value.getMoodReserve1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMoodReserve1());
        }
        if (value.getMoodReserve2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMoodReserve2());
        }
        if (value.getMoodReserve3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoodReserve3());
        }
        if (value.getMoodReserve4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMoodReserve4());
        }
        if (value.getMoodReserve5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoodReserve5());
        }
        if (value.getMoodId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMoodId());
        }
        if (value.getMoodImg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMoodImg());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifyTime());
        }
        if (value.getAddNewTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNewTime());
        }
        String _tmp;
        _tmp = RecordDaoImpl.this.converter.toJson(value.getImgInfoModels());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate());
        }
        if (value.getMoodFfHeight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMoodFfHeight());
        }
        // WHERE key for the sleep row, taken from the same id as position 1.
        stmt.bindLong(18, value.id);
      }
    };
    this.__updateAdapterOfTodoDataRecord = new EntityDeletionOrUpdateAdapter<TodoDataRecord>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tododata` SET `id` = ?,`monthandyear` = ?,`monthandweek` = ?,`mooddescribe` = ?,`moodnowtime` = ?,`moodreserve1` = ?,`moodreserve2` = ?,`moodreserve3` = ?,`moodreserve4` = ?,`moodreserve5` = ?,`moodid` = ?,`moodimg` = ?,`modifytime` = ?,`addnewtime` = ?,`imgInfoModels` = ?,`date` = ?,`moodffheight` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TodoDataRecord value) {
        stmt.bindLong(1, value.id);
        if (value.getMonthandyear() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthandyear());
        }
        if (value.getMonthandweek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthandweek());
        }
        if (value.getMooddescribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMooddescribe());
        }
        if (value.getMoodnowtime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMoodnowtime());
        }
        if (value.getMoodreserve1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMoodreserve1());
        }
        if (value.getMoodreserve2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMoodreserve2());
        }
        if (value.getMoodreserve3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoodreserve3());
        }
        if (value.getMoodreserve4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMoodreserve4());
        }
        if (value.getMoodreserve5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoodreserve5());
        }
        if (value.getMoodid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMoodid());
        }
        if (value.getMoodimg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMoodimg());
        }
        if (value.getModifytime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifytime());
        }
        if (value.getAddnewtime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddnewtime());
        }
        String _tmp;
        _tmp = RecordDaoImpl.this.converter.toJson(value.getImgInfoModels());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate());
        }
        if (value.getMoodffheight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMoodffheight());
        }
        stmt.bindLong(18, value.id);
      }
    };
    this.__updateAdapterOfTodoMonthDataRecord = new EntityDeletionOrUpdateAdapter<TodoMonthDataRecord>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `todomonthdata` SET `id` = ?,`monthandyear` = ?,`monthandweek` = ?,`mooddescribe` = ?,`moodnowtime` = ?,`moodreserve1` = ?,`moodreserve2` = ?,`moodreserve3` = ?,`moodreserve4` = ?,`moodreserve5` = ?,`moodid` = ?,`moodimg` = ?,`modifytime` = ?,`addnewtime` = ?,`imgInfoModels` = ?,`date` = ?,`moodffheight` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TodoMonthDataRecord value) {
        // Positions 1 to 17 in the shared column order.
        stmt.bindLong(1, value.id);
        if (value.getMonthAndYear() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthAndYear());
        }
        if (value.getMonthAndWeek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthAndWeek());
        }
        if (value.getMoodDescribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMoodDescribe());
        }
        if (value.getMoodNowTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMoodNowTime());
        }
        if (value.getMoodReserve1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMoodReserve1());
        }
        if (value.getMoodReserve2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMoodReserve2());
        }
        if (value.getMoodReserve3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoodReserve3());
        }
        if (value.getMoodReserve4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMoodReserve4());
        }
        if (value.getMoodReserve5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoodReserve5());
        }
        if (value.getMoodId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMoodId());
        }
        if (value.getMoodImg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMoodImg());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifyTime());
        }
        if (value.getAddNewTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNewTime());
        }
        String _tmp;
        _tmp = RecordDaoImpl.this.converter.toJson(value.getImgInfoModels());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate());
        }
        if (value.getMoodFfHeight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMoodFfHeight());
        }
        // WHERE id for the month record.
        stmt.bindLong(18, value.id);
      }
    };
    new EntityDeletionOrUpdateAdapter<ScheduleRecord>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `scheduledata` SET `id` = ?,`monthandyear` = ?,`monthandweek` = ?,`mooddescribe` = ?,`moodnowtime` = ?,`moodreserve1` = ?,`moodreserve2` = ?,`moodreserve3` = ?,`moodreserve4` = ?,`moodreserve5` = ?,`moodid` = ?,`moodimg` = ?,`modifytime` = ?,`addnewtime` = ?,`imgInfoModels` = ?,`date` = ?,`moodffheight` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleRecord value) {
        stmt.bindLong(1, value.id);
        if (value.getMonthAndYear() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthAndYear());
        }
        if (value.getMonthAndWeek() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthAndWeek());
        }
        if (value.getMoodDescribe() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMoodDescribe());
        }
        if (value.getMoodNowTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMoodNowTime());
        }
        if (value.getMoodReserve1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMoodReserve1());
        }
        if (value.getMoodReserve2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMoodReserve2());
        }
        if (value.getMoodReserve3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMoodReserve3());
        }
        if (value.getMoodReserve4() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMoodReserve4());
        }
        if (value.getMoodReserve5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMoodReserve5());
        }
        if (value.getMoodId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMoodId());
        }
        if (value.getMoodImg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMoodImg());
        }
        if (value.getModifyTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifyTime());
        }
        if (value.getAddNewTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddNewTime());
        }
        String _tmp;
        _tmp = RecordDaoImpl.this.converter.toJson(value.getImgInfoModels());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDate());
        }
        if (value.getMoodFfHeight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMoodFfHeight());
        }
        stmt.bindLong(18, value.id);
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM sleepdata WHERE moodreserve5 =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTodoByMoodReserve4 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM tododata WHERE moodreserve4 =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTodoById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the rows whose id equals the bound value; an unknown id removes nothing.
        final String _query = "DELETE  FROM tododata WHERE id =?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM tododata WHERE id >?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tododata SET monthandyear = ? AND monthandyear = ? AND mooddescribe = ? AND moodnowtime = ? AND moodreserve1 = ? AND moodreserve2 = ? AND moodreserve3 = ? AND moodreserve4 = ? AND moodreserve5 = ? AND moodid = ? AND moodimg = ? AND modifytime = ? AND addnewtime = ? WHERE id = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tododata SET  modifytime = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Writes one mood record inside its own transaction. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back, and the exception still
   * reaches the caller.
   */
  @Override
  public void insertMood(final MoodRecord moodRecord) {
    // Runs before beginTransaction, so Room's check against blocking access from a coroutine
    // transaction's context fails before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // When this runs inside an outer transaction, this one nests in it, and nothing is committed
    // until the outer transaction ends successfully.
    __db.beginTransaction();
    try {
      // The adapter acquires its statement, binds the record, executes the insert and releases the
      // statement. The generated key is not returned, and the record's id field keeps the value it
      // had.
      __insertionAdapterOfMoodRecord.insert(moodRecord);
      // Marks the transaction for commit; reached only if the insert did not throw.
      __db.setTransactionSuccessful();
    } finally {
      // Always runs: it commits if the transaction was marked successful and rolls back otherwise.
      __db.endTransaction();
    }
  }

  /**
   * Inserts one text record in its own transaction, with the same rollback-on-throw behaviour as
   * insertMood.
   */
  @Override
  public void insertText(final TextDataRecord textRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The text row goes in through the textdata adapter; an id of 0 is replaced by a
      // database-chosen key.
      __insertionAdapterOfTextDataRecord.insert(textRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one photo record inside a transaction.
   */
  @Override
  public void insertPhoto(final PhotoRecord photoRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Photo insert; a constraint clash under OR ABORT throws past setTransactionSuccessful and
      // rolls back.
      __insertionAdapterOfPhotoRecord.insert(photoRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one sleep record inside a transaction.
   */
  @Override
  public void insertSleepRecord(final SleepRecord sleepRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Sleep row insert through the shared sleepdata adapter.
      __insertionAdapterOfSleepRecord.insert(sleepRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTodo(final TodoDataRecord todoRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTodoDataRecord.insert(todoRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTodoMonth(final TodoMonthDataRecord todoMonthRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Month record insert; the id is replaced by a generated key when it is 0.
      __insertionAdapterOfTodoMonthDataRecord.insert(todoMonthRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one URL record inside a transaction.
   */
  @Override
  public void insertUrl(final UrlRecord urlRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The URL row is written with its nine columns; no converter is involved.
      __insertionAdapterOfUrlRecord.insert(urlRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes any number of mood records in one transaction. An empty varargs array runs no
   * statement, and the empty transaction simply commits.
   */
  @Override
  public void deleteMoods(final MoodRecord... moodRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per record and returns the total number of
      // rows affected, which this method drops. Records with ids 2, 5 and 9 run three deletes.
      __deletionAdapterOfMoodRecord.handleMultiple(moodRecord);
      // Reached only if every record's delete succeeded, so a failure on the second record also
      // undoes the first.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the given text records by id in one transaction.
   */
  @Override
  public void deleteTexts(final TextDataRecord... textRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one delete per text record; ids with no row add zero to the discarded count.
      __deletionAdapterOfTextDataRecord.handleMultiple(textRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the given photo records by id in one transaction.
   */
  @Override
  public void deletePhotos(final PhotoRecord... photoRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Per-record delete of photo rows; all of them commit together or none do.
      __deletionAdapterOfPhotoRecord.handleMultiple(photoRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the given sleep records by id in one transaction.
   */
  @Override
  public void deleteSleeps(final SleepRecord... sleepRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One delete per sleep record, run under the same transaction.
      __deletionAdapterOfSleepRecord.handleMultiple(sleepRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTodos(final TodoDataRecord... todoRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTodoDataRecord.handleMultiple(todoRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTodoMonths(final TodoMonthDataRecord... todoMonthRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTodoMonthDataRecord.handleMultiple(todoMonthRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the given schedule records by id in one transaction.
   */
  @Override
  public void deleteSchedules(final ScheduleRecord... scheduleRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One delete per schedule record; an empty call leaves scheduledata untouched.
      __deletionAdapterOfScheduleRecord.handleMultiple(scheduleRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites each given mood row by id, all in one transaction. A record whose id matches no row
   * is passed over without error, because an update that matches nothing is not a failure.
   */
  @Override
  public void updateMoods(final MoodRecord... moodRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per record, in array order; if the same id appears twice, the later
      // record's values are the ones left in the row.
      __updateAdapterOfMoodRecord.handleMultiple(moodRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites each given text row by id in one transaction.
   */
  @Override
  public void updateTexts(final TextDataRecord... textRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Full-row update per text record; null fields on a record clear those columns.
      __updateAdapterOfTextDataRecord.handleMultiple(textRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites each given photo row by id in one transaction.
   */
  @Override
  public void updatePhotos(final PhotoRecord... photoRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Per-record photo update; a throw on any record rolls back all earlier ones in this call.
      __updateAdapterOfPhotoRecord.handleMultiple(photoRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites each given sleep row by id in one transaction.
   */
  @Override
  public void updateSleepRecords(final SleepRecord... sleepRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Per-record sleep update, with image info converted again each time.
      __updateAdapterOfSleepRecord.handleMultiple(sleepRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTodos(final TodoDataRecord... todoRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTodoDataRecord.handleMultiple(todoRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTodoMonths(final TodoMonthDataRecord... todoMonthRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTodoMonthDataRecord.handleMultiple(todoMonthRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTodoByMoodReserve4(final int moodReserve4) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the cached compiled statement when it is free, or compiles a new one when
    // another call still holds it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTodoByMoodReserve4.acquire();
    int _argIndex = 1;
    // The value is bound before the transaction starts; only the execution needs to be inside it.
    _stmt.bindLong(_argIndex, moodReserve4);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed; the count is dropped here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is closed first and the statement returned afterwards, both in finally.
      // Without the release, the cached statement would stay marked as in use and every later call
      // would compile a new one.
      __db.endTransaction();
      __preparedStmtOfDeleteTodoByMoodReserve4.release(_stmt);
    }
  }

  @Override
  public void deleteTodoById(final int id) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared delete-by-id statement; it must be released, which the finally block
    // does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTodoById.acquire();
    int _argIndex = 1;
    // The int id is bound to the single placeholder.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Runs the delete; the number of rows removed, 0 or more, is not reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hands the statement back after the transaction ends, even when the delete threw.
      __preparedStmtOfDeleteTodoById.release(_stmt);
    }
  }

  /**
   * Loads every mood row, highest monthandweek first. It never returns null: an empty table gives
   * an empty list.
   */
  @Override
  public List<MoodRecord> queryAllMoods() {
    // monthandweek follows SQLite's ordering rules. For text values the comparison goes character
    // by character, so in descending order '9' comes before '10'. Rows with equal monthandweek
    // come back in no fixed order.
    final String _sql = "SELECT * FROM mooddata order by monthandweek desc ";
    // Borrows a pooled query object for zero arguments. It must be released after the cursor is
    // closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before the cursor is opened, so misuse fails without leaving a cursor behind.
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor into memory, and null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so SELECT * works whatever
      // the table's column order. A missing column throws IllegalArgumentException here, before
      // any row is read.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthAndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthAndWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMoodDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodImg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddNewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodFfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      // Capacity is preset to the row count, so five rows fill the list without it growing.
      final List<MoodRecord> _result = new ArrayList<MoodRecord>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one; an empty
      // cursor skips the loop.
      while (_cursor.moveToNext()) {
        final MoodRecord _item;
        final int _tmpRecordId;
        // id is read as an int. A new MoodRecord is made for each row, so list entries never share
        // an object.
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item = new MoodRecord();
        _item.id = _tmpRecordId;
        final String _tmpMonthAndYear;
        _tmpMonthAndYear = _cursor.getString(_cursorIndexOfMonthAndYear);
        _item.setMonthAndYear(_tmpMonthAndYear);
        final String _tmpMonthAndWeek;
        _tmpMonthAndWeek = _cursor.getString(_cursorIndexOfMonthAndWeek);
        _item.setMonthAndWeek(_tmpMonthAndWeek);
        final String _tmpMoodDescribe;
        _tmpMoodDescribe = _cursor.getString(_cursorIndexOfMoodDescribe);
        _item.setMoodDescribe(_tmpMoodDescribe);
        final String _tmpMoodNowTime;
        _tmpMoodNowTime = _cursor.getString(_cursorIndexOfMoodNowTime);
        _item.setMoodNowTime(_tmpMoodNowTime);
        final String _tmpMoodReserve1;
        _tmpMoodReserve1 = _cursor.getString(_cursorIndexOfMoodReserve1);
        _item.setMoodReserve1(_tmpMoodReserve1);
        final String _tmpMoodReserve2;
        _tmpMoodReserve2 = _cursor.getString(_cursorIndexOfMoodReserve2);
        _item.setMoodReserve2(_tmpMoodReserve2);
        final String _tmpMoodReserve3;
        _tmpMoodReserve3 = _cursor.getString(_cursorIndexOfMoodReserve3);
        _item.setMoodReserve3(_tmpMoodReserve3);
        final String _tmpMoodReserve4;
        _tmpMoodReserve4 = _cursor.getString(_cursorIndexOfMoodReserve4);
        _item.setMoodReserve4(_tmpMoodReserve4);
        final String _tmpMoodReserve5;
        _tmpMoodReserve5 = _cursor.getString(_cursorIndexOfMoodReserve5);
        _item.setMoodReserve5(_tmpMoodReserve5);
        final String _tmpMoodId;
        _tmpMoodId = _cursor.getString(_cursorIndexOfMoodId);
        _item.setMoodId(_tmpMoodId);
        final String _tmpMoodImg;
        _tmpMoodImg = _cursor.getString(_cursorIndexOfMoodImg);
        _item.setMoodImg(_tmpMoodImg);
        final String _tmpModifyTime;
        _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final String _tmpAddNewTime;
        _tmpAddNewTime = _cursor.getString(_cursorIndexOfAddNewTime);
        _item.setAddNewTime(_tmpAddNewTime);
        final String _tmp;
        // imgInfoModels comes back as the stored string, which can be null, and the converter
        // rebuilds the list from it.
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        _item.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpMoodFfHeight;
        _tmpMoodFfHeight = _cursor.getString(_cursorIndexOfMoodFfHeight);
        _item.setMoodFfHeight(_tmpMoodFfHeight);
        // Rows are appended in cursor order, so the list keeps the ORDER BY sequence.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and the query then goes back to Room's pool; both happen even
      // when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the mood rows whose date column equals the argument, highest id first.
   */
  @Override
  public List<MoodRecord> queryMoodsByDate(final String date) {
    // date =? is an exact comparison under SQLite's default binary collation, so a value that
    // differs only in letter case or spacing does not match.
    final String _sql = "SELECT * FROM mooddata where date =? order by id desc";
    // Pooled query sized for one argument, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date is bound as SQL NULL. date = NULL is never true, so a null argument returns an
    // empty list, not the rows that have no date.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthAndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthAndWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMoodDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodImg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddNewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodFfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      // Preset to the match count; zero matches gives an empty list, not null.
      final List<MoodRecord> _result = new ArrayList<MoodRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MoodRecord _item;
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item = new MoodRecord();
        _item.id = _tmpRecordId;
        final String _tmpMonthAndYear;
        _tmpMonthAndYear = _cursor.getString(_cursorIndexOfMonthAndYear);
        _item.setMonthAndYear(_tmpMonthAndYear);
        final String _tmpMonthAndWeek;
        _tmpMonthAndWeek = _cursor.getString(_cursorIndexOfMonthAndWeek);
        _item.setMonthAndWeek(_tmpMonthAndWeek);
        final String _tmpMoodDescribe;
        _tmpMoodDescribe = _cursor.getString(_cursorIndexOfMoodDescribe);
        _item.setMoodDescribe(_tmpMoodDescribe);
        final String _tmpMoodNowTime;
        _tmpMoodNowTime = _cursor.getString(_cursorIndexOfMoodNowTime);
        _item.setMoodNowTime(_tmpMoodNowTime);
        final String _tmpMoodReserve1;
        _tmpMoodReserve1 = _cursor.getString(_cursorIndexOfMoodReserve1);
        _item.setMoodReserve1(_tmpMoodReserve1);
        final String _tmpMoodReserve2;
        _tmpMoodReserve2 = _cursor.getString(_cursorIndexOfMoodReserve2);
        _item.setMoodReserve2(_tmpMoodReserve2);
        final String _tmpMoodReserve3;
        _tmpMoodReserve3 = _cursor.getString(_cursorIndexOfMoodReserve3);
        _item.setMoodReserve3(_tmpMoodReserve3);
        final String _tmpMoodReserve4;
        _tmpMoodReserve4 = _cursor.getString(_cursorIndexOfMoodReserve4);
        _item.setMoodReserve4(_tmpMoodReserve4);
        final String _tmpMoodReserve5;
        _tmpMoodReserve5 = _cursor.getString(_cursorIndexOfMoodReserve5);
        _item.setMoodReserve5(_tmpMoodReserve5);
        final String _tmpMoodId;
        _tmpMoodId = _cursor.getString(_cursorIndexOfMoodId);
        _item.setMoodId(_tmpMoodId);
        final String _tmpMoodImg;
        _tmpMoodImg = _cursor.getString(_cursorIndexOfMoodImg);
        _item.setMoodImg(_tmpMoodImg);
        final String _tmpModifyTime;
        _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final String _tmpAddNewTime;
        _tmpAddNewTime = _cursor.getString(_cursorIndexOfAddNewTime);
        _item.setAddNewTime(_tmpAddNewTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        _item.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpMoodFfHeight;
        _tmpMoodFfHeight = _cursor.getString(_cursorIndexOfMoodFfHeight);
        _item.setMoodFfHeight(_tmpMoodFfHeight);
        _result.add(_item);
      }
      // The list is returned before the finally block closes the cursor; the entities already hold
      // copies of the values.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the mood row with the given id, or null when there is none.
   */
  @Override
  public MoodRecord queryMoodById(final int id) {
    // Looks the row up by its key. An id of 0 matches only a row stored with that exact id, which
    // the nullif on insert does not produce from an id of 0.
    final String _sql = "SELECT * FROM mooddata WHERE id =?";
    // One-argument pooled query, released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound as a long; a primitive has no null case to handle.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthAndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthAndWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMoodDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodImg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddNewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodFfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      final MoodRecord _result;
      // moveToFirst returns false on an empty result, which leads to the null return. If several
      // rows matched, only the first would be read.
      if(_cursor.moveToFirst()) {
        _result = new MoodRecord();
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _result.id = _tmpRecordId;
        final String _tmpMonthAndYear;
        _tmpMonthAndYear = _cursor.getString(_cursorIndexOfMonthAndYear);
        _result.setMonthAndYear(_tmpMonthAndYear);
        final String _tmpMonthAndWeek;
        _tmpMonthAndWeek = _cursor.getString(_cursorIndexOfMonthAndWeek);
        _result.setMonthAndWeek(_tmpMonthAndWeek);
        final String _tmpMoodDescribe;
        _tmpMoodDescribe = _cursor.getString(_cursorIndexOfMoodDescribe);
        _result.setMoodDescribe(_tmpMoodDescribe);
        final String _tmpMoodNowTime;
        _tmpMoodNowTime = _cursor.getString(_cursorIndexOfMoodNowTime);
        _result.setMoodNowTime(_tmpMoodNowTime);
        final String _tmpMoodReserve1;
        _tmpMoodReserve1 = _cursor.getString(_cursorIndexOfMoodReserve1);
        _result.setMoodReserve1(_tmpMoodReserve1);
        final String _tmpMoodReserve2;
        _tmpMoodReserve2 = _cursor.getString(_cursorIndexOfMoodReserve2);
        _result.setMoodReserve2(_tmpMoodReserve2);
        final String _tmpMoodReserve3;
        _tmpMoodReserve3 = _cursor.getString(_cursorIndexOfMoodReserve3);
        _result.setMoodReserve3(_tmpMoodReserve3);
        final String _tmpMoodReserve4;
        _tmpMoodReserve4 = _cursor.getString(_cursorIndexOfMoodReserve4);
        _result.setMoodReserve4(_tmpMoodReserve4);
        final String _tmpMoodReserve5;
        _tmpMoodReserve5 = _cursor.getString(_cursorIndexOfMoodReserve5);
        _result.setMoodReserve5(_tmpMoodReserve5);
        final String _tmpMoodId;
        _tmpMoodId = _cursor.getString(_cursorIndexOfMoodId);
        _result.setMoodId(_tmpMoodId);
        final String _tmpMoodImg;
        _tmpMoodImg = _cursor.getString(_cursorIndexOfMoodImg);
        _result.setMoodImg(_tmpMoodImg);
        final String _tmpModifyTime;
        _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        _result.setModifyTime(_tmpModifyTime);
        final String _tmpAddNewTime;
        _tmpAddNewTime = _cursor.getString(_cursorIndexOfAddNewTime);
        _result.setAddNewTime(_tmpAddNewTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        // Image info for the single row is rebuilt by the shared converter.
        _result.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpMoodFfHeight;
        _tmpMoodFfHeight = _cursor.getString(_cursorIndexOfMoodFfHeight);
        _result.setMoodFfHeight(_tmpMoodFfHeight);
      } else {
        // A missing id is signalled by null rather than by an empty record, so callers must check
        // for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the mood rows whose monthandyear equals the argument, highest id first, mapped the
   * same way as the other mood queries.
   */
  @Override
  public List<MoodRecord> queryMoodsByMonthAndYear(final String monthAndYear) {
    // Exact match on monthandyear, highest ids first: ids 3, 8 and 5 in the same month come back
    // as 8, 5, 3.
    final String _sql = "SELECT * FROM mooddata where monthandyear =? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, which no row matches under =, so the result is an empty list.
    if (monthAndYear == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, monthAndYear);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthAndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthAndWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMoodDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodImg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddNewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodFfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      final List<MoodRecord> _result = new ArrayList<MoodRecord>(_cursor.getCount());
      // Each matching row becomes one new MoodRecord.
      while (_cursor.moveToNext()) {
        final MoodRecord _item;
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item = new MoodRecord();
        _item.id = _tmpRecordId;
        final String _tmpMonthAndYear;
        _tmpMonthAndYear = _cursor.getString(_cursorIndexOfMonthAndYear);
        _item.setMonthAndYear(_tmpMonthAndYear);
        final String _tmpMonthAndWeek;
        _tmpMonthAndWeek = _cursor.getString(_cursorIndexOfMonthAndWeek);
        _item.setMonthAndWeek(_tmpMonthAndWeek);
        final String _tmpMoodDescribe;
        _tmpMoodDescribe = _cursor.getString(_cursorIndexOfMoodDescribe);
        _item.setMoodDescribe(_tmpMoodDescribe);
        final String _tmpMoodNowTime;
        _tmpMoodNowTime = _cursor.getString(_cursorIndexOfMoodNowTime);
        _item.setMoodNowTime(_tmpMoodNowTime);
        final String _tmpMoodReserve1;
        _tmpMoodReserve1 = _cursor.getString(_cursorIndexOfMoodReserve1);
        _item.setMoodReserve1(_tmpMoodReserve1);
        final String _tmpMoodReserve2;
        _tmpMoodReserve2 = _cursor.getString(_cursorIndexOfMoodReserve2);
        _item.setMoodReserve2(_tmpMoodReserve2);
        final String _tmpMoodReserve3;
        _tmpMoodReserve3 = _cursor.getString(_cursorIndexOfMoodReserve3);
        _item.setMoodReserve3(_tmpMoodReserve3);
        final String _tmpMoodReserve4;
        _tmpMoodReserve4 = _cursor.getString(_cursorIndexOfMoodReserve4);
        _item.setMoodReserve4(_tmpMoodReserve4);
        final String _tmpMoodReserve5;
        _tmpMoodReserve5 = _cursor.getString(_cursorIndexOfMoodReserve5);
        _item.setMoodReserve5(_tmpMoodReserve5);
        final String _tmpMoodId;
        _tmpMoodId = _cursor.getString(_cursorIndexOfMoodId);
        _item.setMoodId(_tmpMoodId);
        final String _tmpMoodImg;
        _tmpMoodImg = _cursor.getString(_cursorIndexOfMoodImg);
        _item.setMoodImg(_tmpMoodImg);
        final String _tmpModifyTime;
        _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final String _tmpAddNewTime;
        _tmpAddNewTime = _cursor.getString(_cursorIndexOfAddNewTime);
        _item.setAddNewTime(_tmpAddNewTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        _item.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpMoodFfHeight;
        _tmpMoodFfHeight = _cursor.getString(_cursorIndexOfMoodFfHeight);
        _item.setMoodFfHeight(_tmpMoodFfHeight);
        _result.add(_item);
      }
      // Returned as a mutable ArrayList holding the matched rows only.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every text row, highest monthandweek first; an empty table gives an empty list.
   */
  @Override
  public List<TextDataRecord> queryAllTexts() {
    // Same ordering rule as the mood list: values compare by SQLite's ordering, and ties have no
    // fixed order.
    final String _sql = "SELECT * FROM textdata order by monthandweek desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes for textdata are resolved by name; a renamed column fails here before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthAndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthAndWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMoodDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodImg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddNewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodFfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      // Sized to the row count before the loop.
      final List<TextDataRecord> _result = new ArrayList<TextDataRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TextDataRecord _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new TextDataRecord();
        _item.id = _tmpId;
        final String _tmpMonthAndYear;
        _tmpMonthAndYear = _cursor.getString(_cursorIndexOfMonthAndYear);
        _item.setMonthAndYear(_tmpMonthAndYear);
        final String _tmpMonthAndWeek;
        _tmpMonthAndWeek = _cursor.getString(_cursorIndexOfMonthAndWeek);
        _item.setMonthAndWeek(_tmpMonthAndWeek);
        final String _tmpMoodDescribe;
        _tmpMoodDescribe = _cursor.getString(_cursorIndexOfMoodDescribe);
        _item.setMoodDescribe(_tmpMoodDescribe);
        final String _tmpMoodNowTime;
        _tmpMoodNowTime = _cursor.getString(_cursorIndexOfMoodNowTime);
        _item.setMoodNowTime(_tmpMoodNowTime);
        final String _tmpMoodReserve1;
        _tmpMoodReserve1 = _cursor.getString(_cursorIndexOfMoodReserve1);
        _item.setMoodReserve1(_tmpMoodReserve1);
        final String _tmpMoodReserve2;
        _tmpMoodReserve2 = _cursor.getString(_cursorIndexOfMoodReserve2);
        _item.setMoodReserve2(_tmpMoodReserve2);
        final String _tmpMoodReserve3;
        _tmpMoodReserve3 = _cursor.getString(_cursorIndexOfMoodReserve3);
        _item.setMoodReserve3(_tmpMoodReserve3);
        final String _tmpMoodReserve4;
        _tmpMoodReserve4 = _cursor.getString(_cursorIndexOfMoodReserve4);
        _item.setMoodReserve4(_tmpMoodReserve4);
        final String _tmpMoodReserve5;
        _tmpMoodReserve5 = _cursor.getString(_cursorIndexOfMoodReserve5);
        _item.setMoodReserve5(_tmpMoodReserve5);
        final String _tmpMoodId;
        _tmpMoodId = _cursor.getString(_cursorIndexOfMoodId);
        _item.setMoodId(_tmpMoodId);
        final String _tmpMoodImg;
        _tmpMoodImg = _cursor.getString(_cursorIndexOfMoodImg);
        _item.setMoodImg(_tmpMoodImg);
        final String _tmpModifyTime;
        _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final String _tmpAddNewTime;
        _tmpAddNewTime = _cursor.getString(_cursorIndexOfAddNewTime);
        _item.setAddNewTime(_tmpAddNewTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        // The converter rebuilds each text row's image list from its stored string.
        _item.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpMoodFfHeight;
        _tmpMoodFfHeight = _cursor.getString(_cursorIndexOfMoodFfHeight);
        _item.setMoodFfHeight(_tmpMoodFfHeight);
        _result.add(_item);
      }
      // Returned in ORDER BY sequence.
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, whether mapping succeeded or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the text rows for one date value, highest id first.
   */
  @Override
  public List<TextDataRecord> queryTextsByDate(final String date) {
    // Exact string match on date, newest ids first.
    final String _sql = "SELECT * FROM textdata where date =? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument becomes SQL NULL and matches no rows.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthAndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthAndWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMoodDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodImg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddNewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodFfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      // One TextDataRecord is added per matching row.
      final List<TextDataRecord> _result = new ArrayList<TextDataRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TextDataRecord _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new TextDataRecord();
        _item.id = _tmpId;
        final String _tmpMonthAndYear;
        _tmpMonthAndYear = _cursor.getString(_cursorIndexOfMonthAndYear);
        _item.setMonthAndYear(_tmpMonthAndYear);
        final String _tmpMonthAndWeek;
        _tmpMonthAndWeek = _cursor.getString(_cursorIndexOfMonthAndWeek);
        _item.setMonthAndWeek(_tmpMonthAndWeek);
        final String _tmpMoodDescribe;
        _tmpMoodDescribe = _cursor.getString(_cursorIndexOfMoodDescribe);
        _item.setMoodDescribe(_tmpMoodDescribe);
        final String _tmpMoodNowTime;
        _tmpMoodNowTime = _cursor.getString(_cursorIndexOfMoodNowTime);
        _item.setMoodNowTime(_tmpMoodNowTime);
        final String _tmpMoodReserve1;
        _tmpMoodReserve1 = _cursor.getString(_cursorIndexOfMoodReserve1);
        _item.setMoodReserve1(_tmpMoodReserve1);
        final String _tmpMoodReserve2;
        _tmpMoodReserve2 = _cursor.getString(_cursorIndexOfMoodReserve2);
        _item.setMoodReserve2(_tmpMoodReserve2);
        final String _tmpMoodReserve3;
        _tmpMoodReserve3 = _cursor.getString(_cursorIndexOfMoodReserve3);
        _item.setMoodReserve3(_tmpMoodReserve3);
        final String _tmpMoodReserve4;
        _tmpMoodReserve4 = _cursor.getString(_cursorIndexOfMoodReserve4);
        _item.setMoodReserve4(_tmpMoodReserve4);
        final String _tmpMoodReserve5;
        _tmpMoodReserve5 = _cursor.getString(_cursorIndexOfMoodReserve5);
        _item.setMoodReserve5(_tmpMoodReserve5);
        final String _tmpMoodId;
        _tmpMoodId = _cursor.getString(_cursorIndexOfMoodId);
        _item.setMoodId(_tmpMoodId);
        final String _tmpMoodImg;
        _tmpMoodImg = _cursor.getString(_cursorIndexOfMoodImg);
        _item.setMoodImg(_tmpMoodImg);
        final String _tmpModifyTime;
        _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final String _tmpAddNewTime;
        _tmpAddNewTime = _cursor.getString(_cursorIndexOfAddNewTime);
        _item.setAddNewTime(_tmpAddNewTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        _item.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpMoodFfHeight;
        _tmpMoodFfHeight = _cursor.getString(_cursorIndexOfMoodFfHeight);
        _item.setMoodFfHeight(_tmpMoodFfHeight);
        _result.add(_item);
      }
      // An empty list, never null, when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the text row with the given id, or null when it is absent.
   */
  @Override
  public TextDataRecord queryTextById(final int id) {
    // Key lookup on textdata.
    final String _sql = "SELECT * FROM textdata WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthAndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthAndWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMoodDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodImg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddNewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodFfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      final TextDataRecord _result;
      // Only the first row is read; an empty cursor gives null.
      if(_cursor.moveToFirst()) {
        _result = new TextDataRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final String _tmpMonthAndYear;
        _tmpMonthAndYear = _cursor.getString(_cursorIndexOfMonthAndYear);
        _result.setMonthAndYear(_tmpMonthAndYear);
        final String _tmpMonthAndWeek;
        _tmpMonthAndWeek = _cursor.getString(_cursorIndexOfMonthAndWeek);
        _result.setMonthAndWeek(_tmpMonthAndWeek);
        final String _tmpMoodDescribe;
        _tmpMoodDescribe = _cursor.getString(_cursorIndexOfMoodDescribe);
        _result.setMoodDescribe(_tmpMoodDescribe);
        final String _tmpMoodNowTime;
        _tmpMoodNowTime = _cursor.getString(_cursorIndexOfMoodNowTime);
        _result.setMoodNowTime(_tmpMoodNowTime);
        final String _tmpMoodReserve1;
        _tmpMoodReserve1 = _cursor.getString(_cursorIndexOfMoodReserve1);
        _result.setMoodReserve1(_tmpMoodReserve1);
        final String _tmpMoodReserve2;
        _tmpMoodReserve2 = _cursor.getString(_cursorIndexOfMoodReserve2);
        _result.setMoodReserve2(_tmpMoodReserve2);
        final String _tmpMoodReserve3;
        _tmpMoodReserve3 = _cursor.getString(_cursorIndexOfMoodReserve3);
        _result.setMoodReserve3(_tmpMoodReserve3);
        final String _tmpMoodReserve4;
        _tmpMoodReserve4 = _cursor.getString(_cursorIndexOfMoodReserve4);
        _result.setMoodReserve4(_tmpMoodReserve4);
        final String _tmpMoodReserve5;
        _tmpMoodReserve5 = _cursor.getString(_cursorIndexOfMoodReserve5);
        _result.setMoodReserve5(_tmpMoodReserve5);
        final String _tmpMoodId;
        _tmpMoodId = _cursor.getString(_cursorIndexOfMoodId);
        _result.setMoodId(_tmpMoodId);
        final String _tmpMoodImg;
        _tmpMoodImg = _cursor.getString(_cursorIndexOfMoodImg);
        _result.setMoodImg(_tmpMoodImg);
        final String _tmpModifyTime;
        _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        _result.setModifyTime(_tmpModifyTime);
        final String _tmpAddNewTime;
        _tmpAddNewTime = _cursor.getString(_cursorIndexOfAddNewTime);
        _result.setAddNewTime(_tmpAddNewTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        _result.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpMoodFfHeight;
        _tmpMoodFfHeight = _cursor.getString(_cursorIndexOfMoodFfHeight);
        _result.setMoodFfHeight(_tmpMoodFfHeight);
      } else {
        // The null result tells the caller the id was not found.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every photo row, highest monthandweek first.
   */
  @Override
  public List<PhotoRecord> queryAllPhotos() {
    // Same descending monthandweek order as the other list-all queries.
    final String _sql = "SELECT * FROM photodata order by monthandweek desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthAndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthAndWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMoodDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodImg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddNewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodFfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      // Preset to the photo row count.
      final List<PhotoRecord> _result = new ArrayList<PhotoRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PhotoRecord _item;
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item = new PhotoRecord();
        _item.id = _tmpRecordId;
        final String _tmpMonthAndYear;
        _tmpMonthAndYear = _cursor.getString(_cursorIndexOfMonthAndYear);
        _item.setMonthAndYear(_tmpMonthAndYear);
        final String _tmpMonthAndWeek;
        _tmpMonthAndWeek = _cursor.getString(_cursorIndexOfMonthAndWeek);
        _item.setMonthAndWeek(_tmpMonthAndWeek);
        final String _tmpMoodDescribe;
        _tmpMoodDescribe = _cursor.getString(_cursorIndexOfMoodDescribe);
        _item.setMoodDescribe(_tmpMoodDescribe);
        final String _tmpMoodNowTime;
        _tmpMoodNowTime = _cursor.getString(_cursorIndexOfMoodNowTime);
        _item.setMoodNowTime(_tmpMoodNowTime);
        final String _tmpMoodReserve1;
        _tmpMoodReserve1 = _cursor.getString(_cursorIndexOfMoodReserve1);
        _item.setMoodReserve1(_tmpMoodReserve1);
        final String _tmpMoodReserve2;
        _tmpMoodReserve2 = _cursor.getString(_cursorIndexOfMoodReserve2);
        _item.setMoodReserve2(_tmpMoodReserve2);
        final String _tmpMoodReserve3;
        _tmpMoodReserve3 = _cursor.getString(_cursorIndexOfMoodReserve3);
        _item.setMoodReserve3(_tmpMoodReserve3);
        final String _tmpMoodReserve4;
        _tmpMoodReserve4 = _cursor.getString(_cursorIndexOfMoodReserve4);
        _item.setMoodReserve4(_tmpMoodReserve4);
        final String _tmpMoodReserve5;
        _tmpMoodReserve5 = _cursor.getString(_cursorIndexOfMoodReserve5);
        _item.setMoodReserve5(_tmpMoodReserve5);
        final String _tmpMoodId;
        _tmpMoodId = _cursor.getString(_cursorIndexOfMoodId);
        _item.setMoodId(_tmpMoodId);
        final String _tmpMoodImg;
        _tmpMoodImg = _cursor.getString(_cursorIndexOfMoodImg);
        _item.setMoodImg(_tmpMoodImg);
        final String _tmpModifyTime;
        _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final String _tmpAddNewTime;
        _tmpAddNewTime = _cursor.getString(_cursorIndexOfAddNewTime);
        _item.setAddNewTime(_tmpAddNewTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        // Each photo row's stored image-info string is turned back into a list.
        _item.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpMoodFfHeight;
        _tmpMoodFfHeight = _cursor.getString(_cursorIndexOfMoodFfHeight);
        _item.setMoodFfHeight(_tmpMoodFfHeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the photo rows for one date value, highest id first.
   */
  @Override
  public List<PhotoRecord> queryPhotosByDate(final String date) {
    // Exact match on date, ordered by descending id.
    final String _sql = "SELECT * FROM photodata where date =? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date binds NULL and yields an empty list.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthAndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthAndWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMoodDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodImg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddNewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodFfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      // A new PhotoRecord for each match.
      final List<PhotoRecord> _result = new ArrayList<PhotoRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PhotoRecord _item;
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item = new PhotoRecord();
        _item.id = _tmpRecordId;
        final String _tmpMonthAndYear;
        _tmpMonthAndYear = _cursor.getString(_cursorIndexOfMonthAndYear);
        _item.setMonthAndYear(_tmpMonthAndYear);
        final String _tmpMonthAndWeek;
        _tmpMonthAndWeek = _cursor.getString(_cursorIndexOfMonthAndWeek);
        _item.setMonthAndWeek(_tmpMonthAndWeek);
        final String _tmpMoodDescribe;
        _tmpMoodDescribe = _cursor.getString(_cursorIndexOfMoodDescribe);
        _item.setMoodDescribe(_tmpMoodDescribe);
        final String _tmpMoodNowTime;
        _tmpMoodNowTime = _cursor.getString(_cursorIndexOfMoodNowTime);
        _item.setMoodNowTime(_tmpMoodNowTime);
        final String _tmpMoodReserve1;
        _tmpMoodReserve1 = _cursor.getString(_cursorIndexOfMoodReserve1);
        _item.setMoodReserve1(_tmpMoodReserve1);
        final String _tmpMoodReserve2;
        _tmpMoodReserve2 = _cursor.getString(_cursorIndexOfMoodReserve2);
        _item.setMoodReserve2(_tmpMoodReserve2);
        final String _tmpMoodReserve3;
        _tmpMoodReserve3 = _cursor.getString(_cursorIndexOfMoodReserve3);
        _item.setMoodReserve3(_tmpMoodReserve3);
        final String _tmpMoodReserve4;
        _tmpMoodReserve4 = _cursor.getString(_cursorIndexOfMoodReserve4);
        _item.setMoodReserve4(_tmpMoodReserve4);
        final String _tmpMoodReserve5;
        _tmpMoodReserve5 = _cursor.getString(_cursorIndexOfMoodReserve5);
        _item.setMoodReserve5(_tmpMoodReserve5);
        final String _tmpMoodId;
        _tmpMoodId = _cursor.getString(_cursorIndexOfMoodId);
        _item.setMoodId(_tmpMoodId);
        final String _tmpMoodImg;
        _tmpMoodImg = _cursor.getString(_cursorIndexOfMoodImg);
        _item.setMoodImg(_tmpMoodImg);
        final String _tmpModifyTime;
        _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final String _tmpAddNewTime;
        _tmpAddNewTime = _cursor.getString(_cursorIndexOfAddNewTime);
        _item.setAddNewTime(_tmpAddNewTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        _item.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpMoodFfHeight;
        _tmpMoodFfHeight = _cursor.getString(_cursorIndexOfMoodFfHeight);
        _item.setMoodFfHeight(_tmpMoodFfHeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one photo row by id, or null when none exists.
   */
  @Override
  public PhotoRecord queryPhotoById(final int id) {
    // Key lookup on photodata.
    final String _sql = "SELECT * FROM photodata WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthAndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthAndWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMoodDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodImg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddNewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodFfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      final PhotoRecord _result;
      // Reads the first row only; an empty result maps to null.
      if(_cursor.moveToFirst()) {
        _result = new PhotoRecord();
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _result.id = _tmpRecordId;
        final String _tmpMonthAndYear;
        _tmpMonthAndYear = _cursor.getString(_cursorIndexOfMonthAndYear);
        _result.setMonthAndYear(_tmpMonthAndYear);
        final String _tmpMonthAndWeek;
        _tmpMonthAndWeek = _cursor.getString(_cursorIndexOfMonthAndWeek);
        _result.setMonthAndWeek(_tmpMonthAndWeek);
        final String _tmpMoodDescribe;
        _tmpMoodDescribe = _cursor.getString(_cursorIndexOfMoodDescribe);
        _result.setMoodDescribe(_tmpMoodDescribe);
        final String _tmpMoodNowTime;
        _tmpMoodNowTime = _cursor.getString(_cursorIndexOfMoodNowTime);
        _result.setMoodNowTime(_tmpMoodNowTime);
        final String _tmpMoodReserve1;
        _tmpMoodReserve1 = _cursor.getString(_cursorIndexOfMoodReserve1);
        _result.setMoodReserve1(_tmpMoodReserve1);
        final String _tmpMoodReserve2;
        _tmpMoodReserve2 = _cursor.getString(_cursorIndexOfMoodReserve2);
        _result.setMoodReserve2(_tmpMoodReserve2);
        final String _tmpMoodReserve3;
        _tmpMoodReserve3 = _cursor.getString(_cursorIndexOfMoodReserve3);
        _result.setMoodReserve3(_tmpMoodReserve3);
        final String _tmpMoodReserve4;
        _tmpMoodReserve4 = _cursor.getString(_cursorIndexOfMoodReserve4);
        _result.setMoodReserve4(_tmpMoodReserve4);
        final String _tmpMoodReserve5;
        _tmpMoodReserve5 = _cursor.getString(_cursorIndexOfMoodReserve5);
        _result.setMoodReserve5(_tmpMoodReserve5);
        final String _tmpMoodId;
        _tmpMoodId = _cursor.getString(_cursorIndexOfMoodId);
        _result.setMoodId(_tmpMoodId);
        final String _tmpMoodImg;
        _tmpMoodImg = _cursor.getString(_cursorIndexOfMoodImg);
        _result.setMoodImg(_tmpMoodImg);
        final String _tmpModifyTime;
        _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        _result.setModifyTime(_tmpModifyTime);
        final String _tmpAddNewTime;
        _tmpAddNewTime = _cursor.getString(_cursorIndexOfAddNewTime);
        _result.setAddNewTime(_tmpAddNewTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        _result.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpMoodFfHeight;
        _tmpMoodFfHeight = _cursor.getString(_cursorIndexOfMoodFfHeight);
        _result.setMoodFfHeight(_tmpMoodFfHeight);
      } else {
        // A missing photo id gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every sleep row, highest monthandweek first.
   */
  @Override
  public List<SleepRecord> queryAllSleeps() {
    // Descending monthandweek order, with no tie-breaker.
    final String _sql = "SELECT * FROM sleepdata order by monthandweek desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthAndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthAndWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMoodDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodImg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddNewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodFfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      // Preset to the sleep row count.
      final List<SleepRecord> _result = new ArrayList<SleepRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SleepRecord _item;
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item = new SleepRecord();
        _item.id = _tmpRecordId;
        final String _tmpMonthAndYear;
        _tmpMonthAndYear = _cursor.getString(_cursorIndexOfMonthAndYear);
        _item.setMonthAndYear(_tmpMonthAndYear);
        final String _tmpMonthAndWeek;
        _tmpMonthAndWeek = _cursor.getString(_cursorIndexOfMonthAndWeek);
        _item.setMonthAndWeek(_tmpMonthAndWeek);
        final String _tmpMoodDescribe;
        _tmpMoodDescribe = _cursor.getString(_cursorIndexOfMoodDescribe);
        _item.setMoodDescribe(_tmpMoodDescribe);
        final String _tmpMoodNowTime;
        _tmpMoodNowTime = _cursor.getString(_cursorIndexOfMoodNowTime);
        _item.setMoodNowTime(_tmpMoodNowTime);
        final String _tmpMoodReserve1;
        _tmpMoodReserve1 = _cursor.getString(_cursorIndexOfMoodReserve1);
        _item.setMoodReserve1(_tmpMoodReserve1);
        final String _tmpMoodReserve2;
        _tmpMoodReserve2 = _cursor.getString(_cursorIndexOfMoodReserve2);
        _item.setMoodReserve2(_tmpMoodReserve2);
        final String _tmpMoodReserve3;
        _tmpMoodReserve3 = _cursor.getString(_cursorIndexOfMoodReserve3);
        _item.setMoodReserve3(_tmpMoodReserve3);
        final String _tmpMoodReserve4;
        _tmpMoodReserve4 = _cursor.getString(_cursorIndexOfMoodReserve4);
        _item.setMoodReserve4(_tmpMoodReserve4);
        final String _tmpMoodReserve5;
        _tmpMoodReserve5 = _cursor.getString(_cursorIndexOfMoodReserve5);
        _item.setMoodReserve5(_tmpMoodReserve5);
        final String _tmpMoodId;
        _tmpMoodId = _cursor.getString(_cursorIndexOfMoodId);
        _item.setMoodId(_tmpMoodId);
        final String _tmpMoodImg;
        _tmpMoodImg = _cursor.getString(_cursorIndexOfMoodImg);
        _item.setMoodImg(_tmpMoodImg);
        final String _tmpModifyTime;
        _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final String _tmpAddNewTime;
        _tmpAddNewTime = _cursor.getString(_cursorIndexOfAddNewTime);
        _item.setAddNewTime(_tmpAddNewTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        // Converter output fills the sleep record's image list.
        _item.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpMoodFfHeight;
        _tmpMoodFfHeight = _cursor.getString(_cursorIndexOfMoodFfHeight);
        _item.setMoodFfHeight(_tmpMoodFfHeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the sleep rows for one date value, highest id first.
   */
  @Override
  public List<SleepRecord> querySleepsByDate(final String date) {
    // Exact date match on sleepdata, newest ids first.
    final String _sql = "SELECT * FROM sleepdata where date =? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date matches nothing, because NULL is never equal to anything.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthAndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthAndWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMoodDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodImg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddNewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodFfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      // Sized to the number of matching sleep rows.
      final List<SleepRecord> _result = new ArrayList<SleepRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SleepRecord _item;
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item = new SleepRecord();
        _item.id = _tmpRecordId;
        final String _tmpMonthAndYear;
        _tmpMonthAndYear = _cursor.getString(_cursorIndexOfMonthAndYear);
        _item.setMonthAndYear(_tmpMonthAndYear);
        final String _tmpMonthAndWeek;
        _tmpMonthAndWeek = _cursor.getString(_cursorIndexOfMonthAndWeek);
        _item.setMonthAndWeek(_tmpMonthAndWeek);
        final String _tmpMoodDescribe;
        _tmpMoodDescribe = _cursor.getString(_cursorIndexOfMoodDescribe);
        _item.setMoodDescribe(_tmpMoodDescribe);
        final String _tmpMoodNowTime;
        _tmpMoodNowTime = _cursor.getString(_cursorIndexOfMoodNowTime);
        _item.setMoodNowTime(_tmpMoodNowTime);
        final String _tmpMoodReserve1;
        _tmpMoodReserve1 = _cursor.getString(_cursorIndexOfMoodReserve1);
        _item.setMoodReserve1(_tmpMoodReserve1);
        final String _tmpMoodReserve2;
        _tmpMoodReserve2 = _cursor.getString(_cursorIndexOfMoodReserve2);
        _item.setMoodReserve2(_tmpMoodReserve2);
        final String _tmpMoodReserve3;
        _tmpMoodReserve3 = _cursor.getString(_cursorIndexOfMoodReserve3);
        _item.setMoodReserve3(_tmpMoodReserve3);
        final String _tmpMoodReserve4;
        _tmpMoodReserve4 = _cursor.getString(_cursorIndexOfMoodReserve4);
        _item.setMoodReserve4(_tmpMoodReserve4);
        final String _tmpMoodReserve5;
        _tmpMoodReserve5 = _cursor.getString(_cursorIndexOfMoodReserve5);
        _item.setMoodReserve5(_tmpMoodReserve5);
        final String _tmpMoodId;
        _tmpMoodId = _cursor.getString(_cursorIndexOfMoodId);
        _item.setMoodId(_tmpMoodId);
        final String _tmpMoodImg;
        _tmpMoodImg = _cursor.getString(_cursorIndexOfMoodImg);
        _item.setMoodImg(_tmpMoodImg);
        final String _tmpModifyTime;
        _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final String _tmpAddNewTime;
        _tmpAddNewTime = _cursor.getString(_cursorIndexOfAddNewTime);
        _item.setAddNewTime(_tmpAddNewTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        _item.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpMoodFfHeight;
        _tmpMoodFfHeight = _cursor.getString(_cursorIndexOfMoodFfHeight);
        _item.setMoodFfHeight(_tmpMoodFfHeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one sleep row by id, or null.
   */
  @Override
  public SleepRecord querySleepById(final int id) {
    // Key lookup on sleepdata.
    final String _sql = "SELECT * FROM sleepdata WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthAndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthAndWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMoodDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodImg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddNewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodFfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      final SleepRecord _result;
      // First row only; no row gives null.
      if(_cursor.moveToFirst()) {
        _result = new SleepRecord();
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _result.id = _tmpRecordId;
        final String _tmpMonthAndYear;
        _tmpMonthAndYear = _cursor.getString(_cursorIndexOfMonthAndYear);
        _result.setMonthAndYear(_tmpMonthAndYear);
        final String _tmpMonthAndWeek;
        _tmpMonthAndWeek = _cursor.getString(_cursorIndexOfMonthAndWeek);
        _result.setMonthAndWeek(_tmpMonthAndWeek);
        final String _tmpMoodDescribe;
        _tmpMoodDescribe = _cursor.getString(_cursorIndexOfMoodDescribe);
        _result.setMoodDescribe(_tmpMoodDescribe);
        final String _tmpMoodNowTime;
        _tmpMoodNowTime = _cursor.getString(_cursorIndexOfMoodNowTime);
        _result.setMoodNowTime(_tmpMoodNowTime);
        final String _tmpMoodReserve1;
        _tmpMoodReserve1 = _cursor.getString(_cursorIndexOfMoodReserve1);
        _result.setMoodReserve1(_tmpMoodReserve1);
        final String _tmpMoodReserve2;
        _tmpMoodReserve2 = _cursor.getString(_cursorIndexOfMoodReserve2);
        _result.setMoodReserve2(_tmpMoodReserve2);
        final String _tmpMoodReserve3;
        _tmpMoodReserve3 = _cursor.getString(_cursorIndexOfMoodReserve3);
        _result.setMoodReserve3(_tmpMoodReserve3);
        final String _tmpMoodReserve4;
        _tmpMoodReserve4 = _cursor.getString(_cursorIndexOfMoodReserve4);
        _result.setMoodReserve4(_tmpMoodReserve4);
        final String _tmpMoodReserve5;
        _tmpMoodReserve5 = _cursor.getString(_cursorIndexOfMoodReserve5);
        _result.setMoodReserve5(_tmpMoodReserve5);
        final String _tmpMoodId;
        _tmpMoodId = _cursor.getString(_cursorIndexOfMoodId);
        _result.setMoodId(_tmpMoodId);
        final String _tmpMoodImg;
        _tmpMoodImg = _cursor.getString(_cursorIndexOfMoodImg);
        _result.setMoodImg(_tmpMoodImg);
        final String _tmpModifyTime;
        _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        _result.setModifyTime(_tmpModifyTime);
        final String _tmpAddNewTime;
        _tmpAddNewTime = _cursor.getString(_cursorIndexOfAddNewTime);
        _result.setAddNewTime(_tmpAddNewTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        _result.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpMoodFfHeight;
        _tmpMoodFfHeight = _cursor.getString(_cursorIndexOfMoodFfHeight);
        _result.setMoodFfHeight(_tmpMoodFfHeight);
      } else {
        // The caller gets null for an unknown sleep id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TodoDataRecord> queryAllTodos() {
    final String _sql = "SELECT * FROM tododata order by monthandweek desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthandyear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthandweek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMooddescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodnowtime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodreserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodreserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodreserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodreserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodreserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodid = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodimg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifytime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddnewtime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodffheight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      final List<TodoDataRecord> _result = new ArrayList<TodoDataRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TodoDataRecord _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new TodoDataRecord();
        _item.id = _tmpId;
        final String _tmpMonthandyear;
        _tmpMonthandyear = _cursor.getString(_cursorIndexOfMonthandyear);
        _item.setMonthandyear(_tmpMonthandyear);
        final String _tmpMonthandweek;
        _tmpMonthandweek = _cursor.getString(_cursorIndexOfMonthandweek);
        _item.setMonthandweek(_tmpMonthandweek);
        final String _tmpMooddescribe;
        _tmpMooddescribe = _cursor.getString(_cursorIndexOfMooddescribe);
        _item.setMooddescribe(_tmpMooddescribe);
        final String _tmpMoodnowtime;
        _tmpMoodnowtime = _cursor.getString(_cursorIndexOfMoodnowtime);
        _item.setMoodnowtime(_tmpMoodnowtime);
        final String _tmpMoodreserve1;
        _tmpMoodreserve1 = _cursor.getString(_cursorIndexOfMoodreserve1);
        _item.setMoodreserve1(_tmpMoodreserve1);
        final String _tmpMoodreserve2;
        _tmpMoodreserve2 = _cursor.getString(_cursorIndexOfMoodreserve2);
        _item.setMoodreserve2(_tmpMoodreserve2);
        final String _tmpMoodreserve3;
        _tmpMoodreserve3 = _cursor.getString(_cursorIndexOfMoodreserve3);
        _item.setMoodreserve3(_tmpMoodreserve3);
        final String _tmpMoodreserve4;
        _tmpMoodreserve4 = _cursor.getString(_cursorIndexOfMoodreserve4);
        _item.setMoodreserve4(_tmpMoodreserve4);
        final String _tmpMoodreserve5;
        _tmpMoodreserve5 = _cursor.getString(_cursorIndexOfMoodreserve5);
        _item.setMoodreserve5(_tmpMoodreserve5);
        final String _tmpMoodid;
        _tmpMoodid = _cursor.getString(_cursorIndexOfMoodid);
        _item.setMoodid(_tmpMoodid);
        final String _tmpMoodimg;
        _tmpMoodimg = _cursor.getString(_cursorIndexOfMoodimg);
        _item.setMoodimg(_tmpMoodimg);
        final String _tmpModifytime;
        _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
        _item.setModifytime(_tmpModifytime);
        final String _tmpAddnewtime;
        _tmpAddnewtime = _cursor.getString(_cursorIndexOfAddnewtime);
        _item.setAddnewtime(_tmpAddnewtime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        _item.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpMoodffheight;
        _tmpMoodffheight = _cursor.getString(_cursorIndexOfMoodffheight);
        _item.setMoodffheight(_tmpMoodffheight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TodoDataRecord> queryTodosByDate(final String date) {
    final String _sql = "SELECT * FROM tododata where date =? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date binds NULL and returns an empty list.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthandyear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthandweek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMooddescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodnowtime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodreserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodreserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodreserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodreserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodreserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodid = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodimg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifytime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddnewtime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodffheight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      final List<TodoDataRecord> _result = new ArrayList<TodoDataRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TodoDataRecord _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new TodoDataRecord();
        _item.id = _tmpId;
        final String _tmpMonthandyear;
        _tmpMonthandyear = _cursor.getString(_cursorIndexOfMonthandyear);
        _item.setMonthandyear(_tmpMonthandyear);
        final String _tmpMonthandweek;
        _tmpMonthandweek = _cursor.getString(_cursorIndexOfMonthandweek);
        _item.setMonthandweek(_tmpMonthandweek);
        final String _tmpMooddescribe;
        _tmpMooddescribe = _cursor.getString(_cursorIndexOfMooddescribe);
        _item.setMooddescribe(_tmpMooddescribe);
        final String _tmpMoodnowtime;
        _tmpMoodnowtime = _cursor.getString(_cursorIndexOfMoodnowtime);
        _item.setMoodnowtime(_tmpMoodnowtime);
        final String _tmpMoodreserve1;
        _tmpMoodreserve1 = _cursor.getString(_cursorIndexOfMoodreserve1);
        _item.setMoodreserve1(_tmpMoodreserve1);
        final String _tmpMoodreserve2;
        _tmpMoodreserve2 = _cursor.getString(_cursorIndexOfMoodreserve2);
        _item.setMoodreserve2(_tmpMoodreserve2);
        final String _tmpMoodreserve3;
        _tmpMoodreserve3 = _cursor.getString(_cursorIndexOfMoodreserve3);
        _item.setMoodreserve3(_tmpMoodreserve3);
        final String _tmpMoodreserve4;
        _tmpMoodreserve4 = _cursor.getString(_cursorIndexOfMoodreserve4);
        _item.setMoodreserve4(_tmpMoodreserve4);
        final String _tmpMoodreserve5;
        _tmpMoodreserve5 = _cursor.getString(_cursorIndexOfMoodreserve5);
        _item.setMoodreserve5(_tmpMoodreserve5);
        final String _tmpMoodid;
        _tmpMoodid = _cursor.getString(_cursorIndexOfMoodid);
        _item.setMoodid(_tmpMoodid);
        final String _tmpMoodimg;
        _tmpMoodimg = _cursor.getString(_cursorIndexOfMoodimg);
        _item.setMoodimg(_tmpMoodimg);
        final String _tmpModifytime;
        _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
        _item.setModifytime(_tmpModifytime);
        final String _tmpAddnewtime;
        _tmpAddnewtime = _cursor.getString(_cursorIndexOfAddnewtime);
        _item.setAddnewtime(_tmpAddnewtime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        _item.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpMoodffheight;
        _tmpMoodffheight = _cursor.getString(_cursorIndexOfMoodffheight);
        _item.setMoodffheight(_tmpMoodffheight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TodoDataRecord> queryAllTodosByMonthAndWeek() {
    final String _sql = "SELECT * FROM tododata order by monthandweek desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthandyear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthandweek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMooddescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodnowtime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodreserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodreserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodreserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodreserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodreserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodid = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodimg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifytime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddnewtime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodffheight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      final List<TodoDataRecord> _result = new ArrayList<TodoDataRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TodoDataRecord _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new TodoDataRecord();
        _item.id = _tmpId;
        final String _tmpMonthandyear;
        _tmpMonthandyear = _cursor.getString(_cursorIndexOfMonthandyear);
        _item.setMonthandyear(_tmpMonthandyear);
        final String _tmpMonthandweek;
        _tmpMonthandweek = _cursor.getString(_cursorIndexOfMonthandweek);
        _item.setMonthandweek(_tmpMonthandweek);
        final String _tmpMooddescribe;
        _tmpMooddescribe = _cursor.getString(_cursorIndexOfMooddescribe);
        _item.setMooddescribe(_tmpMooddescribe);
        final String _tmpMoodnowtime;
        _tmpMoodnowtime = _cursor.getString(_cursorIndexOfMoodnowtime);
        _item.setMoodnowtime(_tmpMoodnowtime);
        final String _tmpMoodreserve1;
        _tmpMoodreserve1 = _cursor.getString(_cursorIndexOfMoodreserve1);
        _item.setMoodreserve1(_tmpMoodreserve1);
        final String _tmpMoodreserve2;
        _tmpMoodreserve2 = _cursor.getString(_cursorIndexOfMoodreserve2);
        _item.setMoodreserve2(_tmpMoodreserve2);
        final String _tmpMoodreserve3;
        _tmpMoodreserve3 = _cursor.getString(_cursorIndexOfMoodreserve3);
        _item.setMoodreserve3(_tmpMoodreserve3);
        final String _tmpMoodreserve4;
        _tmpMoodreserve4 = _cursor.getString(_cursorIndexOfMoodreserve4);
        _item.setMoodreserve4(_tmpMoodreserve4);
        final String _tmpMoodreserve5;
        _tmpMoodreserve5 = _cursor.getString(_cursorIndexOfMoodreserve5);
        _item.setMoodreserve5(_tmpMoodreserve5);
        final String _tmpMoodid;
        _tmpMoodid = _cursor.getString(_cursorIndexOfMoodid);
        _item.setMoodid(_tmpMoodid);
        final String _tmpMoodimg;
        _tmpMoodimg = _cursor.getString(_cursorIndexOfMoodimg);
        _item.setMoodimg(_tmpMoodimg);
        final String _tmpModifytime;
        _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
        _item.setModifytime(_tmpModifytime);
        final String _tmpAddnewtime;
        _tmpAddnewtime = _cursor.getString(_cursorIndexOfAddnewtime);
        _item.setAddnewtime(_tmpAddnewtime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        _item.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpMoodffheight;
        _tmpMoodffheight = _cursor.getString(_cursorIndexOfMoodffheight);
        _item.setMoodffheight(_tmpMoodffheight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TodoDataRecord queryTodoById(final int id) {
    final String _sql = "SELECT * FROM tododata WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthandyear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthandweek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMooddescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodnowtime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodreserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodreserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodreserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodreserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodreserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodid = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodimg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifytime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddnewtime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodffheight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      final TodoDataRecord _result;
      // First row only; an empty cursor leaves the result null.
      if(_cursor.moveToFirst()) {
        _result = new TodoDataRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final String _tmpMonthandyear;
        _tmpMonthandyear = _cursor.getString(_cursorIndexOfMonthandyear);
        _result.setMonthandyear(_tmpMonthandyear);
        final String _tmpMonthandweek;
        _tmpMonthandweek = _cursor.getString(_cursorIndexOfMonthandweek);
        _result.setMonthandweek(_tmpMonthandweek);
        final String _tmpMooddescribe;
        _tmpMooddescribe = _cursor.getString(_cursorIndexOfMooddescribe);
        _result.setMooddescribe(_tmpMooddescribe);
        final String _tmpMoodnowtime;
        _tmpMoodnowtime = _cursor.getString(_cursorIndexOfMoodnowtime);
        _result.setMoodnowtime(_tmpMoodnowtime);
        final String _tmpMoodreserve1;
        _tmpMoodreserve1 = _cursor.getString(_cursorIndexOfMoodreserve1);
        _result.setMoodreserve1(_tmpMoodreserve1);
        final String _tmpMoodreserve2;
        _tmpMoodreserve2 = _cursor.getString(_cursorIndexOfMoodreserve2);
        _result.setMoodreserve2(_tmpMoodreserve2);
        final String _tmpMoodreserve3;
        _tmpMoodreserve3 = _cursor.getString(_cursorIndexOfMoodreserve3);
        _result.setMoodreserve3(_tmpMoodreserve3);
        final String _tmpMoodreserve4;
        _tmpMoodreserve4 = _cursor.getString(_cursorIndexOfMoodreserve4);
        _result.setMoodreserve4(_tmpMoodreserve4);
        final String _tmpMoodreserve5;
        _tmpMoodreserve5 = _cursor.getString(_cursorIndexOfMoodreserve5);
        _result.setMoodreserve5(_tmpMoodreserve5);
        final String _tmpMoodid;
        _tmpMoodid = _cursor.getString(_cursorIndexOfMoodid);
        _result.setMoodid(_tmpMoodid);
        final String _tmpMoodimg;
        _tmpMoodimg = _cursor.getString(_cursorIndexOfMoodimg);
        _result.setMoodimg(_tmpMoodimg);
        final String _tmpModifytime;
        _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
        _result.setModifytime(_tmpModifytime);
        final String _tmpAddnewtime;
        _tmpAddnewtime = _cursor.getString(_cursorIndexOfAddnewtime);
        _result.setAddnewtime(_tmpAddnewtime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        _result.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpMoodffheight;
        _tmpMoodffheight = _cursor.getString(_cursorIndexOfMoodffheight);
        _result.setMoodffheight(_tmpMoodffheight);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TodoDataRecord queryTodoByAddNewTime(final String addnewtime) {
    // addnewtime is not the key, so several rows may match. Without an ORDER BY, which of them
    // comes first is not fixed.
    final String _sql = "SELECT * FROM tododata WHERE addnewtime =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, which matches no row, so the method returns null.
    if (addnewtime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, addnewtime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthandyear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthandweek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMooddescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodnowtime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodreserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodreserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodreserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodreserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodreserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodid = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodimg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifytime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddnewtime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodffheight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      final TodoDataRecord _result;
      // Only the first matching row becomes the result; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new TodoDataRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final String _tmpMonthandyear;
        _tmpMonthandyear = _cursor.getString(_cursorIndexOfMonthandyear);
        _result.setMonthandyear(_tmpMonthandyear);
        final String _tmpMonthandweek;
        _tmpMonthandweek = _cursor.getString(_cursorIndexOfMonthandweek);
        _result.setMonthandweek(_tmpMonthandweek);
        final String _tmpMooddescribe;
        _tmpMooddescribe = _cursor.getString(_cursorIndexOfMooddescribe);
        _result.setMooddescribe(_tmpMooddescribe);
        final String _tmpMoodnowtime;
        _tmpMoodnowtime = _cursor.getString(_cursorIndexOfMoodnowtime);
        _result.setMoodnowtime(_tmpMoodnowtime);
        final String _tmpMoodreserve1;
        _tmpMoodreserve1 = _cursor.getString(_cursorIndexOfMoodreserve1);
        _result.setMoodreserve1(_tmpMoodreserve1);
        final String _tmpMoodreserve2;
        _tmpMoodreserve2 = _cursor.getString(_cursorIndexOfMoodreserve2);
        _result.setMoodreserve2(_tmpMoodreserve2);
        final String _tmpMoodreserve3;
        _tmpMoodreserve3 = _cursor.getString(_cursorIndexOfMoodreserve3);
        _result.setMoodreserve3(_tmpMoodreserve3);
        final String _tmpMoodreserve4;
        _tmpMoodreserve4 = _cursor.getString(_cursorIndexOfMoodreserve4);
        _result.setMoodreserve4(_tmpMoodreserve4);
        final String _tmpMoodreserve5;
        _tmpMoodreserve5 = _cursor.getString(_cursorIndexOfMoodreserve5);
        _result.setMoodreserve5(_tmpMoodreserve5);
        final String _tmpMoodid;
        _tmpMoodid = _cursor.getString(_cursorIndexOfMoodid);
        _result.setMoodid(_tmpMoodid);
        final String _tmpMoodimg;
        _tmpMoodimg = _cursor.getString(_cursorIndexOfMoodimg);
        _result.setMoodimg(_tmpMoodimg);
        final String _tmpModifytime;
        _tmpModifytime = _cursor.getString(_cursorIndexOfModifytime);
        _result.setModifytime(_tmpModifytime);
        final String _tmpAddnewtime;
        _tmpAddnewtime = _cursor.getString(_cursorIndexOfAddnewtime);
        _result.setAddnewtime(_tmpAddnewtime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        _result.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpMoodffheight;
        _tmpMoodffheight = _cursor.getString(_cursorIndexOfMoodffheight);
        _result.setMoodffheight(_tmpMoodffheight);
      } else {
        // No row with this addnewtime gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TodoMonthDataRecord> queryAllTodoMonths() {
    final String _sql = "SELECT * FROM todomonthdata order by monthandweek desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonthAndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandyear");
      final int _cursorIndexOfMonthAndWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "monthandweek");
      final int _cursorIndexOfMoodDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "mooddescribe");
      final int _cursorIndexOfMoodNowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "moodnowtime");
      final int _cursorIndexOfMoodReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve1");
      final int _cursorIndexOfMoodReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve2");
      final int _cursorIndexOfMoodReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve3");
      final int _cursorIndexOfMoodReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve4");
      final int _cursorIndexOfMoodReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "moodreserve5");
      final int _cursorIndexOfMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "moodid");
      final int _cursorIndexOfMoodImg = CursorUtil.getColumnIndexOrThrow(_cursor, "moodimg");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifytime");
      final int _cursorIndexOfAddNewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addnewtime");
      final int _cursorIndexOfImgInfoModels = CursorUtil.getColumnIndexOrThrow(_cursor, "imgInfoModels");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMoodFfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "moodffheight");
      // Preset to the month row count; an empty table gives an empty list.
      final List<TodoMonthDataRecord> _result = new ArrayList<TodoMonthDataRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TodoMonthDataRecord _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new TodoMonthDataRecord();
        _item.id = _tmpId;
        final String _tmpMonthAndYear;
        _tmpMonthAndYear = _cursor.getString(_cursorIndexOfMonthAndYear);
        _item.setMonthAndYear(_tmpMonthAndYear);
        final String _tmpMonthAndWeek;
        _tmpMonthAndWeek = _cursor.getString(_cursorIndexOfMonthAndWeek);
        _item.setMonthAndWeek(_tmpMonthAndWeek);
        final String _tmpMoodDescribe;
        _tmpMoodDescribe = _cursor.getString(_cursorIndexOfMoodDescribe);
        _item.setMoodDescribe(_tmpMoodDescribe);
        final String _tmpMoodNowTime;
        _tmpMoodNowTime = _cursor.getString(_cursorIndexOfMoodNowTime);
        _item.setMoodNowTime(_tmpMoodNowTime);
        final String _tmpMoodReserve1;
        _tmpMoodReserve1 = _cursor.getString(_cursorIndexOfMoodReserve1);
        _item.setMoodReserve1(_tmpMoodReserve1);
        final String _tmpMoodReserve2;
        _tmpMoodReserve2 = _cursor.getString(_cursorIndexOfMoodReserve2);
        _item.setMoodReserve2(_tmpMoodReserve2);
        final String _tmpMoodReserve3;
        _tmpMoodReserve3 = _cursor.getString(_cursorIndexOfMoodReserve3);
        _item.setMoodReserve3(_tmpMoodReserve3);
        final String _tmpMoodReserve4;
        _tmpMoodReserve4 = _cursor.getString(_cursorIndexOfMoodReserve4);
        _item.setMoodReserve4(_tmpMoodReserve4);
        final String _tmpMoodReserve5;
        _tmpMoodReserve5 = _cursor.getString(_cursorIndexOfMoodReserve5);
        _item.setMoodReserve5(_tmpMoodReserve5);
        final String _tmpMoodId;
        _tmpMoodId = _cursor.getString(_cursorIndexOfMoodId);
        _item.setMoodId(_tmpMoodId);
        final String _tmpMoodImg;
        _tmpMoodImg = _cursor.getString(_cursorIndexOfMoodImg);
        _item.setMoodImg(_tmpMoodImg);
        final String _tmpModifyTime;
        _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final String _tmpAddNewTime;
        _tmpAddNewTime = _cursor.getString(_cursorIndexOfAddNewTime);
        _item.setAddNewTime(_tmpAddNewTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImgInfoModels);
        // The converter rebuilds each month row's image list.
        _item.setImgInfoModels(this.converter.fromJson(_tmp));
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpMoodFfHeight;
        _tmpMoodFfHeight = _cursor.getString(_cursorIndexOfMoodFfHeight);
        _item.setMoodFfHeight(_tmpMoodFfHeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every URL row, highest id first; an empty table gives an empty list.
   */
  @Override
  public List<UrlRecord> queryAllUrls() {
    // Ordered by id alone: ids 3, 8 and 5 come back as 8, 5, 3.
    final String _sql = "SELECT * FROM urldata order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the nine urldata columns are looked up; none of them goes through the converter.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBigImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bigimgurl");
      final int _cursorIndexOfMinImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "minimgurl");
      final int _cursorIndexOfUrlTime = CursorUtil.getColumnIndexOrThrow(_cursor, "urltime");
      final int _cursorIndexOfImgUrlReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "imgurlreserve1");
      final int _cursorIndexOfImgUrlReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "imgurlreserve2");
      final int _cursorIndexOfImgUrlReserve3 = CursorUtil.getColumnIndexOrThrow(_cursor, "imgurlreserve3");
      final int _cursorIndexOfImgUrlReserve4 = CursorUtil.getColumnIndexOrThrow(_cursor, "imgurlreserve4");
      final int _cursorIndexOfImgUrlReserve5 = CursorUtil.getColumnIndexOrThrow(_cursor, "imgurlreserve5");
      // Preset to the URL row count.
      final List<UrlRecord> _result = new ArrayList<UrlRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UrlRecord _item;
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item = new UrlRecord();
        _item.id = _tmpRecordId;
        final String _tmpBigImgUrl;
        _tmpBigImgUrl = _cursor.getString(_cursorIndexOfBigImgUrl);
        // URL fields are copied as stored; NULL columns become null strings.
        _item.setBigImgUrl(_tmpBigImgUrl);
        final String _tmpMinImgUrl;
        _tmpMinImgUrl = _cursor.getString(_cursorIndexOfMinImgUrl);
        _item.setMinImgUrl(_tmpMinImgUrl);
        final String _tmpUrlTime;
        _tmpUrlTime = _cursor.getString(_cursorIndexOfUrlTime);
        _item.setUrlTime(_tmpUrlTime);
        final String _tmpImgUrlReserve1;
        _tmpImgUrlReserve1 = _cursor.getString(_cursorIndexOfImgUrlReserve1);
        _item.setImgUrlReserve1(_tmpImgUrlReserve1);
        final String _tmpImgUrlReserve2;
        _tmpImgUrlReserve2 = _cursor.getString(_cursorIndexOfImgUrlReserve2);
        _item.setImgUrlReserve2(_tmpImgUrlReserve2);
        final String _tmpImgUrlReserve3;
        _tmpImgUrlReserve3 = _cursor.getString(_cursorIndexOfImgUrlReserve3);
        _item.setImgUrlReserve3(_tmpImgUrlReserve3);
        final String _tmpImgUrlReserve4;
        _tmpImgUrlReserve4 = _cursor.getString(_cursorIndexOfImgUrlReserve4);
        _item.setImgUrlReserve4(_tmpImgUrlReserve4);
        final String _tmpImgUrlReserve5;
        _tmpImgUrlReserve5 = _cursor.getString(_cursorIndexOfImgUrlReserve5);
        _item.setImgUrlReserve5(_tmpImgUrlReserve5);
        // Appended in descending id order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed, then the pooled query is released, even if mapping threw.
      _cursor.close();
      _statement.release();
    }
  }
}
