/*
 * Each test inserts a record of one kind, reads it back by date or by its own query, updates a
 * field, then deletes it and checks the row is gone. All DAO calls and their assertions run as one
 * task on a single worker thread, and onWorker hands any failure back to the JUnit thread. The
 * checks by get(0), size and isEmpty expect each table to hold only the rows the test itself
 * wrote.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.model.TodoDataRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.db.entity.MoodRecord;
import app.db.entity.PhotoRecord;
import app.db.entity.SleepRecord;
import app.db.entity.TextDataRecord;
import app.db.entity.TodoMonthDataRecord;
import app.db.entity.UrlRecord;
import app.model.ImgInfoModel;

/** Records written and read back through AppDataBase.getInstance(context).getMoodDao(). */
@RunWith(RobolectricTestRunner.class)
public class RecordDaoTest {

    /**
     * Like Runnable but allowed to throw checked exceptions, so the test bodies can call the DAO
     * and assert without wrapping.
     */
    interface Body {
        void run() throws Exception;
    }

    /**
     * One thread, so the calls in a test run in their written order, off the JUnit thread; it is
     * shut down after each test.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private RecordDao dao;

    @Before
    public void setUp() {
        // Only the DAO is fetched here on the test thread; the queries themselves run on the
        // worker.
        dao = AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao();
    }

    @After
    public void tearDown() {
        worker.shutdown();
    }

    // The app queries from worker threads: Room refuses queries on the main thread.
    private void onWorker(Body body) throws Throwable {
        try {
            // Returning null makes the lambda a Callable, which may throw; get() blocks until the
            // body finishes.
            worker.submit(() -> {
                body.run();
                return null;
            }).get();
        } catch (ExecutionException e) {
            // Unwraps the cause so an AssertionError from the body reaches JUnit as itself rather
            // than inside an ExecutionException.
            throw e.getCause();
        }
    }

    @Test
    public void moodIsSavedWithStickersUpdatedAndDeleted() throws Throwable {
        onWorker(() -> {
            MoodRecord mood = new MoodRecord();
            mood.setSelectTime("1700000000000");
            mood.setMoodTime("1700000000000");
            mood.setImgName("happy");
            mood.setContentHeight("640");
            mood.setDate("2023-11-14");
            ImgInfoModel sticker = new ImgInfoModel();
            sticker.setImgId("ic_zoo_0");
            // Nine Matrix values in the order the sticker views take; index 5 is the y
            // translation, 6, checked after the read, so the sticker list must survive storage
            // with the row.
            sticker.setInfo(new float[]{1, 0, 5, 0, 1, 6, 0, 0, 1});
            mood.setStickers(Collections.singletonList(sticker));
            dao.insertMood(mood);

            MoodRecord saved = dao.queryMoodsByDate("2023-11-14").get(0);
            assertEquals("happy", saved.getImgName());
            assertEquals("640", saved.getContentHeight());
            assertEquals("ic_zoo_0", saved.getStickers().get(0).getImgId());
            assertEquals(6f, saved.getStickers().get(0).getInfo()[5], 0f);
            // Queried with the same string stored in selectTime and moodTime; exactly one row is
            // expected.
            assertEquals(1, dao.queryMoodsByMonthAndYear("1700000000000").size());

            saved.setDescribe("calm day");
            dao.updateMoods(saved);
            // saved carries the id read back from the database, which is how the updated row is
            // found again here.
            assertEquals("calm day", dao.queryMoodById(saved.getRecordId()).getDescribe());

            dao.deleteMoods(saved);
            assertTrue(dao.queryAllMoods().isEmpty());
        });
    }

    @Test
    public void urlsComeBackNewestFirst() throws Throwable {
        onWorker(() -> {
            // b is inserted after a, yet the check below expects it first, so queryAllUrls must
            // return the newest insert first.
            for (String url : new String[]{"https://img.test/a.jpg", "https://img.test/b.jpg"}) {
                UrlRecord record = new UrlRecord();
                record.setBigImgUrl(url);
                record.setMinImgUrl(url);
                dao.insertUrl(record);
            }
            List<UrlRecord> urls = dao.queryAllUrls();
            assertEquals("https://img.test/b.jpg", urls.get(0).getBigImgUrl());
            assertEquals(2, urls.size());
        });
    }

    @Test
    public void photoIsSavedUpdatedAndDeleted() throws Throwable {
        onWorker(() -> {
            PhotoRecord photo = new PhotoRecord();
            photo.setMonthAndWeek("1700000000000");
            // moodReserve2 holds the image URL; it is checked again after the update to show
            // updatePhotos kept the fields it did not change.
            photo.setMoodReserve2("https://img.test/p.jpg");
            photo.setDate("2023-11-14");
            dao.insertPhoto(photo);

            PhotoRecord saved = dao.queryPhotosByDate("2023-11-14").get(0);
            saved.setMoodDescribe("beach");
            dao.updatePhotos(saved);
            assertEquals("beach", dao.queryPhotoById(saved.getRecordId()).getMoodDescribe());
            assertEquals("https://img.test/p.jpg", dao.queryAllPhotos().get(0).getMoodReserve2());

            dao.deletePhotos(saved);
            // A deleted id is expected to give null from queryPhotoById, not an exception.
            assertNull(dao.queryPhotoById(saved.getRecordId()));
        });
    }

    @Test
    public void sleepIsSavedUpdatedAndDeleted() throws Throwable {
        onWorker(() -> {
            SleepRecord sleep = new SleepRecord();
            // Both reserve fields take clock times as strings; only the second one is changed
            // below.
            sleep.setMoodReserve1("23:00");
            sleep.setMoodReserve2("07:00");
            sleep.setDate("2023-11-14");
            dao.insertSleepRecord(sleep);

            SleepRecord saved = dao.querySleepsByDate("2023-11-14").get(0);
            saved.setMoodReserve2("08:00");
            dao.updateSleepRecords(saved);
            assertEquals("08:00", dao.querySleepById(saved.getRecordId()).getMoodReserve2());

            dao.deleteSleeps(saved);
            assertTrue(dao.queryAllSleeps().isEmpty());
        });
    }

    @Test
    public void todosOfADayAndTheirSubTasksAreFoundAndDeleted() throws Throwable {
        onWorker(() -> {
            TodoDataRecord task = new TodoDataRecord();
            task.setMoodffheight("task");
            task.setMoodreserve1("1");
            task.setAddnewtime("1700000000001");
            task.setDate("2023-11-14");
            dao.insertTodo(task);
            // The id is assigned by the database on insert, so it is found again through the
            // addnewtime string and then stored as text in the child's moodreserve4.
            int parentId = dao.queryTodoByAddNewTime("1700000000001").getId();

            TodoDataRecord sub = new TodoDataRecord();
            sub.setMoodreserve4(String.valueOf(parentId));
            // Dated a day after the parent, so the query for the 14th returns only the parent at
            // index 0 and the 15th holds only the child.
            sub.setDate("2023-11-15");
            dao.insertTodo(sub);

            TodoDataRecord saved = dao.queryTodosByDate("2023-11-14").get(0);
            saved.setMoodreserve1("2");
            dao.updateTodos(saved);
            assertEquals("2", dao.queryTodoById(parentId).getMoodreserve1());

            // The parent id is bound as an integer against the TEXT column the children hold it in.
            dao.deleteTodoByMoodReserve4(parentId);
            // Only the child had moodreserve4 set, so the 15th is now empty while the parent is
            // left for the delete by id.
            assertTrue(dao.queryTodosByDate("2023-11-15").isEmpty());
            dao.deleteTodoById(parentId);
            assertTrue(dao.queryAllTodos().isEmpty());
        });
    }

    @Test
    public void monthTaskIsSavedUpdatedAndDeleted() throws Throwable {
        onWorker(() -> {
            // Month tasks carry no date, so the row is found through queryAllTodoMonths and
            // get(0).
            TodoMonthDataRecord task = new TodoMonthDataRecord();
            task.setMoodDescribe("plan trip");
            task.setMoodReserve1("1");
            dao.insertTodoMonth(task);

            TodoMonthDataRecord saved = dao.queryAllTodoMonths().get(0);
            saved.setMoodReserve1("2");
            dao.updateTodoMonths(saved);
            assertEquals("2", dao.queryAllTodoMonths().get(0).getMoodReserve1());

            dao.deleteTodoMonths(saved);
            assertTrue(dao.queryAllTodoMonths().isEmpty());
        });
    }

    @Test
    public void textIsSavedUpdatedAndDeleted() throws Throwable {
        onWorker(() -> {
            TextDataRecord text = new TextDataRecord();
            text.setMoodDescribe("dear diary");
            // Written through setReserve5Placeholder, while the check below expects the same value
            // from getMoodReserve5.
            text.setReserve5Placeholder("3");
            text.setDate("2023-11-14");
            dao.insertText(text);

            TextDataRecord saved = dao.queryTextsByDate("2023-11-14").get(0);
            assertEquals("3", saved.getMoodReserve5());
            saved.setMoodDescribe("dear diary, again");
            dao.updateTexts(saved);
            // Texts are looked up by getId, not by getRecordId as moods, photos and sleeps are.
            assertEquals("dear diary, again", dao.queryTextById(saved.getId()).getMoodDescribe());

            dao.deleteTexts(saved);
            assertTrue(dao.queryAllTexts().isEmpty());
        });
    }
}
