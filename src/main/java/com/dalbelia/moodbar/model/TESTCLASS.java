package com.dalbelia.moodbar.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.entity.MoodRecord;
import app.db.entity.PhotoRecord;
import app.db.entity.SleepRecord;
import app.db.entity.TextDataRecord;

import java.util.List;

/**
 * Bundles one name with five record lists. Getters return the stored list itself and setters keep
 * the caller's list, so changes on either side show through. Every list stays null until it is
 * set.
 */
public class TESTCLASS  implements Parcelable {
    public String name;
    public List<MoodRecord> moodItems;
    public List<PhotoRecord> imageItems;
    public List<SleepRecord> stickers;

    public List<TextDataRecord> tagItems;

    public List<TodoDataRecord> records;

    public TESTCLASS() {
    }


    public List<TextDataRecord> getTagItems() {
        return tagItems;
    }

    public List<TodoDataRecord> getRecords() {
        return records;
    }
    public String getName() {
        return name;
    }

    public List<MoodRecord> getMoodItems() {
        return moodItems;
    }

    public List<PhotoRecord> getImageItems() {
        return imageItems;
    }

    public List<SleepRecord> getStickers() {
        return stickers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMoodItems(List<MoodRecord> moodItems) {
        this.moodItems = moodItems;
    }

    public void setImageItems(List<PhotoRecord> imageItems) {
        this.imageItems = imageItems;
    }

    public void setStickers(List<SleepRecord> stickers) {
        this.stickers = stickers;
    }
    public void setTagItems(List<TextDataRecord> tagItems) {
        this.tagItems = tagItems;
    }

    public void setRecords(List<TodoDataRecord> records) {
        this.records = records;
    }
    @Override
    public int describeContents() {
        // Zero declares that the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
