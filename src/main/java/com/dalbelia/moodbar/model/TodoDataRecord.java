package com.dalbelia.moodbar.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.model.ImgInfoModel;

import java.util.List;

/**
 * Room maps each field below to a column of this table, so adding, removing or renaming a column
 * name changes the table schema and needs a database migration for existing installs.
 */
@Entity(tableName = "tododata")
public class TodoDataRecord {

    /**
     * With autoGenerate, Room treats an id of 0 as unset on insert and assigns the next value, so
     * a new record should keep the default 0; the stored id is what Room matches on for later
     * updates and deletes.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "monthandyear")
    public String monthandyear;

    @ColumnInfo(name = "monthandweek")
    public String monthandweek;

    @ColumnInfo(name = "mooddescribe")
    public String mooddescribe;

    @ColumnInfo(name = "moodnowtime")
    public String moodnowtime;

    @ColumnInfo(name = "moodreserve1")
    public String moodreserve1;

    @ColumnInfo(name = "moodreserve2")
    public String moodreserve2;

    @ColumnInfo(name = "moodreserve3")
    public String moodreserve3;

    @ColumnInfo(name = "moodreserve4")
    public String moodreserve4;

    @ColumnInfo(name = "moodreserve5")
    public String moodreserve5;

    @ColumnInfo(name = "moodid")
    public String moodid;

    @ColumnInfo(name = "moodimg")
    public String moodimg;

    /**
     * Held as a string even though it names a height; any code doing arithmetic with it must parse
     * it first and handle non-numeric text.
     */
    @ColumnInfo(name = "moodffheight")
    public String moodffheight;

    @ColumnInfo(name = "modifytime")
    public String modifytime;

    /**
     * Times are strings, so sorting or comparing them in queries works on their text, not on a
     * time value.
     */
    @ColumnInfo(name = "addnewtime")
    public String addnewtime;

    /**
     * Room cannot store a List column directly; the database must register a type converter that
     * turns this list into a storable value and back.
     */
    @ColumnInfo(name = "imgInfoModels")
    public List<ImgInfoModel> imgInfoModels;

    @ColumnInfo(name = "date")
    public String date;

    /**
     * Each accessor below only reads or writes its public field, so code using the field directly
     * sees the same value.
     */
    public String getAddnewtime() {
        return addnewtime;
    }

    public void setAddnewtime(String addnewtime) {
        this.addnewtime = addnewtime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMonthandyear() {
        return monthandyear;
    }

    public void setMonthandyear(String monthandyear) {
        this.monthandyear = monthandyear;
    }

    public String getMonthandweek() {
        return monthandweek;
    }

    public void setMonthandweek(String monthandweek) {
        this.monthandweek = monthandweek;
    }

    public String getMooddescribe() {
        return mooddescribe;
    }

    public void setMooddescribe(String mooddescribe) {
        this.mooddescribe = mooddescribe;
    }

    public String getMoodnowtime() {
        return moodnowtime;
    }

    public void setMoodnowtime(String moodnowtime) {
        this.moodnowtime = moodnowtime;
    }

    public String getMoodreserve1() {
        return moodreserve1;
    }

    public void setMoodreserve1(String moodreserve1) {
        this.moodreserve1 = moodreserve1;
    }

    public String getMoodreserve2() {
        return moodreserve2;
    }

    public void setMoodreserve2(String moodreserve2) {
        this.moodreserve2 = moodreserve2;
    }

    public String getMoodreserve3() {
        return moodreserve3;
    }

    public void setMoodreserve3(String moodreserve3) {
        this.moodreserve3 = moodreserve3;
    }

    public String getMoodreserve4() {
        return moodreserve4;
    }

    public void setMoodreserve4(String moodreserve4) {
        this.moodreserve4 = moodreserve4;
    }

    public String getMoodreserve5() {
        return moodreserve5;
    }

    public void setMoodreserve5(String moodreserve5) {
        this.moodreserve5 = moodreserve5;
    }

    public String getMoodid() {
        return moodid;
    }

    public void setMoodid(String moodid) {
        this.moodid = moodid;
    }

    public String getMoodimg() {
        return moodimg;
    }

    public void setMoodimg(String moodimg) {
        this.moodimg = moodimg;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public List<ImgInfoModel> getImgInfoModels() {
        return imgInfoModels;
    }

    public void setImgInfoModels(List<ImgInfoModel> imgInfoModels) {
        this.imgInfoModels = imgInfoModels;
    }

    public String getMoodffheight() {
        return moodffheight;
    }

    public void setMoodffheight(String moodffheight) {
        this.moodffheight = moodffheight;
    }

    @Override
    public String toString() {
        // Prints every field, with date and moodffheight last rather than in declaration order;
        // null strings print as null, and the image list prints through its own toString.
        return "TodoDataRecord{" +
                "id=" + id +
                ", monthandyear='" + monthandyear + '\'' +
                ", monthandweek='" + monthandweek + '\'' +
                ", mooddescribe='" + mooddescribe + '\'' +
                ", moodnowtime='" + moodnowtime + '\'' +
                ", moodreserve1='" + moodreserve1 + '\'' +
                ", moodreserve2='" + moodreserve2 + '\'' +
                ", moodreserve3='" + moodreserve3 + '\'' +
                ", moodreserve4='" + moodreserve4 + '\'' +
                ", moodreserve5='" + moodreserve5 + '\'' +
                ", moodid='" + moodid + '\'' +
                ", moodimg='" + moodimg + '\'' +
                ", modifytime='" + modifytime + '\'' +
                ", addnewtime='" + addnewtime + '\'' +
                ", imgInfoModels=" + imgInfoModels +
                ", date='" + date + '\'' +
                ", moodffheight='" + moodffheight + '\'' +
                '}';
    }
}
