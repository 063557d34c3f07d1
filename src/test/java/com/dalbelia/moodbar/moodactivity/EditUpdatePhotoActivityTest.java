/*
 * Checks the photo entry editor on four paths. A new entry is built from a picture returned by the
 * picker. An edit keeps the stored picture, sticker and background. A delete empties the day. An
 * align tap on an entry stored with align "3" moves it to "1" and keeps its add time. The
 * new-entry test registers Gallery under the media authority and a byte stream for its first
 * inserted uri, so the written picture can be measured. The edit tests seed a record through
 * insertPhoto, and each test polls the database with await after saving.
 */
package com.dalbelia.moodbar.moodactivity;

import static com.dalbelia.moodbar.HomeApp.dao;
import static com.dalbelia.moodbar.HomeApp.day;
import static com.dalbelia.moodbar.HomeApp.db;
import static com.dalbelia.moodbar.HomeApp.start;
import static com.dalbelia.moodbar.MainScreens.latestPopup;
import static com.dalbelia.moodbar.moodactivity.Editors.await;
import static com.dalbelia.moodbar.moodactivity.Editors.awaitUi;
import static com.dalbelia.moodbar.moodactivity.Editors.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.HomeApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.db.entity.PhotoRecord;
import app.db.entity.UrlRecord;
import app.model.ImgInfoModel;

import d.i.a.a.PickActivity;

@RunWith(RobolectricTestRunner.class)
public class EditUpdatePhotoActivityTest {

    /** The gallery the framed picture is saved to; the bytes go to a stream the test registers. */
    public static class Gallery extends ContentProvider {
        /**
         * Numbers inserted uris from 1, so the first insert matches the uri whose output stream
         * the test registers.
         */
        private int count;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // For example, the first insert on the external images uri returns that uri with "/1"
            // appended.
            return Uri.withAppendedPath(uri, String.valueOf(++count));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture file as the system's picker would hand one over. */
    private static String pictureFile() throws Exception {
        // A 40 by 30 blue bitmap written as PNG to the cache dir; its path is returned because the
        // picker result carries paths.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static int insertPhoto() {
        PhotoRecord photo = new PhotoRecord();
        photo.setMonthAndYear("1700000000000");
        photo.setMonthAndWeek("1700000000000");
        photo.setAddNewTime("1700000000000");
        photo.setMoodDescribe("Old photo");
        photo.setMoodImg("angry");
        photo.setMoodFfHeight("685");
        // moodReserve2 holds the picture's content uri and moodReserve4 the background name, and
        // open passes both again as extras.
        photo.setMoodReserve2("content://media/external/images/media/7");
        photo.setMoodReserve4("mood_title_green_bg");
        photo.setImgInfoModels(Collections.singletonList(
                new ImgInfoModel("happy", new float[]{1, 0, 10, 0, 1, 20, 0, 0, 1}, "k")));
        photo.setDate("2023-11-14");
        // The id is read back by querying the day, which holds only this photo.
        return db(() -> {
            dao().insertPhoto(photo);
            return dao().queryPhotosByDate("2023-11-14").get(0).getId();
        });
    }

    private static EditUpdatePhotoActivity open(int id) {
        EditUpdatePhotoActivity screen = start(EditUpdatePhotoActivity.class, intent(EditUpdatePhotoActivity.class)
                .putExtra("imgId", id).putExtra("url", "content://media/external/images/media/7")
                .putExtra("moodtagBgColor", "mood_title_green_bg"));
        EditText text = screen.findViewById(R.id.mooddescribe);
        awaitUi(() -> text.getText().toString().equals("Old photo"));
        return screen;
    }

