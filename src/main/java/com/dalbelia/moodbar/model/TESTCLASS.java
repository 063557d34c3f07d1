package com.dalbelia.moodbar.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.entity.MoodRecord;
import app.db.entity.PhotoRecord;
import app.db.entity.SleepRecord;
import app.db.entity.TextDataRecord;

import java.util.List;

public class TESTCLASS  implements Parcelable {
    public String name;
    public List<MoodRecord> moodItems;
    public List<PhotoRecord> photoRecords;
    public List<SleepRecord> sleepRecords;

    public List<TextDataRecord> textRecords;

    public List<TodoDataRecord> todoRecords;

    /**
     * Leaves every field null; each getter returns null until its setter or a direct field write
     * has run.
     */
    public TESTCLASS() {
    }


    public List<TextDataRecord> getTextRecords() {
        return textRecords;
    }

    public List<TodoDataRecord> getTodoRecords() {
        return todoRecords;
    }
    public String getName() {
        return name;
    }

    public List<MoodRecord> getMoodItems() {
        return moodItems;
    }

    public List<PhotoRecord> getPhotoRecords() {
        return photoRecords;
    }

    public List<SleepRecord> getSleepRecords() {
        return sleepRecords;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMoodItems(List<MoodRecord> moodItems) {
        this.moodItems = moodItems;
    }

    public void setPhotoRecords(List<PhotoRecord> photoRecords) {
        this.photoRecords = photoRecords;
    }

    public void setSleepRecords(List<SleepRecord> sleepRecords) {
        this.sleepRecords = sleepRecords;
    }
    public void setTextRecords(List<TextDataRecord> textRecords) {
        this.textRecords = textRecords;
    }

    public void setTodoRecords(List<TodoDataRecord> todoRecords) {
        this.todoRecords = todoRecords;
    }
    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
