package app.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import app.db.entity.MoodRecord;
import app.db.entity.PhotoRecord;
import app.db.entity.ScheduleRecord;
import app.db.entity.SleepRecord;
import app.db.entity.TextDataRecord;
import app.db.entity.TodoMonthDataRecord;
import app.db.entity.UrlRecord;

import com.dalbelia.moodbar.model.TodoDataRecord;

import java.util.List;

/**
 * Room generates the code for these methods. Inserts use the default conflict strategy, so
 * inserting a row whose id already exists fails instead of replacing it; leave id at 0 to have one
 * assigned. Update and delete methods find rows by primary key and skip rows that are not there.
 * Single-row queries return null when nothing matches, and list queries return an empty list.
 * queryTodoByAddNewTime returns only the first row if several share the same time. Columns such as
 * monthandweek hold text, so ordering by them compares characters: in descending order "9" comes
 * before "10". Queries ordered by id desc put the most recently inserted rows with generated ids
 * first, since generated ids grow. The day argument of queryMoodsByMonthAndYear is compared with
 * the monthandyear column. queryAllTodos and queryAllTodosByMonthAndWeek run the same query.
 */
@Dao
public interface RecordDao {

    //添加一条心情记录
    @Insert
    void insertMood(MoodRecord moodRecord);
    //更新一条
    @Update
    void updateMoods(MoodRecord... moodRecords);
    //查询一条
    @Query("SELECT * FROM mooddata WHERE id =:id")
    MoodRecord queryMoodById(int id);
    //查询所有
    @Query("SELECT * FROM mooddata order by monthandweek desc ")
    List<MoodRecord> queryAllMoods();
    //查询一天
    @Query("SELECT * FROM mooddata where date =:date order by id desc")
    List<MoodRecord> queryMoodsByDate(String date);
    //查询一月
    @Query("SELECT * FROM mooddata where monthandyear =:day order by id desc")
    List<MoodRecord> queryMoodsByMonthAndYear(String day);
    //删除
    @Delete
    void deleteMoods(MoodRecord... moodRecords);

    //添加一条url记录
    @Insert
    void insertUrl(UrlRecord moodDataImgUrl);
    //查询所有
    @Query("SELECT * FROM urldata order by id desc")
    List<UrlRecord> queryAllUrls();

    //添加photo
    @Insert
    void insertPhoto(PhotoRecord photoRecord);
    //更新photo
    @Update
    void updatePhotos(PhotoRecord... photoRecords);
    //根据id查询photo
    @Query("SELECT * FROM photodata WHERE id =:id")
    PhotoRecord queryPhotoById(int id);
    //查询所有photo
    @Query("SELECT * FROM photodata order by monthandweek desc")
    List<PhotoRecord> queryAllPhotos();
    //查询一天photo
    @Query("SELECT * FROM photodata where date =:date order by id desc")
    List<PhotoRecord> queryPhotosByDate(String date);
    //删除photo
    @Delete
    void deletePhotos(PhotoRecord... photoRecords);

    //删除schedule
    @Delete
    void deleteSchedules(ScheduleRecord... scheduleRecords);

    //添加sleep
    @Insert
    void insertSleepRecord(SleepRecord sleepRecord);
    //更新sleep
    @Update
    void updateSleepRecords(SleepRecord... sleepRecords);
    //根据id查询sleep
    @Query("SELECT * FROM sleepdata WHERE id =:id")
    SleepRecord querySleepById(int id);
    //查询所有sleep
    @Query("SELECT * FROM sleepdata order by monthandweek desc")
    List<SleepRecord> queryAllSleeps();
    //查询一天sleep
    @Query("SELECT * FROM sleepdata where date =:date order by id desc")
    List<SleepRecord> querySleepsByDate(String date);
    //删除sleep
    @Delete
    void deleteSleeps(SleepRecord... sleepRecords);

    //添加todo
    @Insert
    void insertTodo(TodoDataRecord todoDataRecord);
    //更新todo
    @Update
    void updateTodos(TodoDataRecord... todoDataRecords);
    //根据id查询todo
    @Query("SELECT * FROM tododata WHERE id =:id")
    TodoDataRecord queryTodoById(int id);
    //根据addnewtime查询todo
    @Query("SELECT * FROM tododata WHERE addnewtime =:newTime")
    TodoDataRecord queryTodoByAddNewTime(String newTime);
    //查询所有todo
    @Query("SELECT * FROM tododata order by monthandweek desc ")
    List<TodoDataRecord> queryAllTodos();
    //查询所有todo
    @Query("SELECT * FROM tododata order by monthandweek desc")
    List<TodoDataRecord> queryAllTodosByMonthAndWeek();
    //查询一天todo
    @Query("SELECT * FROM tododata where date =:date order by id desc")
    List<TodoDataRecord> queryTodosByDate(String date);
    //删除todo
    @Delete
    void deleteTodos(TodoDataRecord... todoDataRecords);
    //删除todo
    @Query("DELETE  FROM tododata WHERE id =:m")
    void deleteTodoById(int m);
    //删除todo
    @Query("DELETE  FROM tododata WHERE moodreserve4 =:m")
    void deleteTodoByMoodReserve4(int m);

    //添加todomonth
    @Insert
    void insertTodoMonth(TodoMonthDataRecord todoMonthDataRecord);
    //更新todomonth
    @Update
    void updateTodoMonths(TodoMonthDataRecord... todoMonthDataRecords);
    //查询所有todomonth
    @Query("SELECT * FROM todomonthdata order by monthandweek desc")
    List<TodoMonthDataRecord> queryAllTodoMonths();
    //删除todomonth
    @Delete
    void deleteTodoMonths(TodoMonthDataRecord... todoMonthDataRecords);

    //添加text
    @Insert
    void insertText(TextDataRecord textDataRecord);
    //更新text
    @Update
    void updateTexts(TextDataRecord... textDataRecords);
    //根据id查询text
    @Query("SELECT * FROM textdata WHERE id =:id")
    TextDataRecord queryTextById(int id);
    //查询所有text
    @Query("SELECT * FROM textdata order by monthandweek desc")
    List<TextDataRecord> queryAllTexts();
    //查询一天text
    @Query("SELECT * FROM textdata where date =:date order by id desc")
    List<TextDataRecord> queryTextsByDate(String date);
    //删除text
    @Delete
    void deleteTexts(TextDataRecord... textDataRecords);

}