    @Test
    public void aNewPhotoEntryIsSavedWithThePickedPicture() throws Exception {
        // Granting these permissions lets the screen's permission checks pass so the picker can be
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ByteArrayOutputStream galleryFile = new ByteArrayOutputStream();
        // Writes the screen makes to the first gallery uri go to galleryFile, which the last check
        // measures.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), galleryFile);
        long now = System.currentTimeMillis();
        EditUpdatePhotoActivity screen = start(EditUpdatePhotoActivity.class, intent(EditUpdatePhotoActivity.class)
                .putExtra("editActivityMode", "NewMoodSelectActivity")
                .putExtra("adapterinnerimgId", "angry").putExtra("addTime", now));

        screen.findViewById(R.id.img_view_add).performClick();
        // The tap on img_view_add must start PickActivity for a result, which the test then
        // answers.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PickActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(pictureFile()));
        // The result carries one path under "selectItems", as the picker returns it.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", picked));
        // Advancing the main looper 250 ms runs work posted after the result before the caption is
        // typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        ((EditText) screen.findViewById(R.id.mooddescribe)).setText("At the lake");
        screen.findViewById(R.id.right_img).performClick();

        PhotoRecord saved = await(() -> dao().queryPhotosByDate(day(now)), l -> !l.isEmpty()).get(0);
        // The url pair links the gallery uri, stored as the entry's moodReserve2, to a non-empty
        // picture file at bigimgurl.
        UrlRecord pair = await(() -> dao().queryAllUrls(), l -> !l.isEmpty()).get(0);
        assertEquals("At the lake", saved.getMoodDescribe());
        assertEquals("angry", saved.getMoodImg());
        assertTrue(saved.getMoodReserve2(), saved.getMoodReserve2().startsWith("content://"));
        assertEquals(saved.getMoodReserve2(), pair.getMinimgurl());
        assertTrue(new File(pair.getBigimgurl()).length() > 0);
        assertTrue(galleryFile.size() > 0);
    }

    @Test
    public void anEditedPhotoEntryKeepsItsDayPictureAndStickers() {
        int id = insertPhoto();
        EditUpdatePhotoActivity screen = open(id);
        ((EditText) screen.findViewById(R.id.mooddescribe)).setText("New caption");

        screen.findViewById(R.id.right_img).performClick();

        // Polling waits for the new caption, and the day, picture uri, background and first
        // sticker must still be the ones inserted.
        PhotoRecord saved = await(() -> dao().queryPhotoById(id), r -> r.getMoodDescribe().equals("New caption"));
        assertEquals("2023-11-14", saved.getDate());
        assertEquals("content://media/external/images/media/7", saved.getMoodReserve2());
        assertEquals("mood_title_green_bg", saved.getMoodReserve4());
        assertEquals("happy", saved.getImgInfoModels().get(0).getImgId());
    }

    @Test
    public void aDeletedPhotoEntryIsGone() {
        int id = insertPhoto();
        EditUpdatePhotoActivity screen = open(id);

        screen.findViewById(R.id.more_select_img).performClick();
        latestPopup().findViewById(R.id.delete_mood_record).performClick();

        List<PhotoRecord> left = await(() -> dao().queryPhotosByDate("2023-11-14"), List::isEmpty);
        assertEquals(0, left.size());
    }

    @Test
    public void anEditedRightAlignedPhotoEntryKeepsItsTimeAndCyclesToLeft() {
        int id = insertPhoto();
        // Sets align to "3" in the database before opening, so the screen loads it.
        HomeApp.dbRun(() -> {
            PhotoRecord photo = dao().queryPhotoById(id);
            photo.setMoodReserve5("3");
            dao().updatePhotos(photo);
        });
        EditUpdatePhotoActivity screen = open(id);
        screen.findViewById(R.id.button_align_rl).performClick();

        screen.findViewById(R.id.right_img).performClick();

        // A set modifyTime is the sign that the save has landed.
        PhotoRecord saved = await(() -> dao().queryPhotoById(id), r -> r.getModifyTime() != null);
        // One tap moves align from "3" to "1", while addNewTime keeps the inserted value.
        assertEquals("1", saved.getMoodReserve5());
        assertEquals("1700000000000", saved.getAddNewTime());
    }
}
